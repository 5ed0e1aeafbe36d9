package de.teltavia.common.renderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.screen.DebugShapeInterface;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.LoaderType;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

/** 
 * DebugRenderer to show a Theme Property
 * 
 */
public class ThemePropertyDebugRenderer implements DebugShapeInterface {
  
  private ScreenStage parent; 
  private String name;
  private Color color;
  private TextureSActor ta;

  /**Create a DebugRenderer for the given ThemeProperty
   * 
   * @param p Stage in which to add the renderer
   * @param name the name of the property to render
   * @param col the color to use for the renderer, null to use default
   */
  public ThemePropertyDebugRenderer(ScreenStage p, String name, Color col) {
    parent = p;
    this.name = name;
    color = col;
    
    p.addDebugRenderer(this);
    // The property must exist at construction because prop is dereferenced at once. draw()
    // tolerates a later missing one.
    ThemeProperty prop = Theme.it().get(name);
    // Texture properties take their geometry from a TextureSActor. All other types are measured
    // through Theme.
    if (prop.type != LoaderType.TEXTURE && prop.type != LoaderType.TEXTURE_ATLAS) {
      ta = null;
      if (col == null) {
        color = Color.YELLOW;
      }
    } else {
      ta = new TextureSActor(null, name);
      if (col == null) {
        color = Color.MAGENTA;
      }
    }
  }
  
  /** Clear the set TextureRegion */
  public void clearTexture() {
    // Afterwards draw() measures even a texture property through Theme.
    ta = null;
  }

  /**Create a DebugRenderer for the given ThemeProperty
   * 
   * @param p Stage in which to add the renderer
   * @param name the name of the property to render
   */
  public ThemePropertyDebugRenderer(ScreenStage p, String name) {
    this(p, name, null);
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
    ThemeProperty prop = Theme.it().get(name);
    
    if (prop != null) {
      float x, y, w, h;
      if (ta!=null) {
        x = ta.getThemeX();
        y = ta.getThemeY();
        w = ta.getThemeWidth();
        h = ta.getThemeHeight();
      } else {
        // Width and height come first because x and y are computed from them.
        w = Theme.it().dx(prop);
        h = Theme.it().dy(prop);
        x = Theme.it().x(prop, w);
        y = Theme.it().y(prop, h);
      }
      if (type == ShapeType.Line) {
        r.setColor(color);
        // Three rectangles, each inset one unit per side, thicken the border (w = 100 gives widths
        // 100, 98, 96).
        int thicken = 3;
        for (int i=0; i<thicken; i++) {
          r.rect(i+x, i+y, w-2*i, h-2*i);
        }
      }
    }
  }

}
