package de.teltavia.common.actors.interfaces;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * Listen to the enter key when in text field and rout the event to a ButtonInterface.
 */
public class TextFieldToButtonListener implements TextField.TextFieldListener {

    protected static final char ENTER_ANDROID = 10;
    protected static final char ENTER_DESKTOP = 13;

    private ButtonInterface button;
    private int id;

    /**
     * @param button Pass the Button implementing the actor to be called, apart from this text field
     * @param id Pass the id as used by the ButtonInterface
     */
    public TextFieldToButtonListener(ButtonInterface button, int id) {
        this.button = button;
        this.id = id;
    }

    @Override
    public void keyTyped(TextField textField, char key) {
        // Both Enter codes, 10 and 13, trigger buttonChanged with this id, false and 0, whichever
        // platform sends them.
        if (key == '\n' || key == '\r') { // android uses 10 over 13 for enter. desktop vice versa.
            // Without a button, Enter is ignored.
            if (this.button != null) {
                this.button.buttonChanged(id, false, 0);
            }
        }
    }
}
