/*
 * Wraps a playing card as a layered actor whose child region providers are addressed by the ID
 * constants (front, back, glow, yellow) and animates it with pooled scene2d actions. Side flags
 * decide which layers are visible, and setFront and setVisible keep the glow and yellow layers
 * tied to the front side. Each start method first calls stop(), then builds a sequence, usually a
 * delay followed by moves, scales or rotations, with runnables that flip the side, set z-order or
 * hand the card to a target position provider. The three runnables are single instances reused by
 * every animation, so a new call overwrites the values they hold.
 */
package de.teltavia.skat.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import de.teltavia.common.actors.CascadeSActor;
import de.teltavia.common.actors.interfaces.PositionProvider;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.common.actors.interfaces.ThemePropertyPositionProvider;
import de.teltavia.common.actors.regions.ThemePropertyRegionProvider;
import de.teltavia.common.util.MathUtil;
import de.teltavia.skat.Config;

public class CardActor extends CascadeSActor {
	public final static int ID_FRONT = 0;
	public final static int ID_BACK = 1;
	public static final int ID_GLOW = 2;
	public static final int ID_YELLOW = 3;
	/**
	 * The glow and yellow flags remember the requested highlight, so a highlight set while the
	 * back is showing can appear once the card turns face up.
	 */
	private boolean isFront = true;
	private boolean isGlow = false;
	private boolean isYellow = false;
    private float masterScale = 1f;
    private int cardIndex = -1;

    /**
     * Pools.get hands out one shared pool per action class; every obtained action gets setPool so
     * scene2d frees it back there when it is removed.
     */
    private final Pool<MoveToAction> moveToPool = Pools.get(MoveToAction.class);
    private final Pool<ScaleToAction> scaleToPool = Pools.get(ScaleToAction.class);
    private final Pool<RotateToAction> rotateToPool = Pools.get(RotateToAction.class);
    private final Pool<RunnableAction> runnablePool = Pools.get(RunnableAction.class);
    private final Pool<SequenceAction> sequencePool = Pools.get(SequenceAction.class);
    private final Pool<ParallelAction> parallelPool = Pools.get(ParallelAction.class);
    private final Pool<DelayAction> delayPool = Pools.get(DelayAction.class);

	/**
	 * Flips to the side opposite startFront at the midpoint of a turn animation; the autotheme
	 * value is stored but run() does not read it.
	 */
	class TurnSideRunnable implements Runnable{
		public boolean startFront = false;
		public boolean autotheme = true;
		public void init(boolean startFront, boolean autotheme){
			this.startFront = startFront;
			this.autotheme = autotheme;
		}
		@Override
		public void run() {
			if(startFront)
				setFront(false);
			else
				setFront(true);
		}
	};
	private TurnSideRunnable runnable_TurnSide;

	class ZOrderRunnable implements Runnable{
		private int zOrder;
		public void init(int zOrder){
			this.zOrder = zOrder;
		}
		@Override
		public void run() {
			setZOrder(zOrder);
		}
	};
	
	private ZOrderRunnable runnable_ZOrder;

	/**
	 * Runs at the end of startPlay so the card stops following animated coordinates and is
	 * positioned by the target provider with auto-theming on again.
	 */
	class PositionProviderToTargetRunnable implements Runnable{
		private ThemePropertyPositionProvider target = null;
		
		public void init(ThemePropertyPositionProvider target){
			this.target = target;
		}
		
		@Override
		public void run() {
			setAutoTheme(true);
			setPositionProvider(target);
		}
	};
	private PositionProviderToTargetRunnable runnable_ToTarget;

	@Override
    public void stop () {
		super.stop();
    }

	
	/**
	 * One region provider is created per name, and its array index is the layer ID, so names must
	 * list front, back, glow and yellow in that order; if flipIds is not null it must be at least
	 * as long as names.
	 */
	public CardActor(ResizeHandlerInterface resizer, String names[], int flipIds[]) {
		super(resizer);
		ThemePropertyRegionProvider rps[] = new ThemePropertyRegionProvider[names.length];
		for(int i=0; i < names.length; ++i)
			if(flipIds == null)
				rps[i] = new ThemePropertyRegionProvider(names[i]);
			else
				rps[i] = new ThemePropertyRegionProvider(names[i], flipIds[i]);
		setChildren(rps);
		setFront(true);
		modifyVisible(ID_GLOW, false);
		runnable_ZOrder = new ZOrderRunnable();
		runnable_TurnSide = new TurnSideRunnable();
		runnable_ToTarget = new PositionProviderToTargetRunnable();
	}

