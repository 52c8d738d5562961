/*
 * Reads a scene dump into the engine's tracks in three runs: inputs into the first tracks from the
 * buffer start, buses from position 512 and mains from 640, each into tracks from that type's
 * start index. Buffers under 656 bytes are dropped unread.
 */
package blob.busmixer;

import blob.mixer14.Channel;
import blob.decoder.SysexDecoder;
import blob.track.Track;

/**
 * Contains the low-level reading logic
 *
 */
public final class ChannelDecoder extends SysexDecoder {

  public ChannelDecoder(SceneBase owner) {
    super(owner);
  }

  @Override
  public final void decode(byte[] data) {
    Channel model = engine.model.inputType;
    Channel busModel = engine.model.mixType;
    Channel mainModel = engine.model.mainType;
    if (data.length < 656)
      return;
    Track[] channels = engine.channels;
    bitReader.setData(data);
    for (int i = 0; i < model.length; i++)
      decodeParams(channels[i], bitReader);
    bitReader.setReadPos(512);
    for (int i = 0; i < busModel.length; i++)
      decodeParams(channels[busModel.start + i], bitReader);
    bitReader.setReadPos(640);
    for (int i = 0; i < mainModel.length; i++)
      decodeParams(channels[mainModel.start + i], bitReader);
    finishDecode();
  }

  @Override
  public final float readGain(byte raw) {
    // The raw byte is read unsigned, and each step takes half a unit off 18, so 0 gives 18 and 36
    // gives 0.
    return 18 + ((raw & 0xFF) / -2f);
  }

}
