package de.teltavia.common.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * One-shot action that sets the visibility of its actor, e.g. inside a SequenceAction.
 */
public class VisibilityAction extends Action {

	private final boolean visible;

	public VisibilityAction(boolean visible) {
		this.visible = visible;
	}

	@Override
	public boolean act(float delta) {
		target.setVisible(visible);
		return true;
	}
}
