package de.teltavia.skat.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import de.teltavia.skat.GdxTestSupport;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.input.InputDeviceFactory;
import de.teltavia.skat.input.gui.GUIHandlerViewInterface;
import de.teltavia.skat.input.gui.GUIInputDevice;
import de.teltavia.skat.model.SkatGameState.SkatGamePhases;
import de.teltavia.skat.monitor.GameDebugMonitor;
import de.teltavia.skat.nn.NNFactory;

/**
 * A table for the tests: the engine with the human's GUI input device at every seat, stepped as
 * the game screen steps it, and driven by the button and card calls the game view makes. The view
 * itself is a stand-in that ignores every call.
 */
class Table implements WorldStateHandler {

	final WorldState state = new WorldState();
	SkatEngine engine = new SkatEngine(new GameDebugMonitor(), this);
	final GUIInputDevice[] seats = new GUIInputDevice[3];

	/** Starts libGDX and waits for the networks, which card play needs. */
	static void start() {
		GdxTestSupport.start();
		NNFactory.it();
		assertTrue(GdxTestSupport.waitFor(() -> NNFactory.it().isReady(), 60000));
	}

	Table() {
		GUIHandlerViewInterface view = (GUIHandlerViewInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { GUIHandlerViewInterface.class }, (p, m, a) -> null);
		for (int i = 0; i < 3; i++) {
			seats[i] = (GUIInputDevice) InputDeviceFactory.create(new GameDebugMonitor(), 0);
			seats[i].initInputDevice(i, this);
			seats[i].setView(view);
		}
		engine.setInputDevices(seats);
		// take the first shuffle: the tests lay out the cards themselves
		state.gameState.useExtraShuffle = true;
	}

	@Override
	public WorldState worldState() {
		return state;
	}

	SkatGameState g() {
		return state.gameState;
	}

	/** One engine step, the phase applied at once; false when the phase stays. */
	boolean step() {
		SkatGamePhases next = engine.step();
		boolean moved = next != g().currentGamePhase;
		g().currentGamePhase = next;
		return moved;
	}

	/** Steps until the engine waits for a seat or the game is finished. */
	void run() {
		for (int n = 0; step(); n++)
			assertTrue("engine does not settle", n < 1000);
	}

	/**
	 * A new game whose dealer is the given seat, with seat 0 holding hand0, seat 1 hand1, the skat
	 * skat and seat 2 the rest; then runs to the first bid. The dealer follows the games booked in
	 * the mode, so their count is moved on to the next that gives this dealer.
	 */
	void deal(int dealer, String hand0, String hand1, String skat) {
		GameBook b = state.gameBook;
		if (state.gameMode == 0) b.games += (dealer - b.games % 3 + 3) % 3;
		if (state.gameMode == 1) b.games24 += (dealer - b.games24 % 3 + 3) % 3;
		if (state.gameMode == 2) b.gamesX += (dealer - b.gamesX % 3 + 3) % 3;
		g().currentGamePhase = SkatGamePhases.Init;
		step();
		step();
		if (hand0 != null) layOut(hand0, hand1, skat);
		run();
	}

	private void layOut(String hand0, String hand1, String skat) {
		int[] want = new int[32];
		int[] h0 = cards(hand0), h1 = cards(hand1), sk = cards(skat);
		System.arraycopy(h0, 0, want, 0, 10);
		System.arraycopy(h1, 0, want, 10, 10);
		System.arraycopy(sk, 0, want, 30, 2);
		for (int c = 0, n = 20; c < 32; c++) {
			if (!contains(h0, c) && !contains(h1, c) && !contains(sk, c)) want[n++] = c;
		}
		// lay the cards out with the deck's own exchange through the skat slots
		for (int i = 0; i < 32; i++) {
			int j = i;
			while (g().deck.card(j) != want[i]) j++;
			if (j >= 30) g().deck.exchangeCardToSkat(i, j - 30);
			else if (j != i) {
				g().deck.exchangeCardToSkat(i, 0);
				g().deck.exchangeCardToSkat(j, 0);
				g().deck.exchangeCardToSkat(i, 0);
			}
		}
	}

	/** The seat presses the buttons, the engine running on after each. */
	void tap(int seat, int... ids) {
		assertEquals("seat to answer", seat, g().currentPlayer);
		for (int id : ids) {
			seats[seat].buttonChanged(id, false, 0);
			run();
		}
	}

	/** Seat 1 and 2 pass, seat 0 as Vorhand bids 18 and plays (dealer 2). */
	void declare0() {
		tap(1, 5);
		tap(2, 5);
		tap(0, 3);
	}

	int hand(int seat, int card) {
		for (int i = 0; i < 10; i++)
			if (g().deck.cardOfPlayer(seat, i) == card) return i;
		return -1;
	}

	/** The seat to move taps the named card. */
	void play(String name) {
		int seat = g().currentPlayer;
		seats[seat].playSelectionTouched(seat, hand(seat, card(name)));
		run();
	}

	/** The seat to move taps its cards in hand order until one is accepted. */
	void playAny() {
		int seat = g().currentPlayer, at = g().moves * 3 + g().subMove;
		for (int i = 0; i < 10 && at == g().moves * 3 + g().subMove; i++) {
			seats[seat].playSelectionTouched(seat, i);
			run();
		}
	}

	/** The declarer moves a hand card into skat slot 0 or 1 while choosing the game. */
	void press(String name, int slot) {
		GUIInputDevice d = seats[g().alonePlayer];
		d.skatSelectionTouched(hand(g().alonePlayer, card(name)));
		d.skatSelectionTouched(10 + slot);
		d.buttonChanged(40, false, 0);
	}

	/** Card numbers from names such as "CJ H0 D7": suit letter, then A K Q J 0 9 8 7. */
	static int[] cards(String names) {
		String[] n = names.split(" ");
		int[] r = new int[n.length];
		for (int i = 0; i < n.length; i++)
			r[i] = card(n[i]);
		return r;
	}

	static int card(String name) {
		for (int c = 0; c < 32; c++)
			if (CardUtil.cardToString(c).equals(name)) return c;
		throw new IllegalArgumentException(name);
	}

	static boolean contains(int[] a, int c) {
		for (int x : a)
			if (x == c) return true;
		return false;
	}
}
