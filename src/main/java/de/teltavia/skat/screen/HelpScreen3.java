/*
 * Shows a help page with a dimmed background, a title, two boxes holding ten A icons and nine B
 * icons, and a single forward button, and draws a localized text row beside each icon in gui. A
 * State<HelpStateEnum> controls entry and exit: show and resume set NOP and then INIT, and INIT
 * raises the WorldState help-menu counter. The back key or the forward button puts a screen id in
 * nextScreen and sets LEAVE, which hands that id to game.setScreen. create has to run first, since
 * show, resume, update and the input handlers use screenState.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.I18NBundle;

import de.teltavia.common.actors.FillSActor;
import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.TouchInterface;
import de.teltavia.common.game.AdvancedGame;
import de.teltavia.common.model.State;
import de.teltavia.common.model.StateInterface;
import de.teltavia.common.osaccess.OSAccess;
import de.teltavia.common.renderer.ViewportDebugRenderer;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;
import de.teltavia.skat.Config;
import de.teltavia.skat.model.WorldState;

public class HelpScreen3 extends ScreenStage 
	implements StateInterface<HelpStateEnum>, ButtonInterface, TouchInterface {
	
	/**
	 * Indexes symbolActor and is the id matched in buttonChanged; only the forward button exists
	 * on this page.
	 */
	private static final int SYMBOL_NEXT = 0;

	private static final int SYMBOL_AMOUNT	= 1;
	/**
	 * Text rows match icons one to one here, ten A rows and nine B rows, so no row takes a shifted
	 * position.
	 */
	private static final int ICON_HELPA_AMOUNT = 10; 
	private static final int ICON_HELPB_AMOUNT = 9; 

	private TextureSActor 	backgroundActor;
	private TextureSActor 	titleActor;
	private TextureSActor 	iconAActor[];
	private TextureSActor 	iconBActor[];
	private FillSActor 	fillActor[];
    private SymbolSActor 	symbolActor[];

	private State<HelpStateEnum> screenState = null;

	private Group topGroup;
	private Group menuGroup;

	/**
	 * Screen id to switch to on the next LEAVE; -1 means none is pending.
	 */
	private int nextScreen = -1;
	private ViewportDebugRenderer debugRenderer = null;
	private OSAccess osaccess = null;
	
	public HelpScreen3(AdvancedGame game, OSAccess osaccess) {
		super(game);
		this.osaccess = osaccess;
	}
	
	@Override
	public void create() {
        super.create();
        
		// Add order sets draw order: the background lies beneath the menu group and the title
		// draws over both.
		topGroup = new Group();
		stage.addActor(topGroup);
		backgroundActor = new TextureSActor(this, "background(help3)");
		backgroundActor.setColor(new Color(1.0f, 1.0f, 1.0f, 0.3f));
		topGroup.addActor(backgroundActor);
		
		menuGroup = new Group();
		topGroup.addActor(menuGroup);

		titleActor = new TextureSActor(this, "title");
		topGroup.addActor(titleActor);
		
		// The boxes are added to menuGroup before the icons and the button, so those draw over
		// them.
		fillActor = new FillSActor[2];
		fillActor[0] = new FillSActor(this, "iconBox(help3)");
		fillActor[1] = new FillSActor(this, "iconBoxB(help3)");
		for (int i=0; i<fillActor.length; i++) {
			menuGroup.addActor(fillActor[i]);
		}
		
		iconAActor = new TextureSActor[ICON_HELPA_AMOUNT];
		for (int i=0; i<iconAActor.length; i++) {
			// Keys run from symbolIcon0(help3) to symbolIcon9(help3), and each actor gets its
			// index for both setShift arguments.
			iconAActor[i] = new TextureSActor(this, "symbolIcon"+i+"(help3)");
			iconAActor[i].setShift(i, i);
			menuGroup.addActor(iconAActor[i]);
		}
		
		// B icon keys run from symbolIconB0(help3) to symbolIconB8(help3).
		iconBActor = new TextureSActor[ICON_HELPB_AMOUNT];
		for (int i=0; i<iconBActor.length; i++) {
			iconBActor[i] = new TextureSActor(this, "symbolIconB"+i+"(help3)");
			iconBActor[i].setShift(i, i);
			menuGroup.addActor(iconBActor[i]);
		}

		symbolActor = new SymbolSActor[SYMBOL_AMOUNT];
		symbolActor[SYMBOL_NEXT] = new SymbolSActor(this, "symbolForward(help3)", "128", SYMBOL_NEXT, false);
		for (int i=0; i<symbolActor.length; i++) {
			menuGroup.addActor(symbolActor[i]);
			// Presses on the forward button arrive in buttonChanged.
			symbolActor[i].setButtonListener(this);
		}
		
		Config.instance().DEBUG_GUI();
		
		// Created last and left at NOP until show or resume moves it to INIT.
		screenState = new State<HelpStateEnum>();
        screenState.set(HelpStateEnum.NOP);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Nulling the field keeps a second dispose from disposing the renderer again.
		if (debugRenderer != null) {
			debugRenderer.dispose();
			debugRenderer = null;
		}
	}
	
	@Override
	public void resize(int width, int height) {
        super.resize(width, height);
	}

	@Override
	public void show() {
		super.show();
		// Going back to NOP first makes each entry a change from NOP to INIT.
		screenState.set(HelpStateEnum.NOP);
        enter();
	}

	private void enter() {
		// The listener is set before INIT so that transition can see the INIT change.
		catchBackKey();
        screenState.setNotify(this);
        screenState.set(HelpStateEnum.INIT);
	}
	
	@Override
	public void hide() {
        // Unregisters this screen from the state before the base class hides it.
        screenState.setNotify(null);
		super.hide();
	}

	private void leave() {
	}
	
	@Override
	public void pause() {
		super.pause();
        leave();
	}

	@Override
	public void resume() {
		super.resume();
		screenState.set(HelpStateEnum.NOP);
        enter();
	}
	
	@Override
	protected void gfx(float dt) {
	}

	@Override
	protected void gui(SpriteBatch batch, float dt) {
		super.gui(batch, dt);
		
    	// Schriftart setzen
    	ThemeProperty prop = Theme.it().get("textWindow(help3)");
    	// Only this region selects the font used for all rows; later fontname reads do not reload
    	// it.
    	String fontname = prop.region;
    	float x = Theme.it().x(prop);
    	float y = Theme.it().y(prop);
    	float w = Theme.it().dx(prop);
    	
    	I18NBundle bundle = Theme.it().bundle("i18n_help(help3)");
    	BitmapFont font = Theme.it().ttfFont(fontname);

    	// Row i uses position index i in textIcon(help3) and the key help3_icon0 through
    	// help3_icon9.
    	for (int i=0; i<ICON_HELPA_AMOUNT; i++) {
        	prop = Theme.it().get("textIcon(help3)");
        	fontname = prop.region;
        	x = Theme.it().x(prop);
        	y = Theme.it().y(prop);
        	y = Theme.it().y(prop, 0.0f, i, 1.0f);
        	w = Theme.it().dx(prop);

        	String helptext = bundle.format("help3_icon"+i);
            drawWrappedText(font, helptext, x, y, w, Color.WHITE, prop.align, 0);
    	}

    	// B rows use textIconB(help3) and the keys help3_iconb0 through help3_iconb8.
    	for (int i=0; i<ICON_HELPB_AMOUNT; i++) {
        	prop = Theme.it().get("textIconB(help3)");
        	fontname = prop.region;
        	x = Theme.it().x(prop);
        	y = Theme.it().y(prop);
        	y = Theme.it().y(prop, 0.0f, i, 1.0f);
        	w = Theme.it().dx(prop);

        	String helptext = bundle.format("help3_iconb"+i);
            drawWrappedText(font, helptext, x, y, w, Color.WHITE, prop.align, 0);
    	}
	}

	@Override
	protected void update(float t, float dt) {
        // The state is updated with t before the stage acts on dt.
        screenState.update(t);
		stage.act(dt);
	}

	private void transition_leave() {
		// Uses the id stored by keyEvent or buttonChanged, then clears it back to -1.
		game.setScreen(nextScreen);
		nextScreen = -1;
	}
	
	private void transition_init() {
		WorldState state = (WorldState) game.getWorldState();
		// Raises the same HELP_STATE_HELPMENU counter as the other help page, stopping at
		// MAX_HELP_CNT.
		if (state.helpCnts[WorldState.HELP_STATE_HELPMENU] < WorldState.MAX_HELP_CNT) {
			state.helpCnts[WorldState.HELP_STATE_HELPMENU]++;
		}
	}

	@Override
	public void transition(HelpStateEnum prevState, HelpStateEnum newState) {
        // Only INIT and LEAVE trigger work; prevState is ignored.
        if(newState == HelpStateEnum.INIT) {
    		transition_init();
    	}

		if(newState == HelpStateEnum.LEAVE) {
            transition_leave();
		}
	}
	
	@Override
	public void execute(HelpStateEnum currentState) {
	}

	@Override
	protected void keyEvent (int keycode) {
    	WorldState worldState = (WorldState)game.getWorldState();

		// The back key always targets ID_SCREEN_HELP.
		if (keycode == Keys.BACK) {
			nextScreen = Config.ID_SCREEN_HELP;
			screenState.set(HelpStateEnum.LEAVE);
		}
    }
	
	@Override
	public void buttonChanged(int buttonId, boolean isChecked, int idx) {
    	WorldState state = (WorldState)game.getWorldState();
    	// The local shadows the field, hence the explicit this.nextScreen in the case.
    	int nextScreen = state.nextScreen;
    	
		switch (buttonId) {
		// Forward leads to ID_SCREEN_HELP2, again by way of LEAVE and transition_leave.
		case SYMBOL_NEXT:
			this.nextScreen = Config.ID_SCREEN_HELP2;
			screenState.set(HelpStateEnum.LEAVE);
			break;
		}
    }

	/**
	 * Drag and touch callbacks are empty, so only the button and the back key cause changes.
	 */
	@Override
	public void drag(Actor actor, float x, float y, float startx, float starty, int id) {
	}

	@Override
	public void dragged(Actor actor, float x, float y, int id) {
	}

	@Override
	public void touched(Actor actor, int id) {
	}
}
