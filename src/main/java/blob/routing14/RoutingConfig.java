/*
 * Answers routing queries for a mixer. The inputs and outputs lists are filled by the config
 * factory in the same package, and getRouteGroup and getRouteGroupForPort both return that one
 * outputs list whatever argument they get. getRouteGroupAt instead builds a fresh group list on
 * every call, and the tag and slot arrays are also new on each call.
 */
package blob.routing14;

import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.routing28.InputRouting;
import blob.routing17.ConnectorType;
import blob.routing17.ConsoleRouter.AbstractConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Range;
import blob.routing17.RouteBuilder;
import blob.routing17.Snapshot;
import blob.routing17.TrackList;
import blob.track.Track;

public final class RoutingConfig extends AbstractConsoleRouter<MixerBase<?>> {

    /**
     * Pairs key prefixes with numeric ids, and neither table uses id 7. Ids 1 to 4 match the
     * Analog, AES, MADI and Expansion tracks that the factory builds with keys such as h.0 and
     * aes.0.
     */
    public static final Holder<String>[] prefixes = new Holder[] {
            Holder.of("", 0), Holder.of("h.", 1),
            Holder.of("aes.", 2), Holder.of("madi.", 3), Holder.of("exp.", 4),
            Holder.of("aux.", 5), Holder.of("m.", 6), Holder.of("f.", 8), Holder.of("sub.", 9),
            Holder.of("mtx.", 10)};

    /**
     * Shares the first nine pairs with prefixes, then puts xo. at 10 in place of mtx. and adds ids
     * 11 to 13. These are the ids resolved for the two input groups and the HP group in
     * getRouteGroupAt.
     */
    public static final Holder<String>[] extendedPrefixes = new Holder[] {
            Holder.of("", 0), Holder.of("h.", 1),
            Holder.of("aes.", 2), Holder.of("madi.", 3), Holder.of("exp.", 4),
            Holder.of("aux.", 5), Holder.of("m.", 6), Holder.of("f.", 8), Holder.of("sub.", 9),
            Holder.of("xo.", 10), Holder.of("i.", 11), Holder.of("ii.", 12), Holder.of("hp.", 13)};

    final TrackList<Endpoint> inputs = new TrackList<>();

    final TrackList<Item> outputs = new TrackList<>();

    RoutingConfig(MixerBase<?> device) {
        super(device);
    }

    @Override
    public final TrackList<Item> getRouteGroup(int index) {
        return outputs;
    }

    @Override
    public final TrackList<Endpoint> getTargets() {
        return inputs;
    }

    @Override
    public final TrackList<Item> getRouteGroupAt(int routeId) {
        TrackList<Item> groups;
        groups = new TrackList<>();

        blob.routing17.Track<Item> empty;
        empty = new blob.routing17.Track<>("None", 0);
        InputRouting.Entry independent;
        independent = new InputRouting.Entry(0, "", "None");
        // The None entry is the preselected choice in each freshly built list.
        independent.selected = true;
        empty.children.add(independent);
        groups.add(empty);

        // Each resolver gets its own sequential id provider. After None at 0, groups come out in
        // id order 6, 5, 10, 9, 8, 11, 12, 13.
        groups.add(new RouteBuilder.RouteResolver(device, new RouteBuilder.SequentialIdProvider()).resolve(6, device.model.mainType));
        groups.add(new RouteBuilder.RouteResolver(device, new RouteBuilder.SequentialIdProvider()).resolve(5, device.model.mixType));

        groups.add(new RouteBuilder.RouteResolver(device, new RouteBuilder.SequentialIdProvider()).resolve(10, device.model.matrixType));
        groups.add(new RouteBuilder.RouteResolver(device, new RouteBuilder.SequentialIdProvider()).resolve(9, device.model.groupType));
        groups.add(new RouteBuilder.RouteResolver(device, new RouteBuilder.SequentialIdProvider()).resolve(8, device.model.fxSendType));

        groups.add(new RouteBuilder.RouteResolver(device, new RouteBuilder.SequentialIdProvider()).resolve(11, device.model.inputType));
        RouteBuilder.RouteResolver i12;
        (i12 = new RouteBuilder.RouteResolver(device, new RouteBuilder.SequentialIdProvider())).processor = new RouteBuilder.PairInitializer(0);
        groups.add(i12.resolve(12, device.model.inputType));

        blob.routing17.Track<Item> headphone;
        headphone = new blob.routing17.Track<>("HP", 13);
        headphone.children.add(new InputRouting.Entry(0, "", "HP 1L"));
        headphone.children.add(new InputRouting.Entry(1, "", "HP 1R"));
        headphone.children.add(new InputRouting.Entry(2, "", "HP 2L"));
        headphone.children.add(new InputRouting.Entry(3, "", "HP 2R"));
        groups.add(headphone);

        return groups;
    }

    @Override
    public final Snapshot.Tag[] getRouteTypes() {
        return new Snapshot.Tag[] {new Snapshot.Tag(0, "Input")};
    }

    @Override
    public final Snapshot.Slot[] getRouteSlots() {
        // The last argument of each slot (1, 2, 5, 3 and 4) matches the ids of the Analog, AES,
        // Headphone, Madi and EXP input tracks that the factory builds.
        return new Snapshot.Slot[] {new Snapshot.Slot("Analog", 0, ConnectorType.XLR_OUT, 1),
                new Snapshot.Slot("AES", 1, ConnectorType.AES_EBU, 2),
                new Snapshot.Slot("HP", 2, ConnectorType.HEADPHONES, 5),
                new Snapshot.Slot("Madi", 3, ConnectorType.ETHERCON, 3),
                new Snapshot.Slot("Exp", 4, ConnectorType.EXPANSION_CARD, 4)};
    }

    @Override
    public final TrackList<Item> getRouteGroupForPort(Track port) {
        return outputs;
    }

    @Override
    public final Range getDefaultLocation() {
        return new Range(0, 0);
    }
}
