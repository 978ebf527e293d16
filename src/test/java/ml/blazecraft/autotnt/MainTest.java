/*
 * Drives the plug-in end to end: each test loads it through org.bukkit.Server over a fresh
 * temporary plugins folder, types lines at it and compares what reaches standard output, which is
 * captured in a buffer. Three players join first: bob in world and nat in nether, both with
 * autotnt.use, and eve with no permission. Saved settings are checked by reading config.yml back.
 */
package ml.blazecraft.autotnt;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Loads the plug-in through the stand-in server, as the start does, and types its lines.
class MainTest {
	/**
	 * Kept in a static field so this logger, and the handler added to it, stay reachable.
	 */
	static final Logger LOG = Logger.getLogger("AutoTnT");
	static {
		LOG.addHandler(new Handler() {
			// Looks up System.out on each record, so log messages land in the buffer that start
			// installs.
			public void publish(LogRecord r) { System.out.println(r.getMessage()); }
			public void flush() {}
			public void close() {}
		});
	}
	/**
	 * JUnit gives every test a new folder, so each load starts without config.yml.
	 */
	@TempDir File plugins;
	Server server = new Server();
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		System.setOut(new PrintStream(out, true, UTF_8));
		server.load(getClass().getClassLoader(), plugins);
		for (String line : new String[] { "join bob world autotnt.use", "join eve world", "join nat nether autotnt.use" }) {
			server.run(line);
		}
	}

	/**
	 * Clears the buffer first, so only these lines' output is returned; lines without as run from
	 * the console, which holds every permission.
	 */
	String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) server.run(line);
		return out.toString(UTF_8);
	}

	Path config() {
		return plugins.toPath().resolve("AutoTnT/config.yml");
	}

	void replies(String line, String reply) throws Exception {
		String shown = run(line);
		// endsWith skips the coloured prefix and any [to name] tag; the full output is the failure
		// message.
		assertTrue(shown.endsWith(reply), shown);
	}

	String saved() throws Exception {
		return Files.readString(config());
	}

	@Test
	void enableWritesConfigOnceAndStopDisables() throws Exception {
		assertEquals("AutoTnT was loaded successfully.\nWe didn't found config.yml, creating...\n", out.toString(UTF_8));
		assertTrue(saved().startsWith("prefix: '&8[&cAutoTnT&8] &7'\nenabled: true\n"));
		Files.writeString(config(), "enabled: false\n");
		out.reset();
		// A second server over the same folder finds the edited file, reports loading it and
		// leaves it as written.
		new Server().load(getClass().getClassLoader(), plugins);
		assertEquals("AutoTnT was loaded successfully.\nLoading configuration...\n", out.toString(UTF_8));
		assertEquals("enabled: false\n", saved());
		assertEquals("AutoTnT was disabled.\n", run("stop"));
	}

	@Test
	void helpListsSubcommands() throws Exception {
		assertTrue(run("autotnt").matches("(?s)\u00a77=+\n(\u00a7e/autotnt \\w+\n){6}\u00a77=+\n"));
	}

	@Test
	void adminCommandsNeedPermission() throws Exception {
		// eve lacks the permission, so each admin command prints nothing, not even a refusal.
		assertEquals("", run("as eve autotnt disableall", "as eve autotnt addworld x", "as eve autotnt removeworld world",
				"as eve autotnt disable ann", "as eve autotnt reload"));
		assertEquals("\u00a78[\u00a7cAutoTnT\u00a78] \u00a77AutoTnT is now disabled.\n", run("autotnt disableall"));
		assertTrue(saved().contains("enabled: false"));
		replies("autotnt enableall", "AutoTnT is now enabled.\n");
		assertTrue(saved().contains("enabled: true\n"));
	}

	@Test
	void reloadReadsEditedConfig() throws Exception {
		run("autotnt");
		Files.writeString(config(), saved().replace("enabled: true", "enabled: false"));
		replies("autotnt reload", "The configuration was reloaded.\n");
		// With enabled false after the reload, placed TNT stays a block.
		assertEquals("Block at 1,2,3 is TNT\n", run("place bob TNT 1 2 3"));
	}

	@Test
	void addAndRemoveWorld() throws Exception {
		replies("autotnt addworld nether", "The world was added.\n");
		assertTrue(saved().contains("- nether"));
		replies("autotnt addworld nether", "That world is already listed.\n");
		replies("autotnt removeworld world", "The world was removed.\n");
		assertFalse(saved().contains("- world"));
		replies("autotnt removeworld world", "That world is not listed.\n");
		replies("autotnt addworld", "Please name a world.\n");
	}

	@Test
	void playersDisableAndEnableThemselves() throws Exception {
		assertEquals("[to eve] \u00a78[\u00a7cAutoTnT\u00a78] \u00a77AutoTnT is now disabled for you.\n", run("as eve autotnt disable"));
		assertTrue(saved().contains("- eve"));
		replies("as eve autotnt disable", "already disabled for you.\n");
		replies("as eve autotnt enable", "now enabled for you.\n");
		assertFalse(saved().contains("- eve"));
		replies("as eve autotnt enable", "already enabled for you.\n");
	}

	@Test
	void opsDisableAndEnableOthers() throws Exception {
		replies("autotnt disable ann", "now disabled for that player.\n");
		assertTrue(saved().contains("- ann"));
		replies("autotnt disable ann", "already disabled for that player.\n");
		replies("autotnt enable ann", "now enabled for that player.\n");
		assertFalse(saved().contains("- ann"));
		replies("autotnt enable ann", "already enabled for that player.\n");
	}

	@Test
	void otherLabelGetsNoPermission() throws Exception {
		replies("autotnt:autotnt reload", "\u00a7cYou do not have permission.\n");
	}

	@Test
	void placedTntIsPrimed() throws Exception {
		// The block at 10,64,-3 is primed at its centre: x and z gain 0.5, giving 10.5 and -2.5, y
		// stays 64.0, and the block becomes AIR.
		assertEquals("Spawned PRIMED_TNT at world 10.5,64.0,-2.5\n[to bob] \u00a78[\u00a7cAutoTnT\u00a78] \u00a77Your TNT was primed.\n"
				+ "Block at 10,64,-3 is AIR\n", run("place bob TNT 10 64 -3"));
	}

	@Test
	void otherPlacementsAreLeftAlone() throws Exception {
		assertEquals("Block at 1,2,3 is STONE\n", run("place bob STONE 1 2 3"));
		// Now bob is listed as disabled, nat stands in nether, which is not a listed world, and
		// eve lacks autotnt.use, so none of their TNT is primed.
		run("autotnt disable bob");
		for (String player : new String[] { "bob", "nat", "eve" }) {
			assertEquals("Block at 1,2,3 is TNT\n", run("place " + player + " TNT 1 2 3"));
		}
	}
}