	/**
	 * Lookup from card index (0 to 31) to the frame index of the front layer, read only by
	 * setCardIndex.
	 */
	public final static int cardToSprite[] = new int[32];

	static{
		cardToSprite[0] = 3;
		cardToSprite[1] = 19;
		cardToSprite[2] = 7;
		cardToSprite[3] = 11;
		cardToSprite[4] = 15;
		cardToSprite[5] = 23;
		cardToSprite[6] = 27;
		cardToSprite[7] = 31;

		cardToSprite[8] = 2;
		cardToSprite[9] = 18;
		cardToSprite[10] = 6;
		cardToSprite[11] = 10;
		cardToSprite[12] = 14;
		cardToSprite[13] = 22;
		cardToSprite[14] = 26;
		cardToSprite[15] = 30;

		cardToSprite[16] = 1;
		cardToSprite[17] = 17;
		cardToSprite[18] = 5;
		cardToSprite[19] = 9;
		cardToSprite[20] = 13;
		cardToSprite[21] = 21;
		cardToSprite[22] = 25;
		cardToSprite[23] = 29;

		cardToSprite[24] = 0;
		cardToSprite[25] = 16;
		cardToSprite[26] = 4;
		cardToSprite[27] = 8;
		cardToSprite[28] = 12;
		cardToSprite[29] = 20;
		cardToSprite[30] = 24;
		cardToSprite[31] = 28;
	}

	/**
	 * An out-of-range index is still stored in cardIndex, but only an error is logged and the
	 * front frame keeps its previous value.
	 */
	public void setCardIndex(int idx) {
        cardIndex = idx;

		if(cardIndex >= 0 && cardIndex < 32)
			setFrontIndex(cardToSprite[cardIndex]);
		else
			Gdx.app.error(Config.instance().TAG(), "+++ Wrong Sprite index " + cardIndex);
	}

    public int cardIndex() {
        return cardIndex;
    }

	private void setFrontIndex(int frameIdx) {
        setIndex(ID_FRONT, frameIdx);
	}

	public void setBackIndex(int idx) {
		setIndex(ID_BACK, idx);
	}

	/**
	 * The back is shown exactly when the front is hidden, and glow and yellow can only be visible
	 * on the front side.
	 */
	public void setFront(boolean isFront) {
		this.isFront = isFront;
		modifyVisible(ID_BACK, !isFront);
		modifyVisible(ID_FRONT, isFront);
		modifyVisible(ID_GLOW, isFront && isGlow);
		modifyVisible(ID_YELLOW, isFront && isYellow);
	}

	/**
	 * Shows or hides the glow layer at once, whatever the side; the next setFront or
	 * setVisible(boolean) call applies the side rule again.
	 */
	public void setGlow(boolean v){
		isGlow = v;
		setVisible(ID_GLOW, v);
	}
	
	public void setYellow(boolean v){
		isYellow = v;
		setVisible(ID_YELLOW, v);
	}

	public boolean isFront(){
		return isFront;
	}

    public void setMasterScale(float scale){
        masterScale = scale;
    }

    public float masterScale() {
        return masterScale;
    }

	/**
	 * Only the layer of the current side is switched to v; the highlight layers follow their flags
	 * and the side, not v.
	 */
	@Override
	public void setVisible(boolean v) {
		super.setVisible(v);
		if(isFront)
			setVisible(ID_FRONT, v);
		else
			setVisible(ID_BACK, v);
		modifyVisible(ID_GLOW, isGlow && isFront);
		modifyVisible(ID_YELLOW, isYellow && isFront);
	}

	/**
	 * Jumps straight to the final state that startPlay reaches at its end, with no animation.
	 */
	public void moveToTarget(float rotation, ThemePropertyPositionProvider target){
		stop();

		setScale(masterScale, masterScale);
		setRotation(rotation);
		setAutoTheme(true);
		setPositionProvider(target);
	}
	
