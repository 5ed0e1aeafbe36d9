/*
 * Wraps a scene2d text area that is built lazily: update tries to build it and succeeds only once
 * the theme reports the font for id as loaded. On each resize the widget is discarded with its
 * text saved, and the next successful update rebuilds it from fresh theme regions and positions.
 * The text is also kept in a field so getText works while no widget exists. Unfocusing commits the
 * text and notifies the button interface with keycode when the text changed to something
 * non-empty. The object is its own ButtonInterface, and any button event it receives unfocuses the
 * area.
 */
package de.teltavia.skat.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;

import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.common.actors.interfaces.ResizeInterface;
import de.teltavia.common.actors.interfaces.TextFieldToButtonListener;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

public class TextInputActor implements ResizeInterface,ButtonInterface {
    /**
     * True while the widget still has to be built; lazyInit clears it after building, and resize
     * sets it again.
     */
    private boolean lazyInit = false;

    private Stage stage = null;
    private Group group = null;
    private TextArea inputActor = null;
    private String text = null;
    private Integer id=null;
    private ButtonInterface buttonInterface = null;
    private int keycode = -1;
    private String fontProperty = null;
    private String regionProperty = null;
    private String initTextProperty = null;
    private String uid = null;
    private String initTextLabel = null;
    private boolean visible =  false;
    private Color fontColor = Color.WHITE;
    private Color focusedFontColor = Color.WHITE;
    private Color disabledFontColor = Color.GRAY;
    private Color messageFontColor = Color.WHITE;
    private int maxLength =220;
    private int rows = 3;
    private int scrollFactor = 2;
    private boolean allowEnterInText = false;

    /**
     * Nothing visual is created here; the widget is built by a later update once the font is
     * loaded.
     */
    public TextInputActor(Stage stage, Integer id, ResizeHandlerInterface resizeHandlerInterface, ButtonInterface buttonInterface, int keyCodeName, String fontName, String regionName) {
        lazyInit = true;

        this.stage = stage;
        this.id = id;
        this.buttonInterface = buttonInterface;
        this.keycode = keyCodeName;
        this.fontProperty = fontName;
        this.regionProperty = regionName;
        this.initTextProperty = null;
        this.uid = null;
        this.initTextLabel = "";

        resizeHandlerInterface.addResizeClient(this);
    }

    @Override
    public void resize(int size, int landscapeIndex, boolean resize) {
        // The widget's text is copied into the field before unfocusing, so unfocusTextArea sees no
        // change and sends no button event during a resize.
        if(inputActor != null) {
            this.text = inputActor.getText();
            unfocusTextArea();

            if(group != null) {
                group.removeActor(inputActor);
            }
            inputActor = null;
            lazyInit = true;
        }
    }

    public void setAllowEnterInText(boolean enabled) {
        allowEnterInText = enabled;
    }

    public void setInitLabel(String label) {
        // A plain label clears the bundle property, so lazyInit uses the label text directly.
        initTextLabel = label  ;
        initTextProperty = null;
    }

    public void setUID(String uidText) {
        uid = uidText;
    }

    public void setInitLabelFromBundle(String propertyName, String textLabel) {
        initTextProperty = propertyName;
        initTextLabel = textLabel;
    }

    public void addToGroup(Group group) {
        // The group is only remembered; the widget is added to it when it is next built, so an
        // existing widget is not moved into it here.
        this.group = group;
    }

    public void setColors(Color fontColor, Color focusedFont, Color disabledFont, Color messageFont) {
        this.fontColor = fontColor;
        this.focusedFontColor = focusedFont;
        this.disabledFontColor = disabledFont;
        this.messageFontColor = messageFont;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean isVisible) {
        visible = isVisible;
        // Stored as well, so a widget built later gets the same visibility.
        if(inputActor != null)
            inputActor.setVisible(isVisible);
    }

    public void clearText() {
        text = "";
        if(inputActor != null) {
            inputActor.setText("");
        }
    }

    public String getText() {
        // The widget is read only while it has keyboard focus; otherwise the field, last refreshed
        // on unfocus or resize, is returned.
        if(inputActor == null)
            return text;
        else if(stage.getKeyboardFocus() == inputActor)
            text = inputActor.getText();

        return text;
    }

