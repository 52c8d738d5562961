/*
 * Builds a channel's label settings: a name bound to a string parameter, and a source selector
 * only where channel 2 exists.
 */
package blob.widget4;

import blob.mixaccess.MixAccessNode;
import blob.adapter2.BindableAdapter;
import blob.mixer13.AbstractModule;
import blob.mixer13.ChannelSettings;
import blob.model3.Model;
import blob.validation.Validator;

/**
 * Creates the label settings for a channel.
 *
 * Provides a bindable name and optional source selector.
 */
public final class LabelModule
    extends AbstractModule<ChannelSettings, MixAccessNode> {

    private final String text;

    public LabelModule(MixAccessNode host, String text) {
        super(host);
        this.text = text;
    }

    @Override
    public ChannelSettings build() {
        ChannelSettings label = new ChannelSettings();

        Model<String> name = stringParam(factory.access.closePath(), "", new Validator[0]);
        // The parameter starts empty and has no validators; the adapter pairs it with the text
        // given to the constructor.
        label.setName(new BindableAdapter<String>(name, text));

        if (factory.hasChannel(2)) {
            label.setSourceSelect(
                choiceParam(factory.access.altInPath(), 0, null));
        }

        return label;
    }
}
