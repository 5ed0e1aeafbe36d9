/*
 * Passes its autotheme flag to the target actor if that actor is an SActor, and finishes on the
 * first act call. reset() clears the flag to false.
 */
package de.teltavia.common.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

import de.teltavia.common.actors.SActor;

public class AutothemeAction extends Action {

	private boolean autotheme = false;

	public void setAutotheme (boolean b) { 
		autotheme = b;
	}

	@Override
	public void reset() {
		super.reset(); 
		autotheme = false;
	}

	@Override
	public void restart() {
		super.restart();
	}
	
	@Override
	public boolean act(float delta) {
		if (actor instanceof SActor) {
			SActor sActor = (SActor) actor;
			sActor.setAutoTheme (autotheme);
		}
		return true;
	}
}
