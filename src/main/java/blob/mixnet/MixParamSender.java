/*
 * Turns model value changes into device packets. bind stores the connection's MeasurementDevice,
 * so it must run before onAdded. onAdded looks up the parameter index for the model's label and
 * writes a StringChunk for string values or a WeightedChunk with one entry for any other value.
 */
package blob.mixnet;

import blob.connection.BaseConnection;
import blob.device3.MeasurementDevice;
import blob.paths.EventRouter;
import blob.section2.ChunkHeader;
import blob.section2.StringChunk;
import blob.section2.WeightedChunk;
import blob.mixer37.MixerBase;
import blob.model3.Model;

/**
 * Sends model value changes to the mixer.
 */
public final class MixParamSender extends EventRouter {

  private MeasurementDevice mixer;
  
  @Override
  public void bind(BaseConnection<?, ?> info, MixerBase<?> table) {
    super.bind(info, table);
    mixer = (MeasurementDevice) info.getConfig();
  }

  @Override
  public <K> void onAdded(Model<K> model) {
    String path = model.getLabel();
    K value = model.getValue();
    Integer index = mixer.getParameterIndex(path);
    // A label with no parameter index on the device sends nothing.
    if (index == null) return;
    if (value instanceof String) {
      StringChunk text = new StringChunk(new ChunkHeader());
      text.id = index;
      text.text = (String) value;
      mixer.writePacket(text);
    } else {
      WeightedChunk statement = new WeightedChunk(new ChunkHeader());
      WeightedChunk.WeightedEntry meta = new WeightedChunk.WeightedEntry();
      statement.entries = new WeightedChunk.WeightedEntry[] { meta };
      statement.extra = 8;
      meta.index = index;
      // Float values are used as they are, Boolean becomes 1 or 0 and Integer is widened; a value
      // of any other type leaves the weight at its default, and the packet is still written.
      if (value instanceof Float) {
        meta.weight = (Float) value;
      } else if (value instanceof Boolean) {
        meta.weight = ((Boolean) value) ? 1 : 0;
      } else if (value instanceof Integer) {
        meta.weight = (Integer) value;
      }
      mixer.writePacket(statement);
    }
  }
  
}
