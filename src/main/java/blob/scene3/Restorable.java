/*
 * Contract for an object that can restore its values and expose a ValueRestorer.
 */
package blob.scene3;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public interface Restorable {
   void restore() throws IOException, TimeoutException;

   ValueRestorer getRestorer();
}
