/*
 * Drives the fly plug-in through a console-driven Server. start() builds a fresh Server over a
 * temporary plugins folder, which enables the plug-in. Each test then feeds console or player
 * lines through type(), advances scheduled tasks with server.tick, and checks the printed text or
 * player flags. Every line the Server prints goes into one shared buffer. type() empties that
 * buffer first, so its result holds only that batch's output. The tests count 1200 ticks as the
 * default 60-second fly time.
 */
package me.bart_.customflycommands;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test starts the stand-in server on a temporary plugins folder, types console lines and reads what was sent.
 * The plug-in keeps per-player state in static maps, so every test uses its own player names.
 */
public class CustomFlyCommandsTest {

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private Path config;

	@Before
	public void start() throws Exception {
		// The first test reads config.yml right after this, so building the Server, which enables
		// the plug-in, must leave the default config written.
		server = new Server(plugins.getRoot(), new PrintStream(out, true));
		// The folder name comes from the name in plugin.yml, which this path expects to be
		// CustomFlyCommands.
		config = plugins.getRoot().toPath().resolve("CustomFlyCommands/config.yml");
	}

	/** Types the lines at the console and gives what they printed. */
	private String type(String... lines) {
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		return out.toString();
	}

	private void edit(String from, String to) throws IOException {
		// This replaces every occurrence. A from text that is not found leaves the file as it was,
		// with no error.
		Files.writeString(config, Files.readString(config).replace(from, to));
	}

	/** Whether the output holds the text with the seconds in place of #, or one second less once time has passed. */
	private static void assertSeconds(String output, String text, int seconds) {
		// For example, text "<Ann> # Bob" with 60 passes on "<Ann> 60 Bob" or "<Ann> 59 Bob".
		assertTrue(output, output.contains(text.replace("#", "" + seconds)) || output.contains(text.replace("#", "" + (seconds - 1))));
	}

	private boolean flying(String name) {
		// getPlayer turns an unknown name into a new offline player, so a misspelled name gives
		// false rather than failing.
		return server.getPlayer(name).isFlying();
	}

	@Test
	public void startWritesTheDefaultConfigAndKeepsAnExistingOne() throws Exception {
		String written = Files.readString(config);
		// Each entry is a block of the default file, with the exact two-space indents it must
		// have.
		for (String line : new String[] { "Groups:\n  Player:\n    Permission: Fly.time.player\n    Fly time: 60\n    Cooldown: 120",
				"LimitFly:\n  value: false\n  y: 130", "Execute ServerCommand:\n  value: false\n  command: broadcast",
				"Execute PlayerCommand:\n  value: false\n  command: 'msg Notch" }) {
			assertThat(written, containsString(line));
		}
		edit("Fly time: 60", "Fly time: 300");
		// stop disables the plug-in, then start() builds a new Server over the same folder. The
		// edited Fly time must survive, so an existing file is kept.
		type("stop");
		start();
		assertThat(Files.readString(config), containsString("Fly time: 300"));
	}

	@Test
	public void flyByAnOpOrEssentialsFlyHolderIsAnUnlimitedToggle() {
		type("join Oscar", "op Oscar", "join Ester", "perm Ester essentials.fly");
		for (String name : new String[] { "Oscar", "Ester" }) {
			assertThat(type(name + ": /fly"), containsString("[to " + name + "] Fly enabled\n"));
			// 100,000 ticks lie far past any configured fly time, so any timed disable would
			// already have ended the flight.
			server.tick(100_000);
			assertTrue(flying(name));
			assertThat(type(name + ": /fly"), containsString("[to " + name + "] Fly disabled"));
			assertFalse(flying(name) || server.getPlayer(name).getAllowFlight());
		}
	}

	@Test
	public void flyByAGroupLastsItsFlyTimeAndThenWaitsForTheCooldown() {
		type("join Tim", "perm Tim Fly.time.player", "join Nora");
		// The default Player group has Fly time 60, shown as 1m.
		assertThat(type("Tim: /fly"), containsString("[to Tim] Fly enabled for 1m"));
		// 60 seconds are 1200 ticks: after 1199 the flight holds, and the next tick ends it.
		server.tick(1199);
		assertTrue(flying("Tim"));
		server.tick(1);
		assertFalse(flying("Tim") || server.getPlayer("Tim").getAllowFlight());
		// The 120-second cooldown has not passed yet.
		assertThat(type("Tim: /fly"), containsString("[to Tim] You have to wait until"));
		assertFalse(flying("Tim"));
		assertThat(type("Nora: /fly"), containsString("[to Nora] You haven't the permission to fly"));
		assertThat(type("Tim: /fly x"), containsString("[to Tim] Usage >> /fly"));
	}

	@Test
	public void flightStartRunsTheConfiguredCommands() throws Exception {
		// The whole block is matched because several sections share the line "value: false"; only
		// the ServerCommand one is flipped here.
		edit("Execute ServerCommand:\n  value: false\n  command: broadcast", "Execute ServerCommand:\n  value: true\n  command: broadcast");
		edit("Execute PlayerCommand:\n  value: false", "Execute PlayerCommand:\n  value: true");
		type("reloadconfig", "join Cora", "perm Cora Fly.time.player");
		String started = type("Cora: /fly");
		assertThat(started, containsString("\n%timeleft% <playername>\n"));
		assertThat(started, containsString("[to Notch] [Cora -> me] Hey Notch, you can fly"));
	}

