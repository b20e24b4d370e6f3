/*
 * Drives the whole plugin end to end through host.Server. start() catches Debug's HTTP post,
 * empties the plugin folder, writes two permission groups and loads the plugin once for all tests.
 * Each test types lines as players or the console, then checks the lines printed into Server.out
 * and the megacase rows. clean() removes the rows of the three names the tests write, before each
 * test. say(), count() and run() tick the scheduler and wait for asynchronous tasks, so queries
 * and spins have finished before anything is asserted.
 */
package ru.velrira.mboxes;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import host.Client;
import host.Server;
import ru.tehkode.permissions.bukkit.PermissionsEx;

// Players and the console type into the stand-in server, which runs the plugin against MariaDB.
class CaseTest {
	/**
	 * Request bodies received on the debug path, in arrival order; debugPostsOnEnable reads the
	 * first.
	 */
	static final List<String> posted = new ArrayList<>();
	static final Path data = Path.of("target/server/plugins/mBoxes");

	@BeforeAll
	static void start() throws Exception {
		// The test's hosts file points stats.example, where Debug posts, at this machine.
		HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
		http.createContext("/debug/collect/", x -> {
			posted.add(new String(x.getRequestBody().readAllBytes()));
			x.sendResponseHeaders(200, -1);
			x.close();
		});
		http.start();
		Server.folder = new File("target/server");
		Files.createDirectories(data);
		// Old copies are deleted because saveResource with false copies only missing files, and
		// startCopiesTheFiles checks that the copies were made.
		for (File file : data.toFile().listFiles())
			file.delete();
		// premium weighs 20 and vip 10, which decides whether a VIP prize may replace a premium
		// group.
		Files.writeString(Path.of("target/server/permissions.yml"), "groups: {vip: {weight: 10}, premium: {weight: 20}}");
		// Client.hasPermission grants every permission to ops only, so Admin acts as an admin and
		// Bob does not.
		Server.ops.add("Admin");
		Server.load();
		// With zero ticks this only waits for any asynchronous tasks started while enabling.
		Server.run(0);
		// Touching Gift initialises its class now, which per Main's comment reads the config while
		// the bundled file is in place.
		Gift.gifts.size();
	}

	@BeforeEach
	void clean() {
		Main.sql.executeSync("DELETE FROM megacase WHERE username IN ('Admin', 'Bob', 'Nobody')", id -> {
		});
	}

	/**
	 * Builds a line the same way Client.sendMessage prints it: the name, a colon, then the message
	 * with its arguments filled in.
	 */
	static String msg(String name, String key, Object... args) {
		return name + ": " + MessageFormat.format(Lang.getString(key), args);
	}

	// Types each line and runs the server until no task is left (a whole spin at most); returns what was printed.
	static List<String> say(String... lines) throws Exception {
		Server.out.clear();
		for (String line : lines) {
			Server.type(line);
			Server.run(1000);
		}
		// A copy is returned because the next call to say clears Server.out.
		return new ArrayList<>(Server.out);
	}

	static void set(String name, int count) {
		// REPLACE writes the row whether or not one exists, so a test can start from any count.
		Main.sql.executeSync("REPLACE INTO megacase VALUES (?, ?)", id -> {
		}, name, count);
	}

	static int count(String name) throws Exception {
		// An array holds the result because the lambda can only write to an effectively final
		// variable; -1 means no row.
		int[] count = {-1};
		Main.sql.executeQuery("SELECT count FROM megacase WHERE username=?", rs -> count[0] = rs.next() ? rs.getInt(1) : -1, name);
		// executeQuery runs on an asynchronous task, so this waits for it before the value is
		// read.
		Server.run(0);
		return count[0];
	}

	// The case opens, spins a few steps, and the line is typed.
	static List<String> spinThen(String name, String line) throws Exception {
		set(name, 1);
		Server.type(name + " /case open");
		// Five ticks leave the case still spinning when the line is typed.
		Server.run(5);
		Server.out.clear();
		Server.type(line);
		// The live list is returned, so later lines printed without a clear are added to it.
		return Server.out;
	}

	@Test
	void startCopiesTheFiles() {
		assertTrue(Files.exists(data.resolve("config.yml")) && Files.exists(data.resolve("mBoxes_messages.properties")));
	}

	@Test
	void debugPostsOnEnable() {
		// The body is split on & into key=value pairs; the port and version are the fixed values
		// that Bukkit.getPort and getVersion give.
		assertTrue(Set.of(posted.get(0).split("&")).containsAll(Set.of("plName=mBoxes", "corePort=25565", "coreVer=stand-in (MC: 1.8)")));
	}

