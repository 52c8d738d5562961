/*
 * Drives a channel surface with text and colour displays over SysEx. createResult starts a
 * handshake, and onSysex steps a small state machine through the replies. When the handshake ends
 * it sends nine setup messages, completes the returned promise and from then on passes all SysEx
 * to the base class. accepts builds 50 controls and keeps the 27 LabelMessage objects behind its
 * text readouts as children. setup installs a ControlBinding that maps control uids to the
 * initialisers in this package. Every outgoing message is framed by wrapSysEx.
 */
package blob.aae;

import blob.util2.Promise;
import blob.midi4.MidiBuffer;
import blob.control3.Control;
import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.mixer13.ParamKeys;
import blob.mixer34.PathUtil;
import blob.mixservice.ServiceContext;
import blob.module.SurfaceModule;
import blob.surface.ControlBinding;
import blob.surface.SurfaceBase;
import blob.colorpanel.GainFader;
import blob.colorpanel.Readout;
import blob.colorpanel.TextReadout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ChannelSurface extends SurfaceBase
{

    public ChannelSurface(final MidiDevice2 device)
    {
        super(device);
    }

    @Override
    public final boolean isEnabled()
    {
        return true;
    }

    @Override
    public final int getTypeId()
    {
        return 8;
    }

    /**
     * Handshake progress: 0 after createResult, 1 and 2 for intermediate replies, 3 once setup is
     * done and SysEx goes to the base class.
     */
    private int state = 0;
    /**
     * Completed and cleared when the handshake reaches state 3; createResult replaces it on each
     * new handshake.
     */
    private Promise<Void> pendingLearn;
    private MidiSender<?> sender;

    /**
     * Resets state to 0 and sends the first handshake message before returning the promise, so
     * callers wait on the promise rather than on this method.
     */
    @Override
    public final Promise<Void> createResult(final MidiSender<?> sender)
    {
        this.pendingLearn = new Promise<>();
        this.sender = sender;
        state = 0;
        sender.sendBytes(wrapSysEx(new byte[] {
        }));

        return pendingLearn;
    }

    @Override
    public final void onSysex(final MidiBuffer msg)
    {
        // Once the handshake is complete, every message bypasses the parsing below.
        if (state == 3) {
            super.onSysex(msg);
            return;
        }

        // Needs at least the 5 skipped bytes plus the two codes read next and one more byte;
        // shorter messages are ignored without a state change.
        if (msg.readable() < 8) {
            return;
        }

        // Skips five bytes, the same length as the header wrapSysEx writes in front of each
        // payload.
        msg.skipRead(5);
        final byte b0 = msg.readByte();
        final byte b1 = msg.readByte();

        // Code pair (10, 2) moves to state 1 and sends a further message; (10, 0x0C) only records
        // state 2.
        if (b0 == 10) {
            if (b1 == 0x02) {

                state = 1;
                sender.sendBytes(wrapSysEx(new byte[] {
                }));
            }
            else if (b1 == 0x0C) {

                state = 2;
            }
        }
        else if (b0 == 12 && b1 == 1 ||
            b0 == 11 && b1 == 1)
        {

            // Both final replies, (12, 1) and (11, 1), send steps 0 to 8 inclusive (nine
            // messages), then mark the handshake done and release the promise.
            for (int i = 0; i <= 8; i++) {
                sender.sendBytes(buildStep(i));
            }
            state = 3;
            pendingLearn.complete(null);
            pendingLearn = null;
        }
    }

    /**
     * Payload of 10 bytes: two fixed codes, setId, setLabel, a two-byte field holding 0xFF at
     * offsets 4–5, controlLabel at 6 and 0x20 at 7–8. Byte 9 stays zero. After wrapping, the
     * message is 16 bytes long.
     */
    public static byte[] buildSetting(final int setId, final byte setLabel, final byte controlLabel)
    {
        final byte[] data = new byte[10];
        data[0] = 0xD;
        data[1] = 5;
        data[2] = (byte) setId;
        data[3] = setLabel;
        MidiBuffer.encodeShort(0xFF, data, 4);
        data[6] = controlLabel;
        MidiBuffer.encodeShort(0x20, data, 7);
        return wrapSysEx(data);
    }

    private static byte[] buildStep(final int step)
    {
        // Step 0 sends a different message from steps 1 to 8, which all share one payload.
        if (step == 0) {
            return wrapSysEx(new byte[] {
            });
        }
        return wrapSysEx(new byte[] {
        });
    }

    /**
     * Output is 6 bytes longer than the payload: five header bytes, the payload from index 5, and
     * 0xF7 as the last byte. An empty payload gives 6 bytes with 0xF7 at index 5.
     */
    public static byte[] wrapSysEx(final byte[] data)
    {
        final byte[] out = new byte[2 + 4 + data.length];
        out[0] = (byte) 0xf0;
        out[1] = 0;
        out[2] = 0x22;
        out[3] = 0x3;
        out[4] = 0x2;
        System.arraycopy(data, 0, out, 5, data.length);
        out[out.length - 1] = (byte) 0xF7;
        return out;
    }

    /**
     * Builds 7 buttons, 3 header text readouts and, for each of 8 channels, 3 text readouts, a
     * channel button and a gain fader: 7 + 3 + 8 × 5 = 50 controls. All 27 LabelMessage objects
     * are also saved in children.
     */
    @Override
    public final List<Control> accepts(final ServiceContext context)
    {
        final List<Control> controls = new java.util.ArrayList<>();
        final List<LabelMessage> labelChannels = new ArrayList<>();

        controls.add(new Readout(context, this.context, "learn", "Learn", 64, 1));
        controls.add(new Readout(context, this.context, "", "Func", 65, 2));
        controls.add(new Readout(context, this.context, "", "Transport", 66, 3));
        controls.add(new Readout(context, this.context, "", "", 67, 4));
        controls.add(new Readout(context, this.context, "link", "Link", 68, 5));
        controls.add(new Readout(context, this.context, "", "Left", 69, 6));
        controls.add(new Readout(context, this.context, "", "Right", 70, 7));

        // The header row uses channel 0, which makes LabelMessage.send use its shorter layout
        // without a channel byte.
        for (int slot = 0; slot < 3; slot++) {
            final LabelMessage message = new LabelMessage(this.context, (byte) 0, (byte) slot);
            labelChannels.add(message);

            controls.add(new TextReadout(context, this.context, (slot + 1) + "",
                slot, "" + slot, message
            ));
        }
        for (int ch = 0; ch < 8; ch++) {
            for (int slot = 0; slot < 3; slot++) {
                // Channels are stored as ch + 1, so channel 0 stays reserved for the header row.
                final LabelMessage message = new LabelMessage(this.context, (byte) (ch + 1), (byte) slot);
                labelChannels.add(message);

                controls.add(new TextReadout(context, this.context, (slot + 1) + "-" + (ch + 1),
                    slot, slot + "-" + ch, message
                ));
            }
            // Button uid "ch-btn-" + ch matches the name populate looks up for each channel.
            controls.add(new Readout(context, this.context, "ch-btn-" + ch, "Ch Button-" + (ch + 1),
                ch + 80, 0x100 | ch
            ));
            controls.add(new GainFader(context, this.context, ch, "" + ch, "" + (ch + 1)));
        }
        children = new ArrayList<>(labelChannels);
        return controls;
    }

    @Override
    public final void setup(final SurfaceModule surface)
    {
        // Dynamic view configuration
        final ControlBinding binding = new ControlBinding(context, surface)
        {

            // Builds the lookup arrays and registers initialisers in pending for each channel i
            // from 0 to 7. All arrays here have eight entries, matching the channel indexes the
            // initialisers read.
            @Override
            public final void populate()
            {
                final String[] faders = new String[8];
                final String[] buttons = new String[8];

                // Unset entries are filled with empty strings so labels are never null.
                final String[] buttonLabels = new String[8];
                Arrays.fill(buttonLabels, "");
                buttonLabels[0] = "Select Ch";
                buttonLabels[1] = "Mute";
                buttonLabels[2] = "PAFL";
                buttonLabels[3] = "";
                final String[] fxLabels = new String[8];
                Arrays.fill(fxLabels, "");
                fxLabels[0] = "Fader";
                fxLabels[1] = "";
                fxLabels[2] = "Gain";
                fxLabels[3] = "Gate";
                fxLabels[4] = "";
                fxLabels[5] = "Comp";

                // gateFx, eqFx and compFx are indexed by channel in ChannelStripInit; a null entry
                // gives that channel a loadActionLayer call with a null path.
                final String[] gateFx =
                    new String[] { PathUtil.join("gate", ParamKeys.DynamicsParams.thr),
                        PathUtil.join("gate", ParamKeys.DynamicsParams.range), null,
                        PathUtil.join("gate", ParamKeys.DynamicsParams.attack),
                        PathUtil.join("gate", ParamKeys.DynamicsParams.hold),
                        PathUtil.join("gate", ParamKeys.DynamicsParams.release), null, null };
                final String[] eqFx =
                    new String[] { PathUtil.join("", "", ParamKeys.on), null,
                        PathUtil.join("", "", ParamKeys.freq), PathUtil.join("", "", ParamKeys.q),
                        PathUtil.join("", "", ParamKeys.gain), null,
                        PathUtil.join("", "", ParamKeys.type), null };
                final String[] compFx =
                    new String[] { PathUtil.join("", ParamKeys.DynamicsParams.thr),
                        PathUtil.join("", ParamKeys.DynamicsParams.ratio),
                        PathUtil.join("", ParamKeys.DynamicsParams.knee),
                        PathUtil.join("", ParamKeys.DynamicsParams.attack),
                        PathUtil.join("", ParamKeys.DynamicsParams.hold),
                        PathUtil.join("", ParamKeys.DynamicsParams.release), null,
                        PathUtil.join("", ParamKeys.gain) };

                // Resolves the registry id for fader uid i and button uid "ch-btn-" + i, so
                // LabelInit and ValueLabelInit can read them by index.
                for (int i = 0; i < 8; i++) {
                    faders[i] = registry.findUuid("" + i);
                    buttons[i] = registry.findUuid("ch-btn-" + i);

                    pending.put("", control -> control.dispatchToFirstSlot(config.getSelectLayer(-127)));
                    pending.put("", control -> control.dispatchToFirstSlot(config.getSelectLayer(-128)));

                    pending.put("", control -> control.dispatchToFirstSlot(config.getFx().getLayerChannel(10)));
                    pending.put("", control -> control.dispatchToFirstSlot(config.getActionLayerChange("Ch Button-", 0)));
                    pending.put("", control -> control.dispatchToFirstSlot(config.getActionLayerChange("Ch Button-", 1)));

                    // Channel strip
                    pending.put("" + i, new ChannelStripInit(this, i, gateFx, eqFx, compFx));
                    // The channel button receives fxLabels as its fader labels and the shared
                    // buttonLabels.
                    pending.put("ch-btn-" + i, new ChannelButtonInit(this, i, buttonLabels, fxLabels));
                    pending.put("", control -> control.dispatchToFirstSlot(config.getDynChSelectAlt()));
                    pending.put("", control -> control.dispatchToFirstSlot(config.getDynChSelect()));

                    // Several initialisers are registered under the same fader uid "" + i.
                    pending.put("" + i, new ValueLabelInit(this, i, faders));
                    pending.put("" + i, new ChannelNameInit(this, i));

                    pending.put("" + i, new LabelInit(this, i, buttons));
                }
            }
        };
        binding.refresh();

    }
}
