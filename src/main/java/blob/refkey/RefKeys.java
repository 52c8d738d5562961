/*
 * Static helpers that build reference strings for fixed key numbers through ArtKeys.formatKey, so
 * each result has the key/slot/index form. They also build '#'-prefixed attribute keys made of a
 * library name, an attribute name and numbers. toEntry and fromEntry convert between an
 * AttributeListPacket and such a key: toEntry turns an AttributeEntry into a key plus a decoded
 * integer, and fromEntry splits a key back into a packet. No state is kept, so each result depends
 * only on the arguments.
 */
package blob.refkey;

import blob.midi4.MidiBuffer;
import blob.common.Pair;
import blob.arr.AttributeListPacket;
import blob.arr.PacketHeader;

public final class RefKeys
{

    /**
     * index becomes the slot and size the index part, so fontKey(3, 12) gives "754/3/12".
     */
    public static String fontKey(int index, int size)
    {
        return ArtKeys.formatKey(754, index, size);
    }

    public static String iconKeyFor(int index)
    {
        // modulo holds the quotient index/8, which becomes the index part, while index%8 plus 28
        // becomes the slot, so each run of eight icons shares one index part. Example: index 19
        // gives quotient 2 and slot 31, "178/31/2". A negative index gives a negative remainder
        // under Java's %.
        int modulo = index / 8;
        index= (index % 8) + 28;
        return ArtKeys.formatKey(178, index, modulo);
    }

    public static String iconKeyAlt(int index)
    {
        // Same split with a slot base of 4 instead of 28: index 19 gives "178/7/2".
        int modulo = index / 8;
        index = (index % 8) + 4;
        return ArtKeys.formatKey(178, index, modulo);
    }

    public static String colorKeyFor(int index)
    {
        // This method and the next two put the index in the third part with slot 0; only the key
        // differs (159, 160, 165).
        return ArtKeys.formatKey(159, 0, index);
    }

    public static String sizeKeyFor(int index)
    {
        return ArtKeys.formatKey(160, 0, index);
    }

    public static String shadowKeyFor(int index)
    {
        return ArtKeys.formatKey(165, 0, index);
    }

    public static String frameKeyFor(int slot, int index)
    {
        return ArtKeys.formatKey(161, slot, index);
    }

    public static String badgeKeyFor(int index)
    {
        // Key 136 is shared: slot 6 by modeKeyFor, 9 here, 10 by colorKeyB, and 11 plus frame by
        // tileKeyFor, so frame 0 lands on slot 11.
        return ArtKeys.formatKey(136, 9, index);
    }

    public static String modeKeyFor(int index)
    {
        return ArtKeys.formatKey(136, 6, index);
    }

    public static String colorKeyB(int index)
    {
        return ArtKeys.formatKey(136, 10, index);
    }

    public static String tileKeyFor(int index, int frame)
    {
        return ArtKeys.formatKey(136, 11+frame, index);
    }

    public static String rowKeyFor(int index)
    {
        return ArtKeys.formatKey(133, 0, index);
    }

    public static String cellKeyFor(int sceneIndex, int slot, int offset)
    {
        // Each slot spans 31 positions starting at 9, so scene 2, slot 1, offset 5 gives 9+31+5 =
        // 45, "135/45/2".
        return ArtKeys.formatKey(135, 9+(slot*31)+offset, sceneIndex);
    }

    public static String slotKeyFor(int sceneIndex, int offset)
    {
        return ArtKeys.formatKey(135, offset+3, sceneIndex);
    }

    public static String slotKeyAlt(int sceneIndex, int offset)
    {
        return ArtKeys.formatKey(134, offset+3, sceneIndex);
    }

    public static String slotKeyOffset(int sceneIndex, int slotIndex, int offset)
    {
        // Same formula as cellKeyFor but on key 134, just as slotKeyAlt is the key-134 form of
        // slotKeyFor.
        int n = 9 + offset + (slotIndex * 31);
        return ArtKeys.formatKey(134, n, sceneIndex);
    }

    public static String labelKeyFor(int index)
    {
        return ArtKeys.formatKey(132, 0, index);
    }

    public static String scaleKeyFor(int index)
    {
        return ArtKeys.formatKey(809, 1, index);
    }

    public static String scaleKeyA(int index, int slot)
    {
        // slot << 2 is slot*4, and scaleKeyA to scaleKeyD take positions 2 to 5 of each four-wide
        // block. Example: slot 2 gives 10, 11, 12 and 13.
        return ArtKeys.formatKey(809, 2 + (slot << 2), index);
    }

    public static String scaleKeyB(int index, int slot)
    {
        return ArtKeys.formatKey(809, 3 + (slot << 2), index);
    }

    public static String scaleKeyC(int index, int slot)
    {
        return ArtKeys.formatKey(809, 4 + (slot << 2), index);
    }

    public static String scaleKeyD(int index, int slot)
    {
        return ArtKeys.formatKey(809, 5 + (slot << 2), index);
    }

    public static String paletteKeyA(int index, int slot)
    {
        // Palette keys step by three per slot: A, B and C start at 35, 36 and 37, and D, E and F
        // start at 41, 42 and 43. Example: slot 1 gives 38 for A and 44 for D.
        return ArtKeys.formatKey(809, 35 + (slot * 3), index);
    }

    /** The palette key of slot 0 (the name fragments of a bank): paletteKeyA(index, 0). */
    public static String paletteKeyA(int index)
    {
        return paletteKeyA(index, 0);
    }

    public static String paletteKeyB(int index, int slot)
    {
        return ArtKeys.formatKey(809, 36 + (slot * 3), index);
    }

