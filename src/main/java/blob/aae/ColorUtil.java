package blob.aae;

import blob.midi4.MidiBuffer;
import blob.mixer31.MixerColor;

/**
 * Turns mixer colours into packed ARGB ints and writes them into SysEx payloads. colorOf maps a
 * colour's channel and offset through a fixed table. writeInt then stores the top byte plainly and
 * the three colour channels as three two-byte fields. LabelMessage.setColor and send use these
 * steps in that order.
 */
public final class ColorUtil
{
    /**
     * Writes 7 bytes: the top byte at offset, then red, green and blue from offset + 1. The buffer
     * needs room up to offset + 6.
     */
    public static void writeInt(final int color, final byte[] buffer, final int offset)
    {
        buffer[offset] = (byte) (color >> 24);
        writeBytes3(color, buffer, offset + 1);
    }

    /**
     * Each channel is masked to 0–255 and written as a two-byte field at offsets 0, 2 and 4.
     */
    public static void writeBytes3(final int color, final byte[] buffer, final int offset)
    {
        MidiBuffer.encodeShort((color >> 16) & 0xFF, buffer, offset + 0);
        MidiBuffer.encodeShort((color >> 8) & 0xFF, buffer, offset + 2);
        MidiBuffer.encodeShort(color & 0xFF, buffer, offset + 4);
    }

    public static int colorOf(final MixerColor color)
    {
        return colorFor(color.channel, color.offset);
    }

    /**
     * Only channel 0 depends on shade: 2 and 1 pick two variants, and any other shade gives full
     * red. Unknown channels return 0, the same as case 5.
     */
    private static int colorFor(final int color, final int shade)
    {
        switch (color) {
            case 0:
                return shade == 2 ? argb(0, 122, 46, 29) : shade == 1 ? argb(1, 255, 95, 95) : argb(0, 255, 0, 0);
            case 1:
                return argb(1, 86, 229, 65);
            case 2:
                return argb(0, 50, 129, 255);
            case 4:
                return argb(1, 229, 206, 75);
            case 10:
                return argb(0, 238, 22, 232);
            case 3:
                return argb(1, 255, 255, 255);
            case 7:
                return argb(1, 3, 221, 236);
            case 12:
                return argb(1, 140, 140, 140);
            case 8:
                return argb(0, 133, 77, 158);
            case 9:
                return argb(0, 255, 172, 0);
            case 11:
                return argb(0, 0, 175, 175);
            case 5:
                return argb(0, 0, 0, 0);
            default:
                return 0;
        }
    }

    /**
     * Packs each part into 8 bits; argb(1, 255, 95, 95) gives 0x01FF5F5F. The top byte is only 0
     * or 1 in this table.
     */
    private static int argb(final int a, final int r, final int g, final int b)
    {
        return a << 24 | r << 16 | g << 8 | b;
    }
}
