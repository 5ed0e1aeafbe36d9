/*
 * Rotates the target actor as a relative temporal action, applying the amount set through
 * setAmount on each update.
 */
package de.teltavia.common.actions;

import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;

public class RotateAction extends RelativeTemporalAction {
	private float amount;

	@Override
	protected void updateRelative(float percentDelta) {
		target.rotateBy(amount);
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float rotationAmount) {
		this.amount = rotationAmount;
	}
}
