/*
 * Checks that the game's network traffic reaches a local stub server: the statistics post after a
 * finished game, and the content download with its index and images. The stub runs as a separate
 * Java process, and the JVM's HTTP proxy properties point at the port it reports. The class setup
 * starts that process before libGDX, and the class teardown destroys it. The first test sends its
 * posts to a file that it checks afterwards. The download tests compare the downloaded images byte
 * for byte with the stub's own files.
 */
package de.teltavia.skat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;

import de.teltavia.common.downloader.Downloader;
import de.teltavia.common.theme.Theme;
import de.teltavia.skat.model.SkatGameState.SkatGamePhases;
import de.teltavia.skat.model.WorldState;
import de.teltavia.skat.nn.NNFactory;

/**
 * The game's statistics post and content download, sent as the game sends them to its maker's
 * hosts, reach stubs/StubServer.java through the JVM's HTTP proxy setting.
 */
public class StubServerTest {

	/**
	 * The stub process runs from the parent of this directory, so its relative source path
	 * "stubs/StubServer.java" resolves.
	 */
	static final Path STUBS = Path.of(System.getProperty("basedir"), "stubs");
	static final Path POSTS = Path.of("stub-posts.txt").toAbsolutePath();
	static Process server;

	@BeforeClass
	public static void startStubServer() throws IOException {
		// A stale file from an earlier run would satisfy the wait for a post too early.
		Files.deleteIfExists(POSTS);
		// Port argument 0; the port actually used is read back from the server's first output
		// line.
		server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "stubs/StubServer.java", "0", POSTS.toString())
				.directory(STUBS.getParent().toFile()).redirectErrorStream(true).start();
		// Blocks until the stub prints its first line, so the port is known before any request is
		// made.
		String first = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// A first line such as "...:43210, ..." yields "43210".
		System.setProperty("http.proxyPort", first.replaceAll(".*:(\\d+),.*", "$1"));
		GdxTestSupport.start();
	}

	@AfterClass
	public static void stopStubServer() {
		server.destroy();
	}

	@Test
	public void aFinishedGamePostsItsStatisticOnlyWhenApproved() throws IOException {
		// postStatistic needs a theme for its screen data; an empty one will do
		Gdx.files.local("stubtheme/t/t.theme").writeString("{}", false);
		GdxTestSupport.run(() -> Theme.load(Locale.ROOT, "stubtheme", "t", new int[0]));
		NNFactory.it();
		Config.DEBUG_QUIET_MODE = true;
		WorldState state = new WorldState();
		state.uuid = "stubtest";
		// Unapproved first, then approved, so only the second game may post.
		for (boolean approved : new boolean[] { false, true }) {
			state.disclaimerApproved = approved;
			// Resetting the phase to Init makes the engine start a new game on the same state.
			state.gameState.currentGamePhase = SkatGamePhases.Init;
			AIGameTest.playToEnd(AIGameTest.engine(state, 3, 4, 5), state, 120000);
		}
		// The post arrives asynchronously, so the test polls for the file for up to 20 seconds.
		assertTrue("no post arrived", GdxTestSupport.waitFor(() -> Files.exists(POSTS), 20000));
		List<String> posts = Files.readAllLines(POSTS);
		// One line means the unapproved game posted nothing.
		assertEquals(1, posts.size());
		assertTrue(posts.get(0), posts.get(0).contains("TYPE=game") && posts.get(0).contains("ID=stubtest"));
	}

	@Test
	public void theDownloaderAsTheGameStartsItFetchesTheIndexAndItsImages() throws IOException {
		// Removes earlier downloads so every file must be fetched anew.
		Gdx.files.local("extra").deleteDirectory();
		Downloader downloader = SkatGame.startDownloader();
		assertTrue("download not complete", GdxTestSupport.waitFor(downloader::isValid, 20000));
		assertEquals(2, downloader.size());
		assertTrue(Gdx.files.local("extra/content_google_v3.dat").exists());
		for (String image : new String[] { "extra_1.png", "extra_2.png" }) {
			// Each image must match the stub's copy byte for byte.
			assertArrayEquals(Files.readAllBytes(STUBS.resolve("files/android/data/" + image)), Gdx.files.local("extra/" + image).readBytes());
		}
	}

	@Test
	public void aStoppedDownloaderStartsAgainAndFetchesTheIndexAnew() {
		// A downloader with the same folder and index is stopped first, which empties any index an
		// earlier test saved.
		new Downloader("extra", Config.CONTENTS_GOOGLE, Config.CONTENTS_URL, "V0.99G").stop();
		Downloader downloader = SkatGame.startDownloader();
		assertTrue("download not complete", GdxTestSupport.waitFor(downloader::isValid, 20000));
		// stop empties the saved index, so only a second download makes it valid again
		downloader.stop();
		// The start must be accepted again after a stop.
		assertTrue(downloader.start());
		assertTrue("second download not complete", GdxTestSupport.waitFor(downloader::isValid, 20000));
	}
}
