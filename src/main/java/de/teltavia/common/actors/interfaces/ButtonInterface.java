package de.teltavia.common.actors.interfaces;

/**
 * Click or Enter callback of a button.
 */
public interface ButtonInterface {
	/**
	 * @param buttonId  the id of the button
	 * @param isChecked the toggle state
	 * @param idx       the sub-selection, e.g. of a lever
	 */
	void buttonChanged(int buttonId, boolean isChecked, int idx);
}
