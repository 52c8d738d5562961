package blob.builders;

import blob.adapter2.BindableAdapter;
import blob.mixer13.AbstractModule;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.model3.Model;
import blob.refkey.ArtKeys;
import blob.routing17.RouteKey;
import blob.routing17.Routable;
import blob.scale.BaseScale;
import blob.tracks.BasePipeline;
import blob.validation.MaxLengthValidator;
import blob.validators.NotEmptyValidator;

/**
 * Builds the name and colour of a channel of the numbered-key console (device6.DeviceHandler), as
 * the track pipeline's header panel does for its consoles: the name under the channel's name key
 * (key 157, or its block's own key), the colour under its colour key and, on a channel with an
 * input stage, its input patch (key 149).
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
        if (factory.hasChannel(4)) {
            // A channel with an input stage takes its input by the id of its source among the
            // routing's inputs (routing29.OutputRoutingFactory: Dante n at id n), starting on Dante n + 1.
            Model<Integer> patch = intParam(keys.patchKey(), factory.sequence + 1, (BaseScale) null);
            settings.setSources(new SignalGroupSink[]{new SignalGroupSink("", new Routable[]{new RouteKey(patch, "")})});
        }
        return settings;
    }
}
