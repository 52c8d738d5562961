/*
 * Builds hierarchical parameter addresses for the channel held by source, rooted at
 * "Mixing/<type>,<number>". The type comes from channelTypeKey (InputChannel, DCA, Matrix, Stereo
 * or Mix), and the number is source.sequence plus a column offset. Segments and their indices are
 * joined by slashes and commas, e.g. "Mixing/InputChannel,5/PEQ/Bank,1/Band,4/Gain". Private
 * helpers stack up: mixingPath gives the root, and peqPath, hpfPath, lpfPath, bankPath,
 * filterTypeBase and sendPath append their own segments for the public methods to finish. Only the
 * send helper passes a nonzero column, and members with no address here return null.
 */
package blob.dm7.addr;

import blob.mixer14.Channel;
import blob.paths.AbstractPathBuilder;
import blob.pipeline.ChannelBuilder;

public final class MixingPaths extends AbstractPathBuilder implements AddressMap {
	
	public MixingPaths(ChannelBuilder<?> source) {
		super(source);
	}
	
	@Override
	public final String closePath() {
		return mixingPath(0) + "/Label/Name";
	}
	
	@Override
	public final String lineToRelative() {
		return mixingPath(0) + "/Label/Color";
	}
	
	@Override
	public final String smoothCurveTo() {
		return mixingPath(0) + "/Input/Phase";
	}
	
	@Override
	public final String horizontalLine() {
		return mixingPath(0) + "/Fader/Level";
	}
	
	@Override
	public final String verticalLine() {
		return mixingPath(0) + "/Fader/On";
	}
	
	/**
	 * The index is joined after a comma rather than as a separate number, so formatCount(3) on an
	 * input channel with sequence 5 gives "Mixing/InputChannel,5/MuteGroup/Assign,3".
	 */
	@Override
	public final String formatCount(int index) {
		return mixingPath(0) + "/MuteGroup/Assign," + index;
	}

	@Override
	public final String formatSize(int index) {
		return mixingPath(0) + "/DCA/Assign," + index;
	}

	@Override
	public final String omniOutputSourcePath(int index) {
		return mixingPath(0) + "/InPatch/Bank,"+ index +"/Source";
	}

	@Override
	public final String sceneNumberPath() {
		return mixingPath(0) +"/InPatch/Select";
	}
	
	@Override
	public final String getPortPath(int index) {
		return null;
	}
	
	@Override
	public final String hpfOnPath(int i, int in) {
		return null;
	}
		
	@Override
	public final String lpfOnPath(int i, int index) {
		return null;
	}

	@Override
	public final String inputChLinkAssignPath() {
		return mixingPath(0) + "/ChannelLink/GroupId";
	}

	@Override
	public final String rolePath() {
		return mixingPath(0) + "/Signal/Relation";
	}

	@Override
	public final String getTerminator() {
		return mixingPath(0) + "/Insert/On";
	}

	@Override
	public final String aesOutputSourcePath(int index) {
		return mixingPath(0) + "/Insert/Module,"+ index +"/Patch/Source";
	}

	@Override
	public final String getStartPoint() {
		return mixingPath(0)+"/Delay/On";
	}
	
	@Override
	public final String toPathString() {
		return mixingPath(0)+"/Delay/Time";
	}

	@Override
	public final String getEndPoint() {
		return null;
	}

	@Override
	public final String getControlPoints() {
		return null;
	}

	@Override
	public final String getBounds() {
		return null;
	}

	@Override
	public final String getLength() {
		return null;
	}

	@Override
	public final String getWidth() {
		return null;
	}

	@Override
	public final String getHeight() {
		return null;
	}

	@Override
	public final String getScale() {
		return null;
	}

	@Override
	public final String getOffsetX() {
		return null;
	}

	@Override
	public final String getOffsetY() {
		return null;
	}

	@Override
	public final String getMarker() {
		return null;
	}
	
	@Override
	public final String getSeparator() {
		return null;
	}

	@Override
	public final String getPrefix() {
		return null;
	}

	@Override
	public final String getSuffix() {
		return null;
	}

	/**
	 * Unlike the other addresses, this one starts at "Volatile/" and always uses cue index 0, e.g.
	 * "Volatile/Mix,2/Cue,0/On" for a mix channel with sequence 2.
	 */
	@Override
	public final String curveTo() {
		return "Volatile/" + channelKey(0) + "/Cue,0/On";
	}

	/**
	 * Stereo channels (group 6) get their Out/Balance address; every other group, including
	 * unmapped ones, gets ToStereo/Pan.
	 */
	@Override
	public final String lineTo() {
		String lineTo;
		if(source.channel.group == 6)// Stereo Channel
			lineTo = mixingPath(0) + "/Out/Balance";
		else 
			lineTo = mixingPath(0) + "/ToStereo/Pan";
		return lineTo;
	}
	
	@Override
	public final String moveTo() {
		return null;
	}
	
