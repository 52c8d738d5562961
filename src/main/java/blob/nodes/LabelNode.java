/*
 * Sets a channel's color and name. The color is a number store converter read through the device
 * clock's getSecondaryAlt, and the name is a validated string model wrapped with the default
 * label.
 */
package blob.nodes;

import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.device5.DeviceNode;
import blob.mixer13.ChannelSettings;
import blob.validation.MaxLengthValidator;
import blob.validation.NullOption;
import blob.validation.Validator;

public class LabelNode extends ChannelSettings
{
    /**
     * Shared by every instance: NullOption plus a MaxLengthValidator limit of 30 characters.
     */
    public static final Validator[] filters = new Validator[] {
        new NullOption(),
        new MaxLengthValidator(30)
    };

    @SuppressWarnings("unchecked")
    public LabelNode(final DeviceNode<?,?> device, final String defaultLabel)
    {
        final var mixer = device.channelSet;
        var store = DataAdapter.ofNumberStoreConverter(null, null, 7, null, device.clock::getSecondaryAlt);
        
        setColor(store);
        var model = mixer.adapterFactory.forString(device.peer.getChannelName(), defaultLabel, filters);
        setName(new BindableAdapter<>(model, defaultLabel));
        // Only the name model is registered with the lookup; the color store is not.
        device.lookup.addHandler(model);
    }
}
