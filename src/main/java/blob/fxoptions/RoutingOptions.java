package blob.fxoptions;

import blob.fxrouting.FxRoutingModule;
import blob.layout3.MixerBase;
import blob.portrouting.RoutingModel;
import blob.routing17.Item;
import blob.routing17.RouteBuilder;
import blob.routing17.TrackList;
import blob.track.Track;

public final class RoutingOptions {

    private final FxRoutingModule mixer;

    /**
     * Creates a helper to build routing trees for an FX-routing mixer.
     *
     * @param mixer the target mixer
     */
    public RoutingOptions(FxRoutingModule mixer) {
        this.mixer = mixer;
    }

    /**
     * Returns the source option labels for the routing panel.
     *
     * @return the source label array
     */
    public static String[] sourceNames() {
        // The array index of each label is the source option number, so reordering these entries
        // changes which source each index selects.
        String[] sources = new String[4];
        sources[0] = "No src";
        sources[1] = "Insert";
        sources[2] = "Mix->Return";
        sources[3] = "Ch->Return";
        return sources;
    }

    /**
     * Returns the routing tree for the given dialog type and FX send index.
     *
     * @param dialogType the routing dialog type (1 = inputs, mixes and main; 2 = FX send and mixes; 3 = inputs)
     * @param phase the FX send index
     * @return the list of routing groups
     */
    public TrackList<Item> routes(int dialogType, int phase) {
        TrackList<Item> result = new TrackList<>();
        // The FX send width bounds the phase in dialog type 2; for example, a width of 4 accepts
        // phases 0 to 3.
        int fxCount = ((MixerBase) mixer.model).fxSendType.length;
        RoutingModel model = mixer.routingModule;

        // Any dialog type other than 1, 2 or 3 returns an empty list.
        if (dialogType == 1) {
            blob.routing17.Track inputTrack = new blob.routing17.Track("Input", 0);
            RouteBuilder.buildRoutes(inputTrack, mixer,
                    ((MixerBase) mixer.model).inputType);
            RouteBuilder.buildRoutes(inputTrack, mixer,
                    ((MixerBase) mixer.model).auxType);
            result.add(inputTrack);

            blob.routing17.Track mixerTrack = new blob.routing17.Track("Mix", 0);
            RouteBuilder.buildRoutes(mixerTrack, mixer,
                    ((MixerBase) mixer.model).mixType);
            RouteBuilder.buildRoutes(mixerTrack, mixer,
                    ((MixerBase) mixer.model).stMix);
            result.add(mixerTrack);

            blob.routing17.Track mainTrack = new blob.routing17.Track("Main", 0);
            RouteBuilder.buildRoutes(mainTrack, mixer,
                    ((MixerBase) mixer.model).mainType);
            result.add(mainTrack);
        } else if (dialogType == 3) {
            blob.routing17.Track inputTrack = new blob.routing17.Track("Input", 0);
            RouteBuilder.buildRoutes(inputTrack, mixer,
                    ((MixerBase) mixer.model).inputType);
            RouteBuilder.buildRoutes(inputTrack, mixer,
                    ((MixerBase) mixer.model).auxType);
            result.add(inputTrack);
        } else if (dialogType == 2) {
            // A phase outside the FX send width leaves out the FX Send group, and the result then
            // holds only the Mix group.
            if (phase < fxCount) {
                blob.routing17.Track fxTrack = new blob.routing17.Track("FX Send", 0);
                // The FX send slot is found by adding the phase to the start of the FX send
                // bundle. For example, a start of 40 and a phase of 2 give track 40 + 2 = 42.
                int slot = ((MixerBase) mixer.model).fxSendType.start + phase;
                Track channel = mixer.channels[slot];
                // Only the one send being edited is added, labelled from the track's label source,
                // rather than every route of its type.
                Item inserted = new Item(channel.route.index);
                inserted.setName(channel.config.nameValue.getValue());
                inserted.source = channel;
                fxTrack.children.add(inserted);
                result.add(fxTrack);
            }

            blob.routing17.Track mixerTrack = new blob.routing17.Track("Mix", 0);
            RouteBuilder.buildRoutes(mixerTrack, mixer,
                    ((MixerBase) mixer.model).mixType);
            RouteBuilder.buildRoutes(mixerTrack, mixer,
                    ((MixerBase) mixer.model).stMix);
            result.add(mixerTrack);
        }

        return result;
    }
}
