package blob.dm7.addr;

import blob.mixer14.Channel;
import blob.paths.AbstractPathBuilder;
import blob.pipeline.ChannelBuilder;

public final class CurrentPaths extends AbstractPathBuilder implements AddressMap {
	
	/**
	 * Nothing is cached: every method reads source.channel.group and source.sequence when called,
	 * so a change to either shows up in the next address built.
	 */
	public CurrentPaths(ChannelBuilder<?> source) {
		super(source);
	}
	
	/**
	 * Returns null for any outputIndex; the same holds for every other member here whose body is
	 * just return null.
	 */
	@Override
	public final String omniOutputSourcePath(int outputIndex) {
		return null;
	}
	
	@Override
	public final String sceneNumberPath() {
		return null;
	}

	@Override
	public final String aesOutputSourcePath(int outputIndex) {
		return null;
	}

	/**
	 * Unlike most methods here, the argument becomes the trailing number: for an input channel
	 * (group 0) with sequence 3, outputIndex 2 gives "MIXER:Current/InCh/ToSt/On 3 2".
	 */
	@Override
	public final String danteOutputSourcePath(int outputIndex) {
		return "MIXER:Current/" + channelTypeKey() + "/ToSt/On " + source.sequence + " " + outputIndex;
	}

	@Override
	public final String currentScenePath() {
		return null;
	}

	/**
	 * outputIndex is not used and the trailing number is always 0, so every index yields the same
	 * address. The methods below through outputFiltersPath follow the same pattern, each with a
	 * fixed parameter and a trailing 0.
	 */
	@Override
	public final String usbOutputSourcePath(int outputIndex) {
		return "MIXER:Current/" + channelTypeKey() + "/PEQ/On " + source.sequence + " 0";
	}

	@Override
	public final String pyOutputSourcePath(int outputIndex) {
		return "MIXER:Current/" + channelTypeKey() + "/HPF/Freq " + source.sequence + " 0";
	}

	@Override
	public final String channelHeadAmpGainPath(int index) {
		return "MIXER:Current/" + channelTypeKey() + "/HPF/On " + source.sequence + " 0";
	}

	/**
	 * For a mix channel (group 4) with sequence 12 this gives "MIXER:Current/Mix/Patch 12 0".
	 */
	@Override
	public final String sourcePath() {
		return "MIXER:Current/" + channelTypeKey() + "/Patch " + source.sequence + " 0";
	}

	@Override
	public final String sourceTapPath() {
		return "MIXER:Current/" + channelTypeKey() + "/Patch/Tap " + source.sequence + " 0";
	}

	@Override
	public final String channelPatchPath(int index) {
		return "MIXER:Current/" + channelTypeKey() + "/HPF/Slope " + source.sequence + " 0";
	}

	@Override
	public final String channelGainPath(int index) {
		return "MIXER:Current/" + channelTypeKey() + "/LPF/Freq " + source.sequence + " 0";
	}

	@Override
	public final String channelFiltersPath(int index) {
		return "MIXER:Current/" + channelTypeKey() + "/LPF/On " + source.sequence + " 0";
	}

	@Override
	public final String outputFiltersPath(int index) {
		return "MIXER:Current/" + channelTypeKey() + "/LPF/Slope " + source.sequence + " 0";
	}

	@Override
	public final String geqBandGainPath(int index, int out, int in) {
		return null;
	}
	
	@Override
	public final String hpfFrequencyPath(int index, int in) {
		return null;
	}

	@Override
	public final String hpfSlopePath(int index, int in) {
		return null;
	}

	@Override
	public final String bankMixBalancePath(int index, int in) {
		return null;
	}

	@Override
	public final String lpfFrequencyPath(int index, int in) {
		return null;
	}

	@Override
	public final String lpfSlopePath(int index, int in) {
		return null;
	}

	@Override
	public final String geqPatchSourcePath(int index, int in) {
		return null;
	}

	@Override
	public final String geqRackAbBase(int index, int column) {
		return null;
	}

	@Override
	public final String pluginNamePath(int index, int column) {
		return null;
	}

	@Override
	public final String eqPath(int index) {
		return null;
	}

	@Override
	public final String getPortPath(int index) {
		return null;
	}

	@Override
	public final String hpfOnPath(int index, int in) {
		return null;
	}

	@Override
	public final String lpfOnPath(int index, int in) {
		return null;
	}

	/**
	 * The link area depends only on whether the group is 0: group 0 uses InputChLink, while any
	 * other group, including ones channelTypeKey does not map, uses OutputChLink; for example
	 * group 4 with sequence 2 gives "MIXER:Current/OutputChLink/Mix/Assign 2 0".
	 */
	@Override
	public final String inputChLinkAssignPath() {
		if (source.channel.group == 0) // Input Channel 
			return "MIXER:Current/InputChLink/" + channelTypeKey() + "/Assign " + source.sequence + " 0";
		else 
			return "MIXER:Current/OutputChLink/" + channelTypeKey() + "/Assign " + source.sequence + " 0";
	}
	
	@Override
	public final String rolePath() {
		return "MIXER:Current/" + channelTypeKey() + "/Role " + source.sequence + " 0";
	}
	
	/**
	 * These four band methods ignore index and use in as the trailing number: a stereo channel
	 * (group 6) with sequence 1 and in 3 gives "MIXER:Current/St/PEQ/Band/Freq 1 3".
	 */
	@Override
	public final String getMinValue(int index, int in) {
		return "MIXER:Current/" + channelTypeKey() + "/PEQ/Band/Freq " + source.sequence + " " + in;
	}

	@Override
	public final String getMaxValue(int index, int in) {
		return "MIXER:Current/" + channelTypeKey() + "/PEQ/Band/Gain " + source.sequence + " " + in;
	}

