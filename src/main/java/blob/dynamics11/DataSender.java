/*
 * Relays gain-mode selector changes from a track's CompressorParams gate as a data packet. The
 * constructor replaces the gate's int source with a DataAdapter mirror. Edits that carry update
 * info are sent to the controller and copied into the selector, while the selector's own changes
 * flow back into the mirror with null info.
 */
package blob.dynamics11;

import blob.chain3.AbstractChainEffect;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.track.Track;
import blob.adapter2.DataAdapter;

import java.util.Objects;

public class DataSender implements DataListener {
   
   private final CompressorParams paramSource;
   private final Model<Integer> selectorParam;
   private final Track host;
   private final MixerBase<?> container;
   
   public DataSender(Track host, AbstractChainEffect container) {
      this.host = host;
      this.container = container;
      // The host's raw gate must be a CompressorParams, or this cast fails.
      this.paramSource = (CompressorParams) host.getRawGate();
      this.selectorParam = paramSource.getIntSource();
      DataAdapter model = DataAdapter.ofNumber(selectorParam.getValue(),
            selectorParam.getInfo());
      paramSource.configureIntSource(model);
      model.addListener(this);
      selectorParam.addListener((p, u) -> model.setValue(p, null));
   }
   
   private void sendValue(Integer newValue, Object info) {
      // A selector change re-enters here with null info, and the equality check stops it from
      // being written back, which ends the loop.
      if (info == null) {
         // without update info the value is only mirrored into the selector
         if (!Objects.equals(newValue, selectorParam.getValue()))
            selectorParam.setValue(newValue, null);
         return;
      }
      
      byte[] value = buildPacket(newValue);
      paramSource.paramSource.sendData(value, container.getController());
      // Setting the selector also reaches CompressorParams.dataChanged, which swaps the track's
      // gate for the new mode.
      selectorParam.setValue(newValue, null);
      host.getDispatcher().addHandler(this);
      paramSource.enabled.setValue(paramSource.enabled.getValue(), info);
   }
   
   /**
    * Builds the packet that is sent for a new selector value.
    * 
    * @param value
    *           new value
    * @return the packet bytes
    */
   protected byte[] buildPacket(int value) {
      // Only index 1 depends on the value, which keeps its low 8 bits: 13 stays 13, while 300
      // becomes 44.
      byte[] value2c = new byte[] { 3, 2, -36, 0, -36, 0, -52, 0, 20, 0, 122, -114, 0, 116, 94, 80, -19, 2, 0 };
      // the selector value goes into the second byte
      value2c[1] = (byte) value;
      return value2c;
   }
   
   @Override
   public void dataChanged(Object data, Object updateInfo) {
      final Integer value = (Integer) data;
      sendValue(value, updateInfo);
   }
   
}
