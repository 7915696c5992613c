/*
 * Checks the plugin's listeners for join, respawn, move, quit and command preprocessing. Each test
 * types the matching console lines for a player and reads back what that player saw. As in the
 * command tests, Steve saves the spawn at world 10 70 -5, and a fresh start with config lines
 * rewrites config.yml.
 */
package dallaza.asetspawn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListenersTest extends ServerTest {
	static final String AT_SPAWN = "teleport world 10.0 70.0 -5.0";
	static final String CANCELED = "[ASetSpawn] Teleport canceled.";

	@Test
	void joinTakesThePlayerToTheSavedSpawn() throws Exception {
		start();
		setSpawn();
		// A joining player starts at the world spawn 0 64 0, so the teleport and the level-up
		// sound show the plugin moving him to the saved spawn.
		assertEquals(List.of(AT_SPAWN, "sound ENTITY_PLAYER_LEVELUP at world 10.0 70.0 -5.0 volume 1.0 pitch 1.0"), seen("Alex", "join Alex"));
	}

	@Test
	void joinWithoutSpawnAndTheJoinSoundAndParticlesOptions() throws Exception {
		start("Config:", "  Sound:", "    play-onjoin: false", "  Particles:", "    particleapi: true");
		// Without a saved spawn, a join sends nothing.
		assertEquals(List.of(), seen("Alex", "join Alex"));
		setSpawn();
		List<String> lines = seen("Bob", "join Bob");
		assertEquals(List.of(AT_SPAWN, "particle CLOUD at world 10.0 70.0 -5.0"), lines.subList(0, 2));
		// The 41 lines are the teleport plus 40 particle lines; with play-onjoin off no sound is
		// sent.
		assertEquals(41, lines.size());
		run("stop");
		start("Config:", "  Sound:", "    play-onspawn: false");
		// The config rewrite drops the saved spawn, yet the join sound still plays where Alex
		// stands, at the world spawn.
		assertEquals(List.of("sound ENTITY_PLAYER_LEVELUP at world 0.0 64.0 0.0 volume 1.0 pitch 1.0"), seen("Alex", "join Alex"));
	}

	@Test
	void respawnTakesThePlayerToTheSpawnOnTheNextTick() throws Exception {
		start();
		setSpawn();
		run("join Alex");
		assertEquals(List.of("respawned at world 0.0 64.0 0.0"), seen("Alex", "respawn Alex"));
		// The server's own respawn puts Alex at the world spawn. The plugin's teleport comes one
		// tick later, as wait 0.05 runs 20 × 0.05 = 1 tick.
		assertEquals(List.of(AT_SPAWN), seen("Alex", "wait 0.05"));
	}

	@Test
	void moveDuringACountdownCancelsIt() throws Exception {
		start();
		setSpawn();
		run("join Alex");
		// A move with no countdown running sends nothing.
		assertEquals(List.of(), seen("Alex", "move Alex 1 70 -5"));
		run("as Alex /spawn", "wait 1");
		// Changing y from 70 to 71 during the countdown brings the cancel message on the task's
		// next run, and no teleport.
		assertEquals(List.of(CANCELED), seen("Alex", "move Alex 1 71 -5", "wait 3"));
	}

	@Test
	void quitDropsACountdownAndAJoinStartsAfresh() throws Exception {
		start("Config:", "  spawn-onjoin: false", "  consecutive-cooldown-message: false");
		setSpawn();
		run("join Alex", "as Alex /spawn", "wait 1");
		// After quitting mid-countdown Alex gets nothing for three seconds: no teleport and no
		// cancel message.
		assertEquals(List.of(), seen("Alex", "quit Alex", "wait 3"));
		run("join Alex", "as Alex /spawn", "wait 1", "quit Alex", "join Alex");
		// Quitting mid-countdown and rejoining leaves no stale state. The next /spawn starts at
		// once with the 3-second line instead of counting as a cancelling second /spawn.
		assertEquals(List.of("[ASetSpawn] You will be teleported in 3 seconds."), seen("Alex", "as Alex /spawn"));
	}

	@Test
	void disabledCommandsAreStoppedBeforeTheyRun() throws Exception {
		start("Config:", "  enabled-command-spawn: false", "  enabled-command-setspawn: false");
		run("join Steve", "perm Steve aspawn.admin");
		// Unlike the console refusal in CommandsTest, no usage line follows, because the cancelled
		// preprocess event keeps the command from reaching the executor.
		assertEquals(List.of("[ASetSpawn] This command is disabled."), seen("Steve", "as Steve /spawn"));
		assertEquals(List.of("[ASetSpawn] This command is disabled."), seen("Steve", "as Steve /setspawn"));
		// The blocked /setspawn saved nothing.
		assertFalse(Files.readString(configFile().toPath()).contains("Spawn:"));
		// /aspawn is not one of the commands this check blocks.
		assertEquals(List.of("[ASetSpawn] Version: 1.0"), seen("Steve", "as Steve /aspawn version"));
	}

	@Test
	void listenerOptionsOff() throws Exception {
		start("Config:", "  spawn-onjoin: false", "  spawn-ondeath: false", "  cancel-spawn-onmove: false");
		setSpawn();
		assertFalse(seen("Alex", "join Alex").contains(AT_SPAWN));
		// With spawn-ondeath off, a second of waiting after the respawn brings no teleport.
		assertEquals(List.of("respawned at world 0.0 64.0 0.0"), seen("Alex", "respawn Alex", "wait 1"));
		List<String> lines = seen("Alex", "as Alex /spawn", "wait 1", "move Alex 1 2 3", "wait 2");
		// With cancel-spawn-onmove off the move is ignored, and the countdown ends in a teleport.
		assertTrue(lines.contains(AT_SPAWN) && !lines.contains(CANCELED), lines.toString());
	}
}
