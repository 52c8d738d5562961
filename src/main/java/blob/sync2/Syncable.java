/*
 * Defines what a registered service must do: be identified, prepared, bound, released and cleaned
 * up.
 */
package blob.sync2;

import blob.mixer37.MixerBase;
import blob.mixer34.RootNode;

import java.io.IOException;

public interface Syncable {

  String getId();

  String getName();

  void prepare() throws IOException;

  void cleanup();

  void bind(MixerBase<?> mixer, RootNode root);

  void release();
}
