/*
 * A lever actor that steps through a fixed number of frames of a themed image each time its button
 * state changes, with a pressed image laid over it. The constructor hands a frame provider and a
 * pressed provider to the parent as children and selects frame zero. buttonChanged and
 * setFrameIndex later move that selection, and draw decides on each frame which children are
 * tinted or visible.
 */
package de.teltavia.common.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.common.actors.regions.ButtonRegionProvider;
import de.teltavia.common.actors.regions.RegionProviderInterface;
import de.teltavia.common.actors.regions.ThemePropertyRegionProvider;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

/**
 * A generic lever like in slot machines.
 * 
 */
public class LeverSActor extends SymbolSActor {

	private int frameIndex = 0;
	private int frameNumber = 0;
	protected ThemePropertyRegionProvider buttonProvider;

	public LeverSActor(ResizeHandlerInterface handler, String buttonName,
			String pressedName, int frames, int id) {
		super(handler);

		ThemeProperty p = Theme.it().get(buttonName);
		// Without a theme property the actor stays unconfigured, and buttonProvider remains null,
		// which setFrameIndex guards against.
		if (p == null) {
			Gdx.app.error(CommonConfig.instance().TAG(),
					"Cannot load property for " + buttonName);
			return;
		}

		this.id = id;
		frameNumber = frames;
		buttonProvider = new ThemePropertyRegionProvider(buttonName);
		pressedProvider = new ButtonRegionProvider(buttonName, null, pressedName);
		setChildren(new RegionProviderInterface[] { buttonProvider,
				pressedProvider });
		setVisible(true);
		setAutoTheme(true);
		setChildIndex(buttonProvider, frameIndex);
		initialize();
	}

	@Override
	protected int buttonChanged() {
		// Wraps to 0 after the last frame, so with 3 frames the index goes 0, 1, 2, 0.
		frameIndex++;
		if (frameIndex >= frameNumber) {
			frameIndex = 0;
		}
		setChildIndex(buttonProvider, frameIndex);
		return frameIndex;
	}

	public int frameIndex() {
		return frameIndex;
	}

	public void setFrameIndex(int idx) {
		frameIndex = idx;
		if(buttonProvider != null){
			setChildIndex(buttonProvider, frameIndex);
		}
	}


	@Override
	public void draw(Batch batch, float alpha) {
		int i = 1;
		for (; i < size() - 1; ++i) {
			if (isDisabled) {
				child(i).setColor(colorDisabled);
			} else {
				child(i).setColor(null);
			}
		}

        // The last child shows only while pressed and enabled.
        if (isDisabled) {
            modifyVisible(size() - 1, false);
        } else if (isPressed()) {
            modifyVisible(size() - 1, true);
        } else {
			modifyVisible(size() - 1, false);
        }

		directDraw(batch, alpha);
	}


}
