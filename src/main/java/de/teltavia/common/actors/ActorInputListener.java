/*
 * Turns scene2d pointer events on one actor into callbacks on a TouchInterface. touchDown records
 * the stage-space start point, and touchDragged measures the offset from it and reports it while
 * dragging is allowed. touchUp then reports either a finished drag or a plain touch. The drag
 * fields are shared by the three handlers and only make sense in the order down, dragged, up.
 */
package de.teltavia.common.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import de.teltavia.common.actors.interfaces.TouchInterface;

public class ActorInputListener extends InputListener {
	protected float dragX = 0, dragY = 0;
	protected boolean allowDrag, isDragged;
	protected Actor parent;

	protected TouchInterface notify;

	protected float startX, startY;

	protected int touchId;


	public ActorInputListener(Actor parent, TouchInterface notify) {
		this.parent = parent;
		this.notify = notify;
	}

	public float getDragX() {
		return dragX;
	}

	public float getDragY() {
		return dragY;
	}

	public void setAllowDrag(boolean d) {
		allowDrag = d;
	}

	public void setTouchId(int id) {
		this.touchId = id;
	}

	public int getTouchId() {
		return touchId;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		float sx = event.getStageX();
		float sy = event.getStageY();
		if (allowDrag) {
			// Offset is in stage coordinates, e.g. start (100,50) and pointer (130,40) give a drag
			// of (30,-10).
			dragX = sx - startX;
			dragY = sy - startY;

			isDragged = true;
			notify.drag(parent, dragX, dragY, startX, startY, touchId);
		} else {
			// With dragging disallowed the offset is cleared, so the following touchUp reports a
			// touch instead of a drag.
			isDragged = false;
			dragX = 0;
			dragY = 0;
		}
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		float sx = event.getStageX();
		float sy = event.getStageY();
		startX = sx;
		startY = sy;

		isDragged = false;
		// Returning true makes scene2d send this touch's later drag and up events to this
		// listener.
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		if (notify != null) {
			// isDragged is true only if the last touchDragged after touchDown ran with dragging
			// allowed.
			if (isDragged) {
				float px = dragX;
				float py = dragY;
				notify.dragged(parent, px, py, touchId);
				dragX = 0;
				dragY = 0;
			} else {
				notify.touched(parent, touchId);
			}
		}
	}

}
