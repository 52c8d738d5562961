/*
 * Builds the channel layout for one device mode. The constructor fixes bank sizes and routing and
 * loads a built-in default table, and applySettings later replaces bank lengths, output mode and
 * table from console settings. Both paths run applyMode, then parseTable, then reindex, so reindex
 * sees the final lengths, and parseTable refills channels and ioMap.
 */
package blob.ip;

import blob.showfile.ByteStream;
import blob.mixer14.Channel;
import blob.pafl.ChannelListProvider;
import blob.mixer18.ConsoleSettings;
import blob.layout3.ChannelLayout;
import blob.mixerlist.BaseMixerChannels;
import blob.mixer31.ConsoleSpec;

import java.util.ArrayList;
import java.util.List;

public final class DeviceSettings extends ChannelLayout {
  private final int mode;
  public IoMap ioMap;
  public List<ChannelInfo> channels = new ArrayList<>();

  public DeviceSettings(int mode) {
    this.mode = mode;
    ufxExtra = new Channel("PAFL", "PAFL", -1, 4, true);
    ufxExtra.length = 1;

    inputType.length = 64;
    dcaType.length = 16;

    inputType.addRoute(mixType);
    inputType.addRoute(stMix);
    inputType.addRoute(groupType);
    inputType.addRoute(stGroup);
    inputType.addRoute(fxSendType);
    inputType.addRoute(stFxSend);
    // Assigned after the six addRoute calls so the return bank gets the full input route set;
    // stGroup, mixType and stMix below follow the same pattern with their own source banks.
    fxReturnType.routes = inputType.routes;

    groupType.addRoute(mixType);
    groupType.addRoute(stMix);
    groupType.addRoute(matrixType);
    groupType.addRoute(stMatrix);
    stGroup.routes = groupType.routes;

    mainType.addRoute(matrixType);
    mainType.addRoute(stMatrix);

    mixType.routes = mainType.routes;
    stMix.routes = mainType.routes;

    table = new ChannelListProvider(this);
    table.refresh();
    initDefaults();
  }

  @Override
  public final ConsoleSpec createLayout() {
    return new BaseMixerChannels();
  }

  private void initDefaults() {
    fxReturnType.length = 8;
    groupType.length = 4;
    stGroup.length = 2;
    fxSendType.length = 2;
    stFxSend.length = 2;
    mixType.length = 8;
    stMix.length = 2;
    matrixType.length = 4;
    stMatrix.length = 2;

    applyMode(1);
    // With the constructor's mode 1, six entries are read: four type-40 channels of weight 12 and
    // two type-0 channels of weight 8. The zero trailer then yields an IoMap of KIND_AUDIO with
    // both cards NOT_FITTED.
    parseTable(
        new byte[] {40, 40, 40, 40, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0});
    reindex();
  }

  @Override
  public final int inputCount() {
    return 64;
  }

  @Override
  public final int busCount() {
    return 32;
  }

  @Override
  public final int fxCount() {
    return 1;
  }

  @Override
  public final int sendBusCount() {
    return 30;
  }

  @Override
  public final SizedPort[] sendSlots() {
    return new SizedPort[0];
  }

  @Override
  public final int groupCount() {
    return 16;
  }

  @Override
  public final int matrixCount() {
    return 8;
  }

  @Override
  public final int monitorCount() {
    return 4;
  }

  public final void applySettings(ConsoleSettings settings) {

    // The settings fields become bank lengths, while fxReturnType stays fixed at 8. mainType is
    // zeroed first, so a mixCount outside 0 to 9, which matches no case in applyMode, leaves the
    // main bank empty.
    this.fxSendType.length = settings.mixFader;
    this.stFxSend.length = settings.sendFader;
    this.fxReturnType.length = 8;
    this.groupType.length = settings.mixGain;
    this.stGroup.length = settings.sendGain;
    this.mixType.length = settings.mixMute;
    this.stMix.length = settings.sendMute;
    this.matrixType.length = settings.mixMatrixAssign;
    this.stMatrix.length = settings.sendMatrixAssign;
    this.mainType.length = 0;
    applyMode(settings.mixCount);
    parseTable(settings.channelConfig);
    reindex();
  }

  /**
   * Sets the main bank's length and width for an output mode and whether it is stereo linked. Mode
   * 1 sets only the length, so fixedWidth keeps whatever an earlier call left; for example, mode 5
   * gives length 4, width 4, linked, and mode 8 gives length 0, width 2.
   */
  private void applyMode(int index) {
    this.stereoLinked = false;
    this.outputCount = index;

    switch (index) {
      case 0:
        this.mainType.length = 1;
        this.mainType.fixedWidth = 2;
        break;
      case 1:
        this.mainType.length = 2;
        break;
      case 2:
      case 3:
        this.mainType.length = 3;
        this.mainType.fixedWidth = 4;
        this.stereoLinked = true;
        break;
      case 4:
      case 7:
      case 9:
        this.mainType.length = 3;
        this.mainType.fixedWidth = 4;
        break;
      case 5:
        this.mainType.length = 4;
        this.mainType.fixedWidth = 4;
        this.stereoLinked = true;
        break;
      case 6:
        this.mainType.length = 4;
        this.mainType.fixedWidth = 4;
        break;
      case 8:
        this.mainType.length = 0;
        this.mainType.fixedWidth = 2;
    }

    // Main routes are removed from inputs and groups on every call and added back, as offset
    // routes, only for the linked modes 2, 3 and 5.
    this.inputType.removeRoute(this.mainType);
    this.groupType.removeRoute(this.mainType);

    if (this.stereoLinked) {
      this.inputType.addOffsetRoute(this.mainType);
      this.groupType.addOffsetRoute(this.mainType);
    }
  }

  /**
   * Each entry byte is masked with 255 so codes read as 0 to 255, which is what lets ChannelInfo
   * match cases such as 251 and 254. channels is cleared first, so a call replaces the previous
   * list instead of appending to it.
   */
  private void parseTable(byte[] data) {
    ByteStream stream = new ByteStream(data);
    int entries = getEntryCount();
    this.channels.clear();

    for (int i = 0; i < entries; i++) {
      ChannelInfo info = new ChannelInfo(stream.readByte() & 255, i);
      this.channels.add(info);
    }

    // Header after the channel entries; only the divider and the two I/O codes are kept.
    stream.readByte();
    int divider = stream.readByte() & 255;
    stream.readByte();
    stream.readUnsignedShort();
    stream.readUnsignedShort();
    stream.readByte();
    stream.readByte();
    stream.readByte();
    int ioCode1 = stream.readByte() & 255;
    int ioCode2 = stream.readByte() & 255;
    stream.readByte();
    this.ioMap = new IoMap(divider, ioCode1, ioCode2);
  }

  /**
   * Uses the constructor's mode: modes 0 to 3 give 8, 6, 4 and 2 entries, mode 5 reads none and
   * leaves channels empty, and mode 4 or any other value reads 10.
   */
  private int getEntryCount() {
    switch (this.mode) {
      case 0:
        return 8;
      case 1:
        return 6;
      case 2:
        return 4;
      case 3:
        return 2;
      case 4:
        return 10;
      case 5:
        return 0;
      default:
        return 10;
    }
  }

  @Override
  public final String describe() {
    return "ilive";
  }
}
