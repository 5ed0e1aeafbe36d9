/*
 * Shows a help page with a dimmed background, a title, two filled boxes holding nine A icons and
 * six B icons, and forward and back symbol buttons, and draws localized text rows beside the icons
 * in gui. A State<HelpStateEnum> drives entry and exit: show and resume reset it to NOP and then
 * set INIT, whose transition raises the WorldState help-menu counter. The back key or a symbol
 * button stores a target screen id in nextScreen and sets LEAVE, whose transition passes that id
 * to game.setScreen. create must run before show, resume, update or any input handler, since they
 * all use screenState.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.I18NBundle;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.FillSActor;
import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.TouchInterface;
import de.teltavia.common.game.AdvancedGame;
import de.teltavia.common.model.State;
import de.teltavia.common.model.StateInterface;
import de.teltavia.common.renderer.ViewportDebugRenderer;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;
import de.teltavia.skat.Config;
import de.teltavia.skat.model.WorldState;

public class HelpScreen2 extends ScreenStage 
	implements StateInterface<HelpStateEnum>, ButtonInterface, TouchInterface {
	
	/**
	 * Button ids passed to the symbol actors and matched by the cases in buttonChanged; they also
	 * index symbolActor.
	 */
	private static final int SYMBOL_NEXT = 0;
	private static final int SYMBOL_PREV = 1;

	private static final int SYMBOL_AMOUNT	= 2;

	/**
	 * There are nine A icon actors but ten A text rows, so the tenth row, index 9, has no icon
	 * beside it and is placed by the shifted rule in gui.
	 */
	private static final int ICON_HELPA_AMOUNT = 9; 
	private static final int ICON_HELPA_AMOUNT_TEXT = 10; 

	private static final int ICON_HELPB_AMOUNT = 6; 
	private static final int ICON_HELPB_AMOUNT_TEXT = 6; 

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
	 * Target screen id for the next LEAVE; -1 while none is pending, and reset to -1 after each
	 * switch.
	 */
	private int nextScreen = -1;
	private String GDXSHORTVERSION = "";
	private ViewportDebugRenderer debugRenderer = null;
	
	public HelpScreen2(AdvancedGame game) {
		super(game);
	}
	
	@Override
	public void create() {
        super.create();
        
        // Strips every dot from the library version string, joining its dotted parts into one run
        // of characters.
        GDXSHORTVERSION = CommonConfig.GDXVERSION.replaceAll("\\.", "");
        
		// Actors in one group draw in the order they are added, so the background lies beneath the
		// menu group and the title, added last, draws on top of both.
		topGroup = new Group();
		stage.addActor(topGroup);
		backgroundActor = new TextureSActor(this, "background(help2)");
		backgroundActor.setColor(new Color(1.0f, 1.0f, 1.0f, 0.3f));
		topGroup.addActor(backgroundActor);
		
		menuGroup = new Group();
		topGroup.addActor(menuGroup);

		titleActor = new TextureSActor(this, "title");
		topGroup.addActor(titleActor);
		
		// Within menuGroup the boxes are added first, then the A icons, the B icons and the
		// buttons, so icons and buttons draw over the boxes.
		fillActor = new FillSActor[2];
		fillActor[0] = new FillSActor(this, "iconBox(help2)");
		fillActor[1] = new FillSActor(this, "iconBoxB(help2)");
		for (int i=0; i<fillActor.length; i++) {
			menuGroup.addActor(fillActor[i]);
		}
		
		iconAActor = new TextureSActor[ICON_HELPA_AMOUNT];
		for (int i=0; i<iconAActor.length; i++) {
			// Theme keys are built from the index, symbolIcon0(help2) through symbolIcon8(help2),
			// and each actor gets its index for both setShift arguments.
			iconAActor[i] = new TextureSActor(this, "symbolIcon"+i+"(help2)");
			iconAActor[i].setShift(i, i);
			menuGroup.addActor(iconAActor[i]);
		}
		
		iconBActor = new TextureSActor[ICON_HELPB_AMOUNT];
		for (int i=0; i<iconBActor.length; i++) {
			iconBActor[i] = new TextureSActor(this, "symbolIconB"+i+"(help2)");
			iconBActor[i].setShift(i, i);
			menuGroup.addActor(iconBActor[i]);
		}

		symbolActor = new SymbolSActor[SYMBOL_AMOUNT];
		symbolActor[SYMBOL_NEXT] = new SymbolSActor(this, "symbolForward(help2)", "128", SYMBOL_NEXT, false);
		symbolActor[SYMBOL_PREV] = new SymbolSActor(this, "symbolPrev(help2)", "128", SYMBOL_PREV, false);
		for (int i=0; i<symbolActor.length; i++) {
			menuGroup.addActor(symbolActor[i]);
			// This screen listens to both buttons, so their presses arrive in buttonChanged.
			symbolActor[i].setButtonListener(this);
		}
		
		Config.instance().DEBUG_GUI();
		
		// The state is created last and left at NOP; show and resume move it on, and update ticks
		// it.
		screenState = new State<HelpStateEnum>();
        screenState.set(HelpStateEnum.NOP);
	}

	@Override
	public void dispose() {
		super.dispose();
		// Nulling the field keeps a repeated dispose from disposing the renderer twice.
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
		// Resetting to NOP first means each entry sets INIT starting from NOP, whatever state the
		// screen was left in.
		screenState.set(HelpStateEnum.NOP);
        enter();
	}

	private void enter() {
		// The listener is registered before INIT is set, so the change to INIT can reach
		// transition and count the visit.
		catchBackKey();
        screenState.setNotify(this);
        screenState.set(HelpStateEnum.INIT);
	}
	
	@Override
	public void hide() {
        // Removes this screen as the state's listener before the base class hides it.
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
    	ThemeProperty prop = Theme.it().get("textWindow(help2)");
    	// The font comes from the region of textWindow(help2) and is loaded once; the per-row
    	// fontname values read below do not change it.
    	String fontname = prop.region;
    	float x = Theme.it().x(prop);
    	float y = Theme.it().y(prop);
    	float w = Theme.it().dx(prop);
    	
    	I18NBundle bundle = Theme.it().bundle("i18n_help(help2)");
    	BitmapFont font = Theme.it().ttfFont(fontname);

    	// For each A row the index i picks both the theme row position and the bundle key,
    	// help2_icon0 through help2_icon9.
    	for (int i=0; i<ICON_HELPA_AMOUNT_TEXT; i++) {
        	prop = Theme.it().get("textIcon(help2)");
        	fontname = prop.region;
        	x = Theme.it().x(prop);
        	y = Theme.it().y(prop);
        	y = Theme.it().y(prop, 0.0f, i, 1.0f);
        	// text lines beyond the icon rows are moved up a bit
        	if (i >= ICON_HELPA_AMOUNT) {
            	// Example: i = 9 is placed at row 8.65 instead of row 9.
            	y = Theme.it().y(prop, 0.0f, i-0.35f, 1.0f);
        	}
        	w = Theme.it().dx(prop);

        	String helptext = bundle.format("help2_icon"+i);
            drawWrappedText(font, helptext, x, y, w, Color.WHITE, prop.align, 0);
    	}

    	// B rows follow the same scheme with textIconB(help2) and the keys help2_iconb0 through
    	// help2_iconb5.
    	for (int i=0; i<ICON_HELPB_AMOUNT_TEXT; i++) {
        	prop = Theme.it().get("textIconB(help2)");
        	fontname = prop.region;
        	x = Theme.it().x(prop);
        	y = Theme.it().y(prop);
        	y = Theme.it().y(prop, 0.0f, i, 1.0f);
        	// Both B counts are 6, so i stays below ICON_HELPB_AMOUNT and every B row uses its
        	// plain index.
        	if (i >= ICON_HELPB_AMOUNT) {
            	y = Theme.it().y(prop, 0.0f, i-0.35f, 1.0f);
        	}
        	w = Theme.it().dx(prop);

        	String helptext = bundle.format("help2_iconb"+i);
            drawWrappedText(font, helptext, x, y, w, Color.WHITE, prop.align, 0);
    	}
	}

	@Override
	protected void update(float t, float dt) {
        // The state machine is ticked with t before the stage actors act on the frame delta dt.
        screenState.update(t);
		stage.act(dt);
	}

	private void transition_leave() {
		// nextScreen has to be set before LEAVE is entered; clearing it afterwards keeps an old id
		// from being reused.
		game.setScreen(nextScreen);
		nextScreen = -1;
	}
	
	private void transition_init() {
		WorldState state = (WorldState) game.getWorldState();
		// Counts visits to the help menu up to MAX_HELP_CNT: a count of MAX_HELP_CNT - 1 rises to
		// the cap, and a count at the cap stays there.
		if (state.helpCnts[WorldState.HELP_STATE_HELPMENU] < WorldState.MAX_HELP_CNT) {
			state.helpCnts[WorldState.HELP_STATE_HELPMENU]++;
		}
	}

	@Override
	public void transition(HelpStateEnum prevState, HelpStateEnum newState) {
        // Only INIT and LEAVE have work here; the previous state is not consulted.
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

		// The back key returns to the screen with id ID_SCREEN_HELP.
		if (keycode == Keys.BACK) {
			nextScreen = Config.ID_SCREEN_HELP;
			screenState.set(HelpStateEnum.LEAVE);
		}
    }
	
	@Override
	public void buttonChanged(int buttonId, boolean isChecked, int idx) {
    	WorldState state = (WorldState)game.getWorldState();
    	// This local reads state.nextScreen and shadows the field, so the cases write
    	// this.nextScreen explicitly.
    	int nextScreen = state.nextScreen;
    	
		switch (buttonId) {
		// Forward leads to ID_SCREEN_HELP and back to ID_SCREEN_HELP3; both go through LEAVE so
		// that transition_leave performs the switch.
		case SYMBOL_NEXT:
			this.nextScreen = Config.ID_SCREEN_HELP;
			screenState.set(HelpStateEnum.LEAVE);
			break;
		case SYMBOL_PREV:
			this.nextScreen = Config.ID_SCREEN_HELP3;
			screenState.set(HelpStateEnum.LEAVE);
			break;
		}
    }

	/**
	 * The TouchInterface callbacks are empty, so this screen reacts only to its buttons and the
	 * back key.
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
