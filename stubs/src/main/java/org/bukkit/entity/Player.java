/* Stand-in for a Bukkit player, not the real API: what it gets is printed as "[<name>] <text>". */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions = new HashSet<>();
	private Location location;
	private boolean online = true;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	/** The same for the same name at every join, as for an offline-mode server. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location to) {
		location = to;
		show("teleport " + to);
		return true;
	}

	@Override
	public void sendMessage(String message) {
		show(message);
	}

	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		show("sound " + sound + " at " + location + " volume " + volume + " pitch " + pitch);
	}

	public boolean isOnline() {
		return online;
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	/** Puts the player somewhere without a teleport, as walking or respawning does. */
	public void moveTo(Location to) {
		location = to;
	}

	public void quit() {
		online = false;
	}

	public void show(String text) {
		Bukkit.getServer().print("[" + name + "] " + text);
	}
}
