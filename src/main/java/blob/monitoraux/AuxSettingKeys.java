/*
 * Path builder for aux source settings. Only the format, name, level and mute paths are non-null,
 * each built under the pager's source path for the node's channel and sequence. cubicTo and
 * addPoint ignore their arguments and return the level and mute paths. Every other method returns
 * null, so callers must treat null as unsupported. The prefix is computed again on each call, so
 * it follows the node's current channel and sequence.
 */
package blob.monitoraux;

import blob.mixer14.Channel;
import blob.paths.PathBuilder;
import blob.pipeline.ChannelBuilder;
import blob.trackcontrol.TrackController;

/** Path router for settings */
public final class AuxSettingKeys implements PathBuilder {
	private final ChannelBuilder<?> node;
	private final TrackController settings;

	public AuxSettingKeys(ChannelBuilder<?> node, TrackController settings) { this.node = node;
		this.settings = settings; }

	/**
	 * Assuming the pager is an AuxPaths with index 2, a group 0 channel at sequence 4 gives
	 * /aux/2/source/5/format and /aux/2/source/5/name.
	 */
	public final String formatPath() { return prefix() + "/format"; } @Override public final String closePath() { return prefix() + "/name"; } @Override public final String lineToRelative() { return null; }

	/**
	 * Level and mute are the only settings paths that cubicTo and addPoint return.
	 */
	@Override public final String horizontalLine() { return prefix() + "/level"; } @Override public final String verticalLine() { return prefix() + "/mute"; }

	/**
	 * No drawing-style path is available for aux settings.
	 */
	@Override public final String moveTo() { return null; } @Override public final String lineTo() { return null; } @Override public final String curveTo() { return null; } @Override public final String arcTo() { return null; } @Override public final String smoothCurveTo() { return null; } @Override public final String quadTo() { return null; } @Override public final String quadToRelative() { return null; } @Override public final String curveToRelative() { return null; }

	/**
	 * Both return the same path for every channel and index, because an aux source has only one
	 * level and one mute.
	 */
	@Override public final String cubicTo(final Channel channel, final int val, final int index) { return horizontalLine(); } @Override public final String addPoint(final Channel channel, final int sequence, final int filterIndex) { return verticalLine(); }

	/**
	 * Indexed and corner paths are not provided.
	 */
	@Override public final String addPointIndexed(final Channel channel, final int i) { return null; } @Override public final String addCorner(final Channel channel, final int i, final int index) { return null; }

	@Override public final String toPathString() { return null; } @Override public final String getStartPoint() { return null; } @Override public final String getEndPoint() { return null; } @Override public final String getControlPoints() { return null; }

	@Override public final String getBounds() { return null; } @Override public final String getLength() { return null; } @Override public final String getWidth() { return null; }

	/**
	 * Formatting parts such as prefix, suffix and separators are all unsupported and return null.
	 */
	@Override public final String getHeight() { return null; } @Override public final String getScale() { return null; } @Override public final String getSuffix() { return null; } @Override public final String getMarker() { return null; } @Override public final String getSeparator() { return null; } @Override public final String getPrefix() { return null; } @Override public final String getDelimiter() { return null; } @Override public final String getOffsetX() { return null; } @Override public final String getOffsetY() { return null; }

	@Override public final String getNumberFormat() { return null; } @Override public final String formatCoordinate(final int id, final int direction) { return null; } @Override public final String formatPair(final int id, final int direction) { return null; } @Override public final String formatRange(final int id, final int direction) { return null; } @Override public final String formatOffset(final int id, final int direction) { return null; } @Override public final String formatValue(final int fwd) { return null; }

	@Override public final String getLineSeparator() { return null; } @Override public final String formatIndex(final int fwd) { return null; } @Override public final String formatSize(final int fwd) { return null; }

	@Override public final String formatCount(final int fwd) { return null; } @Override public final String getTerminator() { return null; }

	private String prefix()
	{
		// For a channel outside group 0, under AuxPaths, every path falls back to the aux root,
		// such as /aux/2/level.
		return settings.pager.sourcePath(node.channel, node.sequence); } }
