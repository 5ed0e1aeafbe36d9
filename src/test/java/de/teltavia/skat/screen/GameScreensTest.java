package de.teltavia.skat.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.teltavia.common.actors.ActorInputListener;
import de.teltavia.common.actors.SActor;
import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.actors.regions.RegionProviderInterface;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.skat.Config;
import de.teltavia.skat.GdxTestSupport;
import de.teltavia.skat.SkatGame;
import de.teltavia.skat.actor.CardActor;
import de.teltavia.skat.actor.JumpAction;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.GamePosition;
import de.teltavia.skat.desktop.DesktopOSAccess;
import de.teltavia.skat.model.GameResult24;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.SkatGameState.SkatGamePhases;
import de.teltavia.skat.model.WorldState;
import de.teltavia.skat.nn.NNFactory;

/**
 * The game screen and the screens it leads to, used as a player uses them: buttons and bubbles
 * are tapped through the screen's input, cards pressed through their own listeners on the shown
 * stage, and GameScreen steps the engine. Seats 1 and 2 are the quick Alice; the tests lay out the
 * deck as the deal starts.
 */
public class GameScreensTest {

	static SkatGame game;
	static final List<String> mails = new ArrayList<>();
	static final List<String> posts = new ArrayList<>();

	@BeforeClass
	public static void start() {
		// quiet: otherwise the engine approves the statistics in 0.1 % of the games
		Config.DEBUG_QUIET_MODE = true;
		game = new SkatGame(new DesktopOSAccess() {
			@Override
			public void startEmail(String to, String subject, String body) {
				mails.add(to + " " + body);
			}
		});
		GdxTestSupport.start(game);
		assertTrue(GdxTestSupport.waitFor(() -> NNFactory.it().isReady(), 60000));
		// the posts to the statistics host are recorded and fail at once
		final Net net = Gdx.net;
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] { Net.class }, (p, m, a) -> {
			if (!m.getName().equals("sendHttpRequest") || !((Net.HttpRequest) a[0]).getUrl().contains("stats.skat")) return m.invoke(net, a);
			posts.add(((Net.HttpRequest) a[0]).getContent());
			((Net.HttpResponseListener) a[1]).failed(new Exception("test"));
			return null;
		});
	}

	/** The saved states and their backups stay out of the other test classes' way. */
	@AfterClass
	public static void stop() {
		GdxTestSupport.run(() -> Gdx.files.local("save").deleteDirectory());
	}

	static WorldState state() {
		return (WorldState) game.getWorldState();
	}

	static SkatGameState g() {
		return state().gameState;
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Supplier<T> value) {
		Object[] r = new Object[1];
		GdxTestSupport.run(() -> r[0] = value.get());
		return (T) r[0];
	}

	static void until(String what, BooleanSupplier condition) {
		assertTrue(what + ": " + g().currentGamePhase + " seat " + g().currentPlayer + " alone " + g().alonePlayer + " bid " + g().currentReizwert,
				GdxTestSupport.waitFor(condition, 30000));
	}

	static void pause(long ms) {
		GdxTestSupport.waitFor(() -> false, ms);
	}

	/** A new state in the mode, two Alices, the book's games moved on to the dealer. */
	static WorldState fresh(int mode, int dealer) {
		WorldState s = new WorldState();
		s.gameMode = mode;
		s.gameState.inputDeviceType = new int[] { 0, 2, 2 };
		s.gameBook.games = dealer;
		return s;
	}

	static void show(WorldState s, int screen) {
		GdxTestSupport.run(() -> {
			game.setWorldState(s);
			game.setScreen(screen);
		});
		shown(screen);
	}

	/** Waits until the screen is shown and has run its first updates. */
	static void shown(int screen) {
		until("screen " + screen, () -> game.getScreen() == game.screens().get(screen) && ((ScreenStage) game.getScreen()).isScreenLoaded());
		pause(200);
	}

	/** Play on the menu, then the deal laid out. */
	static void play(String[] cards) {
		press("symbolPlay(menu)");
		deal(String.join(" ", cards));
	}

	/** As the deal starts: the deck as dealt, then laid out as named (if so), the deal skipped by a tap. */
	static int[] deal(String names) {
		until("deal", () -> g().currentGamePhase == SkatGamePhases.PrepareGeben && g().nextGamePhase == SkatGamePhases.Geben);
		return get(() -> {
			int[] dealt = new int[32];
			for (int i = 0; i < 32; i++)
				dealt[i] = g().deck.card(i);
			if (names != null) layOut(names);
			g().deck.sortCards(0, null, 0);
			tap(a -> a.getTouchId() == -1);
			return dealt;
		});
	}

	/** Seat 0 gets the first ten cards, seat 1 the next ten, the skat two and seat 2 the rest. */
	static void layOut(String names) {
		int[] want = new int[32];
		String[] n = names.split(" ");
		for (int i = 0; i < 22; i++)
			want[i < 20 ? i : i + 10] = card(n[i]);
		for (int c = 0, k = 20; c < 32; c++)
			if (!names.contains(CardUtil.cardToString(c))) want[k++] = c;
		// moved with the deck's own exchange through the skat slots
		for (int i = 0; i < 32; i++) {
			int j = i;
			while (g().deck.card(j) != want[i])
				j++;
			if (j >= 30) g().deck.exchangeCardToSkat(i, j - 30);
			else if (j != i) {
				g().deck.exchangeCardToSkat(i, 0);
				g().deck.exchangeCardToSkat(j, 0);
				g().deck.exchangeCardToSkat(i, 0);
			}
		}
	}

	static int card(String name) {
		for (int c = 0; c < 32; c++)
			if (CardUtil.cardToString(c).equals(name)) return c;
		throw new IllegalArgumentException(name);
	}

	/** Where the card is: 100..109 seat 0's hand, 15/16 open skat, 20/21 pressed, 50..52 table. */
	static int at(int card) {
		int[] st = new int[32];
		g().deck.status(st, g().handSpiel, g().ausspieler);
		return st[card];
	}

	static int onTable() {
		int n = 0;
		for (int c = 0; c < 32; c++)
			if (at(c) >= 50 && at(c) < 53) n++;
		return n;
	}

	/** The shown actors of the shown screen, with that theme name and shift row (or any row). */
	static List<Actor> actors(String name, float row) {
		List<Actor> all = new ArrayList<>();
		collect(((ScreenStage) game.getScreen()).stage().getRoot(), all);
		all.removeIf(a -> !(a instanceof SActor) || name != null && !name.equals(((SActor) a).getName()) || row >= 0 && ((SActor) a).getShiftY() != row);
		return all;
	}

	static void collect(Actor a, List<Actor> all) {
		if (!a.isVisible()) return;
		all.add(a);
		if (a instanceof Group) for (Actor c : ((Group) a).getChildren())
			collect(c, all);
	}

	static boolean shown(String name) {
		return get(() -> !actors(name, -1).isEmpty());
	}

	/** The digits shown under that name in the row, left to right: "-12", "61:59" or "" for none. */
	static String text(String name, float row) {
		return get(() -> {
			List<Actor> digits = actors(name, row);
			digits.sort(Comparator.comparing(a -> ((SActor) a).getShiftX()));
			StringBuilder b = new StringBuilder();
			for (Actor a : digits) {
				int i = index(((SActor) a).getRegionProvider());
				b.append(i < 10 ? (char) ('0' + i) : i == 10 ? ':' : '-');
			}
			return b.toString();
		});
	}

	/** The y of each actor in a field of the shown screen. */
	static float[] ys(String field) {
		try {
			Field f = game.getScreen().getClass().getDeclaredField(field);
			f.setAccessible(true);
			Actor[] a = (Actor[]) f.get(game.getScreen());
			float[] y = new float[a.length];
			for (int i = 0; i < a.length; i++)
				y[i] = a[i].getY();
			return y;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static int index(RegionProviderInterface r) {
		try {
			Field f = RegionProviderInterface.class.getDeclaredField("index");
			f.setAccessible(true);
			return f.getInt(r);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Taps the shown actor of that name (in the row) at its centre through the screen's input. */
	static void press(String name, float row) {
		until(name + " shown", () -> !actors(name, row).isEmpty());
		GdxTestSupport.run(() -> GdxTestSupport.tap((ScreenStage) game.getScreen(), actors(name, row).get(0)));
	}

	static void press(String name) {
		press(name, -1);
	}

	static void fire(Actor a) {
		for (EventListener l : a.getListeners()) {
			if (l instanceof ClickListener) ((ClickListener) l).clicked(new InputEvent(), 0, 0);
			if (l instanceof ActorInputListener) ((ActorInputListener) l).touchUp(new InputEvent(), 0, 0, 0, 0);
		}
	}

	static boolean enabled(String name) {
		return get(() -> !((SymbolSActor) actors(name, -1).get(0)).isDisabled());
	}

	/** Taps the first shown card actor that matches: on the render thread. */
	static void tap(java.util.function.Predicate<CardActor> which) {
		for (Actor a : actors(null, -1))
			if (a instanceof CardActor && which.test((CardActor) a)) {
				fire(a);
				return;
			}
	}

	static void tap(int card) {
		GdxTestSupport.run(() -> tap(a -> a.cardIndex() == card));
	}

	static void tap(String name) {
		tap(card(name));
	}

	static List<Integer> shownCards() {
		return get(() -> actors(null, -1).stream().filter(a -> a instanceof CardActor).map(a -> ((CardActor) a).cardIndex()).collect(Collectors.toList()));
	}

	/** The human is asked in this phase and nothing is pending. */
	static boolean asked(SkatGamePhases phase) {
		return g().currentGamePhase == phase && g().currentPlayer == 0 && g().useGUIQuery > 0 && g().nextGamePhase == null;
	}

	/** The human says or holds until the bidding is won and it is asked for hand. */
	static void winBid() {
		while (true) {
			until("bidding", () -> asked(SkatGamePhases.Sagen) || asked(SkatGamePhases.Hoeren) || asked(SkatGamePhases.CheckHand));
			if (g().currentGamePhase == SkatGamePhases.CheckHand) return;
			press("reizen0Yes(game)");
			until("answered", () -> g().currentPlayer != 0 || g().nextGamePhase != null);
		}
	}

	/** Declares the game: hand or not, then the suit button and confirm. */
	static void declare(String hand, String suit) {
		winBid();
		press(hand);
		until("select", () -> asked(SkatGamePhases.SelectTrump));
		press(suit);
		press("symbolConfirmTrump(game)");
		until("play", () -> g().currentGamePhase == SkatGamePhases.Spielen);
	}

	static void myTurn() {
		until("turn", () -> asked(SkatGamePhases.Spielen));
	}

	/** The throw button shown (throw, lose-all or get-all), then yes: the game runs to its end. */
	static void throwCards(String button) {
		press(button);
		press("symbolThrowYesCards(game)");
		until("game over", () -> g().currentGamePhase == SkatGamePhases.Finished);
	}

	/** The human passes, and presses the throw button when it is to play; until the game is over. */
	static void passAndThrow(String button) {
		while (true) {
			until("bid or play", () -> asked(SkatGamePhases.Sagen) || asked(SkatGamePhases.Hoeren) || asked(SkatGamePhases.Spielen)
					|| g().currentGamePhase == SkatGamePhases.Finished);
			if (g().currentGamePhase == SkatGamePhases.Finished) return;
			if (g().currentGamePhase == SkatGamePhases.Spielen) throwCards(button);
			else {
				press("reizen0No(game)");
				until("answered", () -> g().currentPlayer != 0 || g().nextGamePhase != null);
			}
		}
	}

	static boolean warning() {
		return get(() -> ((SymbolSActor) actors("symbolConfirmTrump(game)", -1).get(0)).child("childConfirmTrump(game)").isVisible());
	}

	// dealer 2: the human is Vorhand; Mittelhand says 18 and passes, Hinterhand says 20 and 22.
	// dealer 1: the human is Mittelhand and says to Vorhand, who holds.
	static final String[] BIDDING = { "SJ CA C0 CK CQ C7 HK HQ H9 H8", "CJ DA D0 DK DQ D9 SA S0 HA H0", "D8 D7" };
	// dealer 0: the human is Hinterhand and says 18, the others pass
	static final String[] HUMAN_SAYS_18 = { "CJ SJ CA C7 SA S7 HA H7 DA D7", "CK CQ C9 SK SQ S9 HK HQ DK DQ", "H0 D0" };

	@Test
	public void biddingWithTheBubblesTheHandQuestionAndDeclaring() {
		// as Mittelhand: saying 18 and 20 with the number bubble, then passing; as Vorhand: holding
		for (int dealer = 1; dealer <= 2; dealer++) {
			show(fresh(0, dealer), 2);
			play(BIDDING);
			boolean say = dealer == 1;
			for (int bid : new int[] { 18, 20, 22 }) {
				until("asked for " + bid, () -> asked(say ? SkatGamePhases.Sagen : SkatGamePhases.Hoeren));
				assertEquals(bid, say ? g().useGUIQuery : g().currentReizwert);
				assertTrue(shown("reizen0No(game)"));
				press(say && bid == 22 ? "reizen0No(game)" : "reizen0Yes(game)");
				until("answered", () -> g().currentPlayer != 0);
			}
			if (say) {
				assertEquals("passed", -1, g().sagenReizwerts[0]);
				until("the others bid on", () -> g().alonePlayer > 0);
			}
		}
		// the human holds 22 and on: the hand question, then take the skat
		winBid();
		assertTrue(shown("hand0Yes(game)") && shown("hand0No(game)"));
		press("hand0Yes(game)");
		until("select", () -> asked(SkatGamePhases.SelectTrump));
		// without 1: diamonds are worth 18, less than the bid of 22; a grand is worth 48
		press("symbolTrumpDiamond(game)");
		assertTrue(warning());
		press("symbolTrumpGrand(game)");
		assertFalse(warning());
		assertFalse(shown("symbolOffen(game)") || shown("symbolSchneider(game)") || shown("symbolSchwarz(game)"));
		press("symbolTrumpNull(game)");
		assertTrue(shown("symbolOffen(game)") && !shown("symbolSchneider(game)"));
		press("symbolOffen(game)");
		press("symbolConfirmTrump(game)");
		until("play", () -> g().currentGamePhase == SkatGamePhases.Spielen);
		assertEquals(Suite.Null, g().trump.suite);
		assertTrue(g().trump.isOuvert && !g().trump.isHand);
	}

	@Test
	public void pressingTheSkat() {
		show(fresh(0, 0), 2);
		play(HUMAN_SAYS_18);
		winBid();
		press("hand0Yes(game)");
		until("select", () -> asked(SkatGamePhases.SelectTrump));
		assertEquals(15, at(card("H0")));
		// a hand card, a skat card, the arrow: they change places
		tap("C7");
		tap("H0");
		press("dropChooserUp(game)");
		assertEquals(15, at(card("C7")));
		assertTrue(at(card("H0")) >= 100 && at(card("H0")) < 110);
		tap("D7");
		tap("D0");
		press("dropChooserDown(game)");
		press("symbolTrumpGrand(game)");
		press("symbolConfirmTrump(game)");
		until("play", () -> g().currentGamePhase == SkatGamePhases.Spielen);
		assertEquals(Arrays.asList(card("C7"), card("D7")), Arrays.asList(g().deck.cardOfDroppedSkat(0), g().deck.cardOfDroppedSkat(1)));
		assertEquals(20, at(card("C7")));
	}

	/** The legal cards of the human's hand now (true) or the illegal ones (false). */
	static List<Integer> cards(boolean legal) {
		int[] hand = Arrays.stream(g().deck.cards(0)).filter(c -> c >= 0).toArray();
		boolean[] ok = CardUtil.possibleCards(hand, g().deck.suiteOfTable(g().trump.suite), g().trump.suite);
		List<Integer> r = new ArrayList<>();
		for (int i = 0; i < hand.length; i++)
			if (ok[i] == legal) r.add(hand[i]);
		return r;
	}

	@Test
	public void playingTricksByTappingCards() {
		WorldState s = fresh(0, 0);
		s.gameState.useDoubleclick = true;
		show(s, 2);
		play(HUMAN_SAYS_18);
		declare("hand0No(game)", "symbolTrumpGrand(game)");
		// Hinterhand: the others have led and followed
		myTurn();
		int illegal = cards(false).get(0), legal = cards(true).get(0);
		tap(illegal);
		tap(illegal);
		tap(legal);
		pause(300);
		assertEquals("refused, then raised", 2, onTable());
		tap(legal);
		until("played", () -> g().nextGamePhase == SkatGamePhases.EndRound);
		long t = System.currentTimeMillis();
		until("cleared", () -> g().moves == 1);
		long waited = System.currentTimeMillis() - t;
		// the next trick, cleared by a tap
		while (g().nextGamePhase != SkatGamePhases.EndRound) {
			until("trick", () -> asked(SkatGamePhases.Spielen) || g().nextGamePhase == SkatGamePhases.EndRound);
			if (g().currentPlayer == 0 && g().nextGamePhase == null) {
				tap(cards(true).get(0));
				tap(cards(true).get(0));
				until("played", () -> g().currentPlayer != 0 || g().nextGamePhase != null);
			}
		}
		t = System.currentTimeMillis();
		GdxTestSupport.run(() -> tap(a -> a.getTouchId() == -1));
		until("cleared", () -> g().moves == 2);
		assertTrue(waited + " ms, then " + (System.currentTimeMillis() - t) + " ms after a tap", waited > 1500 && System.currentTimeMillis() - t < 1000);
	}

	static long played() {
		return Arrays.stream(g().deck.cards(0)).filter(c -> c < 0).count();
	}

	@Test
	public void autoplayThrowingAndGettingAll() {
		show(fresh(0, 0), 2);
		play(HUMAN_SAYS_18);
		declare("hand0No(game)", "symbolTrumpGrand(game)");
		myTurn();
		// the built-in player plays the human's cards until the button is pressed again
		press("symbolAutoPlay(game)");
		until("autoplay", () -> played() >= 2);
		press("symbolAutoPlay(game)");
		myTurn();
		long played = played();
		pause(1000);
		assertTrue(asked(SkatGamePhases.Spielen) && played() == played);
		int moves = g().moves;
		// throw: the query, no, then yes
		assertFalse(shown("symbolThrowYesCards(game)"));
		press("symbolThrowCards(game)");
		assertTrue(shown("symbolThrowYesCards(game)") && shown("throwQuery(game)"));
		press("symbolThrowNoCards(game)");
		assertFalse(shown("throwQuery(game)"));
		assertTrue(asked(SkatGamePhases.Spielen) && g().moves == moves);
		throwCards("symbolThrowCards(game)");
		assertTrue(g().thrownGame && !g().result.aloneWon);

		// Vorhand holds a sure grand: lose-all gives it the rest
		show(fresh(0, 0), 2);
		play(new String[] { "HA H0 HK H7 DA D0 D9 D7 CQ S8", "CJ SJ HJ DJ CA C0 CK SA S0 SK", "C9 S9" });
		passAndThrow("symbolLooseAllCards(game)");
		assertTrue(g().alonePlayer == 1 && g().thrownGame && g().result.aloneWon);

		// a grand hand with schwarz announced: the shortcut offers to get all
		show(fresh(0, 2), 2);
		play(new String[] { "CJ SJ HJ DJ CA C0 CK SA S0 SK", "HA H0 HK H7 DA D0 D9 D7 CQ S8", "C9 S9" });
		winBid();
		press("hand0No(game)");
		until("select", () -> asked(SkatGamePhases.SelectTrump));
		press("symbolTrumpNull(game)");
		assertTrue(shown("symbolOffen(game)") && !shown("symbolSchneider(game)") && !shown("symbolSchwarz(game)"));
		press("symbolTrumpGrand(game)");
		assertTrue(shown("symbolOffen(game)") && shown("symbolSchneider(game)") && shown("symbolSchwarz(game)"));
		press("symbolSchneider(game)");
		press("symbolSchwarz(game)");
		press("symbolConfirmTrump(game)");
		myTurn();
		assertTrue(g().trump.isHand && g().trump.announceSchwarz && !g().trump.announceSchneider && !g().trump.isOuvert);
		assertFalse(shown("symbolThrowCards(game)"));
		throwCards("symbolGetAllCards(game)");
		assertTrue(g().result.aloneWon && g().result.isOpponentSchwarz);
		assertEquals(10, g().deck.movesWon(0));
	}

	static GameResult24 result(Suite trump, int seat, int score) {
		GameResult24 r = new GameResult24();
		r.trump = trump;
		r.alleinspieler = seat;
		r.score = score;
		r.aborted = trump == null;
		return r;
	}

	/** A row of the 24-game book shows its column's digits where the spitzen digit is gone. */
	static boolean countsOnItsOwn(String column) {
		for (int row = 0; row < 15; row++)
			if (!actors(column, row).isEmpty() && actors("spitzen0(score)", row).isEmpty()) return true;
		return false;
	}

	@Test
	public void gameOverTheWinCardAndThe24GameBook() {
		// game 22 of the tournament: game 1 won by seat 1, game 2 lost by seat 2, the others aborted
		WorldState s = fresh(1, 0);
		s.gameBook.result24 = new GameResult24[24];
		for (int i = 0; i < 21; i++)
			s.gameBook.result24[i] = i == 0 ? result(Suite.Club, 1, 24) : i == 1 ? result(Suite.Heart, 2, -40) : result(null, 0, 0);
		s.gameBook.games24 = 21;
		show(s, 2);
		play(HUMAN_SAYS_18);
		declare("hand0No(game)", "symbolTrumpGrand(game)");
		myTurn();
		throwCards("symbolThrowCards(game)");
		int points = g().result.points;
		assertTrue(points < 0);
		// the win card: lost, the points of both sides and the value
		assertTrue(shown("winCard(game)") && !shown("winCardTrophy(game)") && shown("winCardModHand(game)"));
		assertEquals(g().result.sumAlone + ":" + g().result.sumOpponent, text("winCardNumber(game)", -1));
		assertEquals(points + "", text("winCardScore(game)", -1));
		pause(500);
		assertEquals("booked once", 22, state().gameBook.games24);
		GameResult24 r = state().gameBook.result24[21];
		assertTrue(r.alleinspieler == 0 && r.score == points && r.trump == Suite.Grand && r.hand);

		// the book: rows, sum, bonus (+50 won; -50 lost and +40 to all three) and total
		press("symbolScore(game)");
		shown(4);
		assertEquals("24", text("pl2Value0(score)", 0));
		assertEquals("-40", text("pl3Value0(score)", 1));
		assertTrue(!actors("gameAborted0(score)", 2).isEmpty() && actors("pl1Value0(score)", 2).isEmpty());
		assertEquals(points + "", text("pl1Value1(score)", 6));
		assertEquals("", text("pl1Value1(score)", 7));
		String[][] sums = { { points + "", "24", "-40" }, { "-10", "130", "-10" }, { points - 10 + "", "154", "-50" } };
		for (int row = 1; row <= 3; row++)
			for (int seat = 0; seat < 3; seat++)
				assertEquals(sums[row - 1][seat], text("summaryCnt" + (seat + 1) + "(score)", row * 1.25f));
		press("symbolReturn(score)");
		shown(3);

		// Play starts the next game; the finished one stays booked once
		assertTrue(enabled("symbolPlay(game)"));
		press("symbolPlay(game)");
		until("next game", () -> g().currentGamePhase == SkatGamePhases.Sagen);
		assertEquals(22, state().gameBook.games24);
		// the trash: every digit counts down on its own, then OK clears the tournament
		press("symbolScore(game)");
		shown(4);
		press("symbolTrash(score)");
		assertTrue(GdxTestSupport.waitFor(() -> countsOnItsOwn("pl2Value0(score)") && countsOnItsOwn("pl3Value0(score)"), 10000));
		press("queryTrashOk(score)");
		assertEquals(0, state().gameBook.games24);
		assertNull(state().gameBook.result24);
	}

	@Test
	public void thePointListSavesLoadsAndDeletesAndTheXTrashClearsTheXBook() {
		WorldState s = fresh(0, 0);
		s.gameBook.scores = new int[] { 120, -48, 30 };
		s.gameBook.gamesWon = new int[] { 3, 0, 1 };
		s.gameBook.gamesLost = new int[] { 1, 2, 0 };
		s.gameBook.assureArrays();
		s.gameBook.scoresX = new int[] { 5, 6, 7 };
		s.gameBook.gamesX = 3;
		s.helpCnts[6] = 4;
		show(s, 2);
		press("symbolScore(menu)");
		shown(14);
		// the book into slot 0, dated today; the book starts again
		press("symbolCheckbox0(score2)", 0);
		press("symbolSave(score2)");
		press("querySaveOk(score2)");
		Calendar today = Calendar.getInstance();
		assertEquals(Arrays.asList(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH), 120, 3, 1, -48, 0, 2, 30, 1, 0),
				Arrays.stream(s.gameState.gameSave[0].score).boxed().collect(Collectors.toList()));
		assertTrue(s.gameState.gameSave[0].active);
		assertEquals("[0, 0, 0]", Arrays.toString(s.gameBook.scores));
		assertTrue(WorldState.load((String) null).gameState.gameSave[0].active);
		// loaded back: the book again, the slot used up
		press("symbolLoad(score2)");
		press("queryLoadOk(score2)");
		assertEquals("[120, -48, 30] [3, 0, 1] [1, 2, 0]", Arrays.toString(s.gameBook.scores) + " " + Arrays.toString(s.gameBook.gamesWon) + " "
				+ Arrays.toString(s.gameBook.gamesLost));
		assertFalse(s.gameState.gameSave[0].active);
		// the trash on the book, then on a slot
		press("symbolCheckbox1(score2)", 0);
		press("symbolTrash(score2)");
		press("queryTrashOk(score2)");
		assertEquals("[0, 0, 0]", Arrays.toString(s.gameBook.scores));
		press("symbolCheckbox0(score2)", 1);
		press("symbolSave(score2)");
		press("querySaveOk(score2)");
		assertTrue(s.gameState.gameSave[1].active);
		press("symbolTrash(score2)");
		press("queryTrashOk(score2)");
		assertFalse(s.gameState.gameSave[1].active);
		assertFalse(WorldState.load((String) null).gameState.gameSave[1].active);

		// the X mode's trash on the menu clears the X book
		press("symbolReturn(score2)");
		shown(2);
		press("symbolX(menu)");
		press("symbolTrash(menu)");
		press("queryTrashOk(menu)");
		until("X book cleared", () -> s.gameBook.gamesX == 0);
		assertEquals("[0, 0, 0]", Arrays.toString(s.gameBook.scoresX));
	}

	@Test
	public void theStatisticScreensReportAndRepeat() {
		// a seed the game starts from: seat 2 plays spades at 18, the human passes and throws
		Config.RANDOM_SEED_FOR_REPLAY = 1;
		show(fresh(0, 0), 2);
		press("symbolPlay(menu)");
		int[] dealt = deal(null);
		Config.RANDOM_SEED_FOR_REPLAY = 0;
		passAndThrow("symbolThrowCards(game)");
		assertEquals(2, g().alonePlayer);
		int score = state().gameBook.scores[2];
		assertEquals(1, state().gameBook.games);

		// id 9: the tricks and both skats
		press("symbolStatistic(game)");
		shown(9);
		List<Integer> cards = shownCards();
		for (int m = 0; m < 10; m++)
			for (GamePosition p : GamePosition.values())
				assertTrue(cards.contains(g().deck.moveResult(m, p)));
		for (int i = 0; i < 2; i++)
			assertTrue(cards.contains(g().deck.cardOfBackupSkat(i)) && cards.contains(g().deck.cardOfDroppedSkat(i)));
		// the report: once per visit, a post with the state and an e-mail
		press("symbolReizfehler(stat)");
		press("queryErrorOk(stat)");
		until("posted", () -> posts.size() == 1);
		assertTrue(posts.get(0).contains("TYPE=bug") && posts.get(0).contains("COMMENT=reizfehler") && posts.get(0).contains("ST="));
		assertEquals(1, mails.size());
		assertTrue(mails.get(0).startsWith("feedback@mail.example") && mails.get(0).contains("GAMESTATE:"));
		assertFalse(enabled("symbolReizfehler(stat)"));
		press("symbolNext(stat)");
		shown(10);
		// id 10: the three hands, both skats and the bid
		assertEquals(32, new HashSet<>(shownCards()).size());
		assertEquals("18", text("reizNumberA(stat2)", -1));
		// each hand in one row beside its seat's face: slots 0-9 seat 2 at face 0, 10-19 seat 1 at
		// face 1, 20-29 seat 0 at face 2; the declarer's crown, C for seat 2, nearest to face 0
		float[] cardY = get(() -> ys("cardsActor")), faceY = get(() -> ys("faceActor")), crownY = get(() -> ys("crownActor"));
		for (int i = 0; i < 30; i++)
			assertEquals("slot " + i, faceY[i / 10], cardY[i], 1);
		for (int face = 1; face < 3; face++)
			assertTrue("crown", Math.abs(crownY[2] - faceY[0]) < Math.abs(crownY[2] - faceY[face]));
		press("symbolPrev(stat2)");
		shown(9);
		assertTrue(enabled("symbolReizfehler(stat)"));
		press("symbolNext(stat)");
		shown(10);

		// Repeat: the same cards from the same dealer, the game not booked
		press("symbolRepeat(stat2)");
		shown(3);
		assertTrue(Arrays.equals(dealt, deal(null)));
		assertEquals(0, g().dealer);
		passAndThrow("symbolThrowCards(game)");
		assertEquals(1, state().gameBook.games);
		assertEquals(score, state().gameBook.scores[2]);

		// all passed: the statistic shows the hands at once
		Config.RANDOM_SEED_FOR_REPLAY = 2;
		show(fresh(0, 0), 2);
		press("symbolPlay(menu)");
		deal(null);
		Config.RANDOM_SEED_FOR_REPLAY = 0;
		passAndThrow("symbolThrowCards(game)");
		assertTrue(g().failedReizen);
		press("symbolStatistic(game)");
		shown(10);
	}

	@Test
	public void aSmileyStandsUprightAgainAfterItsSquash() {
		Actor smiley = new Actor();
		smiley.setBounds(0, 100, 50, 100);
		JumpAction jump = new JumpAction();
		jump.setDuration(1f);
		smiley.addAction(jump);
		// frames that step over the end of the squash at 0.4 into the rest
		smiley.act(0f);
		smiley.act(0.39f);
		smiley.act(0.1f);
		assertEquals(1f, smiley.getScaleY(), 0f);
		assertEquals(100f, smiley.getY(), 0f);
	}
}
