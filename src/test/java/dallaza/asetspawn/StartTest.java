/*
 * Checks what a first start writes and logs, and that a spawn already in config.yml is used after
 * a start.
 */
package dallaza.asetspawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class StartTest extends ServerTest {

	@Test
	void firstStartWritesEveryDefaultAndLogsEnabledThenDisabled() throws Exception {
		start();
		assertEquals(List.of("[ASetSpawn]  Enabled (Version: 1.0)"), out);
		try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			Object written = new Yaml().load(Files.readString(configFile().toPath()));
			// The written file, once parsed, equals the jar's config.yml, so a first start with no
			// file copies every default.
			assertEquals(new Yaml().load(defaults), written);
		}
		assertEquals(List.of("[ASetSpawn]  Disabled (Version: 1.0)"), run("stop"));
	}

	@Test
	void spawnSavedBeforeIsLoadedAtStart() throws Exception {
		start("Config:", "  spawn-onjoin: false", "  Spawn:", "    world: world", "    x: 5.5", "    y: 70", "    z: -3", "    yaw: 90", "    pitch: 0");
		List<String> lines = run("join Steve", "aspawn tp Steve");
		// The whole numbers in the file, 70 and -3, come back as the doubles 70.0 and -3.0 in the
		// teleport.
		assertTrue(lines.contains("[Steve] teleport world 5.5 70.0 -3.0"), lines.toString());
		assertTrue(lines.contains("[ASetSpawn] The player Steve was sent to the spawn."), lines.toString());
	}
}
