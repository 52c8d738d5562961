/*
 * Drives a 14-bit fader whose response curve and mode follow the scale of the control bound to its
 * first slot. The value is sent and received as two 7-bit controller messages, the high part on
 * paramA and the low part on paramA + 32. Whenever the fader is rendered or activated,
 * refreshCurve inspects that scale, picks a mode, and optionally installs a dB-shaped GainCurve.
 * toInternal and toNormalized pass every value through that curve in both directions. applyMode
 * remembers the chosen mode and argument so onAttach can resend them once a session exists.
 */
package blob.colorpanel;

import blob.aae.ChannelSurface;
import blob.control3.Fader;
import blob.ek.BucketedScale;
import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.devson.JsonObject;
import blob.controls3.MixerControl;
import blob.mixservice.ServiceContext;
import blob.scale.BaseScale;
import blob.util.BitUtils;

final public class GainFader extends Fader {
    public GainFader(ServiceContext context, MidiDevice2 device, int ccA, String label, String title) {
        super(context, device);
        uid = label;
        name = title;
        type = -1;
        channel = 15;
        outputMode = 0;
        setEventType(7);
        paramA = ccA;
        // The low-part controller is fixed at 32 above the high part, e.g. ccA 7 gives ccB 39;
        // sendValue and onMessage both rely on this pairing.
        ccB = ccA+32;
    }

    /**
     * Holds the high 7 bits, already shifted by 7, until the matching low part arrives.
     */
    private int faderValue2 = 0;
    /**
     * Last mode and argument given to applyMode, kept so onAttach can resend them after the
     * session appears.
     */
    private byte mode = 1;
    private int arg = 0;
    /**
     * current mapping.
     */
    private BaseScale trackScale;
    @Override
    public void onAttach() {
        applyMode(mode,arg);
        super.onAttach();
    }

    @Override
    public void notifyValue(Object value, int slot, boolean render) {
        // The curve is refreshed before the base class renders, so the value is shaped by the
        // curve that matches the current mapping.
        if (render) {
            refreshCurve();
        }
        super.notifyValue(value, slot, render);
    }

    @Override
    public void setActive(boolean value) {
        if (value) {
            refreshCurve();
        }
        super.setActive(value);
    }

    /**
     * Modes are tried in a fixed order. No control or no mapping gives mode 1 and clears
     * trackScale. The same scale as before does nothing. A digits value that BitUtils.hasMask
     * reports as having mask 4 gives mode 2. A step count of 18 or fewer gives mode 3 with that
     * count. A dB scale gives a DbCurve. Anything else falls back to the identity curve in mode 1.
     */
    private void refreshCurve() {
        blob.control4.Control c = slots.get(0).layers.firstLayer();
        if (c==null) {
            trackScale=null;
            applyMode((byte) 1, 0);
            return;
        }
        BaseScale scale = c.getMapping();
        if (scale==null) {
            trackScale=null;
            applyMode((byte) 1, 0);
            return;
        }
        if (trackScale==scale) {
            return;
        }
        trackScale=scale;
        int unit = scale.getDigits();
        if (BitUtils.hasMask(unit, 4)) {
            curve = IDENTITY;
            applyMode((byte) 2,0);
            return;
        }
        // Steps across the range, truncated; a step of 0.25 gives 4, so mode 3 is sent with
        // argument 4.
        int c2 = (int)(1f/scale.step);
        if (c2<=18) {
            curve = IDENTITY;
            applyMode((byte) 3, c2);
            return;
        }
        String unit2 = scale.getFormatPattern();
        if (" dB".equals(unit2)) {
            // A DbCurve is used only when the bottom of the scale lies below -70 and the top lies
            // above 0. The curve is split at the position of -25 on that scale.
            float neg = scale.fractionToRaw(0f);
            if (neg<-70) {
                float pos = scale.fractionToRaw(1);
                if (pos>0) {
                    float at = scale.valueToPosition(-25f);
                    curve = new DbCurve(at);

                    applyMode((byte) 1,0);
                    return;
                }
            }
        }
        curve = IDENTITY;
        applyMode((byte) 1,0);
    }

    private void applyMode(byte mode, int arg) {
        this.mode=mode;
        this.arg=arg;
        // Without a session the mode is only stored, and onAttach sends it later.
        if (session == null) {
            return;
        }
        MidiSender sender = session.port;
        ChannelSurface surface = (ChannelSurface) session.protocol;
        byte[] packed = ChannelSurface.buildSetting(paramA, mode, (byte)arg);
        sender.sendBytes(packed);
    }

    @Override
    public boolean load(JsonObject c) {
        name = c.getString("name", name);
        return loadActions(c);
    }

    @Override
    public String getUid() {
        return uid;
    }

    private final String uid;

    @Override
    public int toInternal(float value) {
        // The curve reshapes the normalized value before the base conversion; toNormalized applies
        // the reverse step, so the two curve methods must invert each other for values to
        // round-trip.
        return super.toInternal(curve.toInternal(value));
    }

    @Override
    public float toNormalized(int value) {
        float value2 = super.toNormalized(value);
        return curve.toExternal(value2);
    }

    @Override
    public void sendValue(int value) {
        // Splits a 14-bit value into high and low 7-bit parts; 10000 sends 78 on paramA and 16 on
        // ccB.
        sendMidi(2, channel,paramA, (value >> 7) & 127);
        sendMidi(2, channel,ccB, value & 127);
    }

    @Override
    public void onMessage(int channel, int cc, int value) {
        // The high part must arrive before the low part: only the low part dispatches, ORed with
        // the stored high bits.
        if (cc==paramA) {
            faderValue2=value<<7;
            return;
        }
        if (cc==ccB) {
            dispatchValue(faderValue2|value);
        }
    }

    private GainCurve curve = IDENTITY;

    private final int ccB;

    static interface GainCurve {
        public float toInternal(float value);
        public float toExternal(float value);
    }

    private static final class IdentityCurve implements GainCurve {
        @Override
        public float toInternal(float value) {
            return value;
        }

        @Override
        public float toExternal(float value) {
            return value;
        }
    }

    private static final GainCurve IDENTITY = new IdentityCurve();
    /**
     * Two-bucket scale split at linearShare, passing 1000 and 8500 to Bucket.of for the lower and
     * upper parts. Only the number mapping is used, so both format methods return empty strings.
     */
    static final class DbCurve extends BucketedScale implements GainCurve {
        private DbCurve(float linearShare) {
            super(new Bucket[]{
                            Bucket.of(0f,linearShare,1000),
                            Bucket.of(linearShare,1f,8500),
                    }
            );
        }

        @Override
        public float toInternal(float value) {
            return super.valueToPosition(value);
        }

        @Override
        public float toExternal(float value) {
            return super.fractionToRaw(value);
        }

        @Override
        public String formatValue(float value) {
            return "";
        }

        @Override
        public String formatNumber(float value) {
            return "";
        }
    }
}
