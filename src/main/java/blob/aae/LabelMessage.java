/*
 * Holds the text and colour of one display slot on ChannelSurface and sends them as one SysEx
 * message. The setters set the dirty flag only when a value changes. channel 0 means the header
 * row; any other channel is stored one higher than the surface's channel index.
 */
package blob.aae;

import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.message.MessageParam;
import blob.mixer31.MixerColor;
import blob.util.StringUtils;

import java.nio.charset.StandardCharsets;

public final class LabelMessage extends MessageParam
{
    private final ChannelSurface owner;
    private final byte channel;
    private final byte slot;
    private String text;
    private int value;

    /**
     * parent.protocol must be a ChannelSurface or the cast throws. text starts as "_", so a first
     * setText with any other value marks the message dirty.
     */
    public LabelMessage(final MidiDevice2 parent, final byte channel, final byte slot)
    {
        super(parent);

        this.text = "_";
        this.owner = (ChannelSurface) parent.protocol;
        this.channel = channel;
        this.slot = slot;
    }

    public final void setText(final String value)
    {
        if (this.text.equals(value)) {
            return;
        }
        text = value;
        dirty = true;
    }

    /**
     * A null colour is stored as 0, the same as colours that map to no table entry.
     */
    public final void setColor(final MixerColor color)
    {
        final int _value = color == null ? 0 : ColorUtil.colorOf(color);
        if (this.value == _value) {
            return;
        }
        value = _value;
        dirty = true;
    }

    @Override
    public final void send(final MidiSender<?> sender)
    {
        final byte[] data;
        int idx;
        // Header: 23 bytes, with text from 3, a 13-byte step to 16 and the 7 colour bytes at
        // 16–22. Channel: 24 bytes, with the channel byte written back as channel − 1, text from 4
        // and colour at 17–23.
        if (channel == 0) {
            data = new byte[23];
            data[0] = 0xD;
            data[1] = 2;
            data[2] = slot;
            idx = 3;
        } else {
            data = new byte[24];
            data[0] = 0xD;
            data[1] = 4;
            data[2] = (byte) (channel - 1);
            data[3] = slot;
            idx = 4;
        }
        final byte[] textBytes = StringUtils.truncate(text, 12).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(textBytes, 0, data, idx, textBytes.length);
        // The step of 13 leaves the byte after the 12-byte text field at zero, whatever the text
        // length.
        idx += 12 + 1;
        ColorUtil.writeInt(value, data, idx);
        sender.sendBytes(ChannelSurface.wrapSysEx(data));
    }

}
