/* Stand-in for Bukkit's Command, not the real API: a command's usage from plugin.yml. */
package org.bukkit.command;

public class Command {
	private final String usage;

	public Command(String usage) {
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}
}
