/*
 * Shows a text value on a LabelMessage and colours that label with the colour model of the first
 * populated slot. It uses the same activate/deactivate binding pattern as the colour readout: a
 * listener on the model re-runs updateValue, which refreshes both the text and the colour.
 */
package blob.colorpanel;

import blob.slots4.ActionSlot;
import blob.aae.LabelMessage;
import blob.control3.TextControl;
import blob.device.MidiDevice2;
import blob.controls3.MixerControl;
import blob.mixer31.MixerColor;
import blob.mixservice.ServiceContext;
import blob.model3.DataListener;
import blob.model3.Model;

final public class TextReadout extends TextControl {
    public TextReadout(ServiceContext context, MidiDevice2 device, String uid, int cc, String id, LabelMessage message) {
        super(context, device, uid, cc, id);
        this.message=message;
    }

    @Override
    public void showText(String value) {
        message.setText(value);
    }

    @Override
    public void updateValue() {
        super.updateValue();
        if (trackBinding!=null) {
            // The colour is taken after the base update, so text and colour change together. With
            // no binding the colour is set to null.
            message.setColor(trackBinding.getValue());
        } else {
            message.setColor(null);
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

    /**
     * Removes any earlier listener, then binds to the preset of the first slot with a first layer.
     */
    private void bindTrack() {
        if (trackBinding != null) {
            trackBinding.removeListener(trackListener);
        }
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

    private final LabelMessage message;

}
