/* Stand-in for Bukkit's CommandSender, not the real API: whoever runs a command and reads the answer. */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
