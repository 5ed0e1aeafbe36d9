/*
 * Draws one theme texture stretched over the actor's bounds as three strips: two end caps cut from
 * the texture's border rows or columns, and a body between them. The theme property named by name
 * supplies the texture file, the border sizes and the theme position and size. The texture is
 * fetched from the theme's asset manager and cached until resize clears it. The caps run along the
 * top and bottom or along the left and right, depending on which axis the actor is stretched less
 * along. The constructor registers the actor with the resize handler so that resize is called when
 * the screen changes.
 */
package de.teltavia.common.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.common.actors.interfaces.ResizeInterface;
import de.teltavia.common.theme.LoaderType;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

public class StretchActor extends Actor implements ResizeInterface {
	/**
	 * Cached texture from getTexture; null means it has not been looked up yet or the property is
	 * not a plain texture.
	 */
	protected Texture currentFrame;
	protected String name;
	protected ResizeHandlerInterface handler;

	public StretchActor(ResizeHandlerInterface handler, String name) {
		this.name = name;
		this.handler = handler;
		// A null handler is allowed; the actor then never receives resize calls and keeps its
		// cached texture.
		if (handler != null)
			handler.addResizeClient(this);
	}

	/**
	 * Only drops the cached texture, so the next getTexture call fetches it again from the asset
	 * manager.
	 */
	public void resize(int width, int height, boolean isLandscape) {
		currentFrame = null;
	}

	public void act(float delta) {
		super.act(delta);

	}

	/**
	 * The theme position and size all pass the cached texture to the theme, so sizes follow the
	 * texture's pixel dimensions; only x and y also take the current scale.
	 */
	public float getThemeX() {
		Texture tr = getTexture();
		ThemeProperty py = Theme.it().get(name);
		return Theme.it().x(py, tr,getScaleX());
	}

	public float getThemeY() {
		Texture tr = getTexture();
		ThemeProperty py = Theme.it().get(name);
		return Theme.it().y(py, tr,getScaleY());
	}

	public float getThemeWidth() {
		Texture tr = getTexture();
		ThemeProperty py = Theme.it().get(name);
		return Theme.it().width(py, tr);
	}

	public float getThemeHeight() {
		Texture tr = getTexture();
		ThemeProperty py = Theme.it().get(name);
		return Theme.it().height(py, tr);
	}

	public void updateTheme() {
	}

	public String filename() {
		return Theme.it().filename(name);
	}

	/**
	 * Looks the texture up once by the theme filename and keeps it. A property of any loader type
	 * other than TEXTURE yields null and leaves the cache empty, so the lookup is repeated on
	 * every call.
	 */
	private Texture getTexture() {
		if (currentFrame != null) {
			return currentFrame;
		}
		ThemeProperty p = Theme.it().get(name);
		if (p.type == LoaderType.TEXTURE) {
			Texture texture = Theme.it().manager()
					.<Texture> get(filename());
			currentFrame = texture;
		} else {
			currentFrame = null;
		}
		return currentFrame;
	}

	public void setBounds(float x, float y, float width, float height) {
		super.setBounds(x, y, width, height);
	}