	/**
	 * Index 0 selects ToStereoA, and every other value, negative ones included, selects ToStereoB.
	 */
	@Override
	public final String danteOutputSourcePath(int index) {
		return mixingPath(0) + "/ToStereo/ToStereo"+ ((index == 0) ? "A" : "B");
	}

	@Override
	public final String arcTo() {
		return mixingPath(0) + "/Input/Gain";
	}
	
	@Override
	public final String getDelimiter() {
		return null;
	}

	@Override
	public final String getLineSeparator() {
		return null;
	}
	
	@Override
	public final String formatIndex(int index) {
		return null;
	}
	
	@Override
	public final String getNumberFormat() {
		return null;
	}

	/**
	 * index picks the PEQ bank: index 1 on an input channel with sequence 5 gives
	 * "Mixing/InputChannel,5/PEQ/Bank,1/On".
	 */
	@Override
	public final String usbOutputSourcePath(int index) {
		return peqPath(index) + "/On";
	}
	
	@Override
	public final String currentScenePath() {
		return mixingPath(0) + "/PEQ/Select";
	}

	@Override
	public final String formatCoordinate(int index, int table) {
		return null;
	}
	
	/**
	 * index picks the PEQ bank and table picks the band within it: getMinValue(1, 4) on an input
	 * channel with sequence 5 gives "Mixing/InputChannel,5/PEQ/Bank,1/Band,4/Frequency". The next
	 * three band methods differ only in the last segment.
	 */
	@Override
	public final String getMinValue(int index, int table) {
		return peqBandPath(index, table) + "/Frequency";
	}
	
	@Override
	public final String formatPair(int index, int table) {
		return null;
	}
	
    @Override
	public final String getMaxValue(int index, int table) {
    	return peqBandPath(index, table) + "/Gain";
	}
	
	@Override
	public final String formatRange(int index, int table) {
		return null;
	}
	
	@Override
	public final String getDefaultValue(int index, int table) {
		return peqBandPath(index, table) + "/Q";
	}

	@Override
	public final String formatValue(int index) {
		return null;
	}

	@Override
	public final String getLabelKey(int index, int table) {
		return peqBandPath(index, table) + "/Bypass";
	}

	@Override
	public final String getFirstName(int index) {
		return peqPath(index) + "/LowShelving/On";
	}
	
	@Override
	public final String getFirstValue(int index) {
		return peqPath(index) + "/LowShelving/Q";
	}

	@Override
	public final String getLastName(int index) {
		return peqPath(index) + "/HighShelving/On";
	}

	@Override
	public final String getLastValue(int index) {
		return peqPath(index) + "/HighShelving/Q";
	}
	
    @Override
	public final String formatOffset(int index, int table) {
    	return null;
	}
	
	@Override
	public final String quadTo() {
		return null;
	}
	
	/**
	 * The HPF and LPF methods below put index after the filter name, e.g. hpfPath(0) yields
	 * ".../HPF,0" before /Frequency, /On or /Slope is added.
	 */
	@Override
	public final String pyOutputSourcePath(int index) {
		return hpfPath(index) + "/Frequency";
	}
		
	@Override
	public final String quadToRelative() {
		return null;
	}
	
	@Override
	public final String curveToRelative() {
		return "";
	}
	
	@Override
	public final String channelHeadAmpGainPath(int index) {
		return hpfPath(index) + "/On";
	}

	@Override
	public final String channelPatchPath(int index) {
		return hpfPath(index) + "/Slope";
	}
	
	@Override
	public final String channelGainPath(int index) {
		return lpfPath(index) + "/Frequency";
	}

	@Override
	public final String channelFiltersPath(int index) {
		return lpfPath(index) + "/On";
	}
	
	@Override
	public final String outputFiltersPath(int index) {
		return lpfPath(index) + "/Slope";
	}
	
	@Override
	public final String sourcePath() {
		return mixingPath(0) + "/Patch";
	}

	@Override
	public final String sourceTapPath() {
		return mixingPath(0) + "/Patch/Tap";
	}

	private String lpfPath(int index) {
		return mixingPath(0) + "/LPF," + index;
	}
	
	private String hpfPath(int index) {
		return mixingPath(0) + "/HPF," + index;
	}
	
	// Send Level
	@Override
	public final String cubicTo(Channel ch, int index, int column) {
		// column is passed on to sendPath, where it is added to the sequence number, so the send
		// is addressed on the channel column positions after this one: a mix target (group 4),
		// index 2 and column 1 on an input channel with sequence 5 give
		// "Mixing/InputChannel,6/ToMix,2/Level".
		return sendPath(ch, index, column) +"/Level";
	}
	
	// Send on/off
	@Override
	public final String addPoint(Channel ch, int index, int column) {
		return sendPath(ch, index, column) +"/On";
	}
	
