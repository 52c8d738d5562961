package blob.lcdcolor;

import blob.device.MidiDevice2;
import blob.features.Feature;
import blob.mixer31.MixerColor;

/**
 * The colours of a surface's eight LCD strips. Each strip's colour is kept and the eight go to the
 * device together in one Mackie-protocol sysex (F0 00 00 66, the surface type, command 72h, one
 * code per strip, F7), in the codes of the palette the firmware has.
 */
public final class ColorFeature implements Feature {

    /** The sysex command byte that sets the strip colours. */
    public static final byte COLOR_COMMAND = 0x72;

    private final byte surfaceType;
    private final MidiDevice2 device;
    private final MixerColor[] colors = new MixerColor[8];
    private ColorMode mode = new EightColorMode();

    public ColorFeature(byte surfaceType, MidiDevice2 device) {
        this.surfaceType = surfaceType;
        this.device = device;
    }

    /** Sets the palette of the firmware and sends the colours again in it. */
    public void setMode(ColorMode mode) {
        this.mode = mode;
        refresh();
    }

    /** Sets the colour of one strip (null for unlit), sending the colours when it changed. */
    public void setColor(int strip, MixerColor color) {
        MixerColor old = colors[strip];
        colors[strip] = color;
        if (mode.codeFor(old) != mode.codeFor(color))
            refresh();
    }

    @Override
    public void refresh() {
        if (device.port == null)
            return;
        byte[] message = new byte[7 + colors.length];
        message[0] = (byte) 0xf0;
        message[1] = 0;
        message[2] = 0;
        message[3] = 0x66;
        message[4] = surfaceType;
        message[5] = COLOR_COMMAND;
        for (int i = 0; i < colors.length; i++)
            message[6 + i] = (byte) mode.codeFor(colors[i]);
        message[6 + colors.length] = (byte) 0xf7;
        device.port.sendBytes(message);
    }
}
