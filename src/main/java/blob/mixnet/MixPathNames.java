package blob.mixnet;

import blob.mixer14.Channel;
import blob.paths.AbstractPathBuilder;
import blob.pipeline.ChannelBuilder;

public final class MixPathNames extends AbstractPathBuilder {

  public MixPathNames(ChannelBuilder<?> strip) {
    super(strip);
  }

  /**
   * Types 2 and 3 both give "FX"; any other number gives "", so a send is then named only "Send"
   * plus its number.
   */
  private static String typeLabel(Channel type) {
    switch (type.number) {
      case 3: case 2: return "FX";
      case 4: return "Aux";
      case 5: return "Sub";
      case 6: return "Main";
      case 8: return "DCA";
    }
    return "";
  }

  private String channelName() {
    switch (source.channel.number) {
      // Sequences are zero-based, so the first input is "In 1".
      case 0: return "In " + (source.sequence + 1);
      case 3: return "FX " + (source.sequence + 1);
      case 5: return "Sub " + (source.sequence + 1);
      case 4:
        // Stereo aux pairs are numbered after the parent type's channels: with a parent length of
        // 8, sequence 1 gives "Aux 11/12".
        return source.channel.stereo
            ? ("Aux " + (source.channel.parent.length + 1 + (source.sequence << 1))
            + '/' + (source.channel.parent.length + 2 + (source.sequence << 1)))
            : ("Aux " + (source.sequence + 1));
      case 6: return "Main";
      // Stereo inputs are numbered in pairs after the mono inputs: with 16 inputs, sequence 0
      // gives "Stereo In 17/18".
      case 1: return "Stereo In " + (source.ownerData.inputType.length + (source.sequence << 1) + 1)
          + '/' + (source.ownerData.inputType.length + (source.sequence << 1) + 2);
      case 8: return "DCA " + (source.sequence + 1);
      case 100: return "2-Trk PB";
      case 101: return "2-Trk Rec";
    }
    // An unlisted type gives an empty name, so its paths begin with ".".
    return "";
  }

  @Override
  public String moveTo() {
    return channelName() + ".Control.0.Assign";
  }

  @Override
  public String verticalLine() {
    return channelName() + ".Control.0.Mute";
  }

  @Override
  public String horizontalLine() {
    return channelName() + ".Control.0.Fader";
  }

  @Override
  public String lineTo() {
    // Type 3 has a Width control where other types have Pan.
    return (source.channel.number == 3)
        ? (channelName() + ".Control.0.Width")
        : (channelName() + ".Control.0.Pan");
  }
  
  public String widthPath() {
    return channelName() + ".Control.0.Width";
  }

  public String phantomPath() {
    return channelName() + ".Control.0.Phantom";
  }

  @Override
  public String curveTo() {
    return channelName() + ".Control.0.Solo";
  }

  @Override
  public String arcTo() {
    return channelName() + ".Control.0.Trim";
  }

  @Override
  public String closePath() {
    return channelName() + ".Control.0.Name";
  }

  public String sourcePath() {
    return channelName() + ".Control.0.Source";
  }
  
  public String linkPath() {
    return channelName() + ".Control.0.Link";
  }

  @Override
  public String smoothCurveTo() {
    return channelName() + ".Control.0.Phase";
  }

  @Override
  public String quadTo() {
    // Type 100 uses the HPF block; all other types use Lo-Cut.
    return (source.channel.number == 100)
        ? (channelName() + ".HPF.0.Freq")
        : (channelName() + ".Lo-Cut.0.Freq");
  }

  @Override
  public String quadToRelative() {
    return (source.channel.number == 100)
        ? (channelName() + ".HPF.0.BndEnbl")
        : (channelName() + ".Lo-Cut.0.BndEnbl");
  }

  public String hiCutFreqPath() {
    return channelName() + ".Hi-Cut.0.Freq";
  }
  
  public String hiCutBndPath() {
    return channelName() + ".Hi-Cut.0.BndEnbl";
  }

  @Override
  public String cubicTo(Channel portType, int portIndex, int number) {
    // A stereo destination moves the control index past its parent's channels and names the send
    // by its pair: with a parent length of 6, portIndex 0 gives ".Control.6." then the label and
    // "Send7/8". A mono one at portIndex 2 with the "FX" label gives ".Control.2.FXSend3".
    int num = (portType.stereo) ? (portIndex + portType.parent.length)
        : portIndex;
    return (portType.stereo)
        ? (channelName() + ".Control." + num + '.' + typeLabel(portType)
            + "Send" + (portType.parent.length + 1 + (portIndex << 1))
            + '/' + (portType.parent.length + 2 + (portIndex << 1)))
        : (channelName() + ".Control." + num + '.' + typeLabel(portType)
            + "Send" + (portIndex + 1));
  }

