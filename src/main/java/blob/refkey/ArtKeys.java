/*
 * Turns one channel's settings into reference strings of the form key/slot/index, for the channel
 * held in the inherited source. Each method fixes a key number and a slot, often choosing the key
 * from source.channel.group. The index comes from indexOffset, which derives it from
 * source.sequence. Every key ends up in the static formatKey, which RefKeys also calls. The
 * private helpers baseOffset, pageOffset, pageIndexOffset and channelBase map a group to a key
 * base and return -1 for groups they do not list, and several overrides return null instead of a
 * key. None of the methods changes state, so the order of calls does not matter.
 */
package blob.refkey;

import blob.mixcontrol.MixerApi;
import blob.mixer14.Channel;
import blob.paths.AbstractPathBuilder;
import blob.pipeline.ChannelBuilder;

/**
 * Every key depends only on the source channel's group and sequence plus the method's own
 * arguments.
 */
public final class ArtKeys
        extends AbstractPathBuilder
        implements MixerApi
{
    /**
     * Passes the channel builder to the superclass; this class declares no fields of its own.
     */
    public ArtKeys(ChannelBuilder<?> channel)
    {
        super(channel);
    }

    /**
     * Fixed key 148 in slot 0. Like the three methods after it, the key ignores the group, and
     * only the index part varies with the channel.
     */
    public final String key148()
    {
        return formatKey(148, 0, indexOffset());
    }

    /** The input patch of the channel: the id of its source among the routing's inputs (key chosen, see the README). */
    public final String patchKey()
    {
        return formatKey(149, 0, indexOffset());
    }

    /** The gain of the channel's head amp (key chosen, see the README). */
    public final String headampGainKey()
    {
        return formatKey(150, 0, indexOffset());
    }

    /** The +48V switch of the channel's head amp (key chosen, see the README). */
    public final String headampPhantomKey()
    {
        return formatKey(151, 0, indexOffset());
    }

    /**
     * Key 479 in slot 1; key479Slot0 below gives slot 0 of the same key and index.
     */
    public final String key479Slot1()
    {
        return formatKey(479, 1, indexOffset());
    }

    public final String key479Slot0()
    {
        return formatKey(479, 0, indexOffset());
    }

    /**
     * Returns null for every group.
     */
    @Override
    public final String closePath()
    {
        return null;
    }

    /**
     * Groups 4, 6, 7 and 8 swap in their own key (167, 169, 168, 130); every other group, listed
     * or not, keeps 157, and the caller's extra becomes the slot. Example: group 7, extra 2,
     * sequence 5 gives "168/2/5".
     */
    public final String typedKey157(int extra)
    {
        int key = 157;
        switch (source.channel.group)
        {
            case 0x00: break;
            case 0x01: break;
            case 0x02: break;
            case 0x03: break;

            case 0x04: key = 167; break;

            case 0x05: break;

            case 0x06: key = 169; break;
            case 0x07: key = 168; break;
            case 0x08: key = 130; break;
        }

        return formatKey(key, extra, indexOffset());
    }

    /**
     * Same group switch as typedKey157 with its own keys: 158 by default, 170 for group 4, 172 for
     * 6, 171 for 7 and 131 for 8, always in slot 1.
     */
    @Override
    public final String lineToRelative()
    {
        int key = 158;
        switch (source.channel.group)
        {
            case 0x00: break;
            case 0x01: break;
            case 0x02: break;
            case 0x03: break;

            case 0x04: key = 170; break;

            case 0x05: break;

            case 0x06: key = 172; break;
            case 0x07: key = 171; break;

            case 0x08: key = 131; break;
        }

        return formatKey(key, 1, indexOffset());
    }

    /**
     * Group 4 uses key 84, group 6 uses 115, group 7 uses 101 and group 8 uses 128; all other
     * groups keep 55, always in slot 0.
     */
    @Override
    public final String horizontalLine()
    {
        int key = 55;
        switch (source.channel.group)
        {
            case 0x00:
                break;
            case 0x01:
                break;
            case 0x02:
                break;
            case 0x03:
                break;

            case 0x04:
                key = 84;
                break;

            case 0x05:
                break;

            case 0x06:
                key = 115;
                break;
            case 0x07:
                key = 101;
                break;

            case 0x08:
                key = 128;
                break;
        }

        return formatKey(key, 0, indexOffset());
    }

    /**
     * Each key here is two below horizontalLine's key for the same group: 53, 82, 113, 99 and 126
     * against 55, 84, 115, 101 and 128.
     */
    @Override
    public final String verticalLine()
    {
        int key = 53;
        switch (source.channel.group)
        {
            case 0x00: break;
            case 0x01: break;
            case 0x02: break;
            case 0x03: break;

            case 0x04: key = 82; break;

            case 0x05: break;

            case 0x06: key = 113; break;
            case 0x07: key = 99; break;
            case 0x08: key = 126; break;
        }

        return formatKey(key, 0, indexOffset());
    }

    /**
     * Only group 4 differs, using key 93 instead of 71. In group 4, lineTo uses the same key 93 in
     * slot 1, while this method uses slot 0.
     */
    @Override
    public final String moveTo()
    {
        return source.channel.group == 4
                ? formatKey(93, 0, indexOffset())
                : formatKey(71, 0, indexOffset());
    }

    /**
     * Same rule with both keys one higher: 94 for group 4, 72 for every other group.
     */
    public final String typedKey72()
    {
        return source.channel.group == 4
                ? formatKey(94, 0, indexOffset())
                : formatKey(72, 0, indexOffset());
    }

    /**
     * Only groups 4 (key 93, slot 1) and 6 (key 114, slot 0) differ; every other group, 7 and 8
     * included, gets key 54 in slot 1. Example: group 6, sequence 2 gives "114/0/2".
     */
    @Override
    public final String lineTo()
    {
        int key = 54;
        int extra = 1;
        switch (source.channel.group)
        {
            case 0x00: break;
            case 0x01: break;
            case 0x02: break;
            case 0x03: break;

            case 0x04:
                key = 93;
                extra = 1;
                break;

            case 0x05: break;

            case 0x06:
                key = 114;
                extra = 0;
                break;

            case 0x07: break;
            case 0x08: break;
        }

        return formatKey(key, extra, indexOffset());
    }

    /**
     * Keys run from 265 to 269 in the order default, group 4, group 7, group 6, group 8, all in
     * slot 0.
     */
    @Override
    public final String curveTo()
    {
        int key = 265;
        switch (source.channel.group)
        {
            case 0x00: break;
            case 0x01: break;
            case 0x02: break;
            case 0x03: break;

            case 0x04: key = 266; break;

            case 0x05: break;

            case 0x06: key = 268; break;
            case 0x07: key = 267; break;
            case 0x08: key = 269; break;
        }

        return formatKey(key, 0, indexOffset());
    }

    @Override
    public final String arcTo()
    {
        return formatKey(57, 1, indexOffset());
    }

    @Override
    public final String smoothCurveTo()
    {
        return formatKey(52, 0, indexOffset());
    }

    /**
     * These fixed keys ignore the group; quadTo and quadToRelative share key 66 and differ only in
     * slot, 1 against 0.
     */
    @Override
    public final String quadTo()
    {
        return formatKey(66, 1, indexOffset());
    }

    @Override
    public final String quadToRelative()
    {
        return formatKey(66, 0, indexOffset());
    }

    @Override
    public final String curveToRelative()
    {
        return null;
    }

    /**
     * The target channel's group picks the base key through channelBase, and slots come in
     * triples. For slot k, addPoint uses 3k+3, addCorner uses 3k+4 and this method uses 3k+5, so
     * slot 2 gives slots 9, 10 and 11. The third argument is unused.
     */
    @Override
    public final String cubicTo(Channel channel, int slot, int ignored)
    {
        return formatKey(channelBase(channel), slot*3+5, indexOffset());
    }

    @Override
    public final String addPoint(Channel channel, int slot, int ignored)
    {
        return formatKey(channelBase(channel), slot*3+3, indexOffset());
    }

    /**
     * Returns null whatever channel is passed.
     */
    @Override
    public final String addPointIndexed(Channel channel, int ignored)
    {
        return null;
    }

    @Override
    public final String addCorner(Channel channel, int slot, int ignored)
    {
        return formatKey(channelBase(channel), slot*3+4, indexOffset());
    }

    /**
     * Key 56 in slot 2; getStartPoint below uses slot 0 of the same key.
     */
    @Override
    public final String toPathString()
    {
        return formatKey(56, 2, indexOffset());
    }

    @Override
    public final String getStartPoint()
    {
        return formatKey(56, 0, indexOffset());
    }

    /**
     * Key 61 with a fixed slot for all groups; this method and the ones after it take slot 0, 1
     * and 4 to 16, one slot each.
     */
    @Override
    public final String getEndPoint()
    {
        return formatKey(61, 0, indexOffset());
    }

    public final String key61Slot1()
    {
        return formatKey(61, 1, indexOffset());
    }

    public final String key61Slot4()
    {
        return formatKey(61, 4, indexOffset());
    }

    public final String key61Slot5()
    {
        return formatKey(61, 5, indexOffset());
    }

    public final String key61Slot6()
    {
        return formatKey(61, 6, indexOffset());
    }

    public final String key61Slot7()
    {
        return formatKey(61, 7, indexOffset());
    }

    public final String key61Slot8()
    {
        return formatKey(61, 8, indexOffset());
    }

    @Override
    public final String getControlPoints()
    {
        return formatKey(61, 9, indexOffset());
    }

    @Override
    public final String getBounds()
    {
        return formatKey(61, 10, indexOffset());
    }

    @Override
    public final String getLength()
    {
        return formatKey(61, 11, indexOffset());
    }

    @Override
    public final String getWidth()
    {
        return formatKey(61, 12, indexOffset());
    }

    public final String key61Slot13()
    {
        return formatKey(61, 13, indexOffset());
    }

    public final String key61Slot14()
    {
        return formatKey(61, 14, indexOffset());
    }

    public final String key61Slot15()
    {
        return formatKey(61, 15, indexOffset());
    }

    @Override
    public final String getHeight()
    {
        return formatKey(61, 16, indexOffset());
    }

    /**
     * Keys come from baseOffset: 64 for groups 0 and 1, 88 for group 4, 119 for group 6 and 105
     * for group 7, otherwise -1 in the key part. The methods down to getSuffix use slots 0, 1, 4,
     * 9 and 12 to 16 of that key.
     */
    @Override
    public final String getScale()
    {
        return formatKey(baseOffset(), 0, indexOffset());
    }

    public final String baseKeySlot1()
    {
        return formatKey(baseOffset(), 1, indexOffset());
    }

    public final String baseKeySlot4()
    {
        return formatKey(baseOffset(), 4, indexOffset());
    }

    @Override
    public final String getOffsetX()
    {
        return formatKey(baseOffset(), 9, indexOffset());
    }

    @Override
    public final String getOffsetY()
    {
        return formatKey(baseOffset(), 12, indexOffset());
    }

    @Override
    public final String getMarker()
    {
        return formatKey(baseOffset(), 13, indexOffset());
    }

    @Override
    public final String getSeparator()
    {
        return formatKey(baseOffset(), 14, indexOffset());
    }

    @Override
    public final String getPrefix()
    {
        return formatKey(baseOffset(), 15, indexOffset());
    }

    @Override
    public final String getSuffix()
    {
        return formatKey(baseOffset(), 16, indexOffset());
    }

    @Override
    public final String getDelimiter()
    {
        return null;
    }

    /**
     * Uses the pageOffset key (67, 90, 121 or 107 by group) in slot 2. The page methods use slots
     * 2 to 6, then 8 upward in blocks of four.
     */
    @Override
    public final String getNumberFormat()
    {
        return formatKey(pageOffset(), 2, indexOffset());
    }

    /**
     * keyIndex 0 selects slot 3 and any other value selects slot 4; the second argument is unused.
     */
    @Override
    public final String formatOffset(int keyIndex, int ignored)
    {
        return formatKey(pageOffset(), keyIndex == 0 ? 3 : 4, indexOffset());
    }

    /**
     * Uses the pageIndexOffset key with slot value+3, so value 0 gives slot 3 and value 2 gives
     * slot 5.
     */
    @Override
    public final String formatValue(int value)
    {
        return formatKey(pageIndexOffset(), value + 3, indexOffset());
    }

    /**
     * keyIndex << 2 is keyIndex*4, so each keyIndex owns a block of four slots starting at 8, with
     * formatPair at +1 and formatRange at +2. Example: keyIndex 1 gives slots 12, 13 and 14.
     */
    @Override
    public final String formatCoordinate(int keyIndex, int ignored)
    {
        return formatKey(pageOffset(), 8 + (keyIndex << 2), indexOffset());
    }

    /**
     * Slot 1 for keyIndex 0, slot 2 for any other value, on the pageIndexOffset key.
     */
    @Override
    public final String formatIndex(int keyIndex)
    {
        return formatKey(pageIndexOffset(), keyIndex == 0 ? 1 : 2, indexOffset());
    }

    @Override
    public final String formatPair(int keyIndex, int ignored)
    {
        return formatKey(pageOffset(), 9 + (keyIndex << 2), indexOffset());
    }

    @Override
    public final String formatRange(int keyIndex, int ignored)
    {
        return formatKey(pageOffset(), 10 + (keyIndex << 2), indexOffset());
    }

    /**
     * Slot 5 of the page key, with lpfOnPath below using slot 6; both ignore their arguments.
     */
    @Override
    public final String hpfOnPath(int ignored0, int ignored1)
    {
        return formatKey(pageOffset(), 5, indexOffset());
    }

    @Override
    public final String lpfOnPath(int ignored0, int ignored1)
    {
        return formatKey(pageOffset(), 6, indexOffset());
    }

    @Override
    public final String getLineSeparator()
    {
        return null;
    }

    @Override
    public final String getPortPath(int keyIndex)
    {
        return null;
    }

    /**
     * Only groups 0, 1, 4, 6 and 7 have a key (69, 69, 95, 124, 108), and keyIndex is used as the
     * slot. Every other group returns null rather than falling back to a default key.
     */
    @Override
    public final String formatSize(int keyIndex)
    {
        switch (source.channel.group)
        {
            case 0x00:
            case 0x01:
                return formatKey(69, keyIndex, indexOffset());

            case 0x04:
                return formatKey(95, keyIndex, indexOffset());

            case 0x06:
                return formatKey(124, keyIndex, indexOffset());

            case 0x07:
                return formatKey(108, keyIndex, indexOffset());
        }

        return null;
    }

    /**
     * Same groups as formatSize, each key one higher (70, 96, 125, 109), and null for any other
     * group.
     */
    @Override
    public final String formatCount(int keyIndex)
    {
        switch (source.channel.group)
        {
            case 0x00:
            case 0x01:
                return formatKey(70, keyIndex, indexOffset());

            case 0x04:
                return formatKey(96, keyIndex, indexOffset());

            case 0x06:
                return formatKey(125, keyIndex, indexOffset());

            case 0x07:
                return formatKey(109, keyIndex, indexOffset());
        }

        return null;
    }

    @Override
    public final String getTerminator()
    {
        return null;
    }

    /**
     * Group-to-key table for getScale and the other methods using it. Groups 2, 3, 5, 8 and any
     * other value yield -1.
     */
    private int baseOffset()
    {
        switch (source.channel.group)
        {
            case 0x00:
            case 0x01:
                return 64;

            case 0x04: return 88;

            case 0x06: return 119;
            case 0x07: return 105;
        }

        return -1;
    }

    /**
     * Depends on both channels. With source group 0 or 1, a target of group 4 gives 73 and group 7
     * gives 75; source 4 with target 7 gives 91, and source 6 with target 7 gives 122. Every other
     * pairing returns -1. The target channel is only read when the source group is 0, 1, 4 or 6.
     */
    private int channelBase(Channel channel)
    {
        if (source.channel.group == 0x00 || source.channel.group == 0x01)
        {
            if (channel.group == 0x04)
            {
                return 73;
            }

            if (channel.group == 0x07)
            {
                return 75;
            }
        }

        if (source.channel.group == 0x04 && channel.group == 0x07)
        {
            return 91;
        }

        if (source.channel.group == 0x06 && channel.group == 0x07)
        {
            return 122;
        }

        return -1;
    }

    // Builds a "key/slot/index" reference string.
    public static String formatKey(int key, int slot, int index)
    {
        // String.valueOf makes the first operand a String, so each + is concatenation; starting
        // with key + '/' would add the char's code to key as ints. Negative values keep their
        // minus sign. Example: formatKey(61, 9, 4) gives "61/9/4".
        return String.valueOf(key) + '/' + slot + '/' + index;
    }

    /**
     * Group 0 and every unlisted group use sequence as it is. Group 1 uses 72 + 2*sequence, so
     * sequence 3 gives 78.
     */
    private int indexOffset()
    {
        switch (source.channel.group)
        {
            case 0x00:
                return source.sequence;

            case 0x01:
                return  72 + (source.sequence<<1);

        }

        return source.sequence;
    }

    /**
     * Page key per group: 67 for groups 0 and 1, 90 for 4, 121 for 6, 107 for 7, and -1 for any
     * other group.
     */
    private int pageOffset()
    {
        switch (source.channel.group)
        {
            case 0x00:
            case 0x01:
                return 67;

            case 0x04: return 90;

            case 0x06: return 121;
            case 0x07: return 107;
        }

        return -1;
    }

    /**
     * Keys 862 to 865 go to groups 0 and 1, then 4, 7 and 6 in that order; any other group gets
     * -1.
     */
    private int pageIndexOffset()
    {
        switch (source.channel.group)
        {
            case 0x00:
            case 0x01:
                return 862;

            case 0x04: return 863;

            case 0x06: return 865;
            case 0x07: return 864;
        }

        return -1;
    }

    /**
     * Both this method and rolePath return null for every group.
     */
    @Override
    public final String inputChLinkAssignPath()
    {
        return null;
    }

    @Override
    public final String rolePath()
    {
        return null;
    }
}
