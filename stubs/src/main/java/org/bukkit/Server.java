/*
 * Stand-in for a Bukkit server, not the real one: a console server with one world, "world", that
 * loads plugin jars and plays the players' part from console lines (see shared/DESIGN.md).
 * It prints one line per thing a player gets, "[<name>] <text>", and console messages as they are,
 * with the colour codes left out.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.puharesource.mc.titlemanager.TitleManagerPlugin;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	/** The working folder; plugin data goes to plugins/<name>/ under it. */
	public final File folder;
	/** The description of the plugin being constructed, read by JavaPlugin's fields. */
	public PluginDescriptionFile loading;
	private final Consumer<String> out;
	private final World world = new World("world");
	private final Location worldSpawn = new Location(world, 0, 64, 0, 0, 0);
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = this::print;

	public Server(File folder, Consumer<String> out) {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
		loading = new PluginDescriptionFile("TitleManager", "2.0");
		pluginManager.addPlugin(new TitleManagerPlugin());
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out::println);
		for (String jar : args) {
			server.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Server.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (!server.line(line)) {
				return;
			}
		}
		server.stop();
	}

	/** Loads the plugin whose plugin.yml the loader holds, and enables it. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> yml;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			yml = new Yaml().load(in);
		}
		loading = new PluginDescriptionFile(String.valueOf(yml.get("name")), String.valueOf(yml.get("version")));
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.getOrDefault("commands", Map.of());
		// A command with no usage in plugin.yml gets null here, so a false from its executor
		// prints nothing. Bukkit instead gives such a command the default usage "/" plus its name.
		declared.forEach((name, options) -> commands.put(name.toLowerCase(), new PluginCommand(options == null ? null : (String) options.get("usage"))));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		pluginManager.addPlugin(plugin);
		plugins.add(plugin);
		plugin.onEnable();
	}

	/** Carries out one console line; false once the server has stopped. */
	public boolean line(String line) {
		String[] words = line.trim().split(" +");
		try {
			switch (words[0]) {
			case "":
				break;
			case "join":
				Player joining = new Player(words[1], worldSpawn);
				players.put(joining.getName().toLowerCase(), joining);
				print(joining.getName() + " joined the game");
				pluginManager.callEvent(new PlayerJoinEvent(joining));
				break;
			case "quit":
				Player leaving = player(words[1]);
				pluginManager.callEvent(new PlayerQuitEvent(leaving));
				players.remove(leaving.getName().toLowerCase());
				leaving.quit();
				print(leaving.getName() + " left the game");
				break;
			case "perm":
				player(words[1]).addPermission(words[2]);
				break;
			case "as":
				Player sender = player(words[1]);
				String message = line.trim().split(" +", 3)[2];
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(sender, message);
				pluginManager.callEvent(event);
				if (!event.isCancelled()) {
					// This runs the typed text, not event.getMessage(), so a listener's setMessage
					// has no effect here. Bukkit runs the changed message.
					dispatch(sender, message.substring(1));
				}
				break;
			case "move":
				Player moving = player(words[1]);
				Location from = moving.getLocation();
				Location to = new Location(from.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), from.getYaw(), from.getPitch());
				pluginManager.callEvent(new PlayerMoveEvent(moving, from, to));
				moving.moveTo(to);
				break;
			case "respawn":
				Player respawning = player(words[1]);
				pluginManager.callEvent(new PlayerRespawnEvent(respawning));
				respawning.moveTo(worldSpawn);
				respawning.show("respawned at " + worldSpawn);
				break;
			case "wait":
				for (long i = Math.round(20 * Double.parseDouble(words[1])); i > 0; i--) {
					scheduler.tick();
				}
				break;
			case "stop":
				stop();
				return false;
			default:
				dispatch(console, line.trim());
			}
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			print("Error in \"" + line + "\": " + cause);
		}
		return true;
	}

	public void stop() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/** Runs a command for a sender; an executor's false sends the command's usage. */
	private void dispatch(CommandSender sender, String text) {
		String[] words = text.split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)) && command.getUsage() != null) {
			for (String usage : command.getUsage().replace("<command>", words[0]).split("\n")) {
				sender.sendMessage(usage);
			}
		}
	}

	private Player player(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("no player named " + name + " is online");
		}
		return player;
	}

	public void print(String text) {
		out.accept(text.replaceAll("\u00a7.", ""));
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	/** The one world, "world"; null for any other name, as for a world that is not loaded. */
	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Player getPlayer(String name) {
		// This stub finds only an exact name, ignoring case. Bukkit's getPlayer also returns the
		// online player whose name best matches the given start.
		return players.get(name.toLowerCase());
	}
}