    public static String paletteKeyC(int index, int slot)
    {
        return ArtKeys.formatKey(809, 37 + (slot * 3), index);
    }

    public static String paletteKeyD(int index, int slot)
    {
        return ArtKeys.formatKey(809, 41 + (slot * 3), index);
    }

    public static String paletteKeyE(int index, int slot)
    {
        return ArtKeys.formatKey(809, 42 + (slot * 3), index);
    }

    public static String paletteKeyF(int index, int slot)
    {
        return ArtKeys.formatKey(809, 43 + (slot * 3), index);
    }

    public static String emptyKeyA()
    {
        // Fixed keys with index 0: slots 0 and 1 of key 415.
        return ArtKeys.formatKey(415, 0, 0);
    }

    public static String emptyKeyB()
    {
        return ArtKeys.formatKey(415, 1, 0);
    }

    public static String textKeyFor(int index)
    {
        // Unlike most helpers here, index goes in the slot position and the third part stays 0.
        return ArtKeys.formatKey(403, index, 0);
    }

    public static String sceneAttrKey(int index, int slot)
    {
        // Builds "#LibAtrbt/SCENE___/index/403/slot/0", which fromEntry parses back into an
        // AttributeEntry with those four numbers.
        return buildAttrKey("LibAtrbt", "SCENE___", index, 403, slot, 0);
    }

    public static String sceneKeyFor(int index)
    {
        // Same shape, with 2 and 0 in place of 403 and slot.
        return buildAttrKey("LibAtrbt", "SCENE___", index, 2, 0, 0);
    }

    public static String buildKey(String libKey, String attrKey, int param)
    {
        final StringBuilder builder = new StringBuilder();
        // Four parts follow the '#', with 512 always last: buildKey("LibStr__", "X", 7) gives
        // "#LibStr__/X/7/512", which fromEntry reads as value1 7 and value2 512.
        builder.append('#')
                .append(libKey)
                .append('/')
                .append(attrKey)
                .append('/')
                .append(param)
                .append('/')
                .append(512);
        return builder.toString();
    }

    private static String buildAttrKey(String libKey, String attrKey, int fontIndex, int pageIndex, int slotIndex, int padding)
    {
        final StringBuilder builder = new StringBuilder();
        // The four numbers are written in argument order after the two names. toEntry passes
        // value1 to value4 here, and fromEntry reads them back from parts 2 to 5.
        builder.append('#')
                .append(libKey)
                .append('/')
                .append(attrKey)
                .append('/')
                .append(fontIndex)
                .append('/')
                .append(pageIndex)
                .append('/')
                .append(slotIndex)
                .append('/')
                .append(padding);
        return builder.toString();
    }

    public static Pair<String, Integer> toEntry(AttributeListPacket libObject)
    {
        // Only an AttributeEntry attribute yields a pair; any other attribute returns null, and so
        // does a null one, since instanceof is false for null. The integer comes from the entry's
        // extra bytes through MidiBuffer.decodeInt28.
        if( libObject.attribute instanceof AttributeListPacket.AttributeEntry)
        {
            final AttributeListPacket.AttributeEntry res = (AttributeListPacket.AttributeEntry)libObject.attribute;
            final String key = RefKeys.buildAttrKey(libObject.typeName, libObject.attrName, res.value1, res.value2, res.value3, res.value4);
            return new Pair<String, Integer>(key, MidiBuffer.decodeInt28(res.extra));
        }

        return null;
    }

    public static AttributeListPacket fromEntry(String key, Integer frameOffset)
    {
        // The first character is dropped and the rest is split on '/'. An empty key makes
        // substring(1) throw, too few parts throw ArrayIndexOutOfBoundsException, and a
        // non-numeric number part makes Integer.parseInt throw NumberFormatException.
        AttributeListPacket entry = new AttributeListPacket(new PacketHeader());
        // strip the leading '#'
        final String[] keyArr = key.substring(1).split("/");

        entry.typeName = keyArr[0];
        entry.attrName = keyArr[1];

        // LibStr__ and LibRcl__ keys skip this block and go to the else branch, which reads two
        // numbers.
        if( !entry.typeName.equals("LibStr__") && !entry.typeName.equals("LibRcl__"))
        {
            if( entry.typeName.equals("LibClr__"))
            {
                AttributeListPacket.ColorAttribute res = new AttributeListPacket.ColorAttribute();
                // A color key reads only part 2.
                res.red = Integer.parseInt(keyArr[2]);
                res.green = res.red;
                res.blue = 0;
                entry.attribute = res;
            }
            else if( entry.typeName.equals("LibAtrbt"))
            {
                AttributeListPacket.AttributeEntry res = new AttributeListPacket.AttributeEntry();
                // Needs six parts in total, as buildAttrKey writes them.
                res.value1 = Integer.parseInt(keyArr[2]);
                res.value2 = Integer.parseInt(keyArr[3]);
                res.value3 = Integer.parseInt(keyArr[4]);
                res.value4 = Integer.parseInt(keyArr[5]);

                // A null frameOffset leaves extra unset. Otherwise the value is encoded into a new
                // 5-byte array, the bytes toEntry decodes with decodeInt28.
                if( frameOffset != null)
                {
                    res.extra = new byte[5];
                    MidiBuffer.encodeInt28(frameOffset, res.extra);
                }

                entry.attribute = res;
            }
            else
            {
                // Any type name other than the four handled here returns null.
                return null;
            }
        }
        else
        {
            final AttributeListPacket.StringAttribute res = new AttributeListPacket.StringAttribute();
            res.value1 = Integer.parseInt(keyArr[2]);
            res.value2 = Integer.parseInt(keyArr[3]);
            entry.attribute = res;
        }

        return entry;
    }
}