	public void draw(Batch batch, float alpha) {
		super.draw(batch, alpha);

		// Nothing is drawn until the asset manager has finished loading the file, so the actor
		// stays invisible while assets are still loading.
		boolean bgLoaded = Theme.it().manager().isLoaded(filename());
		if (bgLoaded) {
			Texture texture = getTexture();
			float txWidth = (float) texture.getWidth();
			float txHeight = (float) texture.getHeight();
			float scWidth = getWidth();
			float scHeight = getHeight();
			// The smaller factor picks the branch: a texture 100 by 100 on an actor 100 by 200
			// gives factorW 1 and factorH 2, so the caps go on top and bottom.
			float factorW = scWidth / txWidth;
			float factorH = scHeight / txHeight;
			if (factorW < factorH) {
				float border = Theme.it().borderTop(name);
				// Continuing that example with a top border of 10, bodyHeight is (200 - 20) / 2 *
				// 1 = 90 and dH is (200 - 90) / 2 = 55, so each cap is drawn 55 high and the body
				// fills the 90 between them.
				float bodyHeight = (scHeight-2*border) / factorH * factorW;
				float dH = (scHeight - bodyHeight) / 2;
				// Texture region rows count downward from the image's top, so the region at row 0
				// is the top edge and is drawn at the actor's top, while the last border rows go
				// at its bottom.
				TextureRegion trBody = new TextureRegion(texture, 0,
						(int) border, (int) txWidth, (int) (txHeight - border-border));
				TextureRegion trUp = new TextureRegion(texture, 0, 0,
						(int) txWidth, (int) border);
				TextureRegion trDown = new TextureRegion(texture, 0,
						(int) (txHeight - border), (int) txWidth, (int) border);
				// With the debug flag on, the bottom cap is tinted red, the body is drawn untinted
				// and the top cap is tinted green, so the three strips can be told apart.
				batch.setColor(1, 1, 1, alpha);
					if (CommonConfig.instance().DEBUG_GUI_BACK())
						batch.setColor(1, 0.75f, 0.75f, alpha);
				batch.draw(trDown, getX(), getY(), getOriginX(),
						getOriginY(), scWidth, dH, getScaleX(),
						getScaleY(), getRotation());
					if (CommonConfig.instance().DEBUG_GUI_BACK())
						batch.setColor(1, 1, 1, alpha);
				batch.draw(trBody, getX(), getY()+dH, getOriginX(),
						getOriginY(), scWidth, bodyHeight, getScaleX(),
						getScaleY(), getRotation());
					if (CommonConfig.instance().DEBUG_GUI_BACK())
						batch.setColor(0.75f, 1, 0.75f, alpha);
				batch.draw(trUp, getX(), getY()+ getHeight() - dH, getOriginX(), getOriginY(), scWidth, dH, getScaleX(),
						getScaleY(), getRotation());
				// The batch color is reset to opaque white so that later actors are not drawn with
				// this tint or alpha.
				batch.setColor(1,1,1,1);
			} else {
				// Mirrors the vertical case along x, using the side border and placing the caps at
				// the left and right edges.
				float border = Theme.it().borderSide(name);
				float bodyWidth = (scWidth-2*border) / factorW * factorH;
				float dW = (scWidth - bodyWidth) / 2;
				TextureRegion trBody = new TextureRegion(texture, (int) border, 0,
						(int) (txWidth - border-border), (int) txHeight);
				TextureRegion trLeft = new TextureRegion(texture, 0, 0,
						(int) border, (int) txHeight);
				TextureRegion trRight = new TextureRegion(texture,
						(int) (txWidth - border), 0, (int) border, (int) txHeight);
				batch.setColor(1, 1, 1, alpha);
					if (CommonConfig.instance().DEBUG_GUI_BACK())
						batch.setColor(1, 0.75f, 0.75f, alpha);
				batch.draw(trLeft, getX(), getY(), getOriginX(),
						getOriginY(), dW, scHeight, getScaleX(),
						getScaleY(), getRotation());
					if (CommonConfig.instance().DEBUG_GUI_BACK())
						batch.setColor(1, 1, 1, alpha);
				batch.draw(trBody, getX()+dW, getY(), getOriginX(),
						getOriginY(), bodyWidth, scHeight, getScaleX(),
						getScaleY(), getRotation());
					if (CommonConfig.instance().DEBUG_GUI_BACK())
						batch.setColor(0.75f, 1, .75f, alpha);
				batch.draw(trRight, getX()+ getWidth() - dW, getY(), getOriginX(), getOriginY(), dW,
						scHeight, getScaleX(), getScaleY(), getRotation());
				batch.setColor(1,1,1,1);
			}
		}
	}

}
