/*
 * Reads incoming console packets into mixer channels. onPacket dispatches on message type, and
 * each handler loads the message into meterBuffer, or into meterSink, which is built over
 * meterBuffer. The handler then passes a channel, an Assigner and a meter to
 * ChannelAssigner.assignChannel, either for the input bank or for each target channel. targets
 * holds the mix bank's channels and is reloaded after each 32768 packet. handleBulkSet reads
 * floats directly into the FX send and return tracks.
 */
package blob.iq;

import blob.message2.Message;
import blob.track.Track;
import blob.mixer13.ParamKeys;
import blob.effect7.BaseEffect;
import blob.mixer14.Channel;
import blob.console3.ConsoleSyncHandler;
import blob.console3.MeterGroup;
import blob.plugin3.PluginMainProcessor;
import blob.layout3.ChannelLayout;
import blob.automation.Assigner;
import blob.automation.ChannelAssigner;

import java.util.ArrayList;
import java.util.List;

public final class StateTracker extends ConsoleSyncHandler {
  private final MeterGroup.PeakMeter meterBuffer = new MeterGroup.PeakMeter();
  private final MeterGroup.ScaledMeter meterSink = new MeterGroup.ScaledMeter(meterBuffer);
  private final ChannelAssigner sender;
  private final Assigner levelSource = new Assigner.PrimaryAssigner();
  private final Assigner gainSource = new Assigner.SecondaryAssigner();
  private final Assigner panSource = new Assigner.SendOutAssigner();
  private final Assigner muteSource = new Assigner.SendInAssigner();
  private final Assigner gainSourceFiltered = new Assigner.PrimaryAssigner().markSkipped();
  private final Assigner gainFiltered = new Assigner.SecondaryAssigner().markSkipped();
  private final Assigner levelFiltered = new Assigner.ChainOutAssigner().markSkipped();
  private final Assigner panFiltered = new Assigner.ChainInAssigner().markSkipped();
  private final Assigner muteFiltered = new Assigner.SendOutAssigner().markSkipped();
  private final Assigner muteAltFiltered = new Assigner.SendInAssigner().markSkipped();
  private final Assigner linkSource;
  private final Assigner routeSource;
  private List<Channel> targets;

  public StateTracker(PluginMainProcessor plugin) {
    super(plugin);
    this.sender = new ChannelAssigner(plugin);
    // Initial targets; refreshTargets repeats this lookup after each 32768 packet.
    this.targets = ((ChannelLayout) plugin.model).getTable().channelsFor(((ChannelLayout) plugin.model).mixType);
    // linkSource and routeSource index the limiter effect of each track in plugin.channels order,
    // and both are marked skipped like the filtered assigners.
    List<BaseEffect> limiters = new ArrayList<>();
    for (Track track : plugin.channels) limiters.add(track.host.get(ParamKeys.limiter));
    this.linkSource = new Assigner.IndexedPrimaryAssigner(limiters).markSkipped();
    this.routeSource = new Assigner.IndexedSecondaryAssigner(limiters).markSkipped();
  }

  /** Reloads the targets: the channels of fxA as the table reports them now. */
  private void refreshTargets() {
    ChannelLayout layout = this.mixer.model;
    this.targets = layout.getTable().channelsFor(layout.mixType);
  }

  @Override
  public final void onPacket(Message message) {
    // Targets are refreshed only after handleChannelSettings, so the handlers of later packets
    // loop over the mix bank as that packet left it. Unlisted types are ignored.
    switch (message.type) {
      case 32768:
        handleChannelSettings(message);
        refreshTargets();
        break;
      case 32770:
        handleChannelMixes(message);
        break;
      case 32771:
        handleChannelLevels(message);
        break;
      case 32772:
        handleBusLevels(message);
        break;
      case 32773:
        handleCueSettings(message);
        break;
      case 32775:
        handleMatrixSettings(message);
        break;
      case 32776:
        handleMuteSet(message);
        break;
      case 32777:
        handleBulkSet(message);
        break;
      case 32778:
        handleMainLevels(message);
        break;
    }
  }

  private void handleChannelSettings(Message message) {
    this.meterBuffer.feed(message);
    this.sender.assignChannel(this.mixer.model.inputType, this.gainSourceFiltered, this.meterBuffer);
  }

