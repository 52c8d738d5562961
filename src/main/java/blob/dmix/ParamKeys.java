/*
 * Maps the PathBuilder methods onto dMix parameter keys for one channel: each method's key is set
 * by its return string alone, e.g. lineTo() gives the pan key. Every key is the channel prefix
 * plus a fixed suffix, and the prefix comes from the channel's type group and sequence number.
 * Send keys insert a segment for the destination bus, and EQ band keys number bands from 1.
 */
package blob.dmix;

import blob.mixer14.Channel;
import blob.paths.PathBuilder;
import blob.pipeline.ChannelBuilder;
import blob.chain5.ChainProcessor;

public final class ParamKeys implements PathBuilder
{
    /**
     * Its channel and sequence fields feed prefix(), which reads them on every call.
     */
    private final ChannelBuilder<?> channel;

    public ParamKeys(ChainProcessor channel)
    {
        this.channel = channel;
    }

    public final String srcKey()
    {
        // e.g. input channel with sequence 5 gives "i.5.src".
        return prefix() + ".src";
    }

    @Override
    public final String closePath()
    {
        return prefix() + ".name";
    }

    @Override
    public final String lineToRelative()
    {
        return prefix() + ".color";
    }

    @Override
    public final String horizontalLine()
    {
        return prefix() + ".mix";
    }

    @Override
    public final String verticalLine()
    {
        return prefix() + ".mute";
    }

    @Override
    public final String moveTo()
    {
        return prefix() + ".submask";
    }

    @Override
    public final String lineTo()
    {
        return prefix() + ".pan";
    }

    @Override
    public final String curveTo()
    {
        return prefix() + ".solo";
    }

    @Override
    public final String arcTo()
    {
        return prefix() + ".trim";
    }

    @Override
    public final String smoothCurveTo()
    {
        return prefix() + ".invert";
    }

    @Override
    public final String quadTo()
    {
        return prefix() + ".eq.hp.freq";
    }

    @Override
    public final String quadToRelative()
    {
        return prefix() + ".eq.hp.bypass";
    }

    @Override
    public final String curveToRelative()
    {
        return prefix() + ".eq.hp.slope";
    }

    public final String lpFreqKey()
    {
        return prefix() + ".eq.lp.freq";
    }

    public final String lpBypassKey()
    {
        return prefix() + ".eq.lp.bypass";
    }

    public final String lpSlopeKey()
    {
        return prefix() + ".eq.lp.slope";
    }

    @Override
    public final String cubicTo(Channel channel, int srcIndex, int srcTarget)
    {
        // Send level key on the destination bus; e.g. input 2 sending to aux 4 gives
        // "i.2.aux.4.value". srcTarget is not used.
        return busKey(channel, srcIndex) + ".value";
    }

    @Override
    public final String addPoint(Channel channel, int srcIndex, int srcTarget)
    {
        // Same bus key form as the send level, with its own suffix.
        return busKey(channel, srcIndex) + ".mute";
    }

    @Override
    public final String addPointIndexed(Channel channel, int srcIndex)
    {
        return busKey(channel, srcIndex) + ".pan";
    }

    @Override
    public final String addCorner(Channel channel, int srcIndex, int srcTarget)
    {
        return busKey(channel, srcIndex) + ".post";
    }

    @Override
    public final String toPathString()
    {
        return prefix() + ".delay";
    }

    @Override
    public final String getStartPoint()
    {
        return prefix() + ".delayOn";
    }

    @Override
    public final String getEndPoint()
    {
        return prefix() + ".gate.bypass";
    }

    @Override
    public final String getControlPoints()
    {
        return prefix() + ".gate.thresh";
    }

    @Override
    public final String getBounds()
    {
        return prefix() + ".gate.depth";
    }

    @Override
    public final String getLength()
    {
        return prefix() + ".gate.attack";
    }

    @Override
    public final String getWidth()
    {
        return prefix() + ".gate.hold";
    }

    @Override
    public final String getHeight()
    {
        return prefix() + ".gate.release";
    }

    @Override
    public final String getScale()
    {
        return prefix() + ".comp.bypass";
    }

    @Override
    public final String getOffsetX()
    {
        return prefix() + ".comp.thresh";
    }

    @Override
    public final String getOffsetY()
    {
        return prefix() + ".comp.ratio";
    }

