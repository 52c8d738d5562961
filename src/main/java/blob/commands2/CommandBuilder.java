/*
 * Builds slash-separated command strings for one configured channel from PathFormatter's static
 * joiners. Most methods join a fixed leading number, the value of baseCode() and a trailer that is
 * 0, 16 or a value from the caller. baseCode() works that value out from the config's sequence and
 * channel kind number. Some methods branch on that kind, or on a Channel argument, to pick a
 * different leading number or offset. A few return null or an empty string instead.
 */
package blob.commands2;

import blob.mixer14.Channel;
import blob.paths.PathBuilder;
import blob.pipeline.ChannelBuilder;

public final class CommandBuilder extends PathFormatter implements PathBuilder, LabelProvider {
	/**
	 * Read on every call: channel.number picks branches and offsets, and sequence feeds
	 * baseCode(), buildOffset and the kind-100 case of horizontalLine.
	 */
	protected final ChannelBuilder<?> config;

	public CommandBuilder ( ChannelBuilder<?> config ) {
		this.config = config;
	}

	/**
	 * The caller's v is passed through unchanged as the trailer, so v = 7 gives
	 * "13324/<baseCode>/7".
	 */
	public final String buildNumbered(int v) {
		return formatTriple(13324, baseCode(), v);
	}

	@Override
	public final String closePath() {
		// Kind 8 puts flag 1 in the middle field and every other kind puts 0. With kind 8 and
		// sequence 3, baseCode() is 3 and the result is "#chName/1/3".
		if (this.config.channel.number == 8) {
			return "#chName/1/" + baseCode();
		}

		return "#chName/0/" + baseCode();
	}

	@Override
	public final String lineToRelative() {
		if (this.config.channel.number == 8) {
			return "#chCol/1/" + baseCode();
		}

		return "#chCol/0/" + baseCode();
	}

	@Override
	public final String getTitle() {
		return formatSlashPair(10766, baseCode());
	}

	@Override
	public final String getSubtitle() {
		return formatSlashPair(10767, baseCode());
	}

	@Override
	public final String arcTo() {
		return formatSlashPair(2575, baseCode());
	}

	@Override
	public final String curveTo() {
		return formatTriple(5900, baseCode(), 0);
	}

	@Override
	public final String verticalLine() {
		// Kind 8 switches the leading number from 1548 to 1564, and the trailer stays 0 in both
		// cases.
		if (this.config.channel.number == 8) {
			return formatTriple(1564, baseCode(), 0);
		}

		return formatTriple(1548, baseCode(), 0);
	}

	@Override
	public final String moveTo() {
		return formatTriple(1549, baseCode(), 16);
	}

	@Override
	public final String horizontalLine() {
		// Kind 100 is tested first and uses config.sequence directly, since baseCode() has no case
		// for 100 and would give 0. Kind 8 and the default branch then differ in trailer as well
		// as number (0 against 16).
		if (this.config.channel.number == 100) {
			return formatTriple(5924, this.config.sequence, 0);
		}

		if (this.config.channel.number == 8) {
			return formatTriple(1566, baseCode(), 0);
		}
		return formatTriple(1550, baseCode(), 16);
	}

	@Override
	public final String lineTo() {
		return formatTriple(1552, baseCode(), 16);
	}

	public final String buildOffset() {
		// The middle field is fixed at 0 and the trailer is the sequence plus 8, so sequence 2
		// gives "1568/0/10".
		return formatTriple(1568, 0, 8 + this.config.sequence);
	}

	public final String buildLink() {
		return formatTriple(1554, baseCode(), 0);
	}

	@Override
	public final String addPoint(Channel kind, int a, int b) {
		// Kind 2 adds 18 to a and kind 4 adds 8, so a = 3 gives a trailer of 21 or 11. Any other
		// kind returns null.
		if (kind.number == 2) {
			return formatTriple(1549, baseCode(), a + 18);
		} else if (kind.number == 4) {
			return formatTriple(1549, baseCode(), a + 8);
		}
		return null;
	}

