/*
 * Adds vertex-array-object and renderbuffer-storage calls to GlApi, named without the gl prefix.
 */
package blob.graphics;

import java.nio.IntBuffer;

public interface GlExtApi extends GlApi {

   void bindVertexArray (int array);
   void genVertexArrays (int n, IntBuffer arrays);
   void deleteVertexArrays (int n, IntBuffer arrays);
   void renderbufferStorage (int target, int internalFormat, int width, int height);
   void renderbufferStorageMultisample (int target, int samples, int internalFormat, int width, int height);
}
