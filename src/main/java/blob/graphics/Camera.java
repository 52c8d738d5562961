/*
 * Holds a camera's position, orientation, matrices and frustum, and converts points between window
 * coordinates and world space. project and unproject read invCombined and combined as they stand,
 * so whatever fills those matrices must run first. Both conversions overwrite the vector passed in
 * and return it.
 */
package blob.graphics;

import blob.ray.Ray;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Frustum;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public abstract class Camera {

   public final Vector3 position = new Vector3();
   public final Vector3 direction = new Vector3(0, 0, -1);
   public final Vector3 up = new Vector3(0, 1, 0);
   public final Matrix4 projection = new Matrix4();
   public final Matrix4 view = new Matrix4();
   public final Matrix4 combined = new Matrix4();
   public final Matrix4 invCombined = new Matrix4();
   public float zoom = 1.0f;
   public float far = 100;
   public float viewportX = 0;
   public float viewportY = 0;
   public final Frustum frustum = new Frustum();
   private final Vector3 tmp = new Vector3();
   private final Ray pickRay = new Ray(new Vector3(), new Vector3());

   public abstract void update();

   /**
    * Window point to world space: subtract viewportX, flip y against the window height, scale x
    * and y to -1..1 and z to -1..1, then transform by invCombined. Example: width 800 and x 400
    * give 400*2/800-1 = 0.
    */
   public final Vector3 project(Vector3 worldCoord, float viewportX, float viewportY, float viewportWidth, float viewportHeight) {

      float x = worldCoord.x - viewportX;
      // Screen y grows downwards
      float y = Gdx.graphics.getHeight() - worldCoord.y - viewportY;
      worldCoord.x = x * 2 / viewportWidth - 1;
      worldCoord.y = y * 2 / viewportHeight - 1;
      worldCoord.z = 2 * worldCoord.z - 1;
      worldCoord.prj(invCombined);
      return worldCoord;
   }

   /**
    * The reverse: transform by combined, then scale -1..1 to viewport pixels; y is not flipped, so
    * it counts from the bottom.
    */
   public final Vector3 unproject(Vector3 screenCoord, float viewportX, float viewportY, float viewportWidth, float viewportHeight) {

      screenCoord.prj(combined);
      screenCoord.x = viewportWidth * (screenCoord.x + 1) / 2 + viewportX;
      screenCoord.y = viewportHeight * (screenCoord.y + 1) / 2 + viewportY;
      screenCoord.z = (screenCoord.z + 1) / 2;
      return screenCoord;
   }
}