	@Override
	public final String cubicTo(Channel kind, int a, int b) {
		// Uses the same kind 2 and kind 4 offsets as addPoint under leading number 1550, and other
		// kinds return null.
		if (kind.number == 2) {
			return formatTriple(1550, baseCode(), a + 18);
		} else if (kind.number == 4) {
			return formatTriple(1550, baseCode(), a + 8);
		}
		return null;
	}

	@Override
	public final String addPointIndexed(Channel kind, int index) {
		// Only kind 4 is handled, with index plus 8 (index 0 gives trailer 8). Every other kind,
		// kind 2 included, returns null.
		if (kind.number == 4) {
			return formatTriple(1552, baseCode(), index + 8);
		}
		return null;
	}

	@Override
	public final String addCorner(Channel kind, int a, int b) {
		// Uses addPoint's offsets (18 for kind 2, 8 for kind 4) with leading number 1551, and
		// other kinds return null.
		if (kind.number == 2) {
			return formatTriple(1551, baseCode(), a + 18);
		}
		if (kind.number == 4) {
			return formatTriple(1551, baseCode(), a + 8);
		}
		return null;
	}

	@Override
	public final String toPathString() {
		return formatTriple(2576, baseCode(), 0);
	}

	@Override
	public final String getStartPoint() {
		return formatTriple(7693, baseCode(), 0);
	}

	@Override
	public final String getControlPoints() {
		return null;
	}

	@Override
	public final String quadTo() {
		return formatTriple(3085, baseCode(), 0);
	}

	@Override
	public final String quadToRelative() {
		return formatTriple(3084, baseCode(), 0);
	}

	@Override
	public final String curveToRelative() {
		return "";
	}

	@Override
	public final String getEndPoint() {
		return formatTriple(3340, baseCode(), 0);
	}

	@Override
	public final String getBounds() {
		return formatTriple(3342, baseCode(), 0);
	}

	@Override
	public final String getLength() {
		return formatTriple(3343, baseCode(), 0);
	}

	@Override
	public final String getHeight() {
		return formatTriple(3344, baseCode(), 0);
	}

	@Override
	public final String getWidth() {
		return formatTriple(3345, baseCode(), 0);
	}

	@Override
	public final String smoothCurveTo() {
		return formatTriple(3346, baseCode(), 0);
	}

	public final String buildBlockA() {
		return formatTriple(10508, baseCode(), 0);
	}

	public final String buildBlockB() {
		return formatTriple(10509, baseCode(), 0);
	}

	public final String buildBlockC() {
		return formatTriple(10510, baseCode(), 0);
	}

	@Override
	public final String getMarker() {
		return formatTriple(4112, baseCode(), 0);
	}

	@Override
	public final String getSeparator() {
		return formatTriple(4113, baseCode(), 0);
	}

	@Override
	public final String getPrefix() {
		return formatTriple(4114, baseCode(), 0);
	}

	@Override
	public final String getSuffix() {
		return formatTriple(4115, baseCode(), 0);
	}

	@Override
	public final String getScale() {
		return formatTriple(4108, baseCode(), 0);
	}

	@Override
	public final String getDelimiter() {
		return formatTriple(4109, baseCode(), 0);
	}

	@Override
	public final String getOffsetX() {
		return formatTriple(4110, baseCode(), 0);
	}

	@Override
	public final String getOffsetY() {
		return formatTriple(4111, baseCode(), 0);
	}

	public final String buildIndexed(int index) {
		return formatTriple(10257, baseCode(), index);
	}

	public final String buildSlotName() {
		return formatTriple(10260, baseCode(), 0);
	}

	public final String buildSlotColor() {
		return formatTriple(10261, baseCode(), 0);
	}

	public final String buildIndexedAlt(int index) {
		return formatTriple(10258, baseCode(), index);
	}

	public final String buildSlotMode() {
		return formatTriple(10264, baseCode(), 0);
	}

	public final String buildSlotTitle() {
		return formatSlashPair(7948, baseCode());
	}

