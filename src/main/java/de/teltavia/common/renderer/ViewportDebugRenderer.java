package de.teltavia.common.renderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import de.teltavia.common.screen.DebugShapeInterface;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Theme;

/** 
 * A ShapeRenderer - Rectangle to show the Viewport set in the 
 * ScreenStage this renderer is part of as well as the outer border 
 * of th Theme
 */
public class ViewportDebugRenderer implements DebugShapeInterface {
  
  protected ScreenStage parent; 
  private Color[] colors;

  /**Create a ViewportDebugRenderer with given set of colors
   * 
   * @param p Stage in which to add the renderer
   * @param col the colors to use for the renderer
   */
  public ViewportDebugRenderer(ScreenStage p, Color[] col) {
    parent = p;
    colors = col;
    
    p.addDebugRenderer(this);
  }

  /**Create a default ViewportDebugRenderer
   * 
   * @param p Stage in which to add the renderer
   */
  public ViewportDebugRenderer(ScreenStage p) {
    // colors[0] outlines the viewport and colors[1] outlines the theme world, so at least two
    // entries are needed.
    this(p, new Color[] {Color.WHITE, Color.MAGENTA});
  }
    
  /** Free attached resources */
  public void dispose() {
    parent.removeDebugRenderer(this);
    parent = null;
  }

  /** Draw this debug object 
   * @param r the ShapeRenderer to use
   * @param type current type of render pass ({@link ShapeType#Line} or {@link ShapeType#Filled}) 
   */
  @Override
  public void draw(ShapeRenderer r, ShapeType type) {
    // The sizes are read on every draw, so the outlines follow viewport and theme changes.
    float wh = parent.scaledViewPort().getWorldHeight();
    float ww = parent.scaledViewPort().getWorldWidth();
    float th = Theme.it().worldHeight();
    float tw = Theme.it().worldWidth();

    if (type == ShapeType.Line) {
      // Show Viewport in white - should be screen
      r.setColor(colors[0]);
      int thicken = 5;
      for (int i=0; i<thicken; i++) {
        // Both outlines are centred on the origin: an 800 x 480 world spans -400..400 and
        // -240..240. Five rectangles, each inset one unit, form the border.
        r.rect(-ww/2+i, -wh/2+i, ww-2*i, wh-2*i);
      }
      
      r.setColor(colors[1]);
      thicken = 5;
      for (int i=0; i<thicken; i++) {
        r.rect(-tw/2+i, -th/2+i, tw-2*i, th-2*i);
      }
      
    }
  }

}
