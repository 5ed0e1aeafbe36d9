/*
 * Button built from a stack of theme region providers: the first draws the button face in its
 * current state, the last is an overlay shown only while pressed, and any added children sit
 * between them. A ClickListener installed by initialize handles each click while the button is
 * enabled. It toggles or clears the checked state, then reports the button id, the checked flag
 * and the index from buttonChanged to the registered ButtonInterface. Each draw picks the face
 * status and overlay visibility from the disabled, pressed and checked flags before the parent
 * class renders the stack.
 */
package de.teltavia.common.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.data.ButtonStatus;
import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.common.actors.regions.ButtonRegionProvider;
import de.teltavia.common.actors.regions.RegionProviderInterface;
import de.teltavia.common.actors.regions.ThemePropertyRegionProvider;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

public class SymbolSActor extends CascadeSActor {
	/**
	 * Half-transparent white, applied to the middle children while the button is disabled.
	 */
	final static protected Color colorDisabled = new Color(1, 1, 1, 0.5f);
	protected ClickListener clickListener;
	private boolean allowCheck = false;
	protected ButtonInterface listener = null;
	protected boolean isChecked = false;
	protected boolean isPressed = false;
	protected boolean isDisabled = false;
	protected int id;
	protected ButtonRegionProvider buttonProvider;
	protected ButtonRegionProvider pressedProvider;

	protected SymbolSActor(ResizeHandlerInterface handler) {
		super(handler);
	}

	public SymbolSActor(ResizeHandlerInterface handler, String name, String pressedName, int id,
			boolean allowCheck) {
		super(handler);
		ThemeProperty p = Theme.it().get(name);
		if (p == null) {
			Gdx.app.error(CommonConfig.instance().TAG(),
					"Cannot load property for " + name);
			// Returning here skips creating the providers and calling initialize, so the actor
			// gets no click listener.
			return;
		}
		this.allowCheck = allowCheck;
		this.id = id;
		// When the pressed name equals the button name, the pressed overlay reuses the button's
		// own region. The shorter constructors pass "default" as the pressed name.
		String s = pressedName.equals(name) ? p.region : pressedName ;
		buttonProvider = new ButtonRegionProvider(name,p.region,null);
		pressedProvider = new ButtonRegionProvider(name,null,s);

		// Order matters: index 0 must be the face provider and the last index the pressed overlay,
		// since draw and addChild rely on those positions.
		setChildren(new RegionProviderInterface[] { buttonProvider,
				pressedProvider });
		
		setVisible(true);
		setAutoTheme(true);

		initialize();
	}

	public SymbolSActor(ResizeHandlerInterface handler, String name, int id) {
		this(handler, name, "default", id, false);
	}

	public SymbolSActor(ResizeHandlerInterface handler, String name, int id,
			boolean allowCheck) {
		this(handler, name, "default", id, allowCheck);
	}
	
	public void addChild(String name) {
		addChild(name, -1);
	}

	public void addChild(String name, int idx) {
		boolean v = isVisible();
		RegionProviderInterface children[] = children();
		RegionProviderInterface newChildren[] = new RegionProviderInterface[children.length + 1];
		// All but the last old child are copied. With children [face, overlay], the new array
		// becomes [face, new child, overlay], keeping the overlay last.
		for (int i = 0; i < children.length - 1; i++)
			newChildren[i] = children[i];
		if (idx < 0)
			newChildren[newChildren.length - 2] = new ThemePropertyRegionProvider(
					name);
		else
			newChildren[newChildren.length - 2] = new ThemePropertyRegionProvider(
					name, idx);

		newChildren[newChildren.length - 1] = children[children.length - 1];
		
		setChildren(newChildren);
		// Visibility is read before setChildren and reapplied after it, so the new child follows
		// the actor's current visibility.
		setVisible(v);
	}

	public void setChildIndex(RegionProviderInterface child, int idx) {
		if (child != null)
			child.setIndex(idx);
	}

	public void setChildIndex(String name, int idx) {
		RegionProviderInterface r = child(name);
		if (r == null) {
			Gdx.app.error(CommonConfig.instance().TAG(),
					"Property for child " + name + " not found.");
			return;
		}
		r.setIndex(idx);
	}

	@Override
	public void setVisible(boolean v) {
		super.setVisible(v);
		// The last child, the pressed overlay, is skipped because draw controls it. Children are
		// only switched on here, never off.
		for (int i = 0; i < size() - 1; i++)
			if (v)
				modifyVisible(i, v);
	}

	public void resize(int width, int height, boolean isLandscape) {
		for (RegionProviderInterface rpi:children())
			rpi.reset();
	}

	public void setButtonListener(ButtonInterface listener) {
		this.listener = listener;
	}

	protected int buttonChanged() {
		return 0;
	}

	protected void initialize() {
		setTouchable(Touchable.enabled);
		addListener(clickListener = new ClickListener() {

			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Without allowCheck every click leaves the button unchecked, so in that case the
				// listener always receives false.
				if (!isDisabled()) {
					if (allowCheck)
						setChecked(!isChecked);
					else
						setChecked(false);
					int idx = buttonChanged();
					if (listener != null)
						listener.buttonChanged(id(), isChecked, idx);
				}
			}

		});
	}

	public int id() {
		return id;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isPressed() {
		// ClickListener's visual pressed state stays true briefly after a quick tap, so the
		// pressed look remains visible for at least that moment.
		return clickListener.isVisualPressed();
	}

	public boolean isOver() {
		return clickListener.isOver();
	}

	public ClickListener getClickListener() {
		return clickListener;
	}

	public boolean isDisabled() {
		return isDisabled;
	}

	public void setDisabled() {
		this.isDisabled = true;
	}

	public void setEnabled(boolean isEnabled) {
		this.isDisabled = !isEnabled;
	}

	protected void directDraw(Batch batch, float alpha) {
		// Renders the stack through the parent class without the state updates done in draw.
		super.draw(batch, alpha);
	}

	@Override
	public void draw(Batch batch, float alpha) {
		// Only the children between the face and the overlay are tinted; index 0 and the last
		// index are handled by status and visibility below.
		for (int i = 1; i < size() - 1; i++) {
			if (isDisabled)
				child(i).setColor(colorDisabled);
			else
				child(i).setColor(null);
		}

		if (isDisabled) {
			buttonProvider.setStatus(ButtonStatus.DISABLED);
			modifyVisible(size()-1, false);
		} else if (isPressed()) {
			// If the pressed overlay has no region, the face switches to its DOWN status instead.
			// Otherwise the overlay is shown over the face, whose status stays as set on the
			// previous draw.
			if (pressedProvider.getRegion(t) == null) {
				buttonProvider.setStatus(ButtonStatus.DOWN);
				modifyVisible(size()-1, false);
			}
			else
				modifyVisible(size()-1, true);
		} else {
			if (isChecked && allowCheck)
				buttonProvider.setStatus(ButtonStatus.CHECKED);
			else
				buttonProvider.setStatus(ButtonStatus.UP);
			modifyVisible(size()-1, false);
		}

		super.draw(batch, alpha);
	}
}
