/*
 * Builds text address paths for one channel's parameters. Each path is rooted at
 * "Mixing/<type>,<number>": the type comes from the inherited source's channel group and the
 * number from its sequence. Most getters add a fixed suffix to basePath(). A few choose the Output
 * or the Input subtree by group, and the PEQ band paths go through bandName, which gives the end
 * bands fixed names. Send paths are built by sendPath, which uses the target channel's group to
 * pick the send kind and an index to offset the root. Methods for parameters this tree does not
 * hold return null or an empty string.
 */
package blob.mixaddress;

import blob.common.Pair;
import blob.mixer14.Channel;
import blob.paths.AbstractPathBuilder;
import blob.pipeline.ChannelBuilder;

/** Produces parameter address paths in the mixer channel tree. */
public class MixerParamPaths extends AbstractPathBuilder implements OscAddressApi {

	/**
	 * The builder goes straight to the superclass. Every path below is rebuilt from the inherited
	 * source on each call, so nothing is cached here.
	 */
	public MixerParamPaths(ChannelBuilder<?> sharedState) { super(sharedState); }

	/**
	 * The label name and colour share the "/Label" branch under the channel root, for example
	 * Mixing/InputChannel,3/Label/Name.
	 */
	@Override public final String closePath()   { return basePath() + "/Label/Name"; }
	@Override public final String lineToRelative()  { return basePath() + "/Label/Color"; }
	@Override public String       sourceName()      { return basePath() + "/Patch/Source"; }
	// Channel kind 6 is the stereo output.
	@Override public final String smoothCurveTo()       {
		// Any group other than 6, including codes that channelType does not know, gets the Input
		// subtree.
		return source.channel.group == 6
				? basePath() + "/Output/Phase" : basePath() + "/Input/Phase";
	}

	@Override public final String horizontalLine()  { return basePath() + "/Fader/Level"; }
	@Override public final String verticalLine()     { return basePath() + "/Fader/On"; }

	/**
	 * Returns an empty string for every idx, so no index ever produces a path here.
	 */
	@Override public String formatCount(int idx) { return ""; }

	@Override
	public Pair<String, Boolean> inputPortInfo(int idx) {
		// The index goes into the MuteGroup segment unchanged, so idx 3 gives
		// <base>/MuteGroup,3/Assign. The Boolean in the pair is FALSE on every call.
		return new Pair<>(basePath() + "/MuteGroup," + idx + "/Assign", Boolean.FALSE);
	}

	@Override public final String curveToRelative() { return ""; }
	@Override public final String inputChLinkAssignPath() { return basePath() + "/ChannelLink/GroupId"; }

	@Override
	public final String rolePath() {
		// linkModePath returns this same path, so the signal relation and the link mode share one
		// address.
		return basePath() + "/Signal/Relation";
	}

	@Override public final String getStartPoint()   { return basePath() + "/Delay/On"; }
	@Override public final String toPathString() { return basePath() + "/Delay/Time"; }
	/**
	 * Unlike the other paths, this one is rooted at Volatile/Cue rather than Mixing. With group 0
	 * and sequence 5 it gives Volatile/Cue/InputChannel,5/On.
	 */
	@Override public final String curveTo()     { return "Volatile/Cue/" + channelName(0) + "/On"; }

	@Override
	public final String lineTo() {
		// Group 6 is addressed by its own output balance, and every other group by its pan towards
		// the stereo bus.
		return source.channel.group == 6 ? basePath() + "/Output/Balance" :
				basePath() + "/ToStereo/Pan";
	}

	@Override public final String moveTo() { return basePath() + "/ToStereo/Assign"; }

	@Override public String sourceType() { return null; }

	@Override
	public final String arcTo() {
		// Follows the same group-6 split as smoothCurveTo, choosing between Output/Gain and
		// Input/Gain.
		return source.channel.group == 6 ? basePath() + "/Output/Gain" : basePath() + "/Input/Gain";
	}

	@Override public final String getEndPoint() { return basePath() + "/Gate/On"; }

