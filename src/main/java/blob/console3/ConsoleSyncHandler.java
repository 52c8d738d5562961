/*
 * Decodes binary console data messages into the mixer model. onPacket picks a handler by message
 * type. Each handler wraps the payload in a fresh ByteStream and reads it strictly in order, so
 * every read helper must take exactly the values the block holds for its channel range, or all
 * later values shift. Most raw shorts go through toDecibels, while meter levels are only divided
 * by 256. The handlers write into the mixer's channel tracks and, for some blocks, into the
 * effects rack and the analyser values.
 */
package blob.console3;

import blob.binding3.FloatProperty;
import blob.latency.DelayControl;
import blob.layout3.ChannelLayout;
import blob.message2.Message;
import blob.message2.RawMessage;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.mixer32.ListenerHub;
import blob.rack2.ModuleBank;
import blob.rack2.Rack;
import blob.showfile.ByteStream;
import blob.track.Track;

/* Applies incoming console data messages to the mixer model. */
public class ConsoleSyncHandler extends ListenerHub implements MeterGroup {

  /**
   * Channel layout and track array that every handler writes to; set once in the constructor.
   */
  protected final MixerBase<? extends ChannelLayout> mixer;
  /* May be null. */
  protected final Rack<?> rack;

  public ConsoleSyncHandler(blob.mixer17.MixerBase<?> mixer) {
    this.mixer = mixer;
    // Taken from the mixer's effects, so handleChannelSettings can return early when there are
    // none.
    this.rack = mixer.effects;
  }

  @Override
  public void onPacket(Message p) {
    // Types 4097, 4101 and 4102, and any type not listed, are ignored. Only the 4098 block
    // notifies listeners after it is applied.
    switch (p.type) {
      case 4097:
        break;

      case 4098:
        handleMatrixSettings(p);
        notifyListeners();
        break;
      case 4099:
        handleCueSettings(p);
        break;
      case 4100:
        handleBusLevels(p);
        break;
      case 4101:
        break;
      case 4102:
        break;
      case 4103:
        handleChannelMixes(p);
        break;
      case 4104:
        handleChannelLevels(p);
        break;
      case 4105:
        handleChannelSettings(p);
        break;
      case 4106:
        handleMainLevels(p);
        break;
    }
  }

  /* -------------------------------------------------------------------------------------------------------------- */

  protected final void handleMainLevels(Message packet) {
    // Reads 31 analyser values, skips a block of 62, then reads one value per reverb port. When
    // the analyser is null it returns before reading anything, so the reverb ports are left
    // unchanged too.
    ByteStream reader = new ByteStream(packet.payload);

    DelayControl rta;
    if ((rta = mixer.rta) == null)
      return;

    // The array from the property is filled in place and handed back through setValue, so it must
    // hold at least 31 entries.
    float[] values = rta.values.getValue();

    for (int i = 0; i < 31; i++)
      values[i] = toDecibels(reader.readShort());

    reader.skipRead(62);

    rta.values.setValue(values, null);

    // Reverb values follow the skipped block; with no effects, the rest of the payload is left
    // unread.
    if (mixer.effects == null)
      return;

    FloatProperty[] reverb = mixer.effects.ports;

    for (int i = 0; i < reverb.length; i++)
      reverb[i].setValue(toDecibels(reader.readShort()));
  }

  /**
   * Walks 8 banks, so the rack must have at least 8. Each bank supplies two input levels and one
   * short that is read and dropped. Each odd bank then adds four output levels and a 20 skip.
   */
  private void handleChannelSettings(Message p) {
    if (rack == null)
      return;

    ByteStream reader = new ByteStream(p.payload);

    for (int i = 0; i < 8; i++) {

      ModuleBank bank = rack.banks[i];

      bank.inputs[0].setValue(toDecibels(reader.readShort()));
      bank.inputs[1].setValue(toDecibels(reader.readShort()));
      reader.readShort();

      // every odd bank is followed by the outputs of itself and the bank before it
      if (i % 2 != 0) {
        // Example for i = 1: bank 1 inputs, the dropped short, then bank 0 outputs and bank 1
        // outputs. Even banks get their outputs only when their odd neighbour is read.
        ModuleBank left = rack.banks[i - 1];
        left.outputs[0].setValue(toDecibels(reader.readShort()));
        left.outputs[1].setValue(toDecibels(reader.readShort()));
        bank.outputs[0].setValue(toDecibels(reader.readShort()));
        bank.outputs[1].setValue(toDecibels(reader.readShort()));
        reader.skipRead(20);
      }
    }
  }

