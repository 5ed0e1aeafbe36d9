package de.teltavia.common.screen;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * Draws debug shapes, called once for filled and once for line shapes.
 */
public interface DebugShapeInterface {
	void draw(ShapeRenderer r, ShapeRenderer.ShapeType type);
}
