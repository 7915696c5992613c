/* Stand-in for Bukkit's Sound, not the real API: the sound that the plugin's default config names. */
package org.bukkit;

public enum Sound {
	ENTITY_PLAYER_LEVELUP
}