  /**
   * Makes three passes over the same group order: faders, then pans, then delays. Each pass covers
   * input, aux, mix, stereo mix, stereo group, the optional monitor, matrix and stereo matrix.
   * Stereo groups read two shorts per channel.
   */
  private void handleChannelMixes(Message p) {
    ByteStream r = new ByteStream(p.payload);

    readFader(r, mixer.model.inputType);
    readFaderAndMute(r, mixer.model.auxType);
    readFader(r, mixer.model.mixType);
    readFaderAndMute(r, mixer.model.stMix);
    readFaderAndMute(r, mixer.model.stGroup);

    Channel extra = mixer.model.monitor;

    // The monitor values and their trailing short are present only when the group has channels;
    // skipping both keeps the stream aligned.
    if (extra.length > 0) {
      readFader(r, extra);
      r.readShort();
    }

    readFader(r, mixer.model.matrixType);
    readFaderAndMute(r, mixer.model.stMatrix);
    readPan(r, mixer.model.inputType);
    readPanAndWidth(r, mixer.model.auxType);
    readPan(r, mixer.model.mixType);
    readPanAndWidth(r, mixer.model.stMix);
    readPanAndWidth(r, mixer.model.stGroup);

    if (extra.length > 0) {
      readPan(r, extra);
      r.readShort();
    }

    readPan(r, mixer.model.matrixType);
    readPanAndWidth(r, mixer.model.stMatrix);
    readDelay(r, mixer.model.inputType);
    readDelayMax(r, mixer.model.auxType);
    readDelay(r, mixer.model.mixType);
    readDelayMax(r, mixer.model.stMix);
    readDelayMax(r, mixer.model.stGroup);

    if (extra.length > 0) {
      readDelay(r, extra);
      r.readShort();
    }

    readDelay(r, mixer.model.matrixType);
    readDelayMax(r, mixer.model.stMatrix);
  }

  /**
   * Unlike handleChannelMixes, the monitor levels and the short after them are read even when the
   * monitor group is empty.
   */
  private void handleChannelLevels(Message p) {
    ByteStream r = new ByteStream(p.payload);

    readLevel(r, mixer.model.inputType);
    readLevelMinOfPair(r, mixer.model.auxType);
    readLevel(r, mixer.model.mixType);
    readLevelMinOfPair(r, mixer.model.stMix);
    readLevelMinOfPair(r, mixer.model.stGroup);
    readLevel(r, mixer.model.monitor);
    r.readShort();

    readLevel(r, mixer.model.matrixType);
    readLevelMinOfPair(r, mixer.model.stMatrix);
  }

  /**
   * Main gate meters come first, then main pairs, then the same two groups again for the dynamics
   * meters.
   */
  private void handleBusLevels(Message p) {
    ByteStream r = new ByteStream(p.payload);

    Channel mains = mixer.model.mainType;
    for (int i = 0; i < mains.length; i++)
      // raw value, not converted with toDecibels
      (mixer.channels[mains.start + i]).getGate().inputs.setValue(r.readShort() / 256.0f);

    Channel mainPairs = mixer.model.stMain;
    for (int i = 0; i < mainPairs.length; i++) {
      // The pair keeps the lower of its two raw shorts. Example: 512 and -256 give -256, stored as
      // -1.0.
      float avg = Math.min(r.readShort(), r.readShort()) / 256.0f;
      (mixer.channels[mainPairs.start + i]).getGate().inputs.setValue(avg);
    }

    readLevel(r, mains);
    for (int i = 0; i < mainPairs.length; i++) {
      float avg = Math.min(r.readShort(), r.readShort()) / 256.0f;
      (mixer.channels[mainPairs.start + i]).getDynamics().inputs.setValue(avg);
    }
  }

