/*
 * Ticker that scrolls a text horizontally inside a frame taken from a texture atlas, with region
 * index 0 drawn behind the text and index 1 drawn in front of it. act advances a pixel shift as
 * time passes. drawGUI turns that shift into a start character and a sub-character offset, lays
 * the text out with a GlyphLayout, and draws back frame, text and front frame with the theme scale
 * applied. draw itself renders nothing; it only keeps the actor's bounds on the front region's
 * theme rectangle plus the drag offset. start sets a new text and resets the scroll, while resize
 * drops the cached regions and the measured character width.
 */
package de.teltavia.common.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.common.actors.regions.RegionProviderInterface;
import de.teltavia.common.theme.LoaderType;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

public class TextScrollActor extends SActor {
	private static final float DEFAULT_DELAY = 20.0f;
	private static final int IDX_BACK = 0;
	private static final int IDX_FRONT = 1;

	/**
	 * Offset added to every theme position before scaling, so the whole ticker can be moved
	 * without changing the theme.
	 */
	private float dragX;
	private float dragY;
	/**
	 * Time accumulated by act and not yet turned into pixel shifts.
	 */
	protected float t;
	private String text;
	protected Color color;
	protected float delay;
	/**
	 * Start index into longBuffer of the first character laid out; it is kept below the length of
	 * textBuffer.
	 */
	private int curChar;
	/**
	 * Pixels the text has moved left past the first laid-out character.
	 */
	private float curShift;
	/**
	 * Largest glyph advance in textBuffer; -1 means it must be measured again.
	 */
	private float widestChar;
	private String textBuffer;
	/**
	 * textBuffer twice over, so a layout starting at any curChar still has a full textBuffer's
	 * worth of text after it.
	 */
	private String longBuffer;
	protected String fontname;
	protected String framename;

	protected TextureRegion currentFrame[];
	protected GlyphLayout glyph;

	public TextScrollActor(ResizeHandlerInterface handler, String frameProperty,
			String fontProperty) {
		this(handler, Theme.it().get(frameProperty),
				Theme.it().get(fontProperty));

		// If either theme lookup fails, the other constructor returns before setting the names, so
		// a null name here means a missing property.
		if (framename == null || fontname == null) {
			Gdx.app.error(CommonConfig.instance().TAG(),
					"Cannot load property " + frameProperty + " data from theme..."
							+ fontProperty);
			return;
		}
	}

	public TextScrollActor(ResizeHandlerInterface handler, ThemeProperty pFrame,
			ThemeProperty pFont) {
		super(handler);
		if (pFrame == null || pFont == null)
			return;

		this.framename = pFrame.name;
		this.fontname = pFont.name;

		currentFrame = new TextureRegion[2];

		glyph = new GlyphLayout();
		if (handler != null)
			handler.addResizeClient(this);
		// Starting with null text hides the actor until start is called with a text.
		start(null, null);
	}

	public void setDrag(float dx, float dy) {
		dragX = dx;
		dragY = dy;
	}

	protected float getThemeFontX() {
		ThemeProperty py = Theme.it().get(fontname);
		// The font property is positioned relative to the back region's width, while the frame
		// positions use the region index they are given.
		return Theme.it().x(py, getThemeWidth(IDX_BACK) * getScaleX());
	}

	protected float getThemeFontY() {
		ThemeProperty p = Theme.it().get(fontname);
		return Theme.it().y(p, getThemeHeight(IDX_BACK) * getScaleY());
	}

	public float getThemeX(int idx) {
		ThemeProperty p = Theme.it().get(framename);
		return Theme.it().x(p, getThemeWidth(idx) * getScaleX());
	}

	public float getThemeY(int idx) {
		ThemeProperty p = Theme.it().get(framename);
		return Theme.it().y(p, getThemeHeight(idx) * getScaleY());
	}

	public float getThemeWidth(int idx) {
		TextureRegion tr = getRegion(idx);
		ThemeProperty p = Theme.it().get(framename);
		return Theme.it().width(p, tr);
	}

	public float getThemeHeight(int idx) {
		TextureRegion tr = getRegion(idx);
		ThemeProperty py = Theme.it().get(framename);
		return Theme.it().height(py, tr);
	}

	public void resize(int width, int height, boolean isLandscape) {
		super.resize(width, height, isLandscape);
		for (int i = 0; i < currentFrame.length; i++)
			currentFrame[i] = null;
		widestChar = -1;
	}

	public RegionProviderInterface getRegionProvider() {
		return null;
	}

	/**
	 * Regions are cached per index until resize. A frame property that is not a texture atlas
	 * yields null, which drawGUI treats as no layer to draw.
	 */
	protected TextureRegion getRegion(int idx) {
		if (currentFrame[idx] != null) {
			return currentFrame[idx];
		}
		ThemeProperty p = Theme.it().get(framename);
		if (p == null) {
			Gdx.app.error(CommonConfig.instance().TAG(),
					"getRegion is null in name " + framename);
		}
		if (p.type == LoaderType.TEXTURE_ATLAS) {
			String r = p.region;
			TextureAtlas atlas = Theme.it().manager()
					.<TextureAtlas> get(Theme.it().filename(framename));
			// Both layers share one region name and differ only by atlas index: 0 for back, 1 for
			// front.
			currentFrame[idx] = atlas.findRegion(r, idx);
		} else {
			currentFrame[idx] = null;
		}
		return currentFrame[idx];
	}

	public void start(String text, Color color) {
		start(text, color, DEFAULT_DELAY);
	}