	/**
	 * Flies the card from its current provider to target: after delay, move, rotate and scale run
	 * in parallel for time seconds, and then control passes to target.
	 */
	public void startPlay(boolean startFront, float delay, float time, float rotation, ThemePropertyPositionProvider target, int zOrder, boolean doTurning, float startMasterScale) {
		stop();
		setFront(startFront);
		setScale(startMasterScale, startMasterScale);
		setAutoTheme(false);
		setRotation(0f);
		// Both endpoints are computed with the start scale and zero rotation, so the target's
		// rotated-corner offset is measured for an unrotated card.
		TextureRegion tr = getCurrentRegion();
		PositionProvider source = positionProvider();
		float x0 = source.getX(this, tr, getShiftX(), getScaleX());
		float y0 = source.getY(this, tr, getShiftY(), getScaleY());
		float x1 = target.getX(this, tr, getShiftX(), getScaleX());
		float y1 = target.getY(this, tr, getShiftY(), getScaleY());

		// Auto-theming is off at this point, so the card stays at these coordinates until the
		// actions move it.
		setPosition(x0, y0);

		DelayAction delayAction1 = delayPool.obtain();
        delayAction1.restart();
        delayAction1.setPool(delayPool);
        delayAction1.setDuration(delay);

		MoveToAction moveAction1 = moveToPool.obtain();
        moveAction1.restart();
        moveAction1.setPool(moveToPool);
        moveAction1.setPosition(x1, y1);
		moveAction1.setDuration(time);

		RotateToAction rotateAction1 = rotateToPool.obtain();
        rotateAction1.restart();
        rotateAction1.setPool(rotateToPool);
		rotateAction1.setRotation(rotation);
		rotateAction1.setDuration(time);

		RunnableAction runActionZOrder = runnablePool.obtain();
        runActionZOrder.setPool(runnablePool);
        runActionZOrder.restart();
		runnable_ZOrder.init(zOrder);
		runActionZOrder.setRunnable(runnable_ZOrder);
		
		RunnableAction runActionToTarget = runnablePool.obtain();
        runActionToTarget.setPool(runnablePool);
        runActionToTarget.restart();
		runnable_ToTarget.init(target);
		runActionToTarget.setRunnable(runnable_ToTarget);


		// With turning, the card narrows to zero width and a quarter of masterScale in height over
		// time/2, flips side and takes its new z-order while invisible, then widens back to
		// masterScale over time/2.
		SequenceAction sat = null;
		if(doTurning)
		{
			ScaleToAction scaleToAction1 = scaleToPool.obtain();
            scaleToAction1.restart();
            scaleToAction1.setPool(scaleToPool);
			scaleToAction1.setDuration(time / 2);
			scaleToAction1.setScale(masterScale / 4 * 0f, masterScale / 4);

			ScaleToAction scaleToAction2 = scaleToPool.obtain();
            scaleToAction2.restart();
            scaleToAction2.setPool(scaleToPool);
			scaleToAction2.setDuration(time / 2);
			scaleToAction2.setScale(masterScale, masterScale);

			RunnableAction runActionTurn = runnablePool.obtain();
            runActionTurn.setPool(runnablePool);
            runActionTurn.restart();
			runnable_TurnSide.init(startFront, autoTheme);
			runActionTurn.setRunnable(runnable_TurnSide);

			sat = sequencePool.obtain();
            sat.setPool(sequencePool);
            sat.restart();
			sat.addAction(scaleToAction1);
			sat.addAction(runActionTurn);
			sat.addAction(runActionZOrder);
			sat.addAction(scaleToAction2);
		}
		else {
			// Without turning, only the scale eases to masterScale over time/2, and the z-order
			// changes at that point rather than at the end.
			ScaleToAction scaleToAction1 = scaleToPool.obtain();
            scaleToAction1.restart();
            scaleToAction1.setPool(scaleToPool);
			scaleToAction1.setDuration(time / 2);
			scaleToAction1.setScale(masterScale, masterScale);
			sat = sequencePool.obtain();
            sat.setPool(sequencePool);
            sat.restart();
			sat.addAction(scaleToAction1);
			sat.addAction(runActionZOrder);
		}

        ParallelAction pa = parallelPool.obtain();
        pa.setPool(parallelPool);
        pa.restart();
		pa.addAction(moveAction1);
		pa.addAction(rotateAction1);
		if(sat != null)
			pa.addAction(sat);
		else
			pa.addAction(sat);
		
		// The target switch runs after the parallel block, so its duration is the longest child,
		// normally time.
		SequenceAction sa = sequencePool.obtain();
        sa.setPool(sequencePool);
        sa.restart();
		sa.addAction(delayAction1);
		sa.addAction(pa);
		sa.addAction(runActionToTarget);

		addAction(sa);

	}