	@Test
	void helpShowsAdminLinesToAdminsOnly() throws Exception {
		// The label is matched in lower case but shown as typed, so the help lines say Case; Bob,
		// who is not an op, gets three lines.
		assertEquals(List.of(msg("Bob", "cmd.case.help.open", "Case"), msg("Bob", "cmd.case.help.count", "Case"), msg("Bob", "cmd.case.help.list", "Case")), say("Bob /Case"));
		// Admin gets more lines than Bob, and the sixth one is the reload line.
		assertEquals(msg("Admin", "cmd.case.help.reload", "case"), say("Admin /case help").get(5));
	}

	@Test
	void openSpinsAndHandsOutThePrize() throws Exception {
		set("Admin", 1);
		List<String> out = say("Admin /case open");
		// The spin finishes within the 1000 ticks, so the window has opened and closed, and the
		// count drops from 1 to 0.
		assertEquals(List.of("Admin opens the window Кейс", "Admin closes the window"), out.subList(0, 2));
		assertTrue(out.toString().contains("Admin: "));
		assertEquals(0, count("Admin"));
	}

	@Test
	void openRefusesWithoutCasesAndTheConsole() throws Exception {
		set("Bob", 0);
		// clean() removed Admin's row, so Admin has no cases either, and the console is refused
		// before any count is read.
		assertEquals(List.of(msg("Bob", "cmd.case.open.no_cases"), msg("Admin", "cmd.case.open.no_cases"), msg("CONSOLE", "cmd.only_players")),
				say("Bob /case open", "Admin /case open", "console /case open"));
	}

	@Test
	void prizeReplacesTheGroupsUnlessOneWeighsAsMuch() throws Exception {
		Client carl = Server.player("Carl");
		Server.player("Admin");
		Server.out.clear();
		new Gift("premium").giveToPlayer(carl);
		new Gift("vip").giveToPlayer(carl);
		new Gift().giveToPlayer(carl);
		// premium came first and outweighs vip, so it stays Carl's first parent.
		assertEquals("premium", PermissionsEx.getUser(carl).getParents().get(0).getName());
		// Admin, being online, also sees each grant, including the VIP one that Carl refuses; the
		// empty Gift sends only the nothing message.
		assertTrue(Server.out.containsAll(List.of(msg("Admin", "cmd.case.get.success", "Carl", "§bPremium"), msg("Carl", "cmd.case.get.success", "Carl", "§bPremium"),
				"Carl: §cВы уже имеете более лучшую группу. §aVIP§c выдан не будет.", msg("Admin", "cmd.case.get.success", "Carl", "§aVIP"), msg("Carl", "case.reward.nothing"))));
		assertFalse(Server.out.contains(msg("Carl", "cmd.case.get.success", "Carl", "§aVIP")));
	}

	@Test
	void prizeItemsTakeEachWrittenForm() {
		// The first word of each item's toString is type:damage, in the order the prizes are
		// listed in config.yml.
		assertEquals(List.of("DIAMOND:0", "WOOL:14", "GOLD_INGOT:0"), Gift.gifts.stream().map(g -> g.getItem().toString().split(" ")[0]).toList());
	}

	@Test
	void listJoinsThePrizeNames() throws Exception {
		assertEquals(List.of(msg("Bob", "cmd.case.list.success", "§aVIP§e, §bPremium§e, §6Deluxe.")), say("Bob /case list"));
	}

	@Test
	void countShowsAnotherNameToAdminsOnly() throws Exception {
		set("Bob", 4);
		// Admin's own count shows 0 with no row; Bob asking for Admin still gets his own 4.
		assertEquals(List.of(msg("Admin", "cmd.case.count.success", 0), msg("Admin", "cmd.case.count.success", 4), msg("Bob", "cmd.case.count.success", 4)),
				say("Admin /case count", "Admin /case count Bob", "Bob /case count Admin"));
	}

	@Test
	void giveAddsToARowOrMakesOne() throws Exception {
		// The first give creates Bob's row with 2, and the second adds 3, leaving 5.
		assertEquals(List.of(msg("Admin", "cmd.case.give.success", "Bob", 2), msg("Admin", "cmd.case.give.success", "Bob", 3)),
				say("Admin /case give Bob 2", "Admin /case give Bob 3"));
		assertEquals(5, count("Bob"));
	}

