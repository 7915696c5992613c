/*
 * Drives the /setspawn, /spawn and /aspawn commands through console lines and checks what each
 * player or the console got back. Each test calls start, sometimes with config lines that override
 * the jar's defaults. Most tests then have Steve save the spawn at world 10 70 -5 with setSpawn,
 * and compare run output, or seen output for one player. A test that needs other options types
 * stop and calls start again. Because start rewrites config.yml whenever it gets lines, the saved
 * spawn is lost and setSpawn has to run again.
 */
package dallaza.asetspawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class CommandsTest extends ServerTest {
	/**
	 * The prefix '&8[&aASetSpawn&8] ' loses its colour codes when printed, so player and console
	 * lines begin with "[ASetSpawn] ".
	 */
	static final String TELEPORTING = "[ASetSpawn] Teleporting to the spawn...";
	/**
	 * A place prints as world x y z with doubles, so the saved spawn 10 70 -5 shows as 10.0 70.0
	 * -5.0.
	 */
	static final String AT_SPAWN = "teleport world 10.0 70.0 -5.0";
	static final String SOUND = "sound ENTITY_PLAYER_LEVELUP at world 10.0 70.0 -5.0 volume 1.0 pitch 1.0";

	@Test
	void setSpawnSavesTheAdminsLocationAndUsesItAtOnce() throws Exception {
		start();
		assertTrue(setSpawn().contains("[Steve] [ASetSpawn] The spawn has been set."));
		// Reads the saved file back as YAML and walks Config, then Spawn. Yaw and pitch are 0.0
		// because a move line keeps the player's old facing, which starts at 0 0.
		Map<?, ?> saved = (Map<?, ?>) ((Map<?, ?>) new Yaml().<Map<?, ?>>load(Files.readString(configFile().toPath())).get("Config")).get("Spawn");
		assertEquals(Map.of("world", "world", "x", 10.0, "y", 70.0, "z", -5.0, "yaw", 0.0, "pitch", 0.0), saved);
		// Moving Steve off to 0 64 0 first means the teleport line can only come from the newly
		// saved spawn, with no reload in between.
		assertTrue(seen("Steve", "move Steve 0 64 0", "aspawn tp Steve").contains(AT_SPAWN));
	}

	@Test
	void setSpawnRefusals() throws Exception {
		start();
		// The trailing "/setspawn" is the command's usage, which is printed only when the executor
		// returns false, so each refusal here returns false.
		assertEquals(List.of("[ASetSpawn] This command can only be used by a player.", "/setspawn"), run("setspawn"));
		run("join Alex");
		// Alex has had no permission added, so the permission check refuses him.
		assertEquals(List.of("[ASetSpawn] You do not have permission.", "/setspawn"), seen("Alex", "as Alex /setspawn"));
		run("stop");
		start("Config:", "  enabled-command-setspawn: false");
		// Console lines never raise PlayerCommandPreprocessEvent, so this refusal comes from the
		// executor itself. The console gets "disabled" rather than "only by a player", which shows
		// the enabled check runs first.
		assertEquals(List.of("[ASetSpawn] This command is disabled.", "/setspawn"), run("setspawn"));
		// The refused command must leave no Spawn section in the file.
		assertFalse(Files.readString(configFile().toPath()).contains("Spawn:"));
	}

	@Test
	void spawnCountsDownEachSecondThenTeleports() throws Exception {
		start();
		setSpawn();
		run("join Alex");
		// Nothing is sent at the moment of /spawn; the first countdown line arrives later from the
		// scheduled task.
		assertEquals(List.of(), seen("Alex", "as Alex /spawn"));
		// wait 3 runs 60 ticks. The default cooldown of 3 gives one line per second counting 3, 2,
		// 1, then the teleport message, the move and the level-up sound at the spawn.
		assertEquals(List.of("[ASetSpawn] You will be teleported in 3 seconds.", "[ASetSpawn] You will be teleported in 2 seconds.",
				"[ASetSpawn] You will be teleported in 1 seconds.", TELEPORTING, AT_SPAWN, SOUND), seen("Alex", "wait 3"));
	}

	@Test
	void secondSpawnCancelsAndALaterOneStartsAfresh() throws Exception {
		start();
		setSpawn();
		run("join Alex", "as Alex /spawn", "wait 1");
		// A second /spawn one second in cancels. The only line in the next three seconds is the
		// cancel message, so no teleport follows.
		assertEquals(List.of("[ASetSpawn] Teleport canceled."), seen("Alex", "as Alex /spawn", "wait 3"));
		// A third /spawn counts as new and starts again from 3 rather than cancelling.
		assertTrue(seen("Alex", "as Alex /spawn", "wait 3").containsAll(List.of("[ASetSpawn] You will be teleported in 3 seconds.", AT_SPAWN)));
	}

	@Test
	void spawnGoesAtOnceWithNoCooldownOrTheBypass() throws Exception {
		start("Config:", "  cooldown: 0");
		setSpawn();
		run("join Alex");
		// With cooldown 0 the teleport happens inside the /spawn line itself, with no waiting.
		assertEquals(List.of(TELEPORTING, AT_SPAWN, SOUND), seen("Alex", "as Alex /spawn"));
		run("stop");
		start("Config:", "  cooldown: 2");
		setSpawn();
		run("join Alex");
		// With a cooldown of 2, the aspawn.bypasscooldown permission also skips the countdown.
		assertEquals(List.of(TELEPORTING, AT_SPAWN, SOUND), seen("Alex", "perm Alex aspawn.bypasscooldown", "as Alex /spawn"));
		run("stop");
		start("Config:", "  cooldown: 2", "  no-cooldown-haspermission: false");
		setSpawn();
		run("join Alex");
		// When no-cooldown-haspermission is false the bypass permission is ignored. After 0.5 s
		// (10 ticks) only the first countdown line has come.
		assertEquals(List.of("[ASetSpawn] You will be teleported in 2 seconds."), seen("Alex", "perm Alex aspawn.bypasscooldown", "as Alex /spawn", "wait 0.5"));
	}

	@Test
	void spawnWithOneCooldownMessageAndAsTitles() throws Exception {
		start("Config:", "  consecutive-cooldown-message: false");
		setSpawn();
		run("join Alex");
		// With consecutive-cooldown-message off only the first countdown line is sent, yet the
		// teleport still waits the full 3 seconds.
		assertEquals(List.of("[ASetSpawn] You will be teleported in 3 seconds.", TELEPORTING, AT_SPAWN, SOUND), seen("Alex", "as Alex /spawn", "wait 3"));
		run("stop");
		start("Config:", "  Title:", "    titlemanager: true");
		setSpawn();
		run("join Alex");
		// With titlemanager on, every message becomes a title with "Spawn" on top and no chat line
		// is sent. The second /spawn, half a second in, yields the cancel title within a second.
		assertEquals(List.of("title Spawn | You will be teleported in 3 seconds.", "title Spawn | Teleport canceled."),
				seen("Alex", "as Alex /spawn", "wait 0.5", "as Alex /spawn", "wait 1"));
		// The bypass teleport also announces itself by title, then moves Alex and plays the sound.
		assertEquals(List.of("title Spawn | Teleporting to the spawn...", AT_SPAWN, SOUND), seen("Alex", "perm Alex aspawn.bypasscooldown", "as Alex /spawn"));
	}

	@Test
	void spawnRefusals() throws Exception {
		// With spawn-permission on, /spawn needs aspawn.spawn; cooldown 0 keeps the success case
		// instant.
		start("Config:", "  spawn-permission: true", "  cooldown: 0");
		// From the console the player check comes before the spawn check, and the executor returns
		// false, which adds the usage.
		assertEquals(List.of("[ASetSpawn] This command can only be used by a player.", "/spawn"), run("spawn"));
		run("join Alex", "perm Alex aspawn.spawn");
		// With the permission but no spawn saved, the refusal carries no usage line, so the
		// executor returns true there.
		assertEquals(List.of("[ASetSpawn] The spawn has not been set."), seen("Alex", "as Alex /spawn"));
		setSpawn();
		// Steve holds aspawn.admin but not aspawn.spawn, and is still refused.
		assertEquals(List.of("[ASetSpawn] You do not have permission.", "/spawn"), seen("Steve", "as Steve /spawn"));
		assertTrue(seen("Alex", "as Alex /spawn").contains(AT_SPAWN));
		run("stop");
		start("Config:", "  enabled-command-spawn: false");
		assertEquals(List.of("[ASetSpawn] This command is disabled.", "/spawn"), run("spawn"));
	}

	@Test
	void aspawnFromTheConsoleListsTellsVersionAndSendsToSpawn() throws Exception {
		start();
		// Only the heading and the first entry of the command list are checked.
		assertEquals(List.of("[ASetSpawn] Command List:", "/aspawn - See this command list"), run("aspawn").subList(0, 2));
		assertEquals(List.of("[ASetSpawn] Version: 1.0"), run("aspawn version"));
		setSpawn();
		List<String> lines = run("join Alex", "move Alex 0 64 0", "aspawn tp Alex");
		// The last four printed lines are Alex's teleport message, move and sound, followed by the
		// console's confirmation, so the player is served before the sender is told.
		assertEquals(List.of("[Alex] " + TELEPORTING, "[Alex] " + AT_SPAWN, "[Alex] " + SOUND, "[ASetSpawn] The player Alex was sent to the spawn."), lines.subList(lines.size() - 4, lines.size()));
	}

	@Test
	void aspawnRefusals() throws Exception {
		start();
		run("join Alex");
		assertEquals(List.of("[ASetSpawn] The spawn has not been set."), run("aspawn tp Alex"));
		// These refusals also run with no spawn saved, so a missing nick, an offline name or an
		// unknown argument is caught before the spawn check.
		assertEquals(List.of("[ASetSpawn] Use: /aspawn tp <nick>"), run("aspawn tp"));
		assertEquals(List.of("[ASetSpawn] The player Nobody is not online."), run("aspawn tp Nobody"));
		assertEquals(List.of("[ASetSpawn] Invalid argument. Use /aspawn to see the commands."), run("aspawn jump"));
		// A player without permission also gets the usage line, so this refusal returns false from
		// the executor.
		assertEquals(List.of("[ASetSpawn] You do not have permission.", "/aspawn [version|reload|tp <nick>]"), seen("Alex", "as Alex /aspawn version"));
	}

	@Test
	void aspawnReloadReadsTheEditedConfig() throws Exception {
		start();
		setSpawn();
		// Edits the saved text directly, so the test depends on the saved file's exact layout: the
		// quoted prefix, "cooldown: 3" and "x: 10.0".
		String edited = Files.readString(configFile().toPath()).replace("prefix: '&8[&aASetSpawn&8] '", "prefix: '[New] '")
				.replace("cooldown: 3", "cooldown: 1").replace("x: 10.0", "x: 20.0");
		Files.writeString(configFile().toPath(), edited);
		run("join Alex");
		// The reload reply already uses the new prefix, so the config is read again before the
		// reply is built.
		assertEquals(List.of("[New] Config reloaded."), run("aspawn reload"));
		// subList(0, 3) leaves out the sound. One second of waiting now suffices, and the spawn's
		// x has moved to 20.
		assertEquals(List.of("[New] You will be teleported in 1 seconds.", "[New] Teleporting to the spawn...", "teleport world 20.0 70.0 -5.0"),
				seen("Alex", "as Alex /spawn", "wait 1").subList(0, 3));
	}

	@Test
	void aspawnFromAnAdminPlayer() throws Exception {
		start();
		setSpawn();
		// Steve, who holds aspawn.admin, may also use /aspawn as a player.
		assertEquals(List.of("[ASetSpawn] Version: 1.0"), seen("Steve", "as Steve /aspawn version"));
		run("join Alex");
		// The teleported player gets the messages, and the admin who typed the command gets only
		// the confirmation on the next line.
		assertEquals(List.of(TELEPORTING, AT_SPAWN, SOUND), seen("Alex", "move Alex 0 64 0", "as Steve /aspawn tp Alex"));
		assertEquals(List.of("[ASetSpawn] The player Alex was sent to the spawn."), seen("Steve", "as Steve /aspawn tp Alex"));
		assertEquals(List.of("[ASetSpawn] Config reloaded."), seen("Steve", "as Steve /aspawn reload"));
	}

	@Test
	void particlesReachEveryOnlinePlayerAtTheArrivingOne() throws Exception {
		// The nested Particles options turn particles on for teleports to the spawn.
		start("Config:", "  Particles:", "    particleapi: true", "    effect: Flame", "    send-onspawn: true");
		setSpawn();
		run("join Alex", "move Alex 0 64 0");
		List<String> lines = run("aspawn tp Alex");
		for (String name : List.of("Alex", "Steve")) {
			// Each online player, not only the one teleported, receives 40 FLAME particle lines at
			// the spawn.
			assertEquals(40, Collections.frequency(lines, "[" + name + "] particle FLAME at world 10.0 70.0 -5.0"), name);
		}
	}

	@Test
	void eachParticleNameAndAnUnknownOne() throws Exception {
		start();
		setSpawn();
		// Config effect names map to particle names regardless of case, as with "cloud", "Magic"
		// and "EMERALD", and some map to a differently named particle.
		Map<String, String> effects = Map.of("cloud", "CLOUD", "EMERALD", "VILLAGER_HAPPY", "Magic", "SPELL_WITCH", "flame", "FLAME",
				"heart", "HEART", "note", "NOTE", "angry", "VILLAGER_ANGRY");
		for (Map.Entry<String, String> effect : effects.entrySet()) {
			// Each pattern matches only to the end of its line, since . stops at a newline. Each
			// pass therefore swaps just the values after particleapi: and effect:, and the reload
			// then picks them up.
			Files.writeString(configFile().toPath(), Files.readString(configFile().toPath()).replaceAll("particleapi: .*", "particleapi: true").replaceAll("effect: .*", "effect: " + effect.getKey()));
			run("aspawn reload");
			assertEquals(40, Collections.frequency(seen("Steve", "aspawn tp Steve"), "particle " + effect.getValue() + " at world 10.0 70.0 -5.0"), effect.getKey());
		}
		Files.writeString(configFile().toPath(), Files.readString(configFile().toPath()).replaceAll("effect: .*", "effect: sparkle"));
		run("aspawn reload");
		// An unknown effect name produces a console warning. It is checked in the full run output
		// because it carries no player mark.
		assertTrue(run("aspawn tp Steve").contains("[ASetSpawn] The particle effect in the config was not found."));
	}
}
