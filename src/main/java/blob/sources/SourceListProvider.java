/*
 * Builds the console's routing lists from the node's model. One list holds output targets, each
 * backed by an integer model registered with the node's EventRouter. The other holds selectable
 * sources whose numeric ids are grouped in thousands (1000 inputs, 2000 USB, 3000 Dante, 17000
 * oscillator). Both lists are filled once in the constructor, and getTargets and getRouteGroup
 * return those same instances. getRouteGroupAt builds a fresh list on each call, mixing stored
 * groups with bus groups sized by the model's counts. A nonzero matrix count sets hasDante, which
 * adds the Dante groups and slot.
 */
package blob.sources;

import blob.mixer37.MixerBase;
import blob.device4.CfgPathResolver;
import blob.model3.Model;
import blob.node.BaseNode;
import blob.paths.EventRouter;
import blob.routing17.ConnectorType;
import blob.routing17.ConsoleRouter;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Snapshot;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.settings.AppSettings;
import blob.util.ArrayUtils;
import blob.vsc.VirtualSoundcheck;

import java.util.ArrayList;
import java.util.List;

/**
 * Routing lists of the console: output source groups (USB, Dante when present, local outputs)
 * and the groups of selectable sources.
 */
public final class SourceListProvider extends ConsoleRouter.AbstractConsoleRouter<MixerBase<?>> {

    /**
     * Output targets in the order USB, Dante when present, then Local.
     */
    private final TrackList<Endpoint> sourceGroups = new TrackList<Endpoint>();
    /**
     * Selectable source groups. The second Track argument of each (0 to 4) matches the numbers
     * getRouteGroupAt passes to findById.
     */
    private final TrackList<Item> destinationGroups = new TrackList<Item>();
    private final boolean hasDante;

