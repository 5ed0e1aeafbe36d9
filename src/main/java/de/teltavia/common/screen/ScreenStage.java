/*
 * Base class for a libGDX screen that owns a scene2d Stage, a sprite batch, two orthographic
 * cameras with screen viewports, and a fixed-step logic clock. show() builds everything lazily
 * through create(), restarts the clock and installs the input multiplexer. render() then waits
 * until the shared Theme reports this screen's assets as loaded. After that it calls delayedCreate
 * once, delayedResize while dirty, tick every frame and update in DT-sized steps, then draws the
 * background, the stage and the subclass drawing hooks, with debug shapes and the GUI on top.
 * resize() passes the new size to Theme and to registered clients before rescaling both viewports;
 * an optional debug overlay is drawn last.
 */
package de.teltavia.common.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.StretchActor;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.common.actors.interfaces.ResizeInterface;
import de.teltavia.common.game.AdvancedGame;
import de.teltavia.common.theme.Alignment;
import de.teltavia.common.theme.Theme;

import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public abstract class ScreenStage implements AdvancedScreen, ResizeHandlerInterface {
	/**
	 * Public and non-final, so other code can set it before rendering; it is printed near the end
	 * of the debug line.
	 */
	public static String VERSION = "N/A";

	private static final Color colorFGDebug = Color.WHITE;
	/**
	 * Half-grey at 75% alpha, drawn behind the debug text; it shows as translucent only because
	 * render enables GL blending around that strip.
	 */
	private static final Color colorBGDebug = new Color(0.5f, 0.5f, 0.5f, 0.75f);

	protected SpriteBatch batch;

	// camera for scaling
	protected OrthographicCamera scaleCamera;
	// viewport for scaling with the camera
	protected ScreenViewport scaleViewport;

	// this is the gui camera / viewport
	protected OrthographicCamera guiCamera;
	protected ScreenViewport guiViewport;

	// GL 2D stage
	protected Stage stage;
	// Top group, add actors here
	protected Group topGroup;
	// logic
	protected float DT = 10.0f;
	/**
	 * Elapsed milliseconds not yet consumed by update(); DT is one step of 10 ms, and any
	 * remainder carries over to later frames.
	 */
	protected float accumulator;
	protected boolean isRunning;
	/**
	 * nanoTime of the previous frame; render and resume both overwrite it, so time spent paused or
	 * hidden never reaches the accumulator.
	 */
	protected long currentTime;
	protected long freezeTime;
	/**
	 * Simulation time in milliseconds; it advances by exactly DT per update() call and also drives
	 * the refresh rate of the debug line.
	 */
	protected float t;
	/**
	 * A negative value means the debug string was never built, which forces a rebuild on the next
	 * debug frame.
	 */
	protected float debugT = -1.0f;
	protected String debugString = "";
	// the background image
	protected StretchActor backActor;

	// shapeRenderer for debug
	protected ShapeRenderer debugGUIShapeRenderer = null;
	protected ShapeRenderer debugShapeRenderer = null;
	// this is the batch that prints the debug text
	protected SpriteBatch debugBatch;
	protected BitmapFont debugFont;
	// List of resize clients
	protected List<ResizeInterface> resizeNotifyList = null;
	// debug list
	protected List<DebugShapeInterface> debugRenderers = null;
	// input multiplexer
	protected InputMultiplexer inputMultiplexer;
	// id this object
	protected int id;
	/**
	 * Pixel height of the debug font and its background strip; it stays zero until createDebugLine
	 * runs.
	 */
	private int debugFontHeight = 0;
	/**
	 * Set by create and resize; render calls delayedResize on every loaded frame while this is
	 * true, and the base delayedResize clears it.
	 */
	protected boolean isDirty;

	/**
	 * Guards create in show and makes dispose run only once per create.
	 */
	private boolean isCreated = false;
	/**
	 * Reset in create so that delayedCreate runs exactly once per create, on the first frame where
	 * the theme has loaded this screen's id.
	 */
	protected boolean isDelayedCreated;
	// Text drawing glyph
	protected GlyphLayout glyph;
	/**
	 * Read from GL in createDebugLine and used only in the debug line.
	 */
	protected int textureMaxSize;

	/**
	 * Private so that every public constructor chains here, which guarantees resizeNotifyList
	 * exists before any client registers.
	 */
	private ScreenStage(){
		resizeNotifyList = new LinkedList<ResizeInterface>();
	}
	
	/**
	 * game may be null; tick then skips forwarding to it.
	 */
	public ScreenStage(AdvancedGame game){
		this();
		this.game = game;
	}
	

	public Group topGroup() {
		return topGroup;
	}

	public BitmapFont getDebugFont() {
		return debugFont;
	}

	protected AdvancedGame game;
	/**
	 * return the game object of this screen, as passed to the constructor. If no game object is attached, this method will return null.
	 * 
	 * @return game object or null
	 */
	public AdvancedGame game() {
		return game;
	}


	/**
	 * Catches the back and menu keys and reacts on key down and key up
	 * 
	 * @param backKey
	 * @param menuKey
	 */
	public void catchKey(final boolean backKey, final boolean menuKey) {
		// Requires stage and topGroup, so call this only after create(); before that, stage is
		// null.
		Gdx.input.setCatchBackKey(backKey);
		Gdx.input.setCatchMenuKey(menuKey);
		// scene2d delivers key events only to the actor with keyboard focus, so without this the
		// listener below would receive nothing.
		stage.setKeyboardFocus(topGroup);
		topGroup().addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				Application.ApplicationType appType = Gdx.app.getType();
				// On desktop, Escape is passed on as Keys.BACK, so subclasses handle a single
				// code.
				if (appType == ApplicationType.Desktop && keycode == Keys.ESCAPE) {
					keyEvent(Keys.BACK);
				}
				else {
					keyEvent(keycode);
				}
				// Returning true marks the event handled, so it stops here.
				return true;
			}

			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				Application.ApplicationType appType = Gdx.app.getType();
				if (appType == ApplicationType.Desktop && keycode == Keys.ESCAPE) {
					keyEventReleased(Keys.BACK);
				}
				else {
					keyEventReleased(keycode);
				}
				return true;
			}
		});
	}

	/**
	 * Catches the back key and reacts on key down and key up
	 */
	public void catchBackKey() {
		// Same as catchKey but touches only the back key; the catch state of the menu key is left
		// as it was.
		Gdx.input.setCatchBackKey(true);
		stage.setKeyboardFocus(topGroup);
		topGroup().addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				Application.ApplicationType appType = Gdx.app.getType();
				if (appType == ApplicationType.Desktop && keycode == Keys.ESCAPE) {
					keyEvent(Keys.BACK);
				}
				else {
					keyEvent(keycode);
				}
				return true;
			}

			public boolean keyUp(InputEvent event, int keycode) {
				Application.ApplicationType appType = Gdx.app.getType();
				if (appType == ApplicationType.Desktop && keycode == Keys.ESCAPE) {
					keyEventReleased(Keys.BACK);
				}
				else {
					keyEventReleased(keycode);
				}
				return true;
			}
		});
	}

	/**
	 * Implement this method to receive key events.
	 * @param keycode
	 */

	protected void keyEvent(int keycode){
		
	}

	/**
	 * Implement this method to receive key events.
	 * @param keycode
	 */

	
	protected void keyEventReleased(int keycode){
		
	}
	
	/**
	 * Release the back key and allow to fall through to the OS.
	 */
	public void releaseBackKey() {
		// Only the catch flag changes; the listener added by catchKey or catchBackKey stays on
		// topGroup.
		Gdx.input.setCatchBackKey(false);
	}

	public Stage stage() {
		return stage;
	}

	@Override
	public int id() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * show() calls this only while isCreated is false; resize returns early until it has run,
	 * because the cameras and viewports are still null.
	 */
	public void create() {
		scaleCamera = new OrthographicCamera();
		guiCamera = new OrthographicCamera();

		// The scale viewport later gets units per pixel from the theme scale and is used for
		// actors; the GUI viewport stays at one unit per pixel.
		scaleViewport = new ScreenViewport(scaleCamera);
		guiViewport = new ScreenViewport(guiCamera);

		// create the gfx spriteBatch
		this.batch = new SpriteBatch();

		glyph = new GlyphLayout();
		
		// create the stage gl 2D
		stage = new SBCStage(scaleViewport, batch);
		// create my multiplexer, used in the InputProcessor
		inputMultiplexer = new InputMultiplexer();
		// The stage is the first processor, so it sees input before anything subclasses add
		// through inputMultiplexer().
		inputMultiplexer.addProcessor(stage);

		// Its bounds are set in resize to the viewport's screen rectangle, matching the pixel
		// projection used to draw it.
		backActor = new StretchActor(this, "background");

		// now add my own topgroup and add actors in subclases
		topGroup = new Group();
		// Subclasses add their actors to topGroup, which is also the target of keyboard focus and
		// of the key listeners.
		stage.addActor(topGroup);
		stage.setKeyboardFocus(topGroup);

		isRunning = true;
		// Starts the clock here so the first frameTime measures from creation and not from zero.
		currentTime = TimeUtils.nanoTime();
		accumulator = 0;
		t = 0;

		isCreated = true;
		// Marks the screen dirty so the first frame with loaded assets calls delayedResize.
		isDirty = true;
		isDelayedCreated = false;
	}

	/**
	 * Called on a fling gesture. Does nothing by default.
	 * 
	 * @param velocityX
	 * @param velocityY
	 * @param button
	 */
	public void fling(float velocityX, float velocityY, int button) {

	};

	/**
	 * Returns the input multiplexer of this ScreenStage, to add further input processors, e.g. in the subclass.
	 */
	public InputMultiplexer inputMultiplexer(){
		return inputMultiplexer;
	}
	/**
	 * return the viewport of the screen that is scaled to the theme
	 * 
	 * @return
	 */
	public Viewport scaledViewPort() {
		return scaleViewport;
	}

	@Override
	public void addResizeClient(ResizeInterface client) {
		// Removing before adding keeps each client listed once and moves a repeated registration
		// to the end of the notification order.
		resizeNotifyList.remove(client);
		resizeNotifyList.add(client);
	}

	/**
	 * Lazy and guarded by debugGUIShapeRenderer, which disposeDebugRenderer sets back to null. The
	 * font size is the window height divided by 40, for example 1080 / 40 = 27 px.
	 */
	protected void createDebugLine() {
		if (debugGUIShapeRenderer == null) {
			// glGetIntegerv writes the single value for GL_MAX_TEXTURE_SIZE into index 0 of this
			// buffer.
			IntBuffer buf = BufferUtils.newIntBuffer(16);
			Gdx.gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, buf);
			textureMaxSize = buf.get(0);
			debugBatch = new SpriteBatch();
			// generate a font
			FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/default.ttf"));
			FreeTypeFontParameter parameter = new FreeTypeFontParameter();
			debugFontHeight = Gdx.graphics.getHeight() / 40;
			parameter.size = debugFontHeight;
			debugFont = generator.generateFont(parameter);
			debugFont.setColor(colorFGDebug);
			// The generated font no longer needs the generator, so it is disposed right away.
			generator.dispose();

			debugGUIShapeRenderer = new ShapeRenderer();
			// Forces the debug string to be rebuilt on the next debug frame.
			debugT = -1.0f;
		}
	}

	protected void cleanDirty() {
		isDirty = false;
	}

	private void disposeDebugRenderer() {
		// The font, batch and GUI shape renderer are created together in createDebugLine, so one
		// null check covers all three.
		if (debugGUIShapeRenderer != null) {
			debugFont.dispose();
			debugBatch.dispose();
			debugGUIShapeRenderer.dispose();
		}
		debugGUIShapeRenderer = null;

		if (debugShapeRenderer != null) {
			debugShapeRenderer.dispose();
		}
		debugShapeRenderer = null;
	}

	@Override
	public void dispose() {
		// Clearing isCreated makes dispose run once and lets a later show() call create again.
		if (isCreated) {
			isCreated = false;
			resizeNotifyList.clear();

			stage.dispose();
			batch.dispose();

			disposeDebugRenderer();
		}
	}

	@Override
	public void resize(int width, int height) {
		// A resize that arrives before create returns with no effect, and Theme is not told about
		// it either.
		if (scaleCamera == null || scaleViewport == null) {
			return;
		}

		// Theme is resized first so that scale() and isLandscape() already reflect the new size
		// when clients are notified.
		Theme.it().resize(width, height);
		float scale = Theme.it().scale();

		for (ResizeInterface client : resizeNotifyList) {
			client.resize(width, height, Theme.it().isLandscape());
		}

		// With scale 2 and a width of 1920 px, the world width is 1920 * 0.5 = 960 units, so
		// actors appear twice as large.
		scaleViewport.setUnitsPerPixel(1.0f / scale);
		// centerCamera is false; setting the position to the origin below places world (0,0) at
		// the centre of the screen.
		scaleViewport.update(width, height, false);
		scaleCamera.position.set(0, 0, 0);
		scaleCamera.update();

		guiViewport.update(width, height, false);
		guiCamera.position.set(0, 0, 0);
		guiCamera.update();

		// Makes the next loaded frame call delayedResize with the theme's new screen size.
		isDirty = true;

		backActor.setBounds(scaleViewport.getScreenX(), scaleViewport.getScreenY(), scaleViewport.getScreenWidth(),
				scaleViewport.getScreenHeight());
	}

	@Override
	public void show() {
		// resume() runs after create so that currentTime restarts and the time spent hidden is not
		// counted.
		if (!isCreated) {
			create();
		}
		resume();
		// Replaces the global input processor, so this screen receives all input from now on.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	@Override
	public void hide() {
		pause();

	}

	@Override
	public void pause() {
		// While isRunning is false, render keeps resetting currentTime but adds nothing to the
		// accumulator, so paused time is discarded; tick still runs.
		isRunning = false;
		freezeTime = TimeUtils.nanoTime();
	}

	@Override
	public void resume() {
		isRunning = true;
		long resumeTime = TimeUtils.nanoTime();
		// Prevents one huge frameTime on the first frame after resume.
		currentTime = resumeTime;
	}

	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * True only when both the graphics and the fonts for this screen's id are loaded.
	 */
	public boolean isScreenLoaded() {
		boolean screenGfxLoaded = Theme.it().isLoaded(this.id());
		boolean screenFontLoaded = Theme.it().isLoadedFont(this.id());

		return screenFontLoaded && screenGfxLoaded;
	}

	@Override
	public void render(float renderTimeSec) {
		// Caps logic at 100 steps per frame, that is 1000 ms of simulation with DT = 10; any
		// excess stays in the accumulator for later frames.
		int maxUpdate = 100;
		// Frame time in milliseconds, passed to the drawing hooks; the logic clock uses nanoTime
		// instead.
		float renderTime = Gdx.graphics.getRawDeltaTime() * 1000.0f;
		long time = TimeUtils.nanoTime();
		// Converts nanoseconds to milliseconds, for example 16,666,667 ns becomes 16.67 ms.
		// currentTime is updated even while assets load, so that time is dropped.
		float frameTime = (time - currentTime) / 1000.0f / 1000.0f;
		currentTime = time;

		// Update the current theme
		if (Theme.it().isLoaded(this.id())) {
			// delayedCreate runs on the first loaded frame, when theme assets are available.
			if (!isDelayedCreated) {
				isDelayedCreated = true;
				delayedCreate();
			}

			if (isDirty) {
				delayedResize(Theme.it().screenWidth(), Theme.it().screenHeight());
			}
			// tick runs on every loaded frame, even when paused, with the current simulation time.
			tick(t);

			if (isRunning) {
				// Example: a carry of 3 ms plus a frameTime of 16.67 ms gives 19.67 ms, which
				// makes one update and leaves 9.67 ms.
				accumulator += frameTime;

				while (accumulator >= DT && maxUpdate > 0) {
					update(t, DT);
					accumulator -= DT;
					t += DT;
					--maxUpdate;
				}
			}
		}

		if (Theme.it().isLoaded(this.id())) {
			// A dark brown clear colour once this screen's assets are loaded, black while they
			// load.
			Gdx.gl.glClearColor(0.25f, 0.22f, 0.2f, 1);

			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}
		else {
			Gdx.gl.glClearColor(0, 0, 0, 1);

			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		}

		// Runs every frame, loaded or not, with the framework delta in seconds.
		Theme.it().update(renderTimeSec);

		boolean screenGfxLoaded = Theme.it().isLoaded(this.id());
		boolean screenFontLoaded = Theme.it().isLoadedFont(this.id());

		if (!screenGfxLoaded) {
			// While loading, only the background is drawn, in pixel coordinates from the
			// bottom-left corner.
			batch.setProjectionMatrix(batch.getProjectionMatrix().setToOrtho2D(0, 0, scaleViewport.getScreenWidth(),
					scaleViewport.getScreenHeight()));
			boolean bgLoaded = Theme.it().manager().isLoaded(backActor.filename());
			if (bgLoaded) {
				// only draw background if its loaded, very fast texture
				int assetsBack = Theme.it().assetSize(null);
				int assetsId = Theme.it().assetSize(this.id());

				if (assetsBack == 0 && assetsId == 0) {
					// Avoids a division by zero when neither asset count is known yet.
					assetsBack = 1;
				}
				// Fades the background in with load progress, for example 5 loaded of 20 gives
				// alpha 0.25. It counts every asset the manager has loaded and is capped at 1.
				float alpha = Math.min(1.0f, (float) Theme.it().manager().getLoadedAssets() / (assetsBack + assetsId));

				batch.begin();
				batch.setColor(new Color(1, 1, 1, alpha));
				backActor.draw(batch, alpha);
				batch.end();
			}
		}
		else {
			// draw the background image
			batch.setProjectionMatrix(batch.getProjectionMatrix().setToOrtho2D(0, 0, scaleViewport.getScreenWidth(),
					scaleViewport.getScreenHeight()));
			batch.begin();
			batch.setColor(new Color(1, 1, 1, 1));
			backActor.draw(batch, 1.0f);
			batch.end();

			// draw scaled stuff like the actors
			scaleCamera.update();
			batch.setProjectionMatrix(scaleCamera.combined);
			// earlygfx draws before the stage actors and gfx draws after them, both with the
			// scaled projection.
			earlygfx(renderTime);
			stage.draw();
			gfx(renderTime);

			// draw scaled debug shapes
			if (debugShapeRenderer != null) {
				// Blending lets the debug shapes be translucent. Filled and line shapes need
				// separate begin/end passes because ShapeRenderer draws one shape type per pass.
				// debugRenderers is non-null whenever debugShapeRenderer is.
				Gdx.gl.glEnable(GL20.GL_BLEND);
				Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				debugShapeRenderer.setProjectionMatrix(scaleCamera.combined);
				debugShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
				for (DebugShapeInterface dsi : debugRenderers) {
					dsi.draw(debugShapeRenderer, ShapeRenderer.ShapeType.Filled);
				}
				debugShapeRenderer.end();
				debugShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
				for (DebugShapeInterface dsi : debugRenderers) {
					dsi.draw(debugShapeRenderer, ShapeRenderer.ShapeType.Line);
				}
				debugShapeRenderer.end();

				Gdx.gl.glDisable(GL20.GL_BLEND);
			}

			// now draw the static gui
			if( screenFontLoaded ) {
				// The GUI projection is in unscaled pixels with the origin at the screen centre;
				// integer division means a width of 1081 starts at -540. gui runs only once fonts
				// are loaded.
				batch.setProjectionMatrix(batch.getProjectionMatrix().setToOrtho2D(-guiViewport.getScreenWidth() / 2,
					-guiViewport.getScreenHeight() / 2, guiViewport.getScreenWidth(), guiViewport.getScreenHeight()));
				batch.begin();
				gui(batch, renderTime);
				batch.end();
			}
		}

		// The debug overlay is drawn whether or not assets are loaded.
		if (CommonConfig.instance().DEBUG_GUI()) {
			createDebugLine();

			debugBatch.setProjectionMatrix(debugBatch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
			debugGUIShapeRenderer.setProjectionMatrix(debugGUIShapeRenderer.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));

			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			debugGUIShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			debugGUIShapeRenderer.setColor(colorBGDebug);
			// A strip along the top edge, one debug font line tall, behind the debug text.
			debugGUIShapeRenderer.rect(0, Gdx.graphics.getHeight() - debugFontHeight, Gdx.graphics.getWidth(), debugFontHeight);
			debugShapeGUI(debugGUIShapeRenderer);
			debugGUIShapeRenderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);

			// Refreshed once per 1000 ms of simulation time or on first use. t advances only while
			// running and loaded, so the line freezes when paused.
			if (t - debugT > 1000.0f || debugT < 0.0f) {
				// Update FPS stats
				long jh = Gdx.app.getJavaHeap() / (1000 );
				long nh = Gdx.app.getNativeHeap() / (1000 );
				int noAs = Theme.it().manager().getLoadedAssets();

				debugString = String.format(Locale.US, "FPS: %d  %.0fx%.0f[%.2f]%s %dk/%dk ld=%d tx=%d %s %s",
						Gdx.graphics.getFramesPerSecond(), Theme.it().screenWidth(), Theme.it().screenHeight(),
						Theme.it().scale(), (Theme.it().isLandscape() ? "L" : "P"), jh, nh, noAs, textureMaxSize, VERSION, CommonConfig.GDXVERSION);
				debugT = t;
			}
			debugBatch.begin();
			// The y value is the top of the text, so the line sits in the top strip.
			debugFont.draw(debugBatch, debugString, 0, Gdx.graphics.getHeight());
			debugBatch.end();

			// Uses the same centred pixel projection as the GUI pass for the debugGUI hook.
			batch.setProjectionMatrix(batch.getProjectionMatrix().setToOrtho2D(-guiViewport.getScreenWidth() / 2,
					-guiViewport.getScreenHeight() / 2, guiViewport.getScreenWidth(), guiViewport.getScreenHeight()));
			batch.begin();
			debugGUI(batch);
			batch.end();
		}
	}

	protected void debugShapeGUI(ShapeRenderer shapeRenderer) {
	}

	protected void debugGUI(SpriteBatch spriteBatch) {
	}

	/*
	 * Classes that derive from this class must implement this method
	 */
	abstract protected void update(float time, float delta);

	public float time() {
		return t;
	}

	protected void delayedCreate() {
	}

	/**
	 * Overrides must call super or cleanDirty; otherwise isDirty stays set and this method runs on
	 * every frame.
	 */
	protected void delayedResize(float width, float height) {
		isDirty = false;
	}

	protected void tick(float t) {
		// Passes the simulation time in milliseconds to the game.
		if (game != null) {
			game.tick(t);
		}
	}

	protected void gfx(float dt) {
	}

	protected void earlygfx(float dt) {
	}

	protected void gui(SpriteBatch batch, float dt) {
	}

	/**
	 * Draw the specified text, aligning as required.
	 * 
	 * @param font
	 *            font to use
	 * @param text
	 *            string to draw
	 * @param x
	 *            xpos in pixel
	 * @param y
	 *            ypos in pixel
	 * @param w
	 *            width of strign
	 * @param color
	 *            foreground color
	 * @param align
	 *            alignement
	 * @param lineNumber
	 *            number of line curretnly drawn
	 */

	public void drawText(BitmapFont font, String text, float x, float y, float w, Color color, Alignment align, int lineNumber) {
		// Positions and width are multiplied by the theme scale, for example x = 100 at scale 1.5
		// is drawn at 150 px.
		float xs = x * Theme.it().scale();
		float ys = y * Theme.it().scale();
		float ws = w * Theme.it().scale();

		float height = font.getLineHeight();
		int halign = Align.left;


		// Any alignment not matched by these checks stays left-aligned.
		if ( align == Alignment.FONT_CENTER || align == Alignment.FONT_CENTER_MIDDLE) {
			halign = Align.center;
		}

		if ( align == Alignment.FONT_LEFT || align == Alignment.FONT_LEFT_MIDDLE) {
			halign = Align.left;
		}

		if ( align == Alignment.FONT_RIGHT || align == Alignment.FONT_RIGHT_MIDDLE) {
			halign = Align.right;
		}

		// Wrapping is off, but ws still sets the width used for centre and right alignment.
		glyph.setText(font,text,color,ws,halign,false);
		float deltaHeight = 0.0f;
		// The MIDDLE variants shift the text down by half a line height.
		if (align == Alignment.FONT_CENTER_MIDDLE || align == Alignment.FONT_LEFT_MIDDLE || align == Alignment.FONT_RIGHT_MIDDLE) {
			deltaHeight = height * 0.5f;
		}
		ys = ys - (lineNumber * height) - deltaHeight;
		
		// Draws into the screen's own batch, so the caller must have begun it with a suitable
		// projection, as inside gui.
		font.draw(batch, glyph, xs, ys);
	}

	public void drawWrappedText(BitmapFont font, String text, float x, float y, float w, Color color, Alignment align, int lineNumber) {
		// Uses the screen's own batch.
		drawWrappedText(batch, font, text, x, y, w, color, align, lineNumber);
	}

	public void drawWrappedText(SpriteBatch batch, BitmapFont font, String text, float x, float y, float w, Color color,
			Alignment align, int lineNumber) {
		float xs = x * Theme.it().scale();
		float ys = y * Theme.it().scale();
		float ws = w * Theme.it().scale();

		float height = font.getLineHeight();
		int halign = Align.left;


		if ( align == Alignment.FONT_CENTER || align == Alignment.FONT_CENTER_MIDDLE) {
			halign = Align.center;
		}

		if ( align == Alignment.FONT_LEFT || align == Alignment.FONT_LEFT_MIDDLE) {
			halign = Align.left;
		}

		if ( align == Alignment.FONT_RIGHT || align == Alignment.FONT_RIGHT_MIDDLE) {
			halign = Align.right;
		}
	
		// Same layout as drawText except that wrapping is on, so long text breaks at ws and
		// continues downward.
		glyph.setText(font,text,color,ws,halign,true);
		float deltaHeight = 0.0f;
		if (align == Alignment.FONT_CENTER_MIDDLE || align == Alignment.FONT_LEFT_MIDDLE || align == Alignment.FONT_RIGHT_MIDDLE) {
			deltaHeight = height * 0.5f;
		}
		ys = ys - (lineNumber * height) - deltaHeight;
		font.draw(batch, glyph, xs, ys);
	}

	/**
	 * Add a debug class that will be called between shapeRenderer.begin and end, once for filled and once for line shapes.
	 * 
	 * @param dsi
	 */
	public void addDebugRenderer(DebugShapeInterface dsi) {
		// The list and the shape renderer are created on first use; render draws the debug shapes
		// only once the renderer exists.
		if (debugRenderers == null) {
			debugRenderers = new LinkedList<DebugShapeInterface>();
		}
		debugRenderers.add(dsi);
		if (debugShapeRenderer == null) {
			debugShapeRenderer = new ShapeRenderer();
		}
	}

	public void removeDebugRenderer(DebugShapeInterface dsi) {
		if (debugRenderers != null) {
			debugRenderers.remove(dsi);
			// When the last renderer is removed, both the list and the shape renderer are
			// released, so render skips the debug shape pass.
			if (debugRenderers.size() == 0) {
				debugRenderers = null;
				if (debugShapeRenderer != null) {
					debugShapeRenderer.dispose();
					debugShapeRenderer = null;
				}
				Gdx.app.debug(CommonConfig.instance().TAG(), "Clearing out debug renderers.");
			}
		}
	}
}