	@Override
	public final String getDefaultValue(int index, int in) {
		return "MIXER:Current/" + channelTypeKey() + "/PEQ/Band/Q " + source.sequence + " " + in;
	}

	@Override
	public final String getLabelKey(int index, int in) {
		return "MIXER:Current/" + channelTypeKey() + "/PEQ/Band/Bypass " + source.sequence + " " + in;
	}

	@Override
	public final String getFirstName(int index) {
		return null;
	}
	
	@Override
	public final String getFirstValue(int index) {
		return null;
	}

	@Override
	public final String getLastName(int index) {
		return null;
	}

	@Override
	public final String getLastValue(int index) {
		return null;
	}

	/**
	 * Builds the Label/Name address; this method and the next three each build a fixed label or
	 * fader parameter with a trailing 0.
	 */
	@Override
	public final String closePath() {
		return "MIXER:Current/" + channelTypeKey() + "/Label/Name " + source.sequence + " 0";
	}
	
	@Override
	public final String lineToRelative() {
		return "MIXER:Current/" + channelTypeKey() + "/Label/Color " + source.sequence + " 0";
	}
	
	@Override
	public final String horizontalLine() {
		return "MIXER:Current/" + channelTypeKey() + "/Fader/Level " + source.sequence + " 0";
	}
	
	@Override
	public final String verticalLine() {
		return "MIXER:Current/" + channelTypeKey() + "/Fader/On " + source.sequence + " 0";
	}

	@Override
	public final String moveTo() {
		return null;
	}

	@Override
	public final String lineTo() {
		return null;
	}
	
	@Override
	public final String curveTo() {
		return null;
	}
	
	@Override
	public final String arcTo() {
		return null;
	}
	
	@Override
	public final String smoothCurveTo() {
		return null;
	}

	@Override
	public final String quadTo() {
		return null;
	}

	@Override
	public final String quadToRelative() {
		return null;
	}

	@Override
	public final String curveToRelative() {
		return null;
	}

	/**
	 * from is ignored and index becomes the trailing number: with this channel as input 4 (group
	 * 0, sequence 4), a target of group 7 and index 1 gives "MIXER:Current/InCh/ToMtrx/Level 4 1".
	 */
	@Override
	public final String cubicTo(Channel chType, int index, int from) {
		return "MIXER:Current/" + channelTypeKey() + "/" + destinationKey(chType) + "/Level " + source.sequence + " " + index;
	}

	/**
	 * addPoint, addPointIndexed and addCorner share the shape of cubicTo and differ only in the
	 * final parameter (On, Pan, PrePost).
	 */
	@Override
	public final String addPoint(Channel chType, int index, int from) {
		return "MIXER:Current/" + channelTypeKey() + "/" + destinationKey(chType) + "/On " + source.sequence + " " + index;
	}
	
	@Override
	public final String addPointIndexed(Channel chType, int index) {
		return "MIXER:Current/" + channelTypeKey() + "/" + destinationKey(chType) + "/Pan " + source.sequence + " " + index;
	}

	@Override
	public final String addCorner(Channel chType, int index, int from) {
		return "MIXER:Current/" + channelTypeKey() + "/" + destinationKey(chType) + "/PrePost " + source.sequence + " " + index;
	}

	@Override
	public final String toPathString() {
		return null;
	}

	@Override
	public final String getStartPoint() {
		return null;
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

	@Override
	public final String getDelimiter() {
		return null;
	}
	
	@Override
	public final String getNumberFormat() {
		return null;
	}

	@Override
	public final String formatCoordinate(int index, int column) {
		return null;
	}

	@Override
	public final String formatPair(int index, int column) {
		return null;
	}

	@Override
	public final String formatRange(int index, int column) {
		return null;
	}

	@Override
	public final String formatOffset(int index, int column) {
		return null;
	}

	@Override
	public final String formatValue(int index) {
		return null;
	}

	@Override
	public final String formatIndex(int index) {
		return null;
	}

	/**
	 * The only format method here that builds an address, with index as the trailing number: a DCA
	 * (group 8) with sequence 2 and index 5 gives "MIXER:Current/DCA/DCA/Assign 2 5".
	 */
	@Override
	public final String formatSize(int index) {
		return "MIXER:Current/" + channelTypeKey() + "/DCA/Assign " + source.sequence + " " + index;
	}

	@Override
	public final String formatCount(int index) {
		return null;
	}

	@Override
	public final String getLineSeparator() {
		return null;
	}
	
	@Override
	public final String getTerminator() {
		return null;
	}
	
	/**
	 * Maps the group of this builder's own channel to its address key. Groups 0, 4, 6, 7 and 8 are
	 * mapped; any other group leaves null, which string concatenation in the callers writes as the
	 * text "null", e.g. "MIXER:Current/null/Patch 3 0".
	 */
	private String channelTypeKey() {
		String channelKey = null;
		
		switch(source.channel.group) {
		case 0:
			channelKey = "InCh";
			break;
		case 8:
			channelKey = "DCA";
			break;
		case 7:
			channelKey = "Mtrx";
			break;
		case 6:
			channelKey = "St";
			break;
		case 4:
			channelKey = "Mix";
			break;
		}
		
		return channelKey;
	}
	
	/**
	 * Maps the group of a send target to its key: 7 gives ToMtrx, 4 gives ToMix, and any other
	 * group gives null, which ends up as "null" in the send address. It reads only its argument,
	 * not source.
	 */
	private static String destinationKey(Channel channel) {
		String channelKey = null;
		
		switch(channel.group) {
		case 7:
			channelKey = "ToMtrx";
			break;
		case 4:
			channelKey = "ToMix";
			break;
		}
		
		return channelKey;
	}
}