    public SourceListProvider(final BaseNode g) {
        super(g);
        // Dante presence is taken from the model having any matrix entries; the local AES outputs
        // below use the same test.
        this.hasDante = (g.model.matrixType.length > 0);
        final CfgPathResolver gf = g.initDocument();
        final EventRouter o = g.getController();
        // Source groups (Output Sources)
        {
            // USB Outs
            {
                final Track tr = new Track("USB", 2);
                for (int i = 0; i < 32; ++i) {
                    final Model s;
                    // Each USB output's model is labelled by the decimal id fullSize() + i and
                    // starts at 0. With fullSize() = N, USB 1 is N and USB 32 is N + 31.
                    o.addHandler(s = g.adapterFactory.forInt(String.valueOf(gf.fullSize() + i), 0));
                    tr.children.add(new Endpoint(s, null, "USB " + (i + 1)));
                }
                this.sourceGroups.add(tr);
                selectByName(tr, "usbOutSources");
            }
            // Dante outs
            if (hasDante) {
                final Track tr = new Track("Dante", 3);
                for (int i = 0; i < 32; ++i) {
                    final Model s;
                    // Dante outputs use the same 32-id run, starting at fullSizePadded().
                    o.addHandler(s = g.adapterFactory.forInt(String.valueOf(gf.fullSizePadded() + i), 0));
                    tr.children.add(new Endpoint(s, null, "Dante " + (i + 1)));
                }
                this.selectByName(tr, "danteOutSources");
                this.sourceGroups.add(tr);
            }
            // Local outs
            {
                final Track tr = new Track("Local", 1);
                final List<Model<Integer>> arr = new ArrayList<>();
                // Local outputs number the mix count plus four. Two of them always become Monitor
                // L and R, and with matrices two more become AES 1 and 2. Example: 6 mixes give 10
                // models. Without matrices that is XLR 1-8 with Monitor at 8 and 9; with matrices
                // it is XLR 1-6, Monitor at 6 and 7 and AES at 8 and 9.
                final int ot_count = g.model.mixType.length + 2 + 2;
                int aes_count = 0;
                int xlr_count = ((ot_count) - 2);
                if (g.model.matrixType.length > 0) {
                    xlr_count -= 2;
                    aes_count = 2;
                }
                for (int i = 0; i < ot_count; ++i) {
                    final Model output;
                    // All ot_count models are created first, with ids from baseSize() upward, so
                    // the endpoints below pick from arr by position.
                    o.addHandler(output = g.adapterFactory.forInt(String.valueOf(gf.baseSize() + i), 0));
                    arr.add(output);
                }
                // XLR outs
                for (int i = 0; i < xlr_count; ++i) {
                    tr.children.add(new Endpoint(arr.get(i), null, "XLR " + (i + 1)));
                }
                tr.children.add(new Endpoint(arr.get(xlr_count), null, "Monitor L"));
                tr.children.add(new Endpoint(arr.get(xlr_count + 1), null, "Monitor R"));
                for (int i = 0; i < aes_count; ++i) {
                    tr.children.add(new Endpoint(arr.get(xlr_count + 2 + i), null, "AES " + (i + 1)));
                }
                selectByName(tr, "outputSources");
                this.sourceGroups.add(tr);
            }
        }
        // Group 0: None
        {
            final Track tr;
            final Item none = new Item(0, "None");
            // None uses id 0 and starts selected.
            none.selected = true;
            (tr = new Track("None", 0)).children.add(none);
            this.destinationGroups.add(tr);
        }
        // Group 1000: Inputs
        {
            final Track tr = new Track("Inputs", 1, "In");
            // Input ids are 1000 plus the headamp index, one per headamp, labelled from 1.
            for (int i = 0, j = g.headamps.size(); i < j; ++i) {
                tr.children.add(new Item(1000 + i, String.valueOf(i + 1)));
            }
            this.destinationGroups.add(tr);
        }
        // Group 2000: USB
        {
            final Track tr = new Track("USB", 2, "USB");
            for (int i = 0; i < 32; ++i) {
                tr.children.add(new Item(2000 + i, String.valueOf(i + 1)));
            }
            this.destinationGroups.add(tr);
        }
        // Group 3000: Dante
        {
            final Track tr = new Track("Dante", 3, "Dante");
            // The Dante group is built either way but stored only with Dante, so getRouteGroupAt
            // looks up id 3 only under the same condition.
            if (hasDante) {
                for (int i = 0; i < 32; ++i) {
                    tr.children.add(new Item(3000 + i, String.valueOf(i + 1)));
                }
                this.destinationGroups.add(tr);
            }
        }
        // Oscillator
        {
            final Track tr = new Track("Oscillator", 4);
            // The oscillator is the single id 17000.
            tr.children.add(new Item(17000, "OSC"));
            this.destinationGroups.add(tr);
        }
    }

    @Override
    public final Snapshot.Tag[] getRouteTypes() {
        // Two fixed route types, 0 and 1, independent of the model.
        return new Snapshot.Tag[]{
                new Snapshot.Tag(0, "Input A"),
                new Snapshot.Tag(1, "Input B")
        };
    }

    @Override
    public final Snapshot.Slot[] getRouteSlots() {
        Snapshot.Slot[] temp = {
                new Snapshot.Slot("Output", 0, ConnectorType.XLR_OUT, 1),
                new Snapshot.Slot("USB Out", 1, ConnectorType.USB_B, 2)
        };
        // Without Dante only the Output and USB slots are returned; with it, a third Ethernet slot
        // with index 2 is appended.
        if (this.hasDante) {
            temp = (ArrayUtils.concat(temp, new Snapshot.Slot[]{
                    new Snapshot.Slot("Dante", 2, ConnectorType.ETHERNET, 3)}));
        }
        return temp;
    }

