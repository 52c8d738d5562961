/*
 * Builds the channel settings header: a name that must be non-empty and at most eight characters,
 * a color chosen by name from a fixed list, and, on non-single tracks with feature 18, a routing
 * source made of a group and a source number. The group and source widgets are tied to the single
 * console patch value through a ChannelBinding.
 */
package blob.trackpanels;

import blob.ep.SignalGroupList;
import blob.ep.SignalSourceList;
import blob.io.IoRouting;
import blob.routing17.ChannelBinding;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.od.ChoiceOption;
import blob.adapter2.BindableAdapter;
import blob.model3.Model;
import blob.mixaddress.OscAddressApi;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.mixer13.AbstractModule;
import blob.tracks.TrackPipeline;
import blob.validation.MaxLengthValidator;
import blob.validators.NotEmptyValidator;
import blob.validation.Validator;
import blob.adapter2.ConvertingNumberAdapter;
import blob.adapter2.DataAdapter;

public final class TrackHeaderPanel extends AbstractModule<ChannelSettings, TrackPipeline> {

    private final String name;

    public TrackHeaderPanel(TrackPipeline node, String name) {
        super(node);
        this.name= name;
    }

    public final ChannelSettings build() {
        ChannelSettings t= new ChannelSettings();

        OscAddressApi p= factory.pathBuilder;
        // The stored name must pass both validators: not empty and no longer than eight
        // characters.
        Model<String> canvas= stringParam(p.closePath(), "",
                new NotEmptyValidator(), new MaxLengthValidator(8));

        t.setName(new BindableAdapter<String>(canvas, name));

        Model<String> type= this.stringParam(p.lineToRelative(), "Blue", new Validator[0]);
        // Stored color text maps to its position in COLORS; the default "Blue" is position 5.
        t.setColor(new ChoiceOption(type, COLORS, io::getSecondaryAlt));

        if (!factory.isSingle && factory.hasChannel(18)) {
            // Raw patch value, read as a plain integer and registered by hand.
            Model<Integer> slice= paramSource.forInt(p.sourceName(), 0);
            registry.addHandler(slice);

            // An input channel (type 0) starts on its own index in group 81920; other types on 0.
            int low= 81920;
            int high= factory.sequence;

            if (factory.channel.group != 0) {
                // Example: a group-1 track starts with both values 0; an input track with sequence
                // 4 starts on group 81920, source 4.
                low= high= 0;
            }

            // Both widgets start from fixed values and list their choices through providers built
            // on the output track, each given 0.
            ConvertingNumberAdapter highWidget= DataAdapter.ofNumberStoreConverter(null, null, high, null, new SignalSourceList.SignalSourceListProvider(context, factory.output, 0));
            ConvertingNumberAdapter lowWidget= DataAdapter.ofNumberStoreConverter(null, null, low, null, new SignalGroupList.SignalGroupListProvider(context, factory.output, 0));

            // One sink with an empty name, holding a single route of source and group.
            t.setSources(new SignalGroupSink[] {new SignalGroupSink("", new Routable[] {new RouteKey(highWidget, lowWidget, "")})});
            // The patch select value packs the group and the source (IoRouting), kept in step both ways.
            new ChannelBinding(slice, lowWidget, highWidget, IoRouting.channelConverter);
        }

        return t;
    }

    /**
     * Nine entries indexed from 0; this order fixes the integer each color name maps to.
     */
    private static final String[] COLORS= new String[] {
            "Purple", "Pink", "Red", "Orange", "Yellow", "Blue", "SkyBlue", "Green", ""
    };

}
