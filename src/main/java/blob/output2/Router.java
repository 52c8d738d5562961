/*
 * The contract for a routing description: source and insert-point items built from a mixer, plus
 * fixed name tables.
 */
package blob.output2;

import blob.mixer37.MixerBase;
import blob.routing17.Item;

public interface Router {

  Item[] getInputs(MixerBase<?> mixer);

  Item[] getInsertPoints(MixerBase<?> mixer);

  String[] getInsertNames();
  String[] getOutputNames();
  String[] getAuxNames();
  String[] getUltranetNames();
}
