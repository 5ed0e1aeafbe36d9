/*
 * Base for scene actors whose image comes from a subclass's region provider, looked up with the
 * accumulated time t. Their position and size can follow theme properties found by the actor's
 * name. updateSizePos takes width and height, and with autoTheme also x and y, from the theme,
 * optionally combined with a position provider. draw then renders the region so the
 * alignment-derived origin sits on the actor's position. Touch input goes through one
 * ActorInputListener set up by setTouchInterface, and the actor starts untouchable.
 */
package de.teltavia.common.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.interfaces.PositionProvider;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.common.actors.interfaces.ResizeInterface;
import de.teltavia.common.actors.interfaces.ThemePropertyPositionProvider;
import de.teltavia.common.actors.interfaces.TouchInterface;
import de.teltavia.common.actors.interfaces.ZOrderable;
import de.teltavia.common.actors.regions.RegionProviderInterface;
import de.teltavia.common.theme.Alignment;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

/**
 * An actor. Subclasses need to return a regionprovider. That's
 * the object supplying the texture region we need for drawing.
 *
 */
public abstract class SActor extends Actor implements ResizeInterface, ZOrderable {

	protected int align = Align.bottomLeft;
	protected int zOrder = 0;
	protected Color debugColor = null;
	protected boolean flipX;
	protected boolean flipY;
	/**
	 * Accumulated act time, passed to the region provider when a region is looked up.
	 */
	protected float t = 0;
	protected boolean minPlotSize;
	protected float stepX = 0f;
	protected float stepY = 0f;
	protected boolean alignFromTheme = false;
	protected boolean autoTheme = false;
	protected ActorInputListener listener = null;


	/**
	 * When set, supplies x and y that are either added to the theme position or replace it,
	 * depending on asOffset.
	 */
	protected PositionProvider offsetProvider = null;
	
	protected ResizeHandlerInterface handler;

	protected String name;

    public SActor(){
        setTouchable(Touchable.disabled);
    }

	public void setPositionProvider(PositionProvider offset){
		this.offsetProvider = offset;
	}

	public PositionProvider positionProvider(){
		return offsetProvider;
	}

	public void setAssureMinPixelSize(boolean b){
		minPlotSize = b;
	}

	@Override
	public void setDebug(boolean b) {
		// Debug mode makes the actor touchable, and turning debug off leaves touchability as it
		// is.
		super.setDebug(b);
		if(b){
			setTouchable(Touchable.enabled);
		}
	}

	/**
	 * Registers with the handler as a resize client, whereas setResizeHandler only stores the
	 * handler.
	 */
	public SActor(ResizeHandlerInterface handler){
		this();
		this.handler = handler;
		if (handler != null) {
			handler.addResizeClient(this);
		}
	}
	
	public void setResizeHandler(ResizeHandlerInterface handler){
		this.handler = handler;
	}

	/**
	 * A null name removes any position provider. Otherwise an existing provider is reused and
	 * cast, so it must be a ThemePropertyPositionProvider.
	 */
	public void setThemePosition(String name){
		if(name == null){
			offsetProvider = null;
		} else {
			if (offsetProvider == null) {
				offsetProvider = new ThemePropertyPositionProvider();
			}
			((ThemePropertyPositionProvider) offsetProvider).setName(name);
		}
	}
	
	public abstract RegionProviderInterface getRegionProvider();


	public void setDebugColor(Color color) {
		debugColor = color;
	}

