/*
 * Plays a themed particle effect as a scene actor, loading it lazily once the theme's asset is
 * available and restarting it whenever it finishes while repeat is set. act drives it. On each
 * call it checks the theme property, drops the effect if its asset is unloaded, or copies it from
 * the asset manager and applies the property's extra size, sprite scale and theme position, then
 * advances it. Applied scale and sprite-scale state are kept in fields so later theme changes can
 * be applied as relative corrections.
 */
package de.teltavia.common.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

public class ParticleActor extends Actor {

	private ParticleEffect particles;
	private float scale;
	protected float stepX;
	protected float stepY;
	private boolean themed = true;
	private float scaleFactor = 1f;
	private boolean scaled = true;
	private String name;
	private boolean repeat;

	public ParticleActor(String name, boolean themed) {
		this.name = name;
		repeat = true;
		this.themed = themed;
	}


	public void reset(){
        if (particles != null) {
            particles.reset();
        }
	}

    public void dispose(){
        if (particles != null) {
            particles.dispose();
            particles = null;
        }
    }

	@Override
	public void act(float delta) {
		super.act(delta);
		ThemeProperty p = Theme.it().get(name);
		if(p == null) {
			Gdx.app.error(CommonConfig.instance().TAG(), "Particle " + name + " not found");
			return;
		}
		if(particles != null && !Theme.it().isLoaded(p)){
			particles = null;
		} else if(particles == null && Theme.it().isLoaded(p)){
			// scale is reset to 1 for the fresh copy so that the next updateThemeScale applies the
			// full theme scale.
			scale = 1;
			scaled = false;
			particles = new ParticleEffect((ParticleEffect) Theme.it().manager().get(Theme.it().filename(name)));
			particles.scaleEffect(p.extraSize);
			updateTheme();
			particles.start();
			particles.setPosition(getX(), getY());
		}

		if (particles != null) {
			particles.update(delta / 1000);
			if(repeat){
				if(particles.isComplete()){
					particles.start();
				}
			}
		}
	}


	public float getShiftX(){
		return stepX;
	}

	public float getShiftY(){
		return stepY;
	}

	public void	setShift(float dx, float dy){
		stepX = dx;
		stepY = dy;
	}

	public void setScaleSprites(float scaleFactor) {
		this.scaleFactor = scaleFactor;
		scaled = false;
	}

	/**
	 * Multiplies the high and low x-scale ranges of every emitter. The scaled flag keeps
	 * updateTheme from applying the same factor again to one effect.
	 */
	protected void scaleSprites(float scaleFactor){
		scaled = true;
		for(ParticleEmitter particleEmitter : particles.getEmitters()){
			particleEmitter.getXScale().setHigh(particleEmitter.getXScale().getHighMin() * scaleFactor,
					particleEmitter.getXScale().getHighMax()* scaleFactor);
			particleEmitter.getXScale().setLow(particleEmitter.getXScale().getLowMin() * scaleFactor,
					particleEmitter.getXScale().getLowMax() * scaleFactor);
		}
	}

	public float getThemeX(){
		ThemeProperty py = Theme.it().get(name);
		return Theme.it().x(py, null, stepX, 1f);
	}

	public float getThemeY(){
		ThemeProperty py = Theme.it().get(name);
		return Theme.it().y(py, null, stepY, 1f);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		if(particles != null) particles.setPosition(x, y);
	}


	public void updateThemeScale() {
		if(particles != null) {
			// Scales by the ratio of the new scale to the applied one. For example, applied 2 and
			// theme 3 give a factor of 1.5, and then 3 is stored.
			if (!MathUtils.isEqual(scale, Theme.it().scale())) {
				System.out.println("Scale effect by " + Theme.it().scale() / scale);
				particles.scaleEffect(Theme.it().scale() / scale);
				scale = Theme.it().scale();
				if(scale<=0) scale = 1f;
			}

			if(themed) setPosition(getThemeX(), getThemeY());
		}
	}

	public void updateTheme(){
		if(particles != null) {
			if (!scaled) scaleSprites(scaleFactor);
			if(themed) setPosition(getThemeX(), getThemeY());
		}
	}

	@Override
	public void draw(Batch batch, float alpha) {
		super.draw(batch, alpha);
		if(particles != null) {
			// Particles are tinted by the actor's alpha, and the batch is reset to opaque white
			// afterwards so later draws are unaffected.
			batch.setColor(1, 1, 1, alpha);
			particles.draw(batch);
			batch.setColor(1, 1, 1, 1);
		}
	}



}
