/*
 * Sends the colour of the model bound to the first populated slot to a surface button as a SysEx
 * message. Activation attaches a listener to that colour model, which re-runs updateValue on every
 * change. Deactivation detaches it. sendValue builds the message from the button index and a
 * colour chosen by writeValue.
 */
package blob.colorpanel;

import blob.slots4.ActionSlot;
import blob.aae.ChannelSurface;
import blob.aae.ColorUtil;
import blob.control3.Button;
import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.devson.JsonObject;
import blob.controls3.MixerControl;
import blob.mixer31.MixerColor;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;

/**
 * Sends the colour of the bound track to the surface.
 */
final public class Readout extends Button {
    public Readout(ServiceContext context, MidiDevice2 device, String uid, String id, int cc, int i) {
        super(context, device);
        this.uid = uid;
        this.name = id;
        this.index=i;
        type = -1;
        // The device's protocol must be a ChannelSurface, or this cast throws.
        port = (ChannelSurface) device.protocol;
        setEventType(2);
        channel = 15;
        paramA = cc;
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
    public void onAttach() {
        super.onAttach();
    }

    @Override
    public void sendValue(int value) {
        // Nothing is sent until a session exists.
        if (session == null) {
            return;
        }
        MidiSender sender = session.port;
        byte[] message = new byte[10];
        message[0] = 0x0d;
        message[1] = 0x07;
        // The index is written high byte first; index 300 gives 1 and 44.
        message[2]=(byte) (index >>8);
        message[3]=(byte) (index);
        writeValue(value, message,4);
        sender.sendBytes( ChannelSurface.wrapSysEx(message));
    }

    private ChannelSurface port;

    private void writeValue(int value, byte[] message, int offset) {
        // 0 turns the colour off; white is used when no track colour applies
        if (value ==0) {
            ColorUtil.writeBytes3(0, message, offset);
            return;
        }
        // With a binding, a missing colour or one whose channel field is 5 shows white; otherwise
        // the colour from ColorUtil.colorOf is used. Without a binding the button is also white.
        if (trackBinding != null) {
            MixerColor c = trackBinding.getValue();
            if ((c==null)||(c.channel==5)) {
                ColorUtil.writeBytes3(0xffffff, message, offset);
                return;
            }
            int color = ColorUtil.colorOf(c);
            ColorUtil.writeBytes3(color, message, offset);
            return;
        } else {
            ColorUtil.writeBytes3(0xff_ffff, message, offset);
        }
    }

    @Override
    public void setActive(boolean value) {
        if (value) {
            bindTrack();
        } else {
            if (trackBinding!=null) {
                trackBinding.removeListener(trackListener);
                trackBinding = null;
            }
        }
        super.setActive(value);
    }

    private void bindTrack() {
        // Any previous listener is removed first, so rebinding never leaves two listeners on the
        // same model.
        if (trackBinding != null) {
            trackBinding.removeListener(trackListener);
        }
        // Binds to the preset of the first slot that has a first layer and stops there.
        for (ActionSlot slot: slots) {
            blob.control4.Control key = slot.layers.firstLayer();
            if (key != null) {
                trackBinding = key.getPreset();
                trackBinding.addListener(trackListener);
                return;
            }
        }
    }

    private Model<MixerColor> trackBinding;
    private final DataListener<MixerColor> trackListener = (data,userData)-> {
        updateValue();
    };
    private final int index;
}