  @Override
  public String addPoint(Channel destPortType, int destIndex, int sourceIndex) {
    int portIndex = (destPortType.stereo) ? (destIndex + destPortType.parent.length)
        : destIndex;
    // Type 5 uses "Sub Asn" with a one-based suffix, e.g. destIndex 3 on a mono type gives
    // ".Control.3.Sub Asn4".
    if (destPortType.number == 5)
      return channelName() + ".Control." + portIndex + ".Sub Asn"
          + (destIndex + 1);
    // The stereo mute suffix is the shifted index itself, with no +1: with a parent length of 4,
    // destIndex 1 gives ".Control.5." then the label and "Mute5".
    return (destPortType.stereo) ? (channelName() + ".Control." + portIndex + '.'
              + typeLabel(destPortType) + "Mute" + portIndex)
        : (channelName() + ".Control." + portIndex + '.'
            + typeLabel(destPortType) + "Mute" + (destIndex + 1));
  }

  @Override
  public String addPointIndexed(Channel sendPortType, int sendIndex) {
    int portIndex = (sendPortType.stereo)
        ? (sendIndex + sendPortType.parent.length) : sendIndex;
    // Integer halving pairs up indices: portIndex 5 gives num 2, so ".Control.2." then the label
    // and "Balance3".
    int num = portIndex / 2;
    return channelName() + ".Control." + num + '.' + typeLabel(sendPortType)
        + "Balance" + (num + 1);
  }

  @Override
  public String toPathString() {
    return channelName() + ".Control.0.Delay Time";
  }

  @Override
  public String getSuffix() {
    return channelName() + ".Comp.0.Knee";
  }

  @Override
  public String getSeparator() {
    return channelName() + ".Comp.0.Attack";
  }

  public String prePostPath() {
    return channelName() + ".Control.0.Pre/Post";
  }

  @Override
  public String getOffsetX() {
    return channelName() + ".Comp.0.Thresh";
  }

  @Override
  public String getOffsetY() {
    return channelName() + ".Comp.0.Ratio";
  }

  @Override
  public String getMarker() {
    return channelName() + ".Comp.0.Makeup Gain";
  }
  
  @Override
  public String getScale() {
    return channelName() + ".Comp.0.Enable";
  }

  @Override
  public String getWidth() {
    return channelName() + ".Gate.0.Hold";
  }

  @Override
  public String getHeight() {
    return channelName() + ".Gate.0.Release";
  }

  @Override
  public String getLength() {
    return channelName() + ".Gate.0.Attack";
  }

  @Override
  public String getBounds() {
    return channelName() + ".Gate.0.Attenuation";
  }

  @Override
  public String getControlPoints() {
    return channelName() + ".Gate.0.Thresh";
  }
  
  @Override
  public String getStartPoint() {
    return channelName() + ".Control.0.Delay Enable";
  }

  @Override
  public String getEndPoint() {
    return channelName() + ".Gate.0.Enable";
  }

  @Override
  public String getPrefix() {
    return channelName() + ".Comp.0.Release";
  }

  @Override
  public String getDelimiter() {
    return channelName() + ".Comp.0.Mode";
  }

  @Override
  public String getNumberFormat() {
    return channelName() + ".EQ.0.FxEnbl";
  }

  @Override
  public String formatCoordinate(int bandIndex, int id) {
    return channelName() + ".EQ." + bandIndex + ".Freq";
  }

  @Override
  public String formatPair(int bandIndex, int id) {
    return channelName() + ".EQ." + bandIndex + ".Gain";
  }

  @Override
  public String formatRange(int bandIndex, int id) {
    return channelName() + ".EQ." + bandIndex + ".Q";
  }

  @Override
  public String formatOffset(int bandIndex, int id) {
    return channelName() + ".EQ." + bandIndex + ".Type";
  }

  @Override
  public String formatValue(int bandIndex) {
    return channelName() + ".EQ." + bandIndex + ".BndEnbl";
  }

  @Override
  public String formatCount(int channelNumber) {
    // The index is zero-based in the control position and one-based in the name: 0 gives
    // ".Control.0.Mute Asn1".
    return channelName() + ".Control." + channelNumber + ".Mute Asn"
        + (channelNumber + 1);
  }

  @Override
  public String formatSize(int channelNumber) {
    return channelName() + ".Control." + channelNumber + ".DCA Asn"
        + (channelNumber + 1);
  }

  @Override
  public String formatIndex(int channelNumber) {
    // unsupported
    return "";
  }

  @Override
  public String getLineSeparator() {
    // unsupported
    return "";
  }

  @Override
  public String getTerminator() {
    // unsupported
    return "";
  }

  @Override
  public String lineToRelative() {
    // unsupported
    return "";
  }

  @Override
  public String curveToRelative() {
    // unsupported
    return "";
  }

  @Override
  public String addCorner(Channel portType, int portIndex, int number) {
    // unsupported
    return "";
  }

}