	/**
	 * Cancels any running animation and shows the chosen side at full master scale.
	 */
	public void turnToTarget(boolean turnToThis){
		stop();
		setScale(masterScale, masterScale);
		setFront(turnToThis);
	}

	/**
	 * Plays a flip in place: after delay, the width shrinks to zero over time/2, the side flips,
	 * and the width grows back over time/2.
	 */
	public void startTurn(boolean startFront, float delay, float time) {
		stop();
		setFront(startFront);
		setScale(masterScale, masterScale);

		// The starting side's layer is forced visible so the card shows something before the first
		// scale step.
		if(startFront)
			setVisible(ID_FRONT,  true);
		else
			setVisible(ID_BACK,  true);

        DelayAction delayAction1 = delayPool.obtain();
        delayAction1.restart();
        delayAction1.setPool(delayPool);
        delayAction1.setDuration(delay);

		ScaleToAction scaleToAction1 = scaleToPool.obtain();
        scaleToAction1.restart();
        scaleToAction1.setPool(scaleToPool);
		scaleToAction1.setDuration(time / 2);
		scaleToAction1.setScale(0, masterScale);

		ScaleToAction scaleToAction2 = scaleToPool.obtain();
        scaleToAction2.restart();
        scaleToAction2.setPool(scaleToPool);
		scaleToAction2.setDuration(time / 2);
		scaleToAction2.setScale(masterScale, masterScale);

		RunnableAction runAction1 = runnablePool.obtain();
        runAction1.setPool(runnablePool);
        runAction1.restart();
		runnable_TurnSide.init(startFront, autoTheme);
		runAction1.setRunnable(runnable_TurnSide);

		SequenceAction sa = sequencePool.obtain();
        sa.setPool(sequencePool);
        sa.restart();
		sa.addAction(delayAction1);
		sa.addAction(scaleToAction1);
		sa.addAction(runAction1);
		sa.addAction(scaleToAction2);

		addAction(sa);
	}


	/**
	 * Renames the actor and the first region provider only; the other layers keep their theme
	 * names.
	 */
	public void changeTheme(String name) {
		setName(name);
		regions[0].setName(name);
		updateSizePos();
	}

	public String themeName(){
		return regions[0].name();
	}
	
	/**
	 * Moves to absolute coordinates while scaling. With useSpeed, time is a speed: a 200-unit
	 * distance with time 400 gives duration 1000 * 200 / 400 = 500.
	 */
	public void startMoveScale(float destX, float destY, float time, float scaleTime, float delay, boolean useSpeed, float scale) {
		stop();
		
		float startX = getX();
		float startY = getY();


		// updateSizePos can reposition the actor, so the saved start point is written back after
		// it.
		setAutoTheme(false);
		updateSizePos();
		setX(startX);
		setY(startY);
		setVisible(true);

		float duration = time;
		if(useSpeed){
			float dist = MathUtil.distance((destX - startX), (destY - startY));
			duration = 1000f * dist / time;
		}

		DelayAction delayAction1 = delayPool.obtain();
        delayAction1.restart();
        delayAction1.setPool(delayPool);
        delayAction1.setDuration(delay);

		MoveToAction moveToAction1 = moveToPool.obtain();
        moveToAction1.restart();
        moveToAction1.setPool(moveToPool);
		moveToAction1.setDuration(duration);
		moveToAction1.setPosition(destX, destY);
		
		ScaleToAction scaleToAction1 = scaleToPool.obtain();
		scaleToAction1.restart();
		scaleToAction1.setPool(scaleToPool);
		scaleToAction1.setDuration(scaleTime);
		scaleToAction1.setScale(scale, scale);
		
		ParallelAction pa = parallelPool.obtain();
		pa.setPool(parallelPool);
		pa.restart();
		// Scale and move start together, after the delay, but each keeps its own duration.
		pa.addAction(scaleToAction1);
		pa.addAction(moveToAction1);

		SequenceAction sa = sequencePool.obtain();
        sa.setPool(sequencePool);
        sa.restart();
		sa.addAction(delayAction1);
		sa.addAction(pa);

		addAction(sa);
	}