	@Override public final String gateTypePath()        { return basePath() + "/Gate/Bank/Type"; }
	@Override public final String getControlPoints()   { return basePath() + "/Gate/Bank/Gate/Threshold"; }
	@Override public final String getBounds()       { return basePath() + "/Gate/Bank/Gate/Range"; }
	@Override public final String getLength()      { return basePath() + "/Gate/Bank/Gate/Attack"; }
	@Override public final String getWidth()        { return basePath() + "/Gate/Bank/Gate/Hold"; }
	@Override public final String getHeight()       { return basePath() + "/Gate/Bank/Gate/Decay"; }
	@Override public final String gateKeySelectPath()   { return basePath() + "/Gate/KeyIn/SourceSelect"; }
	@Override public final String gateKeySourcePath()   { return basePath() + "/Gate/KeyIn/Source"; }

	@Override public final String duckThresholdPath()   { return basePath() + "/Gate/Bank/Ducking/Threshold"; }
	@Override public final String duckRangePath()       { return basePath() + "/Gate/Bank/Ducking/Range"; }
	@Override public final String duckAttackPath()      { return basePath() + "/Gate/Bank/Ducking/Attack"; }
	@Override public final String duckHoldPath()        { return basePath() + "/Gate/Bank/Ducking/Hold"; }
	@Override public final String duckDecayPath()       { return basePath() + "/Gate/Bank/Ducking/Decay"; }

	@Override public final String getScale()          { return basePath() + "/Comp/On"; }
	@Override public final String getOffsetX()   { return basePath() + "/Comp/Bank/Compressor/Threshold"; }
	@Override public final String getMarker()        { return basePath() + "/Comp/Bank/Compressor/Gain"; }
	@Override public final String getOffsetY()       { return basePath() + "/Comp/Bank/Compressor/Ratio"; }
	@Override public final String getSeparator()      { return basePath() + "/Comp/Bank/Compressor/Attack"; }
	@Override public final String getPrefix()     { return basePath() + "/Comp/Bank/Compressor/Release"; }
	@Override public final String getSuffix()        { return basePath() + "/Comp/Bank/Compressor/Knee"; }
	@Override public final String getDelimiter()        { return basePath() + "/Comp/Bank/Type"; }
	@Override public final String compKeySourcePath()   { return basePath() + "/Comp/KeyIn/SourceSelect"; }

	@Override public final String getLineSeparator()                { return basePath() + "/GEQ/On"; }

	/**
	 * The band number is used as given, with no offset: band 0 gives <base>/GEQ/Band,0/Gain. The
	 * PEQ bands below are renumbered by bandName instead.
	 */
	@Override public final String formatIndex(int band)  { return basePath() + "/GEQ/Band," + band + "/Gain"; }

	@Override public String formatSize(int band) { return ""; }

	@Override public final String getNumberFormat() { return basePath() + "/PEQ/On"; }

	@Override
	public final String formatCoordinate(int band, int bandCount) {
		// bandCount is needed so that bandName can tell which band is last. Band 0 of 4 gives
		// <base>/PEQ/Bank/BandL/Frequency, and band 3 of 4 gives .../BandH/Frequency.
		return bandName(band, bandCount) + "/" + "Frequency";
	}

	@Override
	public final String formatPair(int band, int bandCount) {
		return bandName(band, bandCount) + "/" + "Gain";
	}

	@Override
	public final String formatRange(int band, int bandCount) {
		return bandName(band, bandCount) + "/" + "Q";
	}

	@Override
	public final String formatOffset(int band, int bandCount) {
		return bandName(band, bandCount) + "/" + "Type";
	}

	@Override public final String formatValue(int band) { return null; }
	@Override public final String getPortPath(int channelIdx) { return null; }

	/**
	 * The HPF and LPF switches are per band here, built through bandName. The whole-bank HPF and
	 * LPF paths further down sit directly under PEQ/Bank.
	 */
	@Override public final String hpfOnPath(int band, int bandCount) { return bandName(band, bandCount) + "/" + "HPFOn"; }

	@Override public final String lpfOnPath(int band, int bandCount) { return bandName(band, bandCount) + "/" + "LPFOn"; }

	@Override public final String quadTo() { return basePath() + "/PEQ/Bank/HPF/Frequency"; }

	@Override public final String quadToRelative() { return basePath() + "/PEQ/Bank/HPF/On"; }

	@Override public final String getTerminator() { return null; }

	@Override public final String lpfEnablePath() { return basePath() + "/PEQ/Bank/LPF/On"; }

	@Override public final String lpfFrequencyPath() { return basePath() + "/PEQ/Bank/LPF/Frequency"; }

	@Override public final String automixerPath() { return basePath() + "/AutoMixer/On"; }

	@Override public final String autoMixWeightPath() { return basePath() + "/AutoMixer/Weight"; }