	@Test
	void takeIsCappedAtTheBalance() throws Exception {
		set("Bob", 3);
		// From 3, taking 2 leaves 1. Taking 5 is capped and reports 1. Taking from Nobody prints
		// nothing and creates no row.
		assertEquals(List.of(msg("Admin", "cmd.case.take.success", "Bob", 2), msg("Admin", "cmd.case.take.success", "Bob", 1)),
				say("Admin /case take Bob 2", "Admin /case take Bob 5", "Admin /case take Nobody 1"));
		assertEquals(0, count("Bob"));
		assertEquals(-1, count("Nobody"));
	}

	@Test
	void giveAndTakeRefuseBadInput() throws Exception {
		for (String sub : List.of("give", "take")) {
			String key = "cmd.case." + sub, c = "Admin /case " + sub;
			// The lines expected are, in order: no permission, no name, no amount, and then +1 and
			// 1.5 both rejected as invalid amounts.
			assertEquals(List.of(msg("Bob", "cmd.no_permissions"), msg("Admin", key + ".player_needed"), msg("Admin", key + ".amount_needed"),
					msg("Admin", key + ".amount_invalid"), msg("Admin", key + ".amount_invalid")),
					say("Bob /case " + sub + " Bob 1", c, c + " Bob", c + " Bob +1", c + " Bob 1.5"));
		}
		// None of the rejected commands created a row for Bob.
		assertEquals(-1, count("Bob"));
	}

	@Test
	void reloadRereadsConfigAndMessagesForAdmins() throws Exception {
		assertEquals(List.of(msg("Bob", "cmd.no_permissions")), say("Bob /case reload"));
		Files.writeString(data.resolve("mBoxes_messages.properties"), "cmd.case.reload.success=ok\ncmd.case.list.success={0}");
		Files.writeString(data.resolve("config.yml"), "items: {vip: {name: V}, premium: {name: P}, deluxe: {name: D}}");
		try {
			assertEquals(List.of("Admin: ok", "Admin: V§e, P§e, D."), say("Admin /case reload", "Admin /case list"));
		} finally {
			// Deleting both files lets the reload copy the bundled ones again, so later tests see
			// the original prizes and messages.
			Files.delete(data.resolve("config.yml"));
			Files.delete(data.resolve("mBoxes_messages.properties"));
			say("Admin /case reload");
		}
	}

	@Test
	void unknownSubcommand() throws Exception {
		assertEquals(List.of(msg("Bob", "cmd.unknown")), say("Bob /case spin"));
	}

	@Test
	void closedWindowReopensWithTheCurrentFrame() throws Exception {
		spinThen("Admin", "Admin close");
		// One tick lets the reopen run.
		Server.run(1);
		Client admin = Server.player("Admin");
		// A nothing draw leaves its slot empty, so one filled slot of the strip shows the frame.
		assertTrue(admin.view.title != null && Arrays.stream(admin.view.items, 9, 18).anyMatch(Objects::nonNull));
		// Damage before the delayed reopen ends the case, and the window stays shut.
		Server.type("Admin close");
		// close and damage are typed within the same tick, before the reopen task is due.
		Server.type("Admin damage");
		Server.run(1000);
		assertNull(admin.view.title);
	}

	@Test
	void quitOrDamageEndsTheCaseAtOnce() throws Exception {
		for (String end : List.of("quit", "damage")) {
			List<String> out = spinThen("Admin", "Admin " + end);
			assertEquals("Admin closes the window", out.get(0));
			assertTrue(out.toString().contains("Admin: "));
			// Nothing may remain scheduled once the case has ended.
			assertFalse(Server.scheduler.busy());
		}
	}

	@Test
	void clicksAreCancelledWhileACaseRuns() throws Exception {
		// With no case running, the click is not touched.
		assertEquals(List.of("Bob: click allowed"), say("Bob click 5"));
		spinThen("Bob", "Bob click 5");
		Server.type("Bob click 40");
		Server.type("Bob click 40 shift");
		// Within the case, raw slot 5 is cancelled, a plain click at raw slot 40 is allowed, and
		// the same click with shift is cancelled.
		assertEquals(List.of("Bob: click cancelled", "Bob: click allowed", "Bob: click cancelled"), Server.out);
		// Lets the spin finish so the next test starts with no case running.
		Server.run(1000);
	}

	@Test
	void everyKeyReadIsThereAndAMissingOneShowsItself() throws Exception {
		// Each literal key passed to Lang.getString in the main sources must resolve to text other
		// than the key itself.
		for (File file : new File("src/main/java/ru/velrira/mboxes").listFiles())
			for (Matcher m = Pattern.compile("Lang\\.getString\\(\"([^\"]+)").matcher(Files.readString(file.toPath())); m.find();)
				assertNotEquals(m.group(1), Lang.getString(m.group(1)));
		assertEquals("no.such", Lang.getString("no.such"));
	}
}