  private void handleCueSettings(Message p) {
    ByteStream r = new ByteStream(p.payload);

    // Delay block covering only the main and stereo main channels.
    readDelay(r, mixer.model.mainType);
    readDelayMax(r, mixer.model.stMain);
  }

  private void handleMatrixSettings(Message p) {
    ByteStream r = new ByteStream(p.payload);

    // Same fader-then-pan layout as handleChannelMixes, limited to the main and stereo main
    // channels.
    readFader(r, mixer.model.mainType);
    readFaderAndMute(r, mixer.model.stMain);
    readPan(r, mixer.model.mainType);
    readPanAndWidth(r, mixer.model.stMain);
  }

  /* -------------------------------------------------------------------------------------------------------------- */

  /* Raw value in 1/256 steps, offset by 18. */
  public static float toDecibels(int in) {
    // Example: raw -4608 gives -18 + 18 = 0.0; raw 0 gives 18.0; raw 256 gives 19.0.
    return in / 256.0f + 18.0f;
  }

  /**
   * Note and raw message callbacks are accepted and ignored; only onPacket changes state.
   */
  @Override
  public final void onNoteOn(int channel, int... data) {
  }

  @Override
  public final void onNoteOff(int channel, int... data) {
  }

  @Override
  public final void onMessage(RawMessage message) {
  }

  /* -------------------------------------------------------------------------------------------------------------- */

  /*
   * Utilities to read a data block.
   * Values are read in order and assigned to the channels in the given range.
   */

  private void readPan(ByteStream reader, Channel inputs) {
    // Every helper covers channels start to start + length - 1, so a group of length 0 reads
    // nothing. Pan writes one converted value to the track's pre property.
    for (int i = inputs.start; i < inputs.start + inputs.length; i++)
      mixer.channels[i].pre.setValue(toDecibels(reader.readShort()));
  }

  /**
   * Stereo channels take two shorts each: pre, then post.
   */
  private void readPanAndWidth(ByteStream reader, Channel outputs) {
    for (int i = outputs.start; i < outputs.start + outputs.length; i++) {
      Track target = mixer.channels[i];

      target.pre.setValue(toDecibels(reader.readShort()));
      target.post.setValue(toDecibels(reader.readShort()));
    }
  }

  private void readFader(ByteStream reader, Channel inputs) {
    for (int i = inputs.start; i < inputs.start + inputs.length; i++)
      mixer.channels[i].aux.setValue(toDecibels(reader.readShort()));
  }

  /**
   * Stereo channels take two shorts each: aux, then extra.
   */
  private void readFaderAndMute(ByteStream reader, Channel outputs) {
    for (int i = outputs.start; i < outputs.start + outputs.length; i++) {
      Track target = mixer.channels[i];

      target.aux.setValue(toDecibels(reader.readShort()));
      target.extra.setValue(toDecibels(reader.readShort()));
    }
  }

  private void readLevel(ByteStream reader, Channel inputs) {
    for (int i = inputs.start; i < inputs.start + inputs.length; i++)
      // raw value, not converted with toDecibels
      mixer.channels[i].getDynamics().inputs.setValue(reader.readShort() / 256.0f);
  }

  /* Pairs report the lower of their two levels. */
  private void readLevelMinOfPair(ByteStream reader, Channel inputs) {
    // Example: shorts 1024 and 768 give 768, stored as 3.0.
    for (int i = inputs.start; i < inputs.start + inputs.length; i++)
      mixer.channels[i].getDynamics().inputs.setValue(Math.min(reader.readShort(), reader.readShort()) / 256.0f);
  }

  private void readDelay(ByteStream reader, Channel channels) {
    for (int i = channels.start; i < channels.start + channels.length; i++)
      (mixer.channels[i]).getDynamics().state.setValue(toDecibels(reader.readShort()));
  }

  private void readDelayMax(ByteStream reader, Channel channels) {
    for (int i = channels.start; i < channels.start + channels.length; i++) {

      // Example: raw 0 and 256 convert to 18.0 and 19.0, and 19.0 is stored. The pair keeps the
      // higher value, unlike the level readers, which keep the lower.
      float max = Math.max(toDecibels(reader.readShort()), toDecibels(reader.readShort()));
      (mixer.channels[i]).getDynamics().state.setValue(max);
    }
  }
}