	/**
	 * Always passes column 0, so the pan address stays on this channel's own number.
	 */
	@Override
	public final String addPointIndexed(Channel ch, int index) {
		return sendPath(ch, index, 0) +"/Pan";
	}
	
	@Override
	public final String addCorner(Channel ch, int index, int column) {
		return sendPath(ch, index, column) +"/Pre";
	}
		
	/**
	 * With hasChannel(0) true, an input channel with sequence 5 and arguments (1, 2, 3) gives
	 * "Mixing/InputChannel,5/Dynamics,1/Bank,2/Parameter,3/Value". When hasChannel(0) is false,
	 * the Dynamics index is dropped and index has no effect.
	 */
	@Override
	public final String geqBandGainPath(int index, int out, int in) {
		return bankPath(index, out) + "/Parameter,"+in+"/Value";
	}
	
	@Override
	public final String hpfFrequencyPath(int index, int in) {
		return bankPath(index, in) + "/On";
	}

	@Override
	public final String hpfSlopePath(int index, int in) {
		return bankPath(index, in) + "/Type";
	}

	@Override
	public final String bankMixBalancePath(int index, int in) {
		return bankPath(index, in) + "/MixBalance";
	}

	/**
	 * The next five methods share filterTypeBase, so, like the bank methods, they lose index when
	 * source.hasChannel(0) is false.
	 */
	@Override
	public final String lpfFrequencyPath(int index, int in) {
		return filterTypeBase(index, in) + "/FilterType";
	}
	
	@Override
	public final String lpfSlopePath(int index, int in) {
		return filterTypeBase(index, in) + "/FilterFrequency";
	}
	
	@Override
	public final String geqPatchSourcePath(int index, int in) {
		return filterTypeBase(index, in) + "/FilterQ";
	}

	@Override
	public final String geqRackAbBase(int index, int in) {
		return filterTypeBase(index, in) + "/SourceSelect";
	}

	@Override
	public final String pluginNamePath(int index, int in) {
		return filterTypeBase(index, in) + "/Source";
	}

	@Override
	public final String eqPath(int index) {
		return mixingPath(0) + "/Dynamics," + index + "/Select";
	}
	
	/**
	 * Only matrix (group 7) and mix (group 4) targets are mapped. For any other group sendPath
	 * stays null, and the callers' concatenation turns it into "null/Level" and the like.
	 */
	private String sendPath(Channel ch, int index, int column) {
		String sendPath = null;
		
		switch (ch.group) {
		
		case 7: // Matrix Channel
			sendPath = mixingPath(column) + "/ToMatrix," + index;
			break;
		case 4: // Mixing Channel 
			sendPath = mixingPath(column) + "/ToMix," + index;
			break;
		}
		
		return sendPath;
	}
	
	/**
	 * The form depends on source.hasChannel(0), not on the index: true gives
	 * ".../Dynamics,<index>/KeyIn,<column>", false gives ".../Dynamics/KeyIn,<column>" with index
	 * unused.
	 */
	private String filterTypeBase (int index, int column) {
		String path;
		if(source.hasChannel(0)) {
			path = mixingPath(0) + "/Dynamics," + index + "/KeyIn," + column;
		} else {
			path = mixingPath(0) + "/Dynamics" + "/KeyIn," + column;
		}
		return path;
	}
	
	/**
	 * Follows the same rule as filterTypeBase, ending in Bank,<column> instead of KeyIn,<column>.
	 */
	private String bankPath(int index, int column) {
		String bankPath;
		
		if(source.hasChannel(0)) {
			bankPath = mixingPath(0) + "/Dynamics," + index + "/Bank," + column;
		} else {
			bankPath = mixingPath(0) + "/Dynamics/Bank," + column;
		}
		
		return bankPath;
	}
	
	private String peqPath(int index) {
		return mixingPath(0) + "/PEQ/Bank,"+ index;
	}
	
	private String peqBandPath(int index, int column) {
		return peqPath(index) + "/Band," + column;
	}
	
	/**
	 * Adds column to source.sequence through channelKey: with sequence 5 on an input channel,
	 * column 0 gives "Mixing/InputChannel,5" and column 2 gives "Mixing/InputChannel,7".
	 */
	private String mixingPath(int column) {
		return "Mixing/" + channelKey(column);
	}
	
	private String channelKey(int column) {
		String channelKey = channelTypeKey()+","+(source.sequence+column);
		return channelKey;
	}
	
	/**
	 * The mapped groups are 0, 4, 6, 7 and 8; any other group leaves null, which shows up as
	 * "null,<number>" in every address built from channelKey.
	 */
	private String channelTypeKey() {
		String channelKey = null;
		
		switch(source.channel.group) {
		case 0:
			channelKey = "InputChannel";
			break;
		case 8:
			channelKey = "DCA";
			break;
		case 7:
			channelKey = "Matrix";
			break;
		case 6:
			channelKey = "Stereo";
			break;
		case 4:
			channelKey = "Mix";
			break;
		}
		
		return channelKey;
	}

}
