/*
 * Connects a MeasurementDevice to the parameter model in both directions. Parameter chunks from
 * the device have their numeric ids looked up as names through config.getParameterName and are
 * applied through the session, which the constructor creates as a MixParamSender and wraps in the
 * ParamSyncTask that getChannel returns. Grouped float arrays skip the name lookup and go to the
 * MixStateSync built in onCodec. onCodec must run before createCodec or
 * onMessage(FloatArrayChunk), because model is null until then.
 */
package blob.mixnet;

import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.tree2.TaggedValue;
import blob.mixer32.ChannelListener;
import blob.netinfo.AddressInfo;
import blob.device3.MeasurementDevice;
import blob.stream2.PacketListener;
import blob.paths.EventRouter;
import blob.section2.Chunk;
import blob.section2.FloatArrayChunk;
import blob.section2.ScalarChunk;
import blob.section2.StringChunk;
import blob.section2.WeightedChunk;
import blob.consolesync.ConsoleSession;

/**
 * Connection that syncs parameters with a mixer.
 */
public final class MixConnection extends BaseConnection<EventRouter, MeasurementDevice> implements PacketListener {

  private final ParamSyncTask parameterSink;
  /**
   * One buffer is reused for every applied value; its name and value are overwritten before each
   * applyValue call.
   */
  private final TaggedValue updateBuffer = new TaggedValue();
  private MixStateSync model;

  protected MixConnection(MeasurementDevice config) {
    super(config);
    session = new MixParamSender();
    parameterSink = new ParamSyncTask(config, session);
  }

  @Override
  public void onCodec(Options compression) {
    super.onCodec(compression);
    // The renderer's scene model is cast to MixStateSync, and createCodec returns null until this
    // line has run.
    model = (MixStateSync) renderer.createSceneModel();
    config.listener = this;
    config.onDeviceFound(this);
  }

  @Override
  public ChannelListener createCodec() {
    return model;
  }

  @Override
  public ConsoleSession getChannel() {
    return parameterSink;
  }

  @Override
  public void send(byte[] msg) {
  }

  @Override
  public AddressInfo getAddress() {
    return config.getInfo();
  }

  @Override
  public void onMessage(Chunk protoMsg) {
    // A weighted chunk can hold several entries, and each weight is applied under the name looked
    // up for its own index.
    if (protoMsg instanceof WeightedChunk) {
      WeightedChunk stateMsg = (WeightedChunk) protoMsg;
      for (int i = 0; i < stateMsg.entries.length; i++) {
        WeightedChunk.WeightedEntry meta = stateMsg.entries[i];
        String name = config.getParameterName(meta.index);
        // An unknown index skips that entry; the remaining entries in this message are still applied.
        if (name == null) continue;
        updateBuffer.name = name;
        updateBuffer.value = meta.weight;
        session.applyValue(updateBuffer);
      }
    } else if (protoMsg instanceof StringChunk) {
      StringChunk text = (StringChunk) protoMsg;
      String name = config.getParameterName(text.id);
      // For a single-value chunk an unknown id drops the whole message.
      if (name == null) return;
      updateBuffer.name = name;
      updateBuffer.value = text.text;
      session.applyValue(updateBuffer);
    } else if (protoMsg instanceof ScalarChunk) {
      ScalarChunk id = (ScalarChunk) protoMsg;
      String name = config.getParameterName(id.id);
      if (name == null) return;
      updateBuffer.name = name;
      updateBuffer.value = id.value;
      session.applyValue(updateBuffer);
    }
  }

  /**
   * Float arrays carry a group number rather than a parameter id, so MixStateSync maps them to
   * tracks by position.
   */
  @Override
  public void onMessage(FloatArrayChunk params) {
    // apply the values
    model.applyUpdate(params);
  }

}
