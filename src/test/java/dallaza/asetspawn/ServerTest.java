package dallaza.asetspawn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.io.TempDir;

/** Runs the stand-in server in-process with the plugin loaded from plugin.yml, and types console lines. */
abstract class ServerTest {
	@TempDir
	File folder;
	Server server;
	final List<String> out = new ArrayList<>();

	File configFile() {
		return new File(folder, "plugins/ASetSpawn/config.yml");
	}

	/** Writes the given config.yml lines first (the jar's defaults fill the rest), then starts. */
	void start(String... config) throws Exception {
		if (config.length > 0) {
			configFile().getParentFile().mkdirs();
			Files.write(configFile().toPath(), List.of(config));
		}
		server = new Server(folder, out::add);
		server.load(getClass().getClassLoader());
	}

	/** Types the lines at the console and returns what came back. */
	List<String> run(String... lines) {
		out.clear();
		for (String line : lines) {
			server.line(line);
		}
		return new ArrayList<>(out);
	}

	/** Types the lines and returns only what the named player got, without the "[name] " mark. */
	List<String> seen(String name, String... lines) {
		List<String> got = new ArrayList<>();
		for (String line : run(lines)) {
			if (line.startsWith("[" + name + "] ")) {
				got.add(line.substring(name.length() + 3));
			}
		}
		return got;
	}

	/** An admin, Steve, saves the spawn at world 10 70 -5 with /setspawn. */
	List<String> setSpawn() {
		return run("join Steve", "perm Steve aspawn.admin", "move Steve 10 70 -5", "as Steve /setspawn");
	}
}