	public void setFlip(boolean flipX, boolean flipY) {
		this.flipX = flipX;
		this.flipY = flipY;
	}
	
	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}
	
	public void setFlipY(boolean flipY) {
		this.flipY = flipY;
	}
	
	public boolean isFlipX() {
		return flipX;
	}
	
	public boolean isFlipY() {
		return flipY;
	}
	
	public void setZOrder(int z) {
		zOrder = z;
	}

	@Override
	public int zOrder() {
		return zOrder;
	}

	public void setAutoTheme(boolean autoTheme) {
		this.autoTheme = autoTheme;
		//we keep the old setting of the origin
		int oldAlign = this.getAlignment();

		// Maps the theme's alignment to the drawing origin. Screen-top alignments switch on
		// alignFromTheme with a bottom-left origin, and alignments not listed keep the current
		// one. Once alignFromTheme is set, the previous alignment is kept.
		if(autoTheme){
			if(!alignFromTheme) {
				ThemeProperty p = p(name);
				if (p.align == Alignment.SCREEN_TOP_CENTER || p.align == Alignment.SCREEN_TOP){
					alignFromTheme = true;
					setAlignment(Align.bottomLeft);
				} else if(p.align == Alignment.CENTER){
					setAlignment(Align.center);
				} else if(p.align == Alignment.TOP_CENTER){
					setAlignment(Align.top);
				} else if(p.align == Alignment.UP){
					setAlignment(Align.topLeft);
				} else if(p.align == Alignment.UP_CENTER){
					setAlignment(Align.top);
				} else if(p.align == Alignment.NONE){
					setAlignment(Align.bottomLeft);
				}
			} else {
				setAlignment(oldAlign);
			}
		}
	}

	public boolean isAutoTheme() {
		return autoTheme;
	}

	public boolean isAlignFromTheme() {
		return alignFromTheme;
	}

	public void setAlignFromTheme(boolean a) {
		alignFromTheme = a;
	}


	//this let an actor move a little bit into a direction when actors for animations etc.
	public void setShift(float dx, float dy){
		stepX = dx;
		stepY = dy;
	}

	public float getShiftX(){
		return stepX;
	}

	public float getShiftY(){
		return stepY;
	}

	
	@Override
	public String getName(){
		return name;
	}
	@Override
	public void setName(String name){
		this.name = name;
	}
	
	public void stop() {
		this.clearActions();
	}
	
	public boolean isOngoing(){
		return (getActions().size > 0);
	}
	
	public void setAlignment(int align){
		this.align = align;
	}

	/** modifies the origin and moves the actor */
	public void shiftAlignment(int align){
		// Moves the actor so the drawn image stays put while the origin changes. For example,
		// going from bottomLeft to center at width 100 and scale 1, origin 0 leaves x as it is and
		// origin 50 then adds 50. updateSizePos runs first so the origin uses the current size.
		if(align != this.align){
			updateSizePos();
			setOrigin(this.align);
			setX(getX() - getOriginX() * getScaleX());
			setY(getY() - getOriginY() * getScaleY());
			this.setAlignment(align);
			setOrigin(align);
			setX(getX() + getOriginX() * getScaleX());
			setY(getY() + getOriginY() * getScaleY());
		}
	}
	
	public int getAlignment(){
		return align;
	}

	public float time() {return t;}
	public void setTime(float t){this.t = t;}
	
	public void moveToTop() {
		Group parent = getParent();
		if (parent != null) {
			// addActor moves this actor to the end of the parent's children, so it is drawn last
			// and on top.
			parent.addActor(this);
		}
	}

	public void moveToBottom() {
		Group parent = getParent();
		if (parent != null) {
			parent.addActorAt(0, this);
		}
	}

	public void setTouchId(int id){
		if(listener != null){
			listener.setTouchId(id);
		}
	}

	public int getTouchId(){
		return listener != null ? listener.getTouchId() : -1;
	}

	public void setTouchInterface(TouchInterface notify, boolean allowDrag, int id){
		if(listener != null){
			// The previous listener is detached before a new one is attached, so at most one
			// listener created here is active.
			removeListener(listener);
		}
		if(notify == null){
			listener = null;
			setTouchable(Touchable.disabled);
			// With no notifier every listener is removed, including ones added elsewhere, and the
			// loop re-reads first() until the list is empty.
			if(getListeners().size > 0) {
				for (EventListener el = getListeners().first(); el != null;
						el = getListeners().size > 0 ? getListeners().first() : null) {
					removeListener(el);
				}
			}
		} else {
			listener = new ActorInputListener(this, notify);
			listener.setAllowDrag(allowDrag);
			listener.setTouchId(id);
			setTouchable(Touchable.enabled);
			addListener(listener);
		}
	}

	public ActorInputListener actionListener(){
		return listener;
	}

	public void setTouchInterface(TouchInterface notify, int id){
		this.setTouchInterface(notify, false, id);
	}

	public int indices(){
		return 0;
	}

	@Override
	public void resize(int width, int height, boolean isLandscape) {
	}

	public float getThemeX(float dx) {
		ThemeProperty p = p(name);
		// With alignFromTheme the current region is passed so its size can be used; otherwise null
		// is passed. An offset-style provider's x is added to the theme x, while any other
		// provider's x replaces it.
		if(this.alignFromTheme) {
			TextureRegion tr = getRegionProvider().getRegion(t);
			if(offsetProvider != null) {
				//add offsets!
				if (offsetProvider.asOffset()) {
					return offsetProvider.getX(this, tr, dx, getScaleX()) + Theme.it().x(p, tr,
							dx, getScaleX());
				} else {
					return offsetProvider.getX(this, tr, dx, getScaleX());
				}
			} else {
				//don't use offset
				return Theme.it().x(p, tr, dx, getScaleX());
			}
		} else {
			if(offsetProvider != null) {
				if (offsetProvider.asOffset()) {
					return offsetProvider.getX(this, null, dx, getScaleX()) + Theme.it().x(p, null,
							dx, getScaleX());
				} else {
					return offsetProvider.getX(this, null, dx, getScaleX());
				}
			} else {
				return Theme.it().x(p, null, dx, getScaleX());
			}
		}
	}

	public float getThemeX() {
		return getThemeX(stepX);
	}

	/**
	 * Looks up a theme property by name, logging a message and still returning null when it is
	 * missing.
	 */
	public ThemeProperty p(String pName) {
		ThemeProperty p = Theme.it().get(pName);
		if(p == null){
			Gdx.app.log(CommonConfig.instance().TAG(), "Property " + pName + " is null in " + toString());
		}
		return p;
	}

	public float getThemeY(float dy) {

		ThemeProperty p = p(name);
		if(this.alignFromTheme){
			TextureRegion tr = getRegionProvider().getRegion(t);
			if(offsetProvider != null){
				if(offsetProvider.asOffset()) {
					return offsetProvider.getY(this, tr, dy, getScaleY()) + Theme.it().y(p, tr,
							dy, getScaleY());
				} else {
					return offsetProvider.getY(this, tr, dy, getScaleY());
				}
			} else {
				return Theme.it().y(p, tr, dy, getScaleY());
			}
		} else {
			if(offsetProvider != null){
				if(offsetProvider.asOffset()) {
					return offsetProvider.getY(this, null, dy, getScaleY()) + Theme.it().y(p, null,
							dy, getScaleY());
				} else {
					return offsetProvider.getY(this, null, dy, getScaleY());
				}
			} else {
				return Theme.it().y(p, null, dy, getScaleY());
			}
		}
	}

	public float getThemeY() {
		return getThemeY(stepY);
	}
	
	public float getThemeWidth(){
		TextureRegion tr = getRegionProvider().getRegion(t);
		ThemeProperty p = p(name);
		// Uses the region's size through the theme when a region exists, and the property's dx
		// otherwise.
		return tr != null ? Theme.it().width(p, tr) : Theme.it().dx(p);
	}

	public float getThemeHeight(){
		TextureRegion tr = getRegionProvider().getRegion(t);
		ThemeProperty p = p(name);
		return tr != null ? Theme.it().height(p, tr) : Theme.it().dy(p);
	}
	
	public void	updateSizePos(){
		// With autoTheme the theme also sets the position; otherwise only the size is taken and
		// the position stays with the caller.
		if(autoTheme) {
			setBounds(getThemeX(), getThemeY(), getThemeWidth(), getThemeHeight());
		} else {
			setSize(getThemeWidth(), getThemeHeight());
		}
		// Under alignFromTheme the provider decides the alignment, applied after the bounds are
		// set.
		if(offsetProvider != null && alignFromTheme) {
				setAlignment(offsetProvider.alignment());
		}
	}


	protected void draw(Batch batch, float alpha, TextureRegion tr){
		if (tr == null) {
			return;
		}

		Color c = getColor();
		// The actor colour's alpha is multiplied by the parent alpha, and the tint is reset to
		// opaque white at the end.
		batch.setColor(c.r, c.g, c.b, c.a * alpha);

		float x = super.getX();
		float y = super.getY();

		// The origin comes from align unless the theme aligns, which fixes it to bottom-left. The
		// region is then drawn so the origin lands on (x, y).
		if(!alignFromTheme) {
			setOrigin(align);
		} else {
			setOrigin(Align.bottomLeft);
		}
		if(!flipX && !flipY){
			// Enlarges tiny sizes until the size times fx reaches 1. For example, theme scale 0.5
			// with scaleX 1 and width 1 gives fx 0.5 and a drawn width of 2. A zero or negative fx
			// leaves the size alone.
			if(minPlotSize){
				float fx = Theme.it().scale() * getScaleX();
				float w = getWidth();
				if(w * fx < 1 && fx > 0){
					w = 1 / fx;
				}
				float fy = Theme.it().scale() * getScaleY();
				float h = getHeight();
				if(h * fy < 1 && fy > 0){
					h = 1 / fy;
				}
				batch.draw(tr, x - getOriginX(), y - getOriginY(), getOriginX(), getOriginY(), w, h, getScaleX(), getScaleY(), getRotation());
			} else {
				batch.draw(tr, x - getOriginX(), y - getOriginY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
			}
		} else {
			// Flipping needs the texture overload with flip flags, and this path ignores the
			// minimum-size option.
			batch.draw(tr.getTexture(), getX() - getOriginX(), getY() - getOriginY(), getOriginX(), getOriginY(),
					getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(),
					tr.getRegionX(), tr.getRegionY(), tr.getRegionWidth(), tr.getRegionHeight(), flipX, flipY);
		}
		batch.setColor(1, 1, 1, 1);
	}

	@Override
	public void drawDebugBounds(ShapeRenderer shapes) {
		// Fills the bounds in translucent yellow, then outlines them in debugColor or the stage's
		// debug colour.
		if (getDebug()) {
			shapes.setColor(1, 1, 0, 0.3f);
			shapes.set(ShapeRenderer.ShapeType.Filled);
			shapes.rect(getX() - getOriginX(), getY() - getOriginY(),
					getOriginX(), getOriginY(),
					getWidth(), getHeight(),
					getScaleX(), getScaleY(), getRotation());
			if(debugColor == null) {
				shapes.setColor(getStage().getDebugColor());
			} else {
				shapes.setColor(debugColor);
			}
			shapes.set(ShapeRenderer.ShapeType.Line);
			shapes.rect(getX() - getOriginX(), getY() - getOriginY(),
					getOriginX(), getOriginY(),
					getWidth(), getHeight(),
					getScaleX(), getScaleY(), getRotation());
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		
		// t grows by every delta and is what the region lookups receive.
		t += delta;
	}

	/** Returns this actor if the point lies within its bounds, else null.
	 * @param x x-coordinate in this actor's local coordinate system.
	 * @param y y-coordinate in this actor's local coordinate system.
	 * @param touchable If true, this actor is only returned if
	 *           getTouchable() is {@link Touchable#enabled}.
	 * @return May be null if the actor was not hit. */
	@Override
	public Actor hit (float x, float y, boolean touchable) {
			// Tests against width and height in local coordinates, which parentToLocalCoordinates
			// has already freed of scale and rotation.
			if (touchable && getTouchable() != Touchable.enabled) return null;
			if (!isVisible()) return null;
			return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
	}


	@Override
	public Vector2 parentToLocalCoordinates (Vector2 parentCoords) {
		final float rotation = getRotation();
		final float scaleX = getScaleX();
		final float scaleY = getScaleY();
		final float childX = getX();
		final float childY = getY();
		final float originX = getOriginX();
		final float originY = getOriginY();

			// The actor's position is treated as the origin point, matching draw, which places the
			// region at x minus originX. With no rotation and unit scale, a parent point at (x -
			// originX, y - originY) maps to local (0, 0). Otherwise the point is measured from (x,
			// y) and shifted by the origin after undoing scale and rotation.
			if (rotation == 0) {
					if (scaleX == 1 && scaleY == 1) {
							parentCoords.x -= childX - originX;
							parentCoords.y -= childY - originY;
					} else {
							parentCoords.x = (parentCoords.x - childX - (0 * originX)) / scaleX + originX;
							parentCoords.y = (parentCoords.y - childY - (0 * originY)) / scaleY + originY;
					}
			} else {
					final float cos = (float)Math.cos(rotation * MathUtils.degreesToRadians);
					final float sin = (float)Math.sin(rotation * MathUtils.degreesToRadians);
					final float tox = parentCoords.x - childX - (0 * originX);
					final float toy = parentCoords.y - childY - (0 * originY);
					parentCoords.x = (tox * cos + toy * sin) / scaleX + originX;
					parentCoords.y = (-tox * sin + toy * cos) / scaleY + originY;
			}

			return parentCoords;
	}

	@Override
	public void setStage(Stage stage) {
		super.setStage(stage);
	}

	@Override
	public String toString() {
		// Combines the identity hash in hex, the base description, the theme name and the debug
		// flag, as used in the missing-property log.
		return Integer.toHexString(hashCode()) + "@" + super.toString() + "[" + name + "] " + getDebug();
	}
}
