package de.teltavia.common.renderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;

import de.teltavia.common.screen.DebugShapeInterface;
import de.teltavia.common.screen.ScreenStage;

/**
 * Debug renderer to show the shape of a CatmullRom spline.
 * 
 */
public class CatmullRomSplineDebugRenderer implements DebugShapeInterface {
  
  public final static int COLOR_SPLINE = 0;
  public final static int COLOR_SPLINE_DOT = 1;
  public final static int COLOR_CONTROL_POINTS = 2;
  public final static int COLOR_OUTSIDE_POINTS = 3;
  private CatmullRomSpline<Vector2> spline = null;
  /**
   * Scratch vectors reused by valueAt() on every frame, so drawing allocates nothing.
   */
  private Vector2 out1 = new Vector2();
  private Vector2 out2 = new Vector2();
  private Color[] colors;
  protected ScreenStage parent;

  /**Create a CatmullRomSplineDebugRenderer with the given set 
   * of colors
   * @param s the owner Stage
   * @param cols colors to be used. 0 = spline,
   * 1 = dot on spline, 2 = inside points, 3 = outside points
   */
  public CatmullRomSplineDebugRenderer(ScreenStage s, Color[] cols) {
    // The colors array needs at least four entries, indexed by the COLOR_ constants.
    s.addDebugRenderer(this);
    this.colors = cols;
    this.parent = s;
  }

  /**Create a CatmullRomSplineDebugRenderer with default set 
   * of colors
   * @param s the owner Stage
   */  
  public CatmullRomSplineDebugRenderer(ScreenStage s) {
    this(s, new Color[] {Color.WHITE, Color.GRAY, Color.YELLOW, Color.RED});
  }
  
  /**Remove this CatmullRomSplineDebugRenderer from it's parent */
  public void dispose() {
    parent.removeDebugRenderer(this);
    // dispose() may run only once, because parent is null afterwards.
    parent = null;
  }

  /**Set the spline to draw
   * @param spline to draw
   */
  public void setSpline(CatmullRomSpline<Vector2> spline) {
    this.spline = spline;
  }

  /** Draw this debug object 
   * @param r the ShapeRenderer to use
   * @param type current type of render pass ({@link ShapeType#Line} or {@link ShapeType#Filled}) 
   */
  @Override
  public void draw(ShapeRenderer r, ShapeType type) {
    // Nothing is drawn until setSpline() has been called.
    if (spline != null) {
      if (type == ShapeType.Line) {
        // One hundred samples give 99 segments, and dividing by k-1 makes t run from 0 to exactly
        // 1 (i = 98 gives percent2 = 99/99).
        int k = 100;
        r.setColor(colors[COLOR_SPLINE]); 
        for (int i = 0; i < k - 1; i++) {
          float percent = i / (k - 1f);
          float percent2 = (i + 1) / (k - 1f);

          spline.valueAt(out1, percent);
          spline.valueAt(out2, percent2);
          r.line(out1.x, out1.y, out2.x, out2.y);
        }
      } else {
        int k = 10;
        r.setColor(colors[COLOR_SPLINE_DOT]); 
        // Places nine dots at t = i/9 for i = 0..8.
        for (int i = 0; i < k - 1; i++) {
          float percent = i / (k - 1f);
          spline.valueAt(out1, percent);
          r.circle(out1.x, out1.y, 8);
        }
        for (int i = 0; i < spline.controlPoints.length; i++) {
          // The first and last control points only shape the curve's ends and are not passed
          // through, so they get their own color.
          if (i == 0 || i == spline.controlPoints.length-1) {
            r.setColor(colors[COLOR_OUTSIDE_POINTS]);
          } else {
            r.setColor(colors[COLOR_CONTROL_POINTS]);
          }
          Vector2 temp = spline.controlPoints[i];
          r.circle(temp.x, temp.y, 8);
        }
      }
    }
  }

}
