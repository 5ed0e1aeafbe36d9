/*
 * Runs the welcome screen as a small state machine (NOP, INIT, VIEW_ANIM_APPEAR, LEAVE) held in
 * screenState, with transition doing the work on entering a state and execute the per-tick work of
 * the current one. INIT builds three Catmull-Rom splines from theme paths and starts a looping
 * comet particle. Once the screen's theme graphics are loaded, VIEW_ANIM_APPEAR steps two rows of
 * 16 cards through deal, turn, shrink, turn-back and explode phases, then returns to INIT after a
 * pause. The play button, a touch on the greeting or the back key pick the next screen and enter
 * LEAVE, and the language button cycles the stored locale and reloads the theme.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actions.PathCacheAction;
import de.teltavia.common.actions.VisibilityAction;
import de.teltavia.common.actors.ParticleActor;
import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.TouchInterface;
import de.teltavia.common.game.AdvancedGame;
import de.teltavia.common.model.State;
import de.teltavia.common.model.StateInterface;
import de.teltavia.common.renderer.CatmullRomSplineDebugRenderer;
import de.teltavia.common.screen.DebugShapeInterface;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.PathProperty;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;
import de.teltavia.common.util.Rnd;
import de.teltavia.common.util.spline.SplineCache;
import de.teltavia.skat.Config;
import de.teltavia.skat.actor.CardActor;
import de.teltavia.skat.basics.cards.Deck;
import de.teltavia.skat.model.WorldState;

import java.util.Locale;

public class WelcomeScreen extends ScreenStage implements StateInterface<WelcomeStateEnum>, ButtonInterface,
		TouchInterface, DebugShapeInterface {

	/**
	 * Indices into symbolActor, and also the button ids that buttonChanged switches on.
	 */
	private static final int SYMBOL_PLAY = 0;
	private static final int SYMBOL_LANG = 1;
	private static final int SYMBOL_AMOUNT = 2;
	/**
	 * Indices into debugSplineRenderer, one for each spline built in transition_init.
	 */
	private static final int SPLINE_LEFT = 0;
	private static final int SPLINE_RIGHT = 1;
	private static final int SPLINE_COMET = 2;
	private static final int SPLINE_AMOUNT = 3;

	/**
	 * Null until create runs, so resize, show, resume and update all require create to have been
	 * called first.
	 */
	private State<WelcomeStateEnum> screenState = null;

	private TextureSActor titleActor;
	private Group topGroup;
	private Group redGroup;
	private Group decoGroup;
	private Group yellowGroup;
	private Group particleGroup;
	private SymbolSActor symbolActor[];
	private TextureSActor greetingsActor;
	/**
	 * Two rows of 16 cards that are always handled pairwise by index; loops bound by one array
	 * index the other, so both must keep the same length.
	 */
	private CardActor cardActorL[];
	private CardActor cardActorR[];

	/**
	 * Rebuilt on every entry into INIT; the deal phase reads each card's stop point from these
	 * caches by normalised time.
	 */
	private SplineCache splineLeftCache;
	private SplineCache splineRightCache;
	private ParticleActor particleComet;

	/**
	 * Shuffled on each entry into VIEW_ANIM_APPEAR, after which 32 cards are drawn from it, two
	 * for each index.
	 */
	private Deck deck = new Deck();

	/**
	 * -1 means no pending target; it is set just before LEAVE is entered and reset once the screen
	 * has been switched.
	 */
	private int nextScreen = -1;

	private static final int TOUCH_ID_INTRO = 1000;

	public WelcomeScreen(AdvancedGame g) {
		super(g);
	}

	TextureSActor debugActor[];

	/**
	 * Allocated only when DEBUG_GUI is on, and each access is guarded by that same check.
	 */
	CatmullRomSplineDebugRenderer[] debugSplineRenderer;

	@Override
	public void create() {
		int i;

		super.create();

		deck.init();

		// Groups are added to topGroup in order (red, deco, yellow with the cards, title,
		// particles), so later children are drawn above earlier ones.
		topGroup = new Group();
		stage.addActor(topGroup);

		redGroup = new Group();
		topGroup.addActor(redGroup);

		decoGroup = new Group();
		topGroup.addActor(decoGroup);

		yellowGroup = new Group();
		topGroup.addActor(yellowGroup);

		titleActor = new TextureSActor(this, "title");
		topGroup.addActor(titleActor);

		particleGroup = new Group();
		topGroup.addActor(particleGroup);

		greetingsActor = new TextureSActor(this, "greetings(welcome)");
		// Touching the greeting leaves the screen through touched with this id.
		greetingsActor.setTouchInterface(this, TOUCH_ID_INTRO);
		decoGroup.addActor(greetingsActor);

		symbolActor = new SymbolSActor[SYMBOL_AMOUNT];
		symbolActor[SYMBOL_PLAY] = new SymbolSActor(this, "symbolPlay(welcome)", "128", 0, false);
		symbolActor[SYMBOL_LANG] = new SymbolSActor(this, "symbolLang(welcome)", "128", 1, false);
		// The language symbol gets an overlay child at index 1, hidden here; updateButtons shows
		// it and chooses its image from the locale each frame.
		symbolActor[SYMBOL_LANG].addChild("overtlayLang(welcome)");
		symbolActor[SYMBOL_LANG].modifyVisible(1, false);
		for (i = 0; i < symbolActor.length; i++) {
			decoGroup.addActor(symbolActor[i]);
			symbolActor[i].setButtonListener(this);
		}

		cardActorL = new CardActor[16];
		cardActorR = new CardActor[16];

		for (i = 0; i < cardActorR.length; i++) {
			cardActorL[i] = new CardActor(this, new String[] { "card(welcome)", "cardback(welcome)" }, null);
			cardActorR[i] = new CardActor(this, new String[] { "card(welcome)", "cardback(welcome)" }, null);
			yellowGroup.addActor(cardActorL[i]);
			yellowGroup.addActor(cardActorR[i]);
			// Cards stay hidden until the deal animation starts them.
			cardActorL[i].setVisible(false);
			cardActorR[i].setVisible(false);
		}

		particleComet = new ParticleActor("particleComet(welcome)", false);
		particleComet.setVisible(false);
		particleGroup.addActor(particleComet);

		if (Config.instance().DEBUG_GUI()) {
			addDebugRenderer(this);
			debugSplineRenderer = new CatmullRomSplineDebugRenderer[SPLINE_AMOUNT];
			for (i = 0; i < debugSplineRenderer.length; i++)
				debugSplineRenderer[i] = new CatmullRomSplineDebugRenderer(this);
		}

		// Starting in NOP means nothing animates until show or resize moves the state to INIT.
		screenState = new State<WelcomeStateEnum>();
		screenState.set(WelcomeStateEnum.NOP);
	}

	/**
	 * Decides which screen follows the welcome screen.
	 */
	private int calcLeavingScreen() {
		int screenId;
		WorldState worldState;

		// Defaults to the menu, and is overridden by the disclaimer or the second help screen.
		screenId = Config.ID_SCREEN_MENU;

		worldState = (WorldState) game.getWorldState();

		Rnd.instance().rnd();

		// an unknown or different logged version shows the disclaimer first
		if ((worldState.logVersion == null) || (!"V0.99G".equals(worldState.logVersion))) {
			// Incremented every time the disclaimer is chosen here, whatever triggered the leave.
			worldState.disclaimerShownCnt++;
			screenId = Config.ID_SCREEN_DISCLAIMER;
		} else {
			// The help screen follows while its counter is below 2; for example, a count of 1
			// leads to help and a count of 2 leads to the menu.
			if (worldState.helpCnts[WorldState.HELP_STATE_HELPMENU] < 2)
				screenId = Config.ID_SCREEN_HELP2;
		}

		return screenId;
	}

	@Override
	public void dispose() {
		super.dispose();
		// particleComet is still null if create never ran.
		if (particleComet != null)
			particleComet.dispose();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Re-entering INIT after a resize rebuilds the splines and restarts the comet and the card
		// sequence.
		screenState.set(WelcomeStateEnum.INIT);
	}

	@Override
	public void show() {
		super.show();
		// Resetting to NOP first means that enter's set(INIT) enters INIT afresh.
		screenState.set(WelcomeStateEnum.NOP);
		enter();
	}

	private void enter() {
		catchBackKey();
		// This screen is registered for the state callbacks before INIT is set, so that
		// transition_init runs.
		screenState.setNotify(this);
		screenState.set(WelcomeStateEnum.INIT);
	}

	@Override
	public void hide() {
		screenState.setNotify(null); // animation is not allowed after hide()
		super.hide();
	}

	private void leave() {
		releaseBackKey();
	}

	@Override
	public void pause() {
		super.pause();
		// On pause only the back key is released; resume catches it again through enter.
		leave();
	}

	@Override
	public void resume() {
		super.resume();
		screenState.set(WelcomeStateEnum.NOP);
		enter();
	}

	@Override
	protected void keyEvent(int keycode) {
		if (keycode == Keys.BACK) {
			nextScreen = calcLeavingScreen();
			screenState.set(WelcomeStateEnum.LEAVE);
		}
	}

	@Override
	protected void gfx(float dt) {
		// no assets for gfx
	}

	@Override
	protected void update(float t, float dt) {
		// The state step runs before stage.act, so actions started during this tick already
		// advance in the same frame.
		screenState.update(t);
		particleComet.updateTheme();
		updateButtons();
		stage.act(dt);
	}

	private void updateButtons() {
		WorldState worldState;

		worldState = (WorldState) game.getWorldState();

		// Overlay index 0 stands for the system default, 1 for "de" and 2 for "en"; any other
		// locale string keeps the previous index.
		symbolActor[SYMBOL_LANG].modifyVisible(1, true);
		if (worldState.locale == null)
			symbolActor[SYMBOL_LANG].setIndex(1, 0);
		else {
			if (worldState.locale.equals("de"))
				symbolActor[SYMBOL_LANG].setIndex(1, 1);
			else if (worldState.locale.equals("en"))
				symbolActor[SYMBOL_LANG].setIndex(1, 2);
		}
	}

	private void transition_leave() {
		game.setScreen(Integer.valueOf(nextScreen));
		// Cleared so that a stale target is not reused.
		nextScreen = -1;
	}

	/**
	 * Each theme path becomes a spline and a sampled cache in the same way, using the
	 * PathProperty's points, continuous flag, sample count and speed. The left and right caches
	 * stay in fields for the deal, while the comet cache lives only in the comet's action chain.
	 */
	private void transition_init() {
		Vector2 dataSet[];
		PathProperty pp;
		CatmullRomSpline<Vector2> splineLeft;
		CatmullRomSpline<Vector2> splineRight;
		CatmullRomSpline<Vector2> splineComet;
		SplineCache splineCometCache;

		pp = Theme.it().getPath("leftPath(welcome)");
		dataSet = Theme.it().getPathAsVector2Array(pp);
		splineLeft = new CatmullRomSpline<Vector2>(dataSet, pp.continuous);
		splineLeftCache = new SplineCache(splineLeft, pp.samples, pp.speed);
		if (Config.instance().DEBUG_GUI())
			debugSplineRenderer[SPLINE_LEFT].setSpline(splineLeft);

		pp = Theme.it().getPath("rightPath(welcome)");
		dataSet = Theme.it().getPathAsVector2Array(pp);
		splineRight = new CatmullRomSpline<Vector2>(dataSet, pp.continuous);
		splineRightCache = new SplineCache(splineRight, pp.samples, pp.speed);
		if (Config.instance().DEBUG_GUI())
			debugSplineRenderer[SPLINE_RIGHT].setSpline(splineRight);

		pp = Theme.it().getPath("particleCometPath(welcome)");
		dataSet = Theme.it().getPathAsVector2Array(pp);
		splineComet = new CatmullRomSpline<Vector2>(dataSet, pp.continuous);
		splineCometCache = new SplineCache(splineComet, pp.samples, pp.speed);
		if (Config.instance().DEBUG_GUI())
			debugSplineRenderer[SPLINE_COMET].setSpline(splineComet);

		startParticleUnderline(splineCometCache);
	}

	/**
	 * Loops the comet forever: it waits 2500, follows the cached path for the path's speed, hides,
	 * waits 7500 and then calls this method again to restart. Actions are cleared first so that
	 * repeated INIT entries don't stack loops.
	 */
	private void startParticleUnderline(final SplineCache splineCometCache) {
		PathCacheAction pathActionMoving;
		RunnableAction runaction;
		Vector2 out;

		out = new Vector2();
		particleComet.reset();
		particleComet.clearActions();
		pathActionMoving = new PathCacheAction(splineCometCache, false);
		pathActionMoving.setTime(splineCometCache.getSpeed(), true);
		runaction = Actions.run(new Runnable() {
			public void run() {
				startParticleUnderline(splineCometCache);
			}
		});
		particleComet.setVisible(true);
		particleComet.clearActions();
		particleComet.addAction(new SequenceAction(new DelayAction(2500f), pathActionMoving, new VisibilityAction(false), new DelayAction(7500f), runaction));
		// The comet is placed at the path start at once, so the first delay is spent there rather
		// than wherever the previous run ended.
		pathActionMoving.getStartPosition(out);
		particleComet.setPosition(out.x, out.y);
	}

	private void state_init() {
		boolean screenGfxLoaded;

		// INIT stays current and is rechecked each tick until the theme reports this screen's
		// graphics as loaded.
		screenGfxLoaded = Theme.it().isLoaded(id());

		if (screenGfxLoaded)
			screenState.set(WelcomeStateEnum.VIEW_ANIM_APPEAR);
	}

	private WelcomeDealPhaseEnum welcomeDealPhase = null;

	private void transition_VIEW_ANIM_APPEAR() {
		int i;
		int topCard;

		// Every card is reset to its back, hidden, centred and given a fresh card from the
		// shuffled deck before the deal phase begins.
		welcomeDealPhase = WelcomeDealPhaseEnum.DEAL_CARDS;

		deck.shuffle();
		topCard = 0;
		for (i = 0; i < cardActorL.length; i++) {
			cardActorL[i].stop();
			cardActorR[i].stop();

			cardActorL[i].setFront(false);
			cardActorR[i].setFront(false);

			cardActorL[i].setCardIndex(deck.card(topCard));
			++topCard;
			cardActorR[i].setCardIndex(deck.card(topCard));
			++topCard;

			cardActorL[i].setVisible(false);
			cardActorR[i].setVisible(false);

			cardActorL[i].setBackIndex(0);
			cardActorR[i].setBackIndex(0);

			// Scale grows with the index: index 0 gets 0.3 and index 15 gets 15/16*0.7+0.3 =
			// 0.95625.
			cardActorL[i].setMasterScale((i / 16f) * 0.7f + 0.3f);
			cardActorR[i].setMasterScale((i / 16f) * 0.7f + 0.3f);

			cardActorL[i].setAlignment(Align.center);
			cardActorR[i].setAlignment(Align.center);
		}
	}

	private float startDelayTime = 0f;

	private void state_VIEW_ANIM_APPEAR() {
		int i;
		float delay;
		ThemeProperty p;

		// Each branch starts one phase only when no card animation is running and then advances
		// welcomeDealPhase, so the phases run strictly one after another.
		if (!isCardAnimOngoing() && welcomeDealPhase == WelcomeDealPhaseEnum.DEAL_CARDS) {
			int invI;
			float dura, p2;
			Vector2 outL;
			Vector2 outR;
			float exp;
			float max;

			outL = new Vector2();
			outR = new Vector2();
			// get speed of each card, so that the card slow down before their
			// stopping point
			exp = 0.7f; // gravity, shape of "appearing" animation
			// p2 = i^0.7 / 16^0.7 crowds the stop points toward the path end; i = 0 gives 0, i = 8
			// gives about 0.616 and i = 15 gives about 0.956, so p2 never reaches 1.
			max = (float) Math.pow(cardActorL.length, exp);
			for (i = 0; i < cardActorL.length; i++) {
				p2 = (float) Math.pow(i, exp) / max;

				// invI reverses the order, so the card dealt first (i = 0, start time 0) is the
				// largest-scaled last entry and stops at the path start, while i = 15 starts at
				// 2250.
				invI = cardActorL.length - 1 - i;
				splineLeftCache.getValueTime(outL, p2);
				splineRightCache.getValueTime(outR, p2);
				dura = 150f;
				cardActorL[invI].setThemePosition(null);
				cardActorR[invI].setThemePosition(null);
				cardActorL[invI].setAlignment(Align.bottomLeft);
				cardActorR[invI].setAlignment(Align.bottomRight);
				cardActorL[invI].startAppear(outL, i * dura, dura);
				cardActorR[invI].startAppear(outR, i * dura, dura);
			}

			welcomeDealPhase = WelcomeDealPhaseEnum.TURN_CARDS;
		} else if (!isCardAnimOngoing() && welcomeDealPhase == WelcomeDealPhaseEnum.TURN_CARDS) {
			int invI;
			float dura;

			for (i = 0; i < cardActorL.length; i++) {
				invI = cardActorL.length - 1 - i;
				dura = 150f;
				cardActorL[invI].shiftAlignment(Align.center);
				cardActorR[invI].shiftAlignment(Align.center);
				// Turns are staggered 150 apart, and each turn lasts 500.
				cardActorL[invI].startTurn(false, i * dura, 500f);
				cardActorR[invI].startTurn(false, i * dura, 500f);
			}

			welcomeDealPhase = WelcomeDealPhaseEnum.SHRINK_CARDS;
		} else if (!isCardAnimOngoing() && welcomeDealPhase == WelcomeDealPhaseEnum.SHRINK_CARDS) {
			int invI;

			for (i = 0; i < cardActorL.length; i++) {
				invI = cardActorL.length - 1 - i;
				delay = 100f;
				cardActorL[invI].setShift(0, 0);
				// Both rows move to the themed shrink target over 1500, with starts staggered by
				// 100.
				cardActorL[invI].startMove("shrinkTarget(welcome)", 1500f, i * delay, 0, 0, true);
				cardActorR[invI].startMove("shrinkTarget(welcome)", 1500f, i * delay, 0, 0, true);
			}

			welcomeDealPhase = WelcomeDealPhaseEnum.TURN_BACK;
		} else if (!isCardAnimOngoing() && welcomeDealPhase == WelcomeDealPhaseEnum.TURN_BACK) {
			int invI;
			float dura;

			for (i = 0; i < cardActorL.length; i++) {
				invI = cardActorL.length - 1 - i;
				// A spacing of 0 makes all cards turn back at the same moment.
				dura = 0f;
				cardActorL[invI].setAlignment(Align.center);
				cardActorR[invI].setAlignment(Align.center);
				cardActorL[invI].startTurn(true, i * dura, 500f);
				cardActorR[invI].startTurn(true, i * dura, 500f);
			}

			welcomeDealPhase = WelcomeDealPhaseEnum.EXPLODE;
		} else if (!isCardAnimOngoing() && welcomeDealPhase == WelcomeDealPhaseEnum.EXPLODE) {
			int invI;

			// stuff for split card exploding and flying beyond the screen
			float offset;
			float angleOffset;

			float angleSpread;
			float r;
			float phi;
			float xL;
			float yL;
			float xR;
			float yR;

			delay = 60f;

			p = Theme.it().get("shrinkTarget(welcome)");
			// If the shrink target lies below y 0, the left row fans from 0 to 84.375 degrees,
			// otherwise from 180 to 264.375; the right row uses the next quarter. For example,
			// left i = 8 with offset 0 gives phi 45 and x = y of about 0.707·r.
			if (Theme.it().y(p) < 0f)
				angleOffset = 0f;
			else
				angleOffset = 180f;

			angleSpread = 90f;

			for (i = 0; i < cardActorL.length; i++) {
				invI = cardActorL.length - 1 - i;
				// The radius is the larger of the world width and height.
				r = Math.max(Theme.it().worldWidth(), Theme.it().worldHeight());
				phi = i / (float) cardActorL.length * angleSpread + angleOffset;
				xL = r * MathUtils.cos(phi * MathUtils.degreesToRadians);
				yL = r * MathUtils.sin(phi * MathUtils.degreesToRadians);

				cardActorL[invI].setAlignment(Align.center);
				cardActorL[invI].setMasterScale(1f);
				cardActorL[invI].setShift(0, 0);

				cardActorL[invI].startMoveScale(xL, yL, 1500f, 750f, i * delay, true, 0.1f);
			}
			// The right row starts only after the whole left row has started: 60 * 16 = 960.
			offset = (delay * cardActorL.length);
			angleOffset += 90f;

			for (i = 0; i < cardActorR.length; i++) {
				invI = cardActorL.length - 1 - i;
				r = Math.max(Theme.it().worldWidth(), Theme.it().worldHeight());
				phi = i / (float) cardActorL.length * angleSpread + angleOffset;
				xR = r * MathUtils.cos(phi * MathUtils.degreesToRadians);
				yR = r * MathUtils.sin(phi * MathUtils.degreesToRadians);

				cardActorR[invI].setMasterScale(1f);
				cardActorR[invI].setShift(0, 0);
				cardActorR[invI].setAlignment(Align.center);
				cardActorR[invI].startMoveScale(xR, yR, 1500f, 750f, i * delay + offset, true, 0.1f);
			}

			welcomeDealPhase = WelcomeDealPhaseEnum.DELAY;
			// Marks the start of the DELAY phase, which is measured against time().
			startDelayTime = time();
		} else if (!isCardAnimOngoing() && welcomeDealPhase == WelcomeDealPhaseEnum.DELAY) {
			// More than 5000 after the explosion starts and once all cards have stopped, returning
			// to INIT restarts the comet and, through state_init, redeals the cards.
			if (time() - startDelayTime > 5000f) {
				welcomeDealPhase = WelcomeDealPhaseEnum.DONE;
				screenState.set(WelcomeStateEnum.INIT);
				Gdx.app.debug(Config.instance().TAG(), "Restarting welcome animation");
			}
		}
	}

	@Override
	public void transition(WelcomeStateEnum prevState, WelcomeStateEnum newState) {
		// NOP has no entry work, and only one branch can match per call.
		if (newState == WelcomeStateEnum.INIT)
			transition_init();

		if (newState == WelcomeStateEnum.VIEW_ANIM_APPEAR)
			transition_VIEW_ANIM_APPEAR();

		if (newState == WelcomeStateEnum.LEAVE)
			transition_leave();
	}

	@Override
	public void execute(WelcomeStateEnum currentState) {
		// LEAVE does all its work in its transition, so it has no per-tick step.
		if (currentState == WelcomeStateEnum.INIT)
			state_init();

		if (currentState == WelcomeStateEnum.VIEW_ANIM_APPEAR)
			state_VIEW_ANIM_APPEAR();
	}

	private boolean isCardAnimOngoing() {
		int i;

		// Returns false before create allocates the rows; otherwise it returns true while any card
		// in either row is still animating.
		if ((cardActorL == null) || (cardActorR == null))
			return false;
		for (i = 0; i < cardActorL.length; i++) {
			if (cardActorL[i].isOngoing() || cardActorR[i].isOngoing())
				return true;
		}
		return false;
	}

	@Override
	public void buttonChanged(int buttonId, boolean isChecked, int idx) {
		WorldState worldState;
		Locale locale;

		worldState = (WorldState) game.getWorldState();

		switch (buttonId) {
		case SYMBOL_PLAY:
			nextScreen = calcLeavingScreen();
			screenState.set(WelcomeStateEnum.LEAVE);
			break;
		case SYMBOL_LANG:
			// Cycles null (system default) to "de" to "en" and back to null, then reloads the
			// theme for the resulting locale.
			if (worldState.locale == null)
				worldState.locale = "de";
			else if (worldState.locale.equals("de"))
				worldState.locale = "en";
			else
				worldState.locale = null;
			
			if (worldState.locale == null)
				locale = Locale.getDefault();
			else
				locale = new Locale(worldState.locale);
			Gdx.app.log(Config.instance().TAG(), "Locale in reload is " + worldState.locale);
			Theme.reload(locale, CommonConfig.instance().THEME_BASE_DIR(), CommonConfig.instance().DEFAULT_THEME(), Config.screenList);
			break;
		}
	}

	@Override
	public void touched(Actor actor, int id) {
		// Has the same effect as the back key and the play button.
		if (id == TOUCH_ID_INTRO) {
			nextScreen = calcLeavingScreen();
			screenState.set(WelcomeStateEnum.LEAVE);
		}
	}

	@Override
	public void dragged(Actor slip, float touchX, float touchY, int id) {
	}

	@Override
	public void draw(ShapeRenderer r, ShapeRenderer.ShapeType type) {
	}

	@Override
	public void drag(final Actor drop, float dropX, float dropY, float touchX, float touchY, int id) {
	}

}
