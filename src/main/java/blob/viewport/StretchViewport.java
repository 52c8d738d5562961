/*
 * Covers the whole window and sets the world size to the window size times scale, which stays 1
 * here, so each world unit maps to one pixel.
 */
package blob.viewport;

import blob.camera.PipelineSettings;

public final class StretchViewport extends Viewport {

  private float scale = 1.0f;

  public StretchViewport() {
    this(new PipelineSettings());
  }

  public StretchViewport(PipelineSettings paramOrthographicGameCamera) {
    this.camera = paramOrthographicGameCamera;
  }

  @Override
  public final void resize(int width, int height) {
    setScreenBounds(0, 0, width, height);
    setWorldSize(width * scale, height * scale);
    apply();
  }
}
