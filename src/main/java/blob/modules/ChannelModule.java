/*
 * Sets up one effects rack per bank index. The constructor builds 37 parameter objects, each with
 * a routing path from ResponseCommands, and registers each of them, plus a sync parameter, with
 * the owner's event router. modulator holds the selected module index. Its callback sets the value
 * directly when the owner is ready; otherwise it writes the index to the FxPresets ValueSink.
 * findModule maps an index to a module page, and getChannels lists the offered indices in display
 * order.
 */
package blob.modules;

import blob.base2.ActionValue;
import blob.cqmodel.CqModel;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.od.OptionFactory;
import blob.commands2.ResponseCommands;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.rack4.Rack;
import blob.show.FxPresets;
import blob.show.ValueSink;

import java.io.IOException;

public final class ChannelModule extends Rack<MixerBase<?>> {
    /**
     * The delay and reverb pages bind their FX assist choices to this shared parameter.
     */
    public final Model<Integer> syncParam;

    @SuppressWarnings("all")
    public ChannelModule(final ChannelSet rack, final int index, final CqModel owner, ResponseCommands commands) {
        // The array length of 37 fixes how many slots module pages may index; the highest slot
        // used by the pages shown is 16, in EchoVerb.
        super(rack, index, index, new OptionFactory[37], owner);
        final EventRouter handler = owner.getRouter();
        // The code is built from this rack's bank index, and the parameter starts at 0;
        // registering it lets the router dispatch to it.
        syncParam = owner.store.createParam(ResponseCommands.buildCode8208(getBankIndex()), 0);

        handler.addHandler(syncParam);

        // Every slot gets a path built from the bank index and the slot number, starts at 0f, and
        // is added to the router.
        for (int i = 0; i < params.length; i++) {
            OptionFactory model = new OptionFactory(handler, commands.getRoutingPath(getBankIndex(), i), 0f);
            params[i] = model;
            handler.addHandler(model);
        }

        // If the owner is not ready and no FxPresets ValueSink is registered, the selection is
        // silently dropped; an IOException from the sink is printed and not rethrown.
        modulator = new ActionValue<>(0, null, i -> {
            if (owner.isReady()) {
                modulator.setValue(i, null);
            }
            else {
                ValueSink store = owner.registry.find(FxPresets.class, ValueSink.class);
                if (store == null) return;
                try {
                    store.setValue(getBankIndex(), i);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // The listener is attached before the initial setValue(0, null), so it is in place for
        // that first update.
        modulator.addListener((DataListener) this);
        modulator.setValue(0, null);
    }

    @Override
    public Module<?> findModule(int index) {
        // Index 12, for example, gives BeatDelayModule; 0, 1 and any index outside 2 to 12 give
        // EmptyRack.
        return switch (index) {
            case 2 -> new FlangerModule(this);
            case 3 -> new ChorusModule(this);
            case 4 -> new DoubleTrackerModule(this);
            case 5 -> new PhaserModule(this);
            case 6 -> new TapDelayModule(this);
            case 7 -> new EchoReverbModule(this);
            case 8 -> new EasyVerbModule(this);
            case 9 -> new EchoVerbModule(this);
            case 10 -> new SpaceVerbModule(this);
            case 11 -> new StereoDelayModule(this);
            case 12 -> new BeatDelayModule(this);
            default -> new EmptyRack(this);
        };
    }

    @Override
    public ModuleInfo[] getChannels() {
        // The order is: 0 (empty) first, then the reverbs 10, 8, 9, 7, the delays 6, 11, 12, and
        // the modulation pages 4, 3, 2, 5; index 1 is not offered.
        return buildChannels(new int[]{0, 10, 8, 9, 7, 6, 11, 12, 4, 3, 2, 5});
    }
}
