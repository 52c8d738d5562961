/*
 * Holds a world size, a screen rectangle and a camera; apply pushes the rectangle to GL and fits
 * the camera to the world. Subclasses set both sizes in resize and then call apply. project and
 * renderTo use the same screen rectangle, so they agree with whatever apply last set.
 */
package blob.viewport;

import blob.camera.GameCamera;
import blob.render.Renderer;

import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public abstract class Viewport {

  /**
   * The camera used to view the world.
   */
  public GameCamera camera;

  public float worldWidth;

  public float worldHeight;

  public int screenX;

  public int screenY;

  public int screenWidth;

  public int screenHeight;

  /**
   * Scratch vector reused by every call to project, so no vector is allocated per call.
   */
  private final Vector3 tmpVec = new Vector3();

  public final void apply() {
    // HdpiUtils converts the logical bounds to back-buffer pixels on high-density displays.
    HdpiUtils.glViewport(this.screenX, this.screenY, this.screenWidth, this.screenHeight);
    // The camera's extent equals the world size, and it is centred at half the world width and
    // height.
    this.camera.viewportWidth = this.worldWidth;
    this.camera.viewportHeight = this.worldHeight;
    this.camera.position.set(this.worldWidth / 2.0F, this.worldHeight / 2.0F, 0.0F);
    this.camera.update();
  }

  /**
   * The base resize ignores the new size and reapplies the current bounds.
   */
  public void resize(int paramInt1, int paramInt2) {
    apply();
  }

  public final Vector2 project(Vector2 vec) {
    // Projects with z set to 1; the result is written back into vec and returned, so the caller's
    // vector is changed.
    this.tmpVec.set(vec.x, vec.y, 1.0F);
    this.camera.project(this.tmpVec, this.screenX, this.screenY, this.screenWidth, this.screenHeight);
    vec.set(this.tmpVec.x, this.tmpVec.y);
    return vec;
  }

  public final void renderTo(Matrix4 matrix4, Rectangle batch, Rectangle textBatch) {
    Renderer.render(this.camera, this.screenX, this.screenY, this.screenWidth, this.screenHeight, matrix4, batch, textBatch);
  }

  public final void setWorldSize(float worldWidth, float worldHeight) {
    this.worldWidth = worldWidth;
    this.worldHeight = worldHeight;
  }

  public final void setScreenBounds(int screenX, int screenY, int screenWidth, int screenHeight) {
    this.screenX = screenX;
    this.screenY = screenY;
    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
  }
}
