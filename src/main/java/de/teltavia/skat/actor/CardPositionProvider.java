/*
 * Extends the theme position provider with per-card state (player, index, z-order, side, outer
 * scale) and a rotation angle about a chosen base corner. getX and getY take the theme position
 * without a texture region and then subtract how far the card's reference point moves when the
 * card is turned by angle about its base corner. The angle is stored in radians and given and
 * returned in degrees.
 */
package de.teltavia.skat.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import de.teltavia.common.actors.interfaces.ThemePropertyPositionProvider;
import de.teltavia.common.theme.Theme;

public class CardPositionProvider extends ThemePropertyPositionProvider {

	/**
	 * Stored in radians; the constructors and reinitalize convert from degrees.
	 */
	float angle = 0.f;
	/**
	 * Both constructors overwrite this default.
	 */
	int rotationBaseAlignment = Align.bottomLeft;
	boolean showFront = false;
	int index = 0;
	int zOrder = 0;
	int touchId = 0;
	int player = 0;
	boolean isOuvert = false;
	float scale = 1.f;
	float masterScale = 1.f;
	
	/**
	 * Without an angle the card is turned about its center, and a zero angle gives no offset.
	 */
	public CardPositionProvider(String name) {
		super(name);
		angle = 0.f;
		rotationBaseAlignment = Align.center;
	}
	
	public CardPositionProvider(String name, int alignment, float angleInGrad) {
		super(name);
		angle = MathUtils.degreesToRadians * angleInGrad;
		rotationBaseAlignment = alignment;
	}

	@Override
	public String toString(){
		return super.toString() + ", pl=[" + player + ":" + touchId + "] z=" + zOrder + " ang=" + MathUtils.radiansToDegrees * angle + "@" + rotationBaseAlignment 
				+ " front=" + showFront + " idx=" + index; 
	}
	
	public float getAngle(){
		return MathUtils.radiansToDegrees * angle;
	}
	
	public void reinitalize(String name, int alignment, float angleInGrad) {
		setName(name);
		angle = MathUtils.degreesToRadians * angleInGrad;
		rotationBaseAlignment = alignment;
	}

	private float halfDiagonal(TextureRegion tr){
        float w = (float) tr.getRegionWidth() / 2f;
        float h = (float) tr.getRegionHeight() / 2f;
        return (float) Math.sqrt(w * w + h * h);
    }

	@Override
	public void setAlignment(int newAlignment){
		alignment = newAlignment;
	}

	@Override
    public int alignment() {
		return alignment;
    }

	public void setShowFront(boolean v){
		showFront = v;
	}
	
	public boolean showFront(){
		return showFront;
	}

	public void setIndex(int idx){
		index = idx;
	}
	
	public int index(){
		return index;
	}

	public void setPlayer(int pl){
		player = pl;
	}
	
	public int player(){
		return player;
	}

	public void setMasterScale(float sc){
		masterScale = sc;
	}
	
	public float masterScale(){
		return masterScale;
	}
	
	public void setScale(float sc){
		scale = sc;
	}
	
	public float scale(){
		return scale;
	}

	public void setOuvert(boolean o){
		isOuvert = o;
	}

	public boolean ouvert(){
		return isOuvert;
	}

	public void setTouchId(int i){
		touchId = i;
	}
	
	public int touchId(){
		return touchId;
	}
	
	public void setZOrder(int z){
		zOrder = z;
	}
	
	public int zOrder(){
		return zOrder;
	}
	
	/**
	 * The superclass gets null as the region, so the rotation offset computed here is the only
	 * texture-dependent correction.
	 */
	@Override
	public float getX(Actor actor, TextureRegion tr, float dx, float scaleX, boolean isAutoTheme){
		float px = super.getX(actor, null, dx, scaleX, isAutoTheme);
		if(tr != null){
			float sx = rotatedCornerOffset(tr, actor.getScaleX(), actor.getScaleY(), true);
			px -= sx;
		}
		return px;
	}
	
	@Override
	public float getY(Actor actor, TextureRegion tr, float dy, float scaleY, boolean isAutoTheme){
		float py = super.getY(actor, null, dy, scaleY, isAutoTheme);
		if(tr != null){
			float sy = rotatedCornerOffset(tr, actor.getScaleX(), actor.getScaleY(), false);
			py -= sy;
		}
		return py;
	}
	
	/**
	 * Takes the vector from the pivot to the card's reference point, of length r at start angle
	 * a0, turns it by angle and returns the x or y change. With center alignment, r = 50 and angle
	 * 90°: start (0, -50), end (50, 0), so both offsets are 50.
	 */
	private float rotatedCornerOffset(TextureRegion tr, float scaleX, float scaleY, boolean getX){
		
		float w = tr.getRegionWidth();
		float h = tr.getRegionHeight();
				
		float a0 = 0f; // In der Mitte des Cards gedreht
		if(rotationBaseAlignment == Align.bottomLeft){  // Im linken unteren Eck gedreht
			// atan2(w, h) is the angle of the card's diagonal from the vertical; for a square card
			// it is 45°, so a bottom-left pivot starts at -45°.
			a0 = -MathUtils.atan2(w, h);
		}
		else if(rotationBaseAlignment == Align.bottomRight){  // Im rechten unteren Eck gedreht
			a0 = MathUtils.atan2(w, h);
		}
		
		Theme.it().get(name);
		// r is half the diagonal scaled by this provider's scale field; the scaleX and scaleY
		// arguments are not used.
		float r = 0.5f * (float)Math.sqrt(w * w + h * h) * scale;
		float c0 = MathUtils.cos(a0);
		float s0 = MathUtils.sin(a0);
		float c = MathUtils.cos(angle + a0);
		float s = MathUtils.sin(angle + a0);
		
		float x0 = r * s0;
		float y0 = -r * c0;
		
		float x = r * s;
		float y = -r * c;

		float sx = x - x0;
		float sy = y - y0;

		// The same computation serves both axes; getX picks which component is returned.
		if(!getX)
			sx = sy;
		
		return sx;
	}

}