	@Override public final String autoMixGroupPath() { return basePath() + "/AutoMixer/Group"; }

	/** The track panels' channel paths, under the same "Mixing/<type>,<n>" root. */
	@Override public final String auxPath() { return basePath() + "/ToAux"; }

	/** The link mode of a channel (mono, stereo left or right) is its signal relation. */
	@Override public final String linkModePath() { return rolePath(); }

	/** Console-wide paths this channel tree does not have: null, as OscAddressApi allows. */
	@Override public String delayPath() { return null; }
	@Override public String muteAssignPath() { return null; }
	@Override public String dantePortPath() { return null; }
	@Override public String muteMasterPath() { return null; }
	@Override public String muteMasterNamePath() { return null; }
	@Override public String fxPath() { return null; }
	@Override public String channelLinkPath() { return null; }
	@Override public String headAmpPath() { return null; }
	@Override public String pointPath() { return null; }
	@Override public String sendPath() { return null; }
	@Override public String outputPath() { return null; }
	@Override public String scenePath() { return null; }
	@Override public String sceneNamePath() { return null; }

	@Override
	public final String cubicTo(Channel channel, int slot, int dstIdx) {
		// The channel argument picks the send kind, and dstIdx offsets the root's number. With a
		// source of InputChannel at sequence 2, a channel of group 4, slot 3 and dstIdx 1, the
		// result is Mixing/InputChannel,3/ToMix,3/Level.
		return sendPath(channel, slot, dstIdx) + "/Level";
	}

	@Override
	public final String addPoint(Channel channel, int slot, int dstIdx) {
		return sendPath(channel, slot, dstIdx) + "/" + "On";
	}

	// Sends to an FX bus (kind 2) have no pan.
	@Override
	public final String addPointIndexed(Channel channel, int slot) {
		// For the other groups, the pan is always built with dstIdx 0, so it sits under the source
		// channel's own root.
		return channel.group == 2 ? null : sendPath(channel, slot, 0) + "/Pan";
	}

	@Override
	public String addCorner(Channel channel, int slot, int dstIdx) {
		return sendPath(channel, slot, dstIdx) + "/Pre";
	}

	/**
	 * The root uses the source's channel type with its sequence offset by dstIdx, while the send
	 * segment comes from the given channel's group and the slot number.
	 */
	public String sendPath(Channel channel, int slot, int dstIdx) {
		String target;
		switch(channel.group) {
			case 4: target = mixerPath(dstIdx) + "/ToMix," + slot; break;
			case 7: target = mixerPath(dstIdx) + "/ToMatrix," + slot; break;
			case 2: target = mixerPath(dstIdx) + "/ToFX," + slot; break;
			// Only groups 4, 7 and 2 (which channelType names Mix, Matrix and FxBus) have a send
			// subtree. Every other group returns null before any path is built.
			default: return null;
		}

		return target;
	}

	/**
	 * Band 0 and band bandCount-1 get fixed names, and the bands between are renumbered from zero.
	 * With bandCount 4, band 1 becomes Band,0, band 2 becomes Band,1 and band 3 becomes BandH. The
	 * band-0 test comes first, so with bandCount 1 the single band is still BandL.
	 */
	private String bandName(int band, int bandCount) {
		String bandName;
		if (band == 0) bandName = "BandL";
		else if (band + 1 == bandCount) bandName = "BandH";
		else bandName = "Band" + ","  + (band - 1);

		return basePath() + "/PEQ/Bank/" + bandName;
	}

	/**
	 * Offset 0 gives the source channel's own root, for example Mixing/Mix,2.
	 */
	protected final String basePath() { return mixerPath(0); }
	private String mixerPath(int channelIdx) { return "Mixing/" + channelName(channelIdx); }

	public String channelName(int channelIdx) {
		// The number is the source sequence plus the offset. Type Matrix with sequence 4 and
		// offset 2 gives Matrix,6.
		String name = channelType() + "," + (source.sequence + channelIdx);
		return name;
	}

	public String channelType() {
		// Group 5, and any code not listed, falls through to the null return below.
		switch (source.channel.group) {
			case 1: return "StInChannel";
			case 0: return "InputChannel";
			case 3: return "FxRtnChannel";
			case 6: return "Stereo";
			case 4: return "Mix";
			case 7: return "Matrix";
			case 2: return "FxBus";
		}
		return null;
	}
}
