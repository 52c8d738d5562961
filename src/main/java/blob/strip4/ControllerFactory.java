/*
 * Batch builder for a MixerDevice that creates one PhoneController per channel type. All the
 * controllers share one ChannelLayout, built once from the device model and context.
 */
package blob.strip4;

import blob.slmixer.MixerDevice;
import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.slots2.Selection;
import blob.util.Supplier;

public final class ControllerFactory extends BatchBuilder<MixerDevice> {
    private final ChannelLayout layout;

    public ControllerFactory(MixerDevice device, Selection selection) {
        super(device, selection);
        this.layout = new ChannelLayout(device.model, device.getContext());
    }

    @Override
    public final ChannelBuilder<MixerDevice> createBuilder(Channel type) {
        // A new label factory is fetched for each builder; PhoneController calls it with itself to
        // obtain its label handler.
        Supplier.Function2 labelFactory = MixerDevice.labelFactory();
        return new PhoneController(this, type, this.layout, labelFactory);
    }
}
