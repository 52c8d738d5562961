/*
 * Routing for hardware outputs: it lists what each output can carry and holds the output ports.
 * OutputRoutingBuilder fills those ports through the package-private outputs field and
 * constructor.
 */
package blob.routing28;

import blob.mixer37.MixerBase;
import blob.routing17.ConnectorType;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;

public final class OutputRouting extends InputRouting {

    final TrackList<Endpoint> outputs = new TrackList<>();

    OutputRouting(MixerBase<?> ctrl) {
        super(ctrl);
    }

    @Override
    public final Snapshot.Slot[] getRouteSlots() {
        return new Snapshot.Slot[] {
                new Snapshot.Slot("Output", 0, ConnectorType.XLR_OUT, 0),
        };
    }

    @Override
    public final TrackList<Endpoint> getTargets() {
        return outputs;
    }

    /**
     * Builds a new list on each call, ignoring id, in the order None, Main, Mix, HP, USB-DAW, HW
     * Ins, Cascade. OutputRoutingBuilder flattens it into the choice names, so this order sets the
     * order of those names. With 6 mix buses, ids run None 0, Main 1 and 2, Mix 3 to 8, HP 9 to
     * 12, USB-DAW 13 to 44, HW Ins 45 to 66 and Cascade 67 to 98.
     */
    @Override
    public final TrackList<Item> getRouteGroupAt(int id) {
        int x = 0;
        TrackList<Item> namer = new TrackList<>();

        // None
        Track<Item> g = new Track<>("None", 0);
        g.children.add(new Entry(x++, "none", "None"));
        namer.add(g);

        g = new Track<>("Main", 0);
        g.children.add(new Entry(x++, "m.0", "Main L"));
        g.children.add(new Entry(x++, "m.1", "Main R"));
        namer.add(g);

        g = new Track<>("Mix", 0);
        for (int bus = 0; bus < device.model.mixType.length; bus++) {
            g.children.add(new Entry(x++, "a." + bus, "Mix " + (bus + 1)));
        }
        namer.add(g);

        g = new Track<>("HP", 0);
        // hp per channel-pair
        g.children.add(new Entry(x++, "hp.0", "HP 1L"));
        g.children.add(new Entry(x++, "hp.1", "HP 1R"));
        g.children.add(new Entry(x++, "hp.2", "HP 2L"));
        g.children.add(new Entry(x++, "hp.3", "HP 2R"));
        namer.add(g);

        g = new Track<>("USB-DAW", 0);
        for (int c = 0; c < 32; c++) {
            g.children.add(new Entry(x++, "ub." + c, String.valueOf(c + 1)));
        }
        namer.add(g);

        g = new Track<>("HW Ins", 0);
        // The helper returns the next free id, so Cascade continues numbering after the line
        // inputs.
        x = addHardwareInputs(g.children, x);
        namer.add(g);

        g = new Track<>("Cascade", 0);
        for (int c = 0; c < 32; c++) {
            g.children.add(new Entry(x++, "cs." + c, String.valueOf(c + 1)));
        }
        namer.add(g);

        return namer;
    }
}
