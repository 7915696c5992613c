/*
 * Handles the admin spawn command, which has version, tp, reload and help subcommands. Console
 * senders reach these subcommands without any permission check, while players need the admin node
 * for all of them. Both paths run the same steps and differ only in where replies go. The tp
 * subcommand teleports a named online player to the plugin's cached spawn Location. The reload
 * subcommand rereads the config file and repopulates the plugin fields that tp and the other
 * commands read: prefix, cooldown, sound, particle effect, spawn and title timings.
 */
package dallaza.asetspawn.cmd;

import io.puharesource.mc.titlemanager.api.v2.TitleManagerAPI;

import dallaza.asetspawn.ASetSpawn;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class caspawn implements CommandExecutor{
private ASetSpawn plugin;
	
	public caspawn(ASetSpawn plugin) {
		this.plugin = plugin;
	}
	/**
	 * Config paths for the configured messages and the prefix, plus the admin permission node.
	 */
	String prefix = "Config.prefix";
	String reloadmsg = "Config.Messages.aspawn-reload";
	String path = "Config.text-on-join";
	String invalidarg = "Config.Messages.aspawn-invalid-arg";
	String nopermspawn = "Config.Messages.spawn-nopermission";
	String tperror = "Config.Messages.aspawn-tperror";
	String aspawntp = "Config.Messages.aspawn-tp";
	String tpok = "Config.Messages.aspawn-tpsuccess";
	String telerror = "Config.Messages.nospawn-set";
	String teleporting = "Config.Messages.spawn-teleporting";
	String aspawnadmin = "aspawn.admin";
	@Override
	public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {
		
		// Console senders skip the permission check. The same subcommands follow, with every reply
		// sent to the console instead of a player.
		if(!(sender instanceof Player)) {
			if(args.length > 0) {
				// Subcommands are matched case-insensitively on the first argument. Version and tp
				// return immediately, so any other word reaches the reload test, whose else branch
				// reports an invalid argument.
				if(args[0].equalsIgnoreCase("version")) {
					Bukkit.getConsoleSender().sendMessage(plugin.nombre+ChatColor.GREEN+"Version: "+ChatColor.BLUE+plugin.version);
					return true;
					
				}
				if(args[0].equalsIgnoreCase("tp")) {
					 // tp needs exactly one name after it. For example, "/aspawn tp Steve" gives
					 // args length 2, while a bare "/aspawn tp" or extra words produce the usage
					 // message instead.
					 if(args.length == 2) {
						 String nick2 = args[1];
						 // Bukkit.getPlayer finds an online player by name and returns null when
						 // none matches. A null result leads to the tperror message with %target%
						 // replaced by the typed nick.
						 Player jug2 = Bukkit.getPlayer(nick2);
						 if(jug2 != null) {
							 // The presence of Config.Spawn.x counts as proof that a spawn was
							 // set. Without it the nospawn-set message is sent and no teleport
							 // happens.
							 if(plugin.config.contains("Config.Spawn.x")) {
								 // With the title option on, the notice is shown as a title
								 // through plugin.tm using the cached fade-in, stay and fade-out
								 // timings; otherwise it goes out as a chat message.
								 if(plugin.config.getBoolean(plugin.titlemanager)) {
									plugin.tm.sendTitles(jug2, ChatColor.translateAlternateColorCodes('&', plugin.config.getString(plugin.titletop)), ChatColor.translateAlternateColorCodes('&', plugin.config.getString(teleporting)), plugin.fadein, plugin.stay, plugin.fadeout);
								 }else {
									 jug2.sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(teleporting)));
								 }
								 // Teleports to the cached spawn Location rather than rereading
								 // config, so the target goes to the point from the last setspawn
								 // or reload. The target's name is then removed from the plugin's
								 // player collection. A sound plays when s_onspawn is set, and
								 // particles need both the particleapi and parti_spawn flags.
								 jug2.teleport(plugin.spawn);
								 plugin.player.remove(jug2.getName());
			        				if(plugin.config.getBoolean(plugin.s_onspawn)) {
								         plugin.playsound(jug2, jug2.getLocation());
			        				}
			        				if(plugin.config.getBoolean(plugin.particleapi) && plugin.config.getBoolean(plugin.parti_spawn)) {
			        					plugin.sendParticle(jug2, plugin.effect);	        				}
								 // %target% is replaced only within the message text, after colour
								 // translation, because the method call binds before the
								 // concatenation with the prefix.
								 Bukkit.getConsoleSender().sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(tpok)).replaceAll("%target%", jug2.getName()));
							 }else {
								 Bukkit.getConsoleSender().sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(telerror)));
							 }
						 }else {
							 Bukkit.getConsoleSender().sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(tperror)).replaceAll("%target%", nick2));
						 }
					 }else {
						 Bukkit.getConsoleSender().sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(aspawntp)));
					 }
					 // True for every tp outcome, so Bukkit never appends the usage text to these
					 // replies.
					 return true;
				}
				if(args[0].equalsIgnoreCase("reload")) {
					// plugin.config must be reassigned because reloadConfig builds a new
					// configuration object, and the field would otherwise keep the old one.
					plugin.reloadConfig();
					plugin.config = plugin.getConfig();
					// Numbers are parsed through strings. A cooldown of 5 reads as "5" and becomes
					// 5, but a non-numeric value throws NumberFormatException and stops the reload
					// partway, after the earlier fields were already updated.
					plugin.mastercd = Integer.valueOf(plugin.config.getString("Config.cooldown"));
					plugin.nombre = ChatColor.translateAlternateColorCodes('&', plugin.config.getString(prefix));
					// The effect name is upper-cased, so flame becomes FLAME. The sound name is
					// not changed, so Sound.valueOf needs the exact constant name and throws
					// IllegalArgumentException otherwise.
					plugin.effect = plugin.config.getString("Config.Particles.effect").toUpperCase();
					plugin.volume = Float.valueOf(plugin.config.getString("Config.Sound.volume"));
					plugin.s_pitch = Float.valueOf(plugin.config.getString("Config.Sound.pitch"));
					plugin.music = Sound.valueOf(plugin.config.getString("Config.Sound.music"));
					// Spawn fields are refreshed only when a spawn exists in config. Otherwise the
					// previously cached Location stays in place.
					if(plugin.config.contains("Config.Spawn.x")) {
						plugin.x = Double.valueOf(plugin.config.getString("Config.Spawn.x"));
						plugin.y = Double.valueOf(plugin.config.getString("Config.Spawn.y"));
						plugin.z = Double.valueOf(plugin.config.getString("Config.Spawn.z"));
						plugin.yaw = Float.valueOf(plugin.config.getString("Config.Spawn.yaw"));
						plugin.pitch = Float.valueOf(plugin.config.getString("Config.Spawn.pitch"));
						plugin.world = plugin.getServer().getWorld(plugin.config.getString("Config.Spawn.world"));
						plugin.spawn = new Location(plugin.world, plugin.x, plugin.y, plugin.z ,plugin.yaw, plugin.pitch);
					}
					Bukkit.getConsoleSender().sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(reloadmsg)));
					// When titles are enabled, the TitleManager plugin instance is fetched and
					// cast to the API type, and the three timings that tp passes to sendTitles are
					// reread.
					if(plugin.config.getBoolean(plugin.titlemanager)) {
						plugin.tm = (TitleManagerAPI) Bukkit.getServer().getPluginManager().getPlugin("TitleManager");
						plugin.fadein = Integer.valueOf(plugin.config.getString("Config.Title.fadeIn"));
						plugin.stay = Integer.valueOf(plugin.config.getString("Config.Title.stay"));
						plugin.fadeout = Integer.valueOf(plugin.config.getString("Config.Title.fadeout"));
					}
					return true;
				}else {
					Bukkit.getConsoleSender().sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(invalidarg)));
				}
				// Also returns true after an invalid argument, so the configured message is the
				// only feedback.
				return true;
			}else {
				// With no arguments the hard-coded help list is printed; none of its text comes
				// from config.
				Bukkit.getConsoleSender().sendMessage(plugin.nombre+ChatColor.YELLOW+"Command List:");
				Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN+"/aspawn"+ChatColor.GRAY+" -"+ChatColor.WHITE+" See this command list");
				Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN+"/aspawn reload"+ChatColor.GRAY+" -"+ChatColor.WHITE+" Reload the plugin config.");
				Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN+"/aspawn version"+ChatColor.GRAY+" -"+ChatColor.WHITE+" View the version of plugin");
				Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN+"/aspawn tp <nick>"+ChatColor.GRAY+" -"+ChatColor.WHITE+" Send a player to the spawn");
				Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GREEN+"/setspawn"+ChatColor.GRAY+" -"+ChatColor.WHITE+" Set the spawn-point");
				Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_AQUA+" User command:");
				Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_GREEN+"/spawn"+ChatColor.GRAY+" -"+ChatColor.WHITE+" Go to the spawn");
				return true;
			}
		}
		// From here the sender is a player, and every subcommand, including version and the help
		// list, requires the admin node.
		Player jugador = (Player) sender;
		if(jugador.hasPermission(aspawnadmin)) {
			if(args.length > 0) {
			if(args[0].equalsIgnoreCase("version")) {
				jugador.sendMessage(plugin.nombre+ChatColor.GREEN+"Version: "+ChatColor.BLUE+plugin.version);
				return true;
				
			}
			if(args[0].equalsIgnoreCase("tp")) {
				 if(args.length == 2) {
					 String nick2 = args[1];
					 Player jug2 = Bukkit.getPlayer(nick2);
					 if(jug2 != null) {
						 if(plugin.config.contains("Config.Spawn.x")) {
							 if(plugin.config.getBoolean(plugin.titlemanager)) {
								plugin.tm.sendTitles(jug2, ChatColor.translateAlternateColorCodes('&', plugin.config.getString(plugin.titletop)), ChatColor.translateAlternateColorCodes('&', plugin.config.getString(teleporting)), plugin.fadein, plugin.stay, plugin.fadeout);
							 }else {
								 jug2.sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(teleporting)));
							 }
							 // Same teleport sequence as the console branch; only the confirmation
							 // and error replies go to the issuing player.
							 jug2.teleport(plugin.spawn);
							 plugin.player.remove(jug2.getName());
		        				if(plugin.config.getBoolean(plugin.s_onspawn)) {
							         plugin.playsound(jug2, jug2.getLocation());
		        				}
		        				if(plugin.config.getBoolean(plugin.particleapi) && plugin.config.getBoolean(plugin.parti_spawn)) {
		        					plugin.sendParticle(jug2, plugin.effect);	        				}
							 jugador.sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(tpok)).replaceAll("%target%", jug2.getName()));
						 }else {
							 jugador.sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(telerror)));
						 }
					 }else {
						 jugador.sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(tperror)).replaceAll("%target%", nick2));
					 }
				 }else {
					 jugador.sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(aspawntp)));
				 }
				 return true;
			}
			// Mirrors the console reload step for step. A change to one copy needs the same change
			// in the other for both entry points to leave the plugin in the same state.
			if(args[0].equalsIgnoreCase("reload")) {
				plugin.reloadConfig();
				plugin.config = plugin.getConfig();
				plugin.mastercd = Integer.valueOf(plugin.config.getString("Config.cooldown"));
				plugin.effect = plugin.config.getString("Config.Particles.effect").toUpperCase();
				plugin.nombre = ChatColor.translateAlternateColorCodes('&', plugin.config.getString(prefix));
				plugin.volume = Float.valueOf(plugin.config.getString("Config.Sound.volume"));
				plugin.s_pitch = Float.valueOf(plugin.config.getString("Config.Sound.pitch"));
				plugin.music = Sound.valueOf(plugin.config.getString("Config.Sound.music"));
				if(plugin.config.contains("Config.Spawn.x")) {
					plugin.x = Double.valueOf(plugin.config.getString("Config.Spawn.x"));
					plugin.y = Double.valueOf(plugin.config.getString("Config.Spawn.y"));
					plugin.z = Double.valueOf(plugin.config.getString("Config.Spawn.z"));
					plugin.yaw = Float.valueOf(plugin.config.getString("Config.Spawn.yaw"));
					plugin.pitch = Float.valueOf(plugin.config.getString("Config.Spawn.pitch"));
					plugin.world = plugin.getServer().getWorld(plugin.config.getString("Config.Spawn.world"));
					plugin.spawn = new Location(plugin.world, plugin.x, plugin.y, plugin.z ,plugin.yaw, plugin.pitch);
				}
				jugador.sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(reloadmsg)));
				if(plugin.config.getBoolean(plugin.titlemanager)) {
					plugin.tm = (TitleManagerAPI) Bukkit.getServer().getPluginManager().getPlugin("TitleManager");
					plugin.fadein = Integer.valueOf(plugin.config.getString("Config.Title.fadeIn"));
					plugin.stay = Integer.valueOf(plugin.config.getString("Config.Title.stay"));
					plugin.fadeout = Integer.valueOf(plugin.config.getString("Config.Title.fadeout"));
				}
				return true;
			}else {
				jugador.sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(invalidarg)));
			}
			return true;
			}else {
				// Same help list as the console branch, sent to the player.
				jugador.sendMessage(plugin.nombre+ChatColor.YELLOW+"Command List:");
				jugador.sendMessage(ChatColor.GREEN+"/aspawn"+ChatColor.GRAY+" -"+ChatColor.WHITE+" See this command list");
				jugador.sendMessage(ChatColor.GREEN+"/aspawn reload"+ChatColor.GRAY+" -"+ChatColor.WHITE+" Reload the plugin config.");
				jugador.sendMessage(ChatColor.GREEN+"/aspawn version"+ChatColor.GRAY+" -"+ChatColor.WHITE+" View the version of plugin");
				jugador.sendMessage(ChatColor.GREEN+"/aspawn tp <nick>"+ChatColor.GRAY+" -"+ChatColor.WHITE+" Send a player to the spawn");
				jugador.sendMessage(ChatColor.DARK_GREEN+"/setspawn"+ChatColor.GRAY+" -"+ChatColor.WHITE+" Set the spawn-point");
				jugador.sendMessage(ChatColor.DARK_AQUA+" User command:");
				jugador.sendMessage(ChatColor.DARK_GREEN+"/spawn"+ChatColor.GRAY+" -"+ChatColor.WHITE+" Go to the spawn");
				return true;
			}
		}else {
			// Players without the admin node get only this message, and the false return below
			// also makes Bukkit show the command's usage text.
			jugador.sendMessage(plugin.nombre+ChatColor.translateAlternateColorCodes('&', plugin.config.getString(nopermspawn)));
		}
		return false;
	}
}
