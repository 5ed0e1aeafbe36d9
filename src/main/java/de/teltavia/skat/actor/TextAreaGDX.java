/*
 * Catches any exception from the base cursor hit test and returns 0 instead, which puts the cursor
 * at the start of the text.
 */
package de.teltavia.skat.actor;

import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public class TextAreaGDX extends TextArea {
    public TextAreaGDX(String text, TextField.TextFieldStyle style) {
        super(text, style);
    }

    @Override
    protected int letterUnderCursor(float x){
        int l=0;
        try {
            l= super.letterUnderCursor(x);
        } catch (Exception e) {
        }
        return l;
    }
}