    @Override
    public final String getMarker()
    {
        return prefix() + ".comp.gain";
    }

    @Override
    public final String getSeparator()
    {
        return prefix() + ".comp.attack";
    }

    @Override
    public final String getPrefix()
    {
        return prefix() + ".comp.release";
    }

    @Override
    public final String getSuffix()
    {
        return prefix() + ".comp.knee";
    }

    @Override
    public final String getDelimiter()
    {
        // The only method that returns a constant instead of a prefixed key.
        return "";
    }

    @Override
    public final String getNumberFormat()
    {
        return prefix() + ".eq.bypass";
    }

    @Override
    public final String formatCoordinate(int index, int subIndex)
    {
        // Bands are 1-based in the key: index 0 gives "eq.b1.freq"; subIndex is not used.
        return prefix() + ".eq.b" + (index + 1) + ".freq";
    }

    @Override
    public final String formatPair(int index, int subIndex)
    {
        return prefix() + ".eq.b" + (index + 1) + ".gain";
    }

    @Override
    public final String formatRange(int index, int subIndex)
    {
        return prefix() + ".eq.b" + (index + 1) + ".q";
    }

    @Override
    public final String formatOffset(int index, int subIndex)
    {
        return prefix() + ".eq.b" + (index + 1) + ".type";
    }

    @Override
    public final String formatValue(int index)
    {
        return prefix() + ".eq.b" + (index + 1) + ".bypass";
    }

    @Override
    public final String getLineSeparator()
    {
        return prefix() + ".geq.bypass";
    }

    @Override
    public final String formatIndex(int index)
    {
        // Graphic EQ peak keys keep the index 0-based, unlike the parametric bands.
        return prefix() + ".geq.peak." + index;
    }

    @Override
    public final String formatSize(int index)
    {
        // The index is ignored; every call returns the same mask key.
        return prefix() + ".vcamask";
    }

    @Override
    public final String formatCount(int index)
    {
        // The index is ignored here as well.
        return prefix() + ".mgmask";
    }

    @Override
    public final String getTerminator()
    {
        return prefix() + ".insert.enable";
    }

    public final String insertSrcKey()
    {
        return prefix() + ".insert.src";
    }

    public final String dsBypassKey()
    {
        return prefix() + ".ds.bypass";
    }

    public final String dsRangeKey()
    {
        return prefix() + ".ds.range";
    }

    public final String dsThreshKey()
    {
        return prefix() + ".ds.thresh";
    }

    public final String dsFreqKey()
    {
        return prefix() + ".ds.freq";
    }

    public final String dsQKey()
    {
        return prefix() + ".ds.q";
    }

    public final String flowKey()
    {
        return prefix() + ".flow";
    }

    public final String linkedLRKey()
    {
        return prefix() + ".linkedLR";
    }

    public final String linkedKey()
    {
        return prefix() + ".linked";
    }

    private String busKey(Channel srcType, int srcIndex)
    {
        String prefix;

        // Only fx (2), aux (4) and matrix (7) groups have send segments; other groups return null
        // here. These segments differ from the channel letters in typePrefix, e.g. fx is "fx" here
        // but "f" there.
        switch(srcType.group) {
            case 2:
                prefix = ".fx.";
                break;
            case 4:
                prefix = ".aux.";
                break;
            case 7:
                prefix = ".mtx.";
                break;
            default:
                return null;
        }

        return prefix() + prefix + srcIndex;
    }

    public final String prefix()
    {
        // Recomputed per call from the builder, so a sequence change alters every key.
        return typePrefix(channel.channel, channel.sequence);
    }

    public static String typePrefix(Channel channel, int index)
    {
        // Group codes map to letters: 0 i, 2 f, 3 r, 4 a, 5 s, 6 m, 7 x, 8 v; e.g. group 7 index 3
        // gives "x.3". The main bus (6) has no index, and other groups return null.
        switch(channel.group) {
            case 0:
                return "i." + index;
            case 3:
                return "r." + index;
            case 5:
                return "s." + index;
            case 8:
                return "v." + index;
            case 6:
                return "m";
            case 2:
                return "f." + index;
            case 7:
                return "x." + index;
            case 4:
                return "a." + index;
            default:
                return null;
        }
    }
}
