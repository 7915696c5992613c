/*
 * Handles the set-spawn command. When the config flag is on and a player holding the admin node
 * runs it, the player's position, world name and facing are written under the Config.Spawn keys
 * and saved. They are then read back into the plugin's cached fields and spawn Location, so
 * teleports use the new point without a reload. Console senders, players without permission and a
 * disabled flag each get a configured message instead.
 */
package dallaza.asetspawn.cmd;

import dallaza.asetspawn.ASetSpawn;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class casetspawn implements CommandExecutor{
	private ASetSpawn plugin;
	
	public casetspawn(ASetSpawn plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Config paths and the permission node used below. Each reply is read from config when it is
	 * sent, has its & colour codes translated, and follows the plugin's prefix.
	 */
	String enabledsetspawn = "Config.enabled-command-setspawn";
	String msgconsole = "Config.Messages.spawn-console";
	String spawnsuccess = "Config.Messages.setspawn-success";
	String nopermspawn = "Config.Messages.spawn-nopermission";
	String aspawnadmin = "aspawn.admin";
		
	@Override
	public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {
		if(plugin.config.getBoolean(enabledsetspawn) == true) {
				if(!(sender instanceof Player)) {
					Bukkit.getConsoleSender().sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(msgconsole)));
					// Returning false makes Bukkit show the command's usage text after this
					// message.
					return false;
				}
				
				Player jugador = (Player) sender;
				
				if(jugador.hasPermission(aspawnadmin)) {
					
					Location lugar = jugador.getLocation();
					
					double x = lugar.getX();
					double y = lugar.getY();
					double z = lugar.getZ();
					String world = lugar.getWorld().getName();
					float yaw = lugar.getYaw();
					float pitch = lugar.getPitch();
					
					
					// Yaw and pitch are stored with the coordinates, so a teleport to spawn also
					// restores the direction the setter was facing.
					plugin.config.set("Config.Spawn.x", x);
					plugin.config.set("Config.Spawn.y", y);
					plugin.config.set("Config.Spawn.z", z);
					plugin.config.set("Config.Spawn.world", world);
					plugin.config.set("Config.Spawn.yaw", yaw);
					plugin.config.set("Config.Spawn.pitch", pitch);
					plugin.saveConfig();
					
					// Refresh the cached spawn location from the saved config
					plugin.x = Double.valueOf(plugin.config.getString("Config.Spawn.x"));
					// Each value is parsed from its string form: x stored as 100.5 reads as
					// "100.5" and parses back to 100.5. The world is looked up by name and
					// resolves to null if no loaded world has that name.
					plugin.y = Double.valueOf(plugin.config.getString("Config.Spawn.y"));
					plugin.z = Double.valueOf(plugin.config.getString("Config.Spawn.z"));
					plugin.yaw = Float.valueOf(plugin.config.getString("Config.Spawn.yaw"));
					plugin.pitch = Float.valueOf(plugin.config.getString("Config.Spawn.pitch"));
					plugin.world = plugin.getServer().getWorld(plugin.config.getString("Config.Spawn.world"));
					plugin.spawn = new Location(plugin.world, plugin.x, plugin.y, plugin.z ,plugin.yaw, plugin.pitch);
					
					jugador.sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(spawnsuccess)));
					return true;
				}else {
					jugador.sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(nopermspawn)));
			}
				// Reached only after the permission check fails, because the success path returns
				// true above.
				return false;
		}else {
			sender.sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(plugin.cmddisabled)));
			return false;
		}
				
	}

}