	/**
	 * Finds the destination by briefly letting the theme place the card at destination with shift
	 * (dx, dy), reads that position, then restores alignment, sets the shift to stepX/stepY and
	 * puts the card back at its start before animating there.
	 */
	public void startMove(String destination, float time, float delay, int dx, int dy, boolean useSpeed) {


		stop();
		updateSizePos();

		float startX = getX();
		float startY = getY();

		int startAlign = getAlignment();
		setShift(dx, dy);
		setAutoTheme(true);
		setThemePosition(destination);
		updateSizePos();
		float destX = getX();
		float destY = getY();
		// Auto-theming is switched off again so the theme does not snap the card to the
		// destination before the move is animated.
		setAutoTheme(false);
		setAlignment(startAlign);
		setShift(stepX, stepY);
		updateSizePos();
		setX(startX);
		setY(startY);
		
		startMove(startX, startY, destX, destY, time, useSpeed, delay);
	}

	/**
	 * Same useSpeed rule as startMoveScale: with time 400 and distance 200, duration becomes 500.
	 */
	private void startMove(float startX, float startY, float destX, float destY, float time, boolean useSpeed, float delay) {
		
		setVisible(true);

		float duration = time;
		if(useSpeed){
			float dist = MathUtil.distance((destX - startX), (destY - startY));
			duration = 1000f * dist / time;
		}

        DelayAction delayAction1 = delayPool.obtain();
        delayAction1.restart();
        delayAction1.setPool(delayPool);
        delayAction1.setDuration(delay);

		MoveToAction moveToAction1 = moveToPool.obtain();
        moveToAction1.restart();
        moveToAction1.setPool(moveToPool);
		moveToAction1.setDuration(duration);
		moveToAction1.setPosition(destX, destY);


		SequenceAction sa = sequencePool.obtain();
        sa.setPool(sequencePool);
        sa.restart();
		sa.addAction(delayAction1);
		sa.addAction(moveToAction1);

		addAction(sa);
	}

	/**
	 * Makes the card appear face down at out: it starts at scale 0, after delay its width reaches
	 * masterScale in time/10, then its height grows to masterScale over time.
	 */
	public void startAppear(Vector2 out, float delay, float time) {
		stop();
		setFront(false);
		setVisible(true);
		setAutoTheme(false);
		setShift(0, 0);
		updateSizePos();

		// After setFront(false) isFront is false, so this always shows the back layer.
		int idx = isFront ? ID_FRONT : ID_BACK;
		setVisible(idx, true);
		setPosition(out.x, out.y);
		
        DelayAction delayAction1 = delayPool.obtain();
        delayAction1.restart();
        delayAction1.setPool(delayPool);
        delayAction1.setDuration(delay);
		
		ScaleToAction scaleToAction1 = scaleToPool.obtain();
        scaleToAction1.restart();
        scaleToAction1.setPool(scaleToPool);
		scaleToAction1.setDuration(time/10);
		scaleToAction1.setScale(masterScale, 0);

		ScaleToAction scaleToAction2 = scaleToPool.obtain();
        scaleToAction2.restart();
        scaleToAction2.setPool(scaleToPool);
		scaleToAction2.setDuration(time);
		scaleToAction2.setScale(masterScale, masterScale);

		SequenceAction sa = sequencePool.obtain();
        sa.setPool(sequencePool);
        sa.restart();
		sa.addAction(delayAction1);
		sa.addAction(scaleToAction1);
		sa.addAction(scaleToAction2);

		// Rotation and scale are reset just before the actions are added, so the first scale step
		// starts from zero.
		setRotation(0f);
		setScale(0);
		addAction(sa);
	}

}
