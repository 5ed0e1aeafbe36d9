package de.teltavia.common.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/** A Scene2D Stage */
public class SBCStage extends Stage {
  
  /**Create a SBCStage with the default viewport, camera and Batch of Stage */
  public SBCStage() {
    // Stage creates its own batch here and disposes it with the stage.
    super();
  }

  /** Creates a stage with the specified viewport and batch. This can be used to avoid creating a new batch (which can be somewhat expensive) if one
   * already exists. */
  public SBCStage(Viewport v, Batch b) {
    // A batch passed in is not disposed by this stage.
    super(v, b);
  }



}