	public void start(String text, Color color, float delay) {
		t = 0;
		curChar = 0;
		curShift = 0;
		textBuffer = null;
		longBuffer = null;
		widestChar = -1;
		this.text = text;
		this.color = color;
		this.delay = delay;
		// A null text hides the actor, and drawGUI also returns early for it.
		if (text == null)
			setVisible(false);
		else
			setVisible(true);
	}

	public float getThemeX() {
		return getThemeX(IDX_FRONT);
	}

	public float getThemeY() {
		return getThemeY(IDX_FRONT);
	}

	public float getThemeWidth() {
		return getThemeWidth(IDX_FRONT);
	}

	public float getThemeHeight() {
		return getThemeHeight(IDX_FRONT);
	}

	public void draw(Batch batch, float alpha) {
		if (isVisible())
			setBounds(getThemeX(IDX_FRONT) + dragX,
					getThemeY(IDX_FRONT) + dragY, getThemeWidth(IDX_FRONT),
					getThemeHeight(IDX_FRONT));
	}

	public void drawGUI(Batch batch, float alpha) {
		if (!isVisible() || text == null)
			return;

		float scale = Theme.it().scale();

		// The original bounds are saved because the back and front layers temporarily set scaled
		// bounds for SActor's draw; they are restored at the end.
		float orgX = this.getX();
		float orgY = this.getY();
		float orgW = this.getWidth();
		float orgH = this.getHeight();

		TextureRegion tr0 = getRegion(IDX_BACK);
		if (tr0 != null) {
			setBounds((getThemeX(IDX_BACK) + dragX) * scale,
					(getThemeY(IDX_BACK) + dragY) * scale, getThemeWidth(IDX_BACK)
							* scale, getThemeHeight(IDX_BACK) * scale);
			draw(batch, alpha, tr0);
		}

		// The font is the region of the field's property, which also gives the font position.
		String fontname = Theme.it().get(this.fontname).region;
		BitmapFont font = Theme.it().ttfFont(fontname);

		float targetWidth = getThemeWidth(IDX_BACK) * scale;
		if (textBuffer == null) {
			// repeat the text until it fills the frame, then double it for wrap-around scrolling
			textBuffer = "";
			int cnt = 0;
			// cnt caps the loop for text that never widens the layout, such as an empty string.
			// With a target width of 300, a text already wider stops after one copy, while a short
			// one repeats until the layout reaches 300 pixels.
			do {
				textBuffer += this.text;
				glyph.setText(font, textBuffer);
				cnt++;
			} while (glyph.width < targetWidth && cnt < targetWidth);
			longBuffer = textBuffer + textBuffer;
		}

		// The widest advance serves both as a left inset for the text and as a margin subtracted
		// from the layout width.
		if (widestChar < 0) {
			widestChar = 0;
			glyph.setText(font, textBuffer);
			for (int i = 0; glyph.runs.size > 0 && i < glyph.runs.get(0).xAdvances.size; i++) {
				float width = glyph.runs.get(0).xAdvances.get(i);
				if (width > widestChar) {
					widestChar = width;
				}
			}
		}

		// With wrap off, text past the width is cut off and " " is
		// appended.
		glyph.setText(font, longBuffer, curChar, longBuffer.length(), color,
				targetWidth - widestChar, Align.left, false, " ");
		// In a GlyphRun, xAdvances holds the x offset before the first glyph at index 0 and each
		// glyph's advance after it, so index 1 is the width of the first visible character.
		if (glyph.runs.size > 0 && glyph.runs.get(0).xAdvances.size > 0) {
			float xAdvance = glyph.runs.get(0).xAdvances.get(0);
			float xWidth = glyph.runs.get(0).xAdvances.get(1);
			// Once the shift covers that character, the character is dropped. For example,
			// curShift 12 with a first advance of 10 leaves curShift 2 and moves curChar on by
			// one, wrapping back by the length of textBuffer.
			if (curShift >= xWidth) {
				curShift -= xWidth;
				curChar++;
				if (curChar >= textBuffer.length()) {
					curChar -= textBuffer.length();
				}
				glyph.setText(font, longBuffer, curChar, longBuffer.length(),
						color, targetWidth - widestChar, Align.left, false, " ");
				float newxAdvance = glyph.runs.get(0).xAdvances.get(0);
				// The new first character may start at a different offset, and subtracting the
				// change keeps the visible text from jumping. For example, an old offset of 1 and
				// a new offset of -1 lower curShift by 2.
				curShift -= (xAdvance - newxAdvance);

			}
		}

		// The text is drawn widestChar to the right of the font position and moved left by
		// curShift. Its y centres the layout on the current height, which is the back region's
		// scaled height when a back region exists, and is rounded to whole pixels.
		font.draw(batch, glyph, -curShift + widestChar + (getThemeFontX() + dragX)
				* scale, (int) (getHeight() / 2 + glyph.height / 2 + (getThemeFontY() + dragY)
				* scale));

		TextureRegion tr1 = getRegion(IDX_FRONT);
		// The front region is drawn after the text, so it covers the text where they overlap.
		if (tr1 != null) {
			setBounds((getThemeX(IDX_FRONT) + dragX) * scale,
					(getThemeY(IDX_FRONT) + dragY) * scale,
					(getThemeWidth(IDX_FRONT) * scale),
					(getThemeHeight(IDX_FRONT) * scale));
			draw(batch, alpha, tr1);
		}

		setBounds(orgX, orgY, orgW, orgH);

	}

	public void act(float delta) {
		super.act(delta);
		t += delta;
		
		// The step interval shrinks as the theme scale grows. Delay 20 at scale 2 gives one pixel
		// every 10 units of delta, so t at 25 yields two pixels and keeps 5.
		float scaleDelay = delay / Theme.it().scale();
		while (t >= scaleDelay) {
			t -= scaleDelay;
			curShift += 1;
		}
	}
}
