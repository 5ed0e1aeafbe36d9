/*
 * Shows a speech-bubble answer whose first two layers both use image 0 for yes and image 1 for no,
 * with the second layer raised by one unit only for yes.
 */
package de.teltavia.skat.actor;

import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;

public class BubbleAnswerActor extends InputCascadeSActor {
  /**
   * The third key and index are left null and -1.
   */
  public BubbleAnswerActor(ResizeHandlerInterface resizeHandler, String key1, String key2, boolean yes, boolean flipX, boolean flipY) {
    this(resizeHandler, key1, key2, null, yes, -1, flipX, flipY);
  }

  public BubbleAnswerActor(ResizeHandlerInterface resizeHandler, String key1, String key2, String key3, boolean yes, int index, boolean flipX,
      boolean flipY) {
    // The key array always has three entries, even when the third is null.
    super(resizeHandler, new String[] { key1, key2, key3 }, index, key3);
    setAutoTheme(true);
    setDontFlipChildren(true);
    setFlip(flipX, flipY);
    // Choosing yes or no only changes images and shift, and the bubble starts hidden.
    if (yes) {
      setIndex(0, 0);
      setIndex(1, 0);
      setShift(1, 0.0f, 1.0f);
    }
    else {
      setIndex(0, 1);
      setIndex(1, 1);
      setShift(1, 0.0f, 0.0f);
    }
    setVisible(false);
  }
}
