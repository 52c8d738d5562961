/*
 * Write target for restored values, with a way to stop a restore midway.
 */
package blob.scene3;

import blob.model3.Model;

public interface ValueSink {
   void store(Model model, Object value);

   void cancel();
}
