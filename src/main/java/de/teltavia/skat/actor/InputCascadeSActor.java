/*
 * Turns a cascade of layers into a button: a click is reported to a ButtonInterface under the
 * stored id, and the top layer is shown only while the click is visually pressed. A null onName
 * leaves the actor disabled and registers no click listener. setInputEnabled switches whether
 * clicks are forwarded and whether the pressed layer can appear.
 */
package de.teltavia.skat.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import de.teltavia.common.actors.CascadeSActor;
import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;

public class InputCascadeSActor extends CascadeSActor {
    protected ClickListener clickListener;
    protected boolean isDisabled = false;
    protected int id = -1;
    protected ButtonInterface buttonListener = null;

    public InputCascadeSActor(ResizeHandlerInterface resizeInterface, String[] names, int index, String onName) {
        super(resizeInterface, names);

        setButtonId(index);

        // onName is only tested for null; its text is not used.
        if(onName == null) {
            isDisabled = true;
        } else {
            initialize();
        }
    }

    public void setInputEnabled(boolean isEnabled) {
        isDisabled = !isEnabled;
    }

    public void setButtonId(int index) {
        this.id = index;
    }

    public void setButtonListener(ButtonInterface listener) { buttonListener = listener; }

    private void initialize() {
        setTouchable(Touchable.enabled);
        addListener(clickListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if((!isDisabled) && (buttonListener != null)) {
                    // The event always carries this actor's id, fromScreen false and index 0.
                    buttonListener.buttonChanged(id, false, 0);
                }
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(!isDisabled) {
            // size()-1 is the top layer; its visibility is set from the pressed state on every
            // frame, just before drawing.
            modifyVisible(size()-1, clickListener.isVisualPressed());
        } else {
            modifyVisible(size()-1, false);
        }
        super.draw(batch, parentAlpha);
    }
}