  private void handleChannelMixes(Message message) {
    this.meterBuffer.feed(message);
    this.sender.assignChannel(this.mixer.model.inputType, this.gainFiltered, this.meterBuffer);
    this.sender.assignChannel(
        this.mixer.model.inputType, this.levelFiltered, this.meterBuffer);
  }

  private void handleChannelLevels(Message message) {
    this.meterBuffer.feed(message);
    this.sender.assignChannel(
        this.mixer.model.inputType, this.muteFiltered, this.meterBuffer);
    this.sender.assignChannel(this.mixer.model.inputType, this.routeSource, this.meterBuffer);
  }

  private void handleBusLevels(Message message) {
    // This is the only handler that feeds meterSink directly; the others feed meterBuffer, even
    // where they pass meterSink to assignChannel.
    this.meterSink.feed(message);
    this.sender.assignChannel(this.mixer.model.inputType, this.panFiltered, this.meterSink);
    this.sender.assignChannel(
        this.mixer.model.inputType, this.muteAltFiltered, this.meterSink);
  }

  private void handleCueSettings(Message message) {
    this.meterBuffer.feed(message);
    Channel meterBus = this.mixer.model.inputType;
    this.sender.assignChannel(meterBus, this.linkSource, this.meterSink);

    for (Channel channel : this.targets) {
      this.sender.assignChannel(channel, this.levelSource, this.meterBuffer);
    }
  }

  private void handleMatrixSettings(Message message) {
    this.meterBuffer.feed(message);

    for (Channel channel : this.targets) {
      this.sender.assignChannel(channel, this.gainSource, this.meterBuffer);
    }

    this.meterBuffer.buffer.skipRead(64);

    for (Channel channel : this.targets) {
      this.sender.assignChannel(channel, this.panSource, this.meterBuffer);
    }

    for (Channel channel : this.targets) {
      this.sender.assignChannel(channel, this.routeSource, this.meterBuffer);
    }
  }

  private void handleMuteSet(Message message) {
    this.meterBuffer.feed(message);

    for (Channel channel : this.targets) {
      this.sender.assignChannel(channel, this.muteSource, this.meterSink);
    }

    for (Channel channel : this.targets) {
      this.sender.assignChannel(channel, this.linkSource, this.meterSink);
    }
  }

  private void handleBulkSet(Message message) {
    this.meterBuffer.feed(message);

    // Four passes cover slots 0 to 7 in pairs. Each pass reads two gain records of three floats,
    // skips 8 and then 8, reads two pan records of two floats, and skips 4, so the slot order in
    // the message is fixed.
    for (int i = 0; i < 8; i += 2) {
      this.applyGain(i);
      this.applyGain(i + 1);

      this.meterBuffer.buffer.skipRead(8);
      this.meterBuffer.buffer.skipRead(8);

      this.applyPan(i);
      this.applyPan(i + 1);

      this.meterBuffer.buffer.skipRead(4);
    }
  }

  private void applyPan(int index) {
    // Both floats are read before the range check, so an index past the return bank still consumes
    // its values and the following reads stay aligned.
    float pre = this.meterBuffer.readFloat();
    float post = this.meterBuffer.readFloat();
    Channel send = this.mixer.model.fxReturnType;
    if (index >= send.length) return;

    // send.start offsets into the mixer's flat channels array; with the length of 8 that
    // applySettings and initDefaults set, all eight slots apply.
    Track track = this.mixer.channels[send.start + index];
    track.pre.setValue(pre);
    track.post.setValue(post);
  }

  private void applyGain(int index) {
    // All three floats are read first for the same alignment reason as in applyPan.
    float mix = this.meterBuffer.readFloat();
    float pan = this.meterBuffer.readFloat();
    float sip = this.meterBuffer.readFloat();
    // Indices past the first bank continue into the second one.
    Channel channel = this.mixer.model.fxSendType;
    if (index >= channel.length) {
      index -= channel.length;
      channel = this.mixer.model.stFxSend;
    }

    // Example: with fxSendType and stFxSend both of length 2, index 3 becomes stFxSend index 1,
    // while index 5 becomes 3 and is dropped here.
    if (index >= channel.length) return;

    Track track = this.mixer.channels[channel.start + index];
    // An enabled route takes the first two floats into aux and extra; otherwise aux takes the
    // third float and extra is left as it was.
    if (track.route.enabled) {
      track.aux.setValue(mix);
      track.extra.setValue(pan);
    } else {
      track.aux.setValue(sip);
    }
  }
}
