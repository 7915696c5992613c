/*
 * Handles the spawn command: onCommand checks that the command is enabled, that the sender is a
 * player and, when the config asks for it, that the player holds the spawn permission, then hands
 * off to sendtoSpawn. sendtoSpawn either teleports at once (bypass permission with the staff
 * option on, or a cooldown of zero) or starts a once-a-second countdown task. The countdown state
 * is shared on the plugin: plugin.player holds the names of waiting players and plugin.cdtime maps
 * each waiting UUID to the seconds left. A repeat command during a countdown removes the name, and
 * the task reads that as a cancellation on its next run.
 */
package dallaza.asetspawn.cmd;

import java.util.UUID;

import dallaza.asetspawn.ASetSpawn;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class cspawn implements CommandExecutor {

	private ASetSpawn plugin;
	/**
	 * Both fields are overwritten by onCommand on every call and read later by sendtoSpawn, so the
	 * object holds the last player who ran the command, not a per-call value.
	 */
	Player jugador;
	UUID uuid;

	public cspawn(ASetSpawn plugin) {
		this.plugin = plugin;
	}

	/**
	 * Paths into plugin.config; the last two strings below are permission nodes rather than paths.
	 */
	String enabledspawn = "Config.enabled-command-spawn";
	String msgconsole = "Config.Messages.spawn-console";
	String teleporting = "Config.Messages.spawn-teleporting";
	String telerror = "Config.Messages.nospawn-set";
	String tpcanceled = "Config.Messages.spawn-tpcanceled";
	String cooldownmsg = "Config.Messages.spawn-cooldown";
	String cooldown = "Config.cooldown";
	String nocooldownstaff = "Config.no-cooldown-haspermission";
	String consecutivemsg = "Config.consecutive-cooldown-message";
	String spawnpermission = "Config.spawn-permission";
	String nopermspawn = "Config.Messages.spawn-nopermission";
	String bypassperm = "aspawn.bypasscooldown";
	String permspawn = "aspawn.spawn";
	

	@Override
	public boolean onCommand(final CommandSender sender, Command comando,
			String label, String[] args) {
		// When the command switch is off, the disabled message goes to any sender, console
		// included.
		if (plugin.config.getBoolean(enabledspawn)) {
			if (!(sender instanceof Player)) {
				// The reply goes to the server console rather than to sender, so a non-player
				// sender other than the console does not see it.
				Bukkit.getConsoleSender().sendMessage(
						plugin.nombre
								+ ChatColor.translateAlternateColorCodes('&',
										plugin.config.getString(msgconsole)));

				// Returning false makes Bukkit also show the command's usage text from plugin.yml.
				return false;
			}
			jugador = (Player) sender;

			// With spawn-permission false, any player may use the command without aspawn.spawn.
			if (plugin.config.getBoolean(spawnpermission)) {
				if (jugador.hasPermission(permspawn)) {
					uuid = jugador.getUniqueId();
					sendtoSpawn(jugador, uuid);
					return true;
				} 
				else {
					jugador.sendMessage(plugin.nombre
							+ ChatColor.translateAlternateColorCodes('&',
									plugin.config.getString(nopermspawn)));
					return false;
				}

			} 
			else {
				uuid = jugador.getUniqueId();
				sendtoSpawn(jugador, uuid);
				return true;
			}
		}
		 else {
			 	sender.sendMessage(this.plugin.nombre + ChatColor.translateAlternateColorCodes('&', this.plugin.config.getString(this.plugin.cmddisabled)));
	            return false;
		}
	}

	public void sendtoSpawn(Player p, UUID uuid2) {
		// The value is read as a string and parsed, so a non-numeric setting throws
		// NumberFormatException before any check. It only decides zero versus non-zero; the
		// countdown length comes from plugin.mastercd.
		int cnumber = Integer.valueOf(plugin.config.getString(cooldown));

		// Skipping the countdown needs both the permission and the no-cooldown-haspermission
		// option. The permission is checked on the jugador field, so onCommand must have set it
		// for this player first.
		if (jugador.hasPermission(bypassperm)
				&& plugin.config.getBoolean(nocooldownstaff)) {
			// A present Config.Spawn.x key is taken as the sign that a spawn is set; plugin.spawn
			// is the teleport target.
			if (plugin.config.contains("Config.Spawn.x")) {
				// The titlemanager option picks between a call on plugin.tm with titletop above
				// the message and a chat line prefixed with plugin.nombre; the same choice repeats
				// for every message below.
				if (plugin.config.getBoolean(plugin.titlemanager)) {
					plugin.tm.sendTitles(
							p,
							ChatColor.translateAlternateColorCodes('&',
									plugin.config.getString(plugin.titletop)),
							ChatColor.translateAlternateColorCodes('&',
									plugin.config.getString(teleporting)),
							plugin.fadein, plugin.stay, plugin.fadeout);
				} else {
					p.sendMessage(plugin.nombre
							+ ChatColor.translateAlternateColorCodes('&',
									plugin.config.getString(teleporting)));
				}
				// Particles need both the particleapi and parti_spawn options; the sound is
				// checked separately and plays at the player's location after the teleport.
				p.teleport(plugin.spawn);
				if(plugin.config.getBoolean(plugin.particleapi) && plugin.config.getBoolean(plugin.parti_spawn)) {
					plugin.sendParticle(p, plugin.effect);
				} 
				if(plugin.config.getBoolean(plugin.s_onspawn)) {
					plugin.playsound(p, p.getLocation());
				}
				return;
			} else {
				if (plugin.config.getBoolean(plugin.titlemanager)) {
					plugin.tm.sendTitles(
							p,
							ChatColor.translateAlternateColorCodes('&',
									plugin.config.getString(plugin.titletop)),
							ChatColor.translateAlternateColorCodes('&',
									plugin.config.getString(telerror)),
							plugin.fadein, plugin.stay, plugin.fadeout);
				} else {
					p.sendMessage(plugin.nombre
							+ ChatColor.translateAlternateColorCodes('&',
									plugin.config.getString(telerror)));
				}
				return;
			}
		}

		// Without the bypass, a zero cooldown gives the same immediate teleport or no-spawn
		// message as the bypass branch.
		if (cnumber == 0) {
			if (plugin.config.contains("Config.Spawn.x")) {
				if (plugin.config.getBoolean(plugin.titlemanager)) {
					plugin.tm.sendTitles(
							p,
							ChatColor.translateAlternateColorCodes('&',
									plugin.config.getString(plugin.titletop)),
							ChatColor.translateAlternateColorCodes('&',
									plugin.config.getString(teleporting)),
							plugin.fadein, plugin.stay, plugin.fadeout);
				} else {
					p.sendMessage(plugin.nombre
							+ ChatColor.translateAlternateColorCodes('&',
									plugin.config.getString(teleporting)));
				}
				p.teleport(plugin.spawn);
				if(plugin.config.getBoolean(plugin.particleapi) && plugin.config.getBoolean(plugin.parti_spawn)) {
					plugin.sendParticle(p, plugin.effect);
				} if(plugin.config.getBoolean(plugin.s_onspawn)) {
					plugin.playsound(p, p.getLocation());
				}
				return;
			} else {
				if (plugin.config.getBoolean(plugin.titlemanager)) {
					plugin.tm.sendTitles(
							p,
							ChatColor.translateAlternateColorCodes('&',
									plugin.config.getString(plugin.titletop)),
							ChatColor.translateAlternateColorCodes('&',
									plugin.config.getString(telerror)),
							plugin.fadein, plugin.stay, plugin.fadeout);
				} else {
					p.sendMessage(plugin.nombre
							+ ChatColor.translateAlternateColorCodes('&',
									plugin.config.getString(telerror)));
				}
				return;
			}
		} 
		else {
			// A second command during the countdown cancels the pending teleport
			if (plugin.player.contains(p.getName())) {
				plugin.player.remove(p.getName());
				// The entry is set to 0 rather than removed, so it stays until the task's next
				// run, which finds the name gone, sends the canceled message, removes the entry
				// and stops. A command sent before that run falls through both branches and does
				// nothing.
				plugin.cdtime.put(uuid2, 0);
				return;
			} else if (!plugin.cdtime.containsKey(uuid2)) {
				plugin.player.add(p.getName());
				// For example, a mastercd of 3 stores 3 here.
				plugin.cdtime.put(uuid2, plugin.mastercd);
				// With consecutive messages off, the player gets one message now showing the full
				// count, such as 3; with them on, the task sends one per second instead.
				if (!plugin.config.getBoolean(consecutivemsg)) {
					if (plugin.config.getBoolean(plugin.titlemanager)) {
						plugin.tm.sendTitles(
								p,
								ChatColor
										.translateAlternateColorCodes(
												'&',
												plugin.config
														.getString(plugin.titletop)),
								ChatColor
										.translateAlternateColorCodes(
												'&',
												plugin.config
														.getString(cooldownmsg))
										.replaceAll(
												"%cooldown%",
												String.valueOf(plugin.cdtime
														.get(uuid))),
								plugin.fadein, plugin.stay, plugin.fadeout);

					} else {
						p.sendMessage(plugin.nombre
								+ ChatColor
										.translateAlternateColorCodes('&',
												plugin.config.getString(cooldownmsg))
										.replaceAll(
												"%cooldown%",
												String.valueOf(plugin.cdtime
														.get(uuid))));
					}
				}
				// Counts the cooldown down once per second, then teleports
				new BukkitRunnable() {
					// runTaskTimer with delay 0 and period 20 ticks makes the first run come on
					// the next server tick and later runs about a second apart, on the main
					// thread. Each run first handles a player who went offline or whose countdown
					// was canceled, and only then counts.
					public void run() {
						// Both entries are dropped silently, so the player can start fresh after
						// rejoining.
						if (!p.isOnline()) {
							plugin.cdtime.remove(uuid2);
							plugin.player.remove(p.getName());
							cancel();
							return;
						}
						if (!plugin.player.contains(p.getName())) {
							if (plugin.config
									.getBoolean(plugin.titlemanager)) {
								plugin.tm.sendTitles(
										p,
										ChatColor
												.translateAlternateColorCodes(
														'&',
														plugin.config
																.getString(plugin.titletop)),
										ChatColor
												.translateAlternateColorCodes(
														'&',
														plugin.config
																.getString(tpcanceled)),
										plugin.fadein, plugin.stay,
										plugin.fadeout);
							} else {
								p.sendMessage(plugin.nombre
										+ ChatColor
												.translateAlternateColorCodes(
														'&',
														plugin.config
																.getString(tpcanceled)));
							}
							plugin.cdtime.remove(uuid2);
							cancel();
							return;
						}
						// Trace with 3 stored: runs at 0 s, 1 s and 2 s leave 2, 1 and 0, and the
						// run at 3 s finds 0, removes the entry and teleports, so the wait in
						// seconds equals the stored count.
						if (plugin.cdtime.get(uuid2) == 0) {
							plugin.cdtime.remove(uuid2);
						} else {
							plugin.cdtime.put(uuid2,
									plugin.cdtime.get(uuid2) - 1);
						}
						// A missing entry at this point means the count ran out on this run.
						if (!plugin.cdtime.containsKey(uuid2)) {
							if (plugin.config.contains("Config.Spawn.x")) {
								if (plugin.config
										.getBoolean(plugin.titlemanager)) {
									plugin.tm.sendTitles(
											p,
											ChatColor
													.translateAlternateColorCodes(
															'&',
															plugin.config
																	.getString(plugin.titletop)),
											ChatColor
													.translateAlternateColorCodes(
															'&',
															plugin.config
																	.getString(teleporting)),
											plugin.fadein, plugin.stay,
											plugin.fadeout);
								} else {
									p.sendMessage(plugin.nombre
											+ ChatColor
													.translateAlternateColorCodes(
															'&',
															plugin.config
																	.getString(teleporting)));
								}
								p.teleport(plugin.spawn);
								if(plugin.config.getBoolean(plugin.particleapi) && plugin.config.getBoolean(plugin.parti_spawn)) {
									plugin.sendParticle(p, plugin.effect);
								} if(plugin.config.getBoolean(plugin.s_onspawn)) {
									plugin.playsound(p, p.getLocation());
								}
							} else {
								if (plugin.config
										.getBoolean(plugin.titlemanager)) {
									plugin.tm.sendTitles(
											p,
											ChatColor
													.translateAlternateColorCodes(
															'&',
															plugin.config
																	.getString(plugin.titletop)),
											ChatColor
													.translateAlternateColorCodes(
															'&',
															plugin.config
																	.getString(telerror)),
											plugin.fadein, plugin.stay,
											plugin.fadeout);
								} else {
									p.sendMessage(plugin.nombre
											+ ChatColor
													.translateAlternateColorCodes(
															'&',
															plugin.config
																	.getString(telerror)));
								}
							}
							// Removing the name here lets the next command start a new countdown.
							plugin.player.remove(p.getName());
							cancel();
							return;
						}
						// The +1 shows the count before this run's decrement, so with 3 stored the
						// messages read 3, 2 and 1.
						if (plugin.config.getBoolean(consecutivemsg)) {
							if (plugin.config
									.getBoolean(plugin.titlemanager)) {
								plugin.tm.sendTitles(
										p,
										ChatColor
												.translateAlternateColorCodes(
														'&',
														plugin.config
																.getString(plugin.titletop)),
										ChatColor
												.translateAlternateColorCodes(
														'&',
														plugin.config
																.getString(cooldownmsg))
												.replaceAll(
														"%cooldown%",
														String.valueOf(plugin.cdtime
																.get(uuid2) + 1)),
										plugin.fadein, plugin.stay,
										plugin.fadeout);
							} else {
								p.sendMessage(plugin.nombre
										+ ChatColor
												.translateAlternateColorCodes(
														'&',
														plugin.config
																.getString(cooldownmsg))
												.replaceAll(
														"%cooldown%",
														String.valueOf(plugin.cdtime
																.get(uuid2) + 1)));
							}
						}
					}
				}.runTaskTimer(plugin, 0, 20L);
			}
		}
	}
}
