package de.teltavia.skat.actor;

import de.teltavia.common.actors.DigitsUtil;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;

/**
 * Bubble with layer 0 as background, layers 1-3 as up to three digits sharing key2, and layer 4
 * from key3.
 */
public class BubbleNumberActor extends InputCascadeSActor {
  private int[] digits = new int[3];
  /**
   * -1 means nothing shown yet, and setVisible(true) keeps the actor hidden until then.
   */
  private int number    = -1; // not shown yet

  public BubbleNumberActor(ResizeHandlerInterface resizeHandler, String key1, String key2, String key3, int index, boolean flipX, boolean flipY) {
    super(resizeHandler, new String[] {
        key1, key2, key2, key2, key3 }, index, key3);
    setAutoTheme(true);
    setIndex(0, 0);
    setFlip(flipX, flipY);
    setDontFlipChildren(true);
    super.setVisible(false); // not shown yet
  }

  public BubbleNumberActor(ResizeHandlerInterface resizeHandler, String key1, String key2, boolean flipX, boolean flipY) {
    this(resizeHandler, key1, key2, null, -1, flipX, flipY);
  }

  /*
   * Visibility is only allowed once a number has been shown; turning it on again redisplays
   * the last number.
   */
  @Override
  public void setVisible(boolean v) {
    if (v == false) {
      super.setVisible(false);
    }
    else if (number < 0) { // visible but we have not yet updated
      super.setVisible(false);
    }
    else {
      showNumber(number);
    }
  }

  public void showNumber(int no) {
    number = no; // remember number to jumpback if we turn on visibility
    super.setVisible(true);
    modifyVisible(0, true); // make bubble background visible
    // -99 hides all digit slots, then shows slot 1 with frame 11 as a single symbol.
    if (no == -99) { // special value: single symbol instead of digits
      setShift(1, 0.0f, 0.0f);
      setShift(2, 0.0f, 0.0f);
      setShift(3, 0.0f, 0.0f);
      for (int i = 0; i < digits.length; i++) {
        modifyVisible(i + 1, false); // make all numbers invisible
      }
      modifyVisible(1, true);
      setIndex(1, 11);
      return;
    }
    DigitsUtil.updateNumberDigits(digits, no, false);
    // Shifts centre the visible digits. For 42 the two digit slots move by -0.5 and +0.5;
    // three-digit values spread them by -1, 0, +1.
    if (no < 10) {
      setShift(1, 0.0f, 0.0f);
      setShift(2, 0.0f, 0.0f);
      setShift(3, 0.0f, 0.0f);
    }
    else if (no < 100) {
      setShift(1, 0.0f, 0.0f);
      setShift(2, -0.5f, 0.0f);
      setShift(3, 0.5f, 0.0f);
    }
    else {
      setShift(1, -1.0f, 0.0f);
      setShift(2, 0.0f, 0.0f);
      setShift(3, 1.0f, 0.0f);
    }
    for (int i = 0; i < digits.length; i++) {
      // Slots left negative by DigitsUtil are hidden, so shorter numbers show only their digits.
      if (digits[i] >= 0) {
        setIndex(i + 1, digits[i]);
        modifyVisible(i + 1, true);
      }
      else {
        modifyVisible(i + 1, false);
      }
    }
  }
}