	public final String buildSlotState() {
		return formatTriple(7950, baseCode(), 0);
	}

	@Override
	public final String formatPair(int a, int b) {
		// The kind groups do not overlap and each picks a leading number: kinds 4 and 6 get 10252,
		// kind 3 gets 8212 with a tripled a, and all others get 3852. formatCoordinate,
		// formatRange and formatOffset split the same way with their own numbers.
		if (usesAltCodes()) {
			return formatTriple(10252, baseCode(), a);
		}
		if (usesTripleStride()) {
			// For kind 3, a = 2 gives "8212/<baseCode>/6".
			return formatTriple(8212, baseCode(), a * 3);
		}
		return formatTriple(3852, baseCode(), a);
	}

	@Override
	public final String formatCoordinate(int a, int b) {
		if (usesAltCodes()) {
			return formatTriple(10253, baseCode(), a);
		}
		if (usesTripleStride()) {
			return formatTriple(8213, baseCode(), a * 3);
		}
		return formatTriple(3853, baseCode(), a);
	}

	@Override
	public final String formatRange(int a, int b) {
		if (usesAltCodes()) {
			return formatTriple(10254, baseCode(), a);
		}
		if (usesTripleStride()) {
			return formatTriple(8214, baseCode(), a * 3);
		}
		return formatTriple(3854, baseCode(), a);
	}

	@Override
	public final String formatOffset(int a, int b) {
		if (usesAltCodes()) {
			return formatTriple(10255, baseCode(), a);
		}
		if (usesTripleStride()) {
			return formatTriple(8215, baseCode(), a * 3);
		}

		return formatTriple(3855, baseCode(), a);
	}

	@Override
	public final String formatValue(int a) {
		return null;
	}

	public final String buildOne() {
		return formatTriple(1036, baseCode(), 1);
	}

	@Override
	public final String getNumberFormat() {
		// Uses the same three-way kind split as formatPair, but the trailer is fixed at 0.
		if (usesAltCodes()) {
			return formatTriple(10262, baseCode(), 0);
		}
		if (usesTripleStride()) {
			return formatTriple(8216, baseCode(), 0);
		}

		return formatTriple(3856, baseCode(), 0);
	}

	@Override
	public final String getLineSeparator() {
		return formatSlashPair(10263, baseCode());
	}

	@Override
	public final String formatIndex(int code) {
		return formatTriple(10256, baseCode(), code);
	}

	@Override
	public final String formatSize(int size) {
		return formatTriple(1565, baseCode(), size);
	}

	@Override
	public final String formatCount(int code) {
		return formatTriple(1563, baseCode(), code);
	}

	@Override
	public final String getTerminator() {
		// Returns "", the empty string.
		return "";
	}

	// Base code of the configured channel, offset by the channel kind
	public final int baseCode() {
		int base = this.config.sequence;

		// Kind 1 doubles the sequence before its offset is added: sequence 5 becomes 10, and case
		// 1 returns 10 + 24 = 34.
		if (this.config.channel.number == 1) {
			base <<= 1;
		}
		// Each listed kind adds its own fixed offset, so kind 4 with sequence 3 returns 51. Kinds
		// 0 and 8 return the sequence unchanged.
		switch (this.config.channel.number) {
		case 4:
			return base + 48;

		case 1:
			return base + 24;

		case 6:
			return base + 56;

		case 2:
			return base + 58;

		case 3:
			return base + 32;

		case 0:
		case 8:
			return base;
		}
		// Kinds with no case, such as 5 or 100, get 0, so every string built from baseCode() for
		// them carries 0 in its middle field.
		return 0;
	}

	private boolean usesAltCodes() {
		// Picks the 10252 to 10255 and 10262 leading numbers in the format methods and
		// getNumberFormat.
		return this.config.channel.number == 6 || this.config.channel.number == 4;
	}

	private boolean usesTripleStride() {
		// Kind 3 alone triples a in the four format methods and uses the 821x leading numbers.
		return this.config.channel.number == 3;
	}
}