	@Test
	public void reloadconfigMakesANewGroupCount() throws Exception {
		edit("Groups:\n", "Groups:\n  Vip:\n    Permission: fly.vip\n    Fly time: 120\n    Cooldown: 10\n");
		// Rex lacks fly.reloadconfig, so his reload leaves the Vip group unknown.
		type("join Rex", "perm Rex fly.vip", "Rex: /reloadconfig");
		assertThat(type("Rex: /fly"), containsString("[to Rex] You haven't the permission to fly"));
		type("perm Rex fly.reloadconfig", "Rex: /reloadconfig");
		// Vip's 120 seconds show as 2m.
		assertThat(type("Rex: /fly"), containsString("[to Rex] Fly enabled for 2m"));
		edit("Groups:\n", "Groups:\n  Mvp:\n    Permission: fly.mvp\n    Fly time: 180\n    Cooldown: 10\n");
		type("reloadconfig", "join Max", "perm Max fly.mvp");
		assertThat(type("Max: /fly"), containsString("[to Max] Fly enabled for 3m"));
		assertThat(type("fly"), containsString("This plugin can't be used from the console."));
	}

	@Test
	public void limitFlyPutsAFlyingPlayerBelowTheCap() throws Exception {
		type("join Liam", "perm Liam Fly.time.player", "join Olga", "op Olga", "Olga: /fly");
		assertThat(type("move Liam 140"), containsString("Liam is at y 140.0"));
		type("Liam: /fly");
		assertThat(type("move Liam 140"), containsString("Liam is at y 140.0"));
		// No reloadconfig follows, so the moves below expect LimitFly to be read from the file as
		// it now stands.
		edit("LimitFly:\n  value: false\n  y: 130", "LimitFly:\n  value: true\n  y: 100");
		// Olga is an op in unlimited flight, and she stays uncapped at 140.
		assertThat(type("move Olga 140"), containsString("Olga is at y 140.0"));
		// A yaw of 90 and a pitch of 30 let the last checks see that the cap keeps the facing.
		server.getPlayer("Liam").teleport(new Location(server.getPlayer("Liam").getWorld(), 0, 64, 0, 90, 30));
		// With the cap at 100, Liam at 110 is put one below it, at 99.
		assertThat(type("move Liam 110"), containsString("Liam is at y 99.0"));
		assertEquals(90, server.getPlayer("Liam").getLocation().getYaw(), 0);
		assertEquals(30, server.getPlayer("Liam").getLocation().getPitch(), 0);
	}

	@Test
	public void chatPlaceholdersShowEachPlayersSeconds() {
		type("join Ann", "join Bob", "perm Bob Fly.time.player", "Bob: /fly");
		// Bob's 60-second flight has just begun, so Ann sees 60, or 59 if a second has passed.
		assertSeconds(type("Ann: %timeleft% Bob"), "<Ann> # Bob", 60);
		// Ann has no running flight, so the placeholder gives NOPLAYER.
		assertThat(type("Ann: %timecooldown% Ann"), containsString("<Ann> NOPLAYER Ann"));
		String own = type("Ann: %playername% may fly %timeleft% s");
		assertSeconds(own, "[to Bob] Bob may fly # s", 60);
		// The expected line goes only to Bob and names Bob; no output line mentions Ann.
		assertThat(own, not(containsString("Ann")));
	}

	@Test
	public void consoleCommandPlaceholdersShowThePlayersSeconds() {
		type("join Cid", "perm Cid Fly.time.player", "Cid: /fly");
		// The placeholders are also filled in console commands: Cid's cooldown is 120 seconds.
		assertSeconds(type("broadcast Cid has %timecooldown% s"), "\nCid has # s\n", 120);
	}

	@Test
	public void playerCommandPlaceholdersShowThePlayersSeconds() {
		type("join Dan", "perm Dan Fly.time.player", "Dan: /fly");
		assertSeconds(type("Dan: /msg Eve Dan flies %timeleft% s"), "[to Eve] [Dan -> me] Dan flies # s", 60);
	}

	@Test
	public void flightGoesOnAfterQuitAndJoin() throws Exception {
		// With no cooldown, Fay may fly again as soon as a flight ends.
		edit("Cooldown: 120", "Cooldown: 0");
		type("reloadconfig", "join Fay", "perm Fay Fly.time.player", "Fay: /fly");
		server.tick(200);
		type("quit Fay");
		// Rejoining after 200 ticks resumes the flight that was running.
		assertThat(type("join Fay"), containsString("[to Fay] Fly enabled for more"));
		server.tick(1100);
		assertTrue(flying("Fay"));
		server.tick(200);
		assertFalse(flying("Fay"));
		// A second quit after the first disable task has run, while the rejoined flight's task waits.
		Thread.sleep(10);
		type("Fay: /fly");
		server.tick(200);
		type("quit Fay", "join Fay");
		server.tick(1100);
		type("quit Fay");
		server.tick(200);
		type("join Fay");
		server.tick(1200);
		assertFalse(flying("Fay"));
		Thread.sleep(10);
		type("Fay: /fly");
		server.tick(1200);
		// After 1200 ticks, one full fly time, the new flight is over.
		assertFalse(flying("Fay"));
	}
}