    @Override
    public final TrackList<Item> getRouteGroupAt(final int type) {
        // A new list is built on every call and type is not read, so the content depends only on
        // the current model counts. It starts with the stored None and Inputs groups.
        final TrackList<Item> res = new TrackList<Item>();
        res.add(this.destinationGroups.findById(0));
        res.add(this.destinationGroups.findById(1));
        {
            // Post-channel ids are 4000 plus the index, one per input entry. Aux, group, mix, FX
            // send and matrix groups below follow the same base-plus-index pattern with bases
            // 5000, 12000, 13000, 6000 and 14000.
            final Track tr = new Track("Post Ch", 4, "P-Ch");
            for (int i = 0; i < this.device.model.inputType.length; ++i) {
                tr.children.add(new Item(4000 + i, String.valueOf(i + 1)));
            }
            res.add(tr);
        }
        {
            final Track tr = new Track("Post Aux", 5, "P-Aux");
            for (int i = 0; i < this.device.model.mixType.length; ++i) {
                tr.children.add(new Item(5000 + i, String.valueOf(i + 1)));
            }
            res.add(tr);
        }
        {
            final Track tr = new Track("Post FX", 6, "P-FX");
            for (int i = 0; i < this.device.model.fxReturnType.length; ++i) {
                // Each FX return gives a left and right item at 7000 + 2i and the next id. Return
                // 3 (i = 2) gives 7004 "3 L" and 7005 "3 R".
                tr.children.add(new Item(7000 + (i << 1), (i + 1) + " L"));
                tr.children.add(new Item(7000 + (i << 1) + 1, (i + 1) + " R"));
            }
            res.add(tr);
        }
        {
            final Track tr;
            (tr = new Track("Main Pre", 7, "P-Main")).children.add(new Item(9000, "L"));
            tr.children.add(new Item(9001, "R"));
            res.add(tr);
        }
        {
            final Track tr;
            (tr = new Track("Main", 8, "")).children.add(new Item(10000, "L"));
            tr.children.add(new Item(10001, "R"));
            res.add(tr);
        }
        {
            final Track tr = new Track("Group", 9, "Grp");
            for (int i = 0; i < this.device.model.groupType.length; ++i) {
                tr.children.add(new Item(12000 + i, String.valueOf(i + 1)));
            }
            res.add(tr);
        }
        {
            final Track tr = new Track("Mix", 10, "Mix");
            for (int i = 0; i < this.device.model.mixType.length; ++i) {
                tr.children.add(new Item(13000 + i, String.valueOf(i + 1)));
            }
            res.add(tr);
        }
        {
            final Track tr = new Track("FX Send", 11, "FX Snd");
            for (int i = 0; i < this.device.model.fxSendType.length; ++i) {
                tr.children.add(new Item(6000 + i, String.valueOf(i + 1)));
            }
            res.add(tr);
        }
        {
            final Track tr = new Track("Matrix", 12, "Mtx");
            for (int i = 0; i < this.device.model.matrixType.length; ++i) {
                tr.children.add(new Item(14000 + i, String.valueOf(i + 1)));
            }
            // The matrix group is added only when the model has matrix entries.
            if (!tr.children.isEmpty()) {
                res.add(tr);
            }
        }
        {
            final Track tr;
            (tr = new Track("Monitor", 8, "Mon")).children.add(new Item(11000, "L"));
            tr.children.add(new Item(11001, "R"));
            res.add(tr);
        }
        // The stored USB, Dante (when present) and Oscillator groups come last, after the bus
        // groups.
        res.add(this.destinationGroups.findById(2));
        if (hasDante) {
            res.add(this.destinationGroups.findById(3));
        }
        res.add(this.destinationGroups.findById(4));
        return res;
    }

    @Override
    public final VirtualSoundcheck createHandler(final MixerBase svc, final AppSettings s) {
        return new VirtualSoundcheck(svc, s, 1);
    }

    @Override
    public final TrackList<Item> getRouteGroup(final int type) {
        // Every type gets the shared list built in the constructor, not the per-call list of
        // getRouteGroupAt.
        return this.destinationGroups;
    }

    @Override
    public final TrackList<Endpoint> getTargets() {
        // Returns the instance built in the constructor rather than a new list.
        return this.sourceGroups;
    }

}
