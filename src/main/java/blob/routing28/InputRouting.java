/*
 * Builds the catalogue of sources a channel input can be routed from and exposes it as a router
 * with two route types. The list is built once in the constructor and returned for every group id.
 * The class also owns a soundcheck flag registered with the controller. OutputRouting reuses the
 * entry type and the hardware-input helper.
 */
package blob.routing28;

import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.routing17.ConsoleRouter;
import blob.routing17.Item;
import blob.routing17.Endpoint;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;

import java.util.List;

public class InputRouting extends ConsoleRouter.AbstractConsoleRouter<MixerBase<?>> {

    protected final TrackList<Item> inputList;
    public final Model<Boolean> soundcheck;

    public InputRouting(MixerBase<?> ctrl) {
        super(ctrl);
        this.inputList = createInputs(ctrl);
        this.soundcheck = ctrl.adapterFactory.forBoolean("var.mtk.soundcheck", false);
        ctrl.getController().addHandler(this.soundcheck);
    }

    /**
     * Ids run consecutively across groups in call order: None is 0, Local 1 to 22, USB-A 23 to 44,
     * USB-DAW 45 to 76, Cascade 77 to 108. Master L and R follow at 109 and 110, then one entry
     * per aux and four HP DSP entries.
     */
    public static TrackList<Item> createInputs(MixerBase<?> ctrl) {
        int x = 0;
        TrackList<Item> mrg = new TrackList<>();
        Track<Item> g = new Track<>("None", -1);
        g.children.add(new Entry(x++, "none", "None"));
        mrg.add(g);

        g = new Track<>("Local", 0);
        mrg.add(g);
        x = addHardwareInputs(g.children, x);

        g = new Track<>("USB-A", 1, "USB-A");
        mrg.add(g);
        for (int c = 0; c < 22; c++) {
            g.children.add(new Entry(x++, "ua." + c, String.valueOf(c + 1)));
        }
        g = new Track<>("USB-DAW", 2, "DAW");
        mrg.add(g);
        for (int c = 0; c < 32; c++) {
            g.children.add(new Entry(x++, "ub." + c, String.valueOf(c + 1)));
        }
        g = new Track<>("Cascade", 3, "Casc.");
        mrg.add(g);
        for (int c = 0; c < 32; c++) {
            g.children.add(new Entry(x++, "cs." + c, String.valueOf(c + 1)));
        }
        g = new Track<>("Masters", 4);
        mrg.add(g);

        g.children.add(new Entry(x++, "m.0", "Master L"));
        g.children.add(new Entry(x++, "m.1", "Master R"));

        // With 6 aux buses these take ids 111 to 116, and the HP entries take 117 to 120.
        int auxCount = ctrl.model.mixType.length;
        for (int c = 0; c < auxCount; c++) {
            g.children.add(new Entry(x++, "a." + c, "Aux " + (c + 1)));
        }

        g.children.add(new Entry(x++, "hp.0", "HP DSP 1L"));
        g.children.add(new Entry(x++, "hp.1", "HP DSP 1R"));
        g.children.add(new Entry(x++, "hp.2", "HP DSP 2L"));
        // No increment here because nothing follows the last entry.
        g.children.add(new Entry(x, "hp.3", "HP DSP 2R"));
        return mrg;
    }

    /**
     * Appends 20 hardware inputs and two line inputs starting at id x, and returns the next free
     * id so callers can keep numbering.
     */
    protected static int addHardwareInputs(List<Item> input, int x) {
        for (int c = 0; c < 20; c++) {
            input.add(new Entry(x++, "hw." + c, String.valueOf(c + 1)));
        }
        input.add(new Entry(x++, "li.0", "Line L"));
        input.add(new Entry(x++, "li.1", "Line R"));

        return x;
    }

    /**
     * The id is ignored; all groups share one list.
     */
    @Override
    public final TrackList<Item> getRouteGroup(int id) {
        return inputList;
    }

    @Override
    public TrackList<Endpoint> getTargets() {
        return null;
    }

    @Override
    public final Snapshot.Tag[] getRouteTypes() {
        return new Snapshot.Tag[]{
                new Snapshot.Tag(0, "Input A"),
                new Snapshot.Tag(1, "Input B"),
        };
    }

    public static final class Entry extends Item {
        public final String key;

        public Entry(int id, String key, String name) {
            super(id, name);
            this.key = key;
        }
    }

}
