package blob.builders;

import blob.adapter2.BindableAdapter;
import blob.mixer13.AbstractModule;
import blob.mixer13.ChannelSettings;
import blob.model3.Model;
import blob.refkey.ArtKeys;
import blob.tracks.BasePipeline;
import blob.validation.MaxLengthValidator;
import blob.validators.NotEmptyValidator;

/**
 * Builds the name and colour of a channel of the numbered-key console (device6.DeviceHandler), as
 * the track pipeline's header panel does for its consoles: the name under the channel's name key
 * (key 157, or its block's own key), the colour under its colour key.
 */
public final class TextLabelFactory extends AbstractModule<ChannelSettings, BasePipeline<ArtKeys, ?>> {

    private final String tag;

    public TextLabelFactory(BasePipeline<ArtKeys, ?> pipeline, String tag) {
        super(pipeline);
        this.tag = tag;
    }

    public final ChannelSettings build() {
        ChannelSettings settings = new ChannelSettings();
        ArtKeys keys = factory.pathBuilder;
        // Names must be non-empty and at most 8 characters; the pipeline's label fills the entry.
        Model<String> name = stringParam(keys.typedKey157(0), "", new NotEmptyValidator(), new MaxLengthValidator(8));
        settings.setName(new BindableAdapter<String>(name, tag));
        settings.setColor(choiceParam(keys.lineToRelative(), 0, io::getSecondaryAlt));
        return settings;
    }
}