    public boolean hasText() {
        // Only null counts as no text, so after clearText sets "" this returns true.
        return getText() != null;
    }

    public void update() {
        lazyInit();
    }

    public void unfocusTextArea() {
        if(inputActor != null) {
            // Keyboard focus is dropped before the text is compared.
            stage.setKeyboardFocus(null);

            // if text changed, signal with button
            String textNew = inputActor.getText();
            // Notification fires only for a changed, non-empty text: clearing the area to ""
            // updates the field without an event.
            if((text == null) || (!text.equals(textNew))) {
                text = textNew;
                if((buttonInterface != null) && (text != null) && (text.length() != 0))
                    buttonInterface.buttonChanged(keycode, false, 0);
            }
        }
    }

    protected void lazyInit() {
        // If the font is not loaded yet, the flag stays set and a later update tries again.
        if(lazyInit && Theme.it().isLoadedFont(id)) {
            lazyInit = false;

            BitmapFont font = Theme.it().ttfFont(fontProperty);
            ThemeProperty p = Theme.it().get(regionProperty);
            TextureAtlas atlas = Theme.it().manager().get(Theme.it().filename(p));

            // Frames 0, 1 and 2 of the same atlas region become the background, the focused
            // background and the cursor.
            TextureRegion backRegion = atlas.findRegion(p.region, 0);
            TextureRegion focusRegion = atlas.findRegion(p.region, 1);
            TextureRegion cursorRegion = atlas.findRegion(p.region, 2);
            TextureRegionDrawable backDraw = new TextureRegionDrawable(backRegion);
            TextureRegionDrawable focusDraw = new TextureRegionDrawable(focusRegion);
            TextureRegionDrawable cursorDraw = new TextureRegionDrawable(cursorRegion);

            // The position is taken from the theme for the background region at scale 1.0.
            float x = Theme.it().x(p, backRegion, 1.0f);
            float y = Theme.it().y(p, backRegion, 1.0f);

            TextField.TextFieldStyle style = new TextField.TextFieldStyle();
            style.fontColor = fontColor;
            style.focusedFontColor = focusedFontColor;
            style.disabledFontColor = disabledFontColor;
            style.messageFontColor = messageFontColor;
            style.background = backDraw;
            style.focusedBackground = focusDraw;
            style.cursor = cursorDraw;
            style.font = font;

            inputActor = new TextAreaGDX("", style);
            // Characters the font has no glyph for cannot be typed.
            inputActor.setOnlyFontChars(true);

            String initText = "";

            if(initTextProperty != null) {
                I18NBundle bundle = Theme.it().bundle(initTextProperty);
                if(bundle != null) {
                    // I18NBundle marks a missing key with "???", so the uid entry is used only
                    // when it exists; otherwise initTextLabel is looked up as the key.
                    if((uid != null) && (!bundle.get(uid).contains("???"))) {
                        initText = bundle.format(uid);
                    } else {
                        initText = bundle.format(initTextLabel);
                    }
                } else {
                    // Without a bundle the hint text becomes "Error".
                    initText = "Error";
                }
            } else if(initTextLabel != null) {
                initText = initTextLabel;
            } else {
                initText = "";
            }

            inputActor.setMessageText(initText);
            // Restores the text saved when a resize discarded the previous widget.
            if(text != null) {
                inputActor.setText(text);
            }
            inputActor.setMaxLength(maxLength);
            inputActor.setPrefRows(rows);
            inputActor.setPosition(x, y);
            // The size is the background region times scrollFactor: a 200x50 region gives a
            // 400x100 area.
            inputActor.setWidth(backRegion.getRegionWidth()*scrollFactor);
            inputActor.setHeight(backRegion.getRegionHeight()*scrollFactor);
            if(group != null) {
                group.addActor(inputActor);
            }
            inputActor.setVisible(visible);

            // When Enter is not allowed in the text, a TextFieldToButtonListener is given this
            // object and keycode.
            if(!allowEnterInText) {
                inputActor.setTextFieldListener(new TextFieldToButtonListener(this, keycode));
            }
        }
    }

    @Override
    public void buttonChanged(int id, boolean fromScreen, int index) {
        // Any button event unfocuses the area, which commits the text and may notify
        // buttonInterface.
        unfocusTextArea();
    }
}
