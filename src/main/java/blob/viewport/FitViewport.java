/*
 * Sizes the viewport with a libGDX Scaling and centres it in the window, leaving bars on the sides
 * the scaled world does not cover.
 */
package blob.viewport;

import blob.camera.PipelineSettings;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

public final class FitViewport extends Viewport {

  private Scaling screen;

  public FitViewport(Scaling fullScreen, float worldWidth, float worldHeight, PipelineSettings camera) {
    this.screen = fullScreen;
    setWorldSize(worldWidth, worldHeight);
    this.camera = camera;
  }

  @Override
  public final void resize(int width, int height) {
    // E.g. a 16x9 world in a 1920x1200 window with Scaling.fit gives 1920x1080, so x is 0 and y is
    // (1200 - 1080) / 2 = 60; integer division drops any odd leftover pixel.
    Vector2 scaled = this.screen.apply(this.worldWidth, this.worldHeight, width, height);
    int viewportWidth = Math.round(scaled.x);
    int viewportHeight = Math.round(scaled.y);
    setScreenBounds((width - viewportWidth) / 2, (height - viewportHeight) / 2, viewportWidth, viewportHeight);
    apply();
  }
}
