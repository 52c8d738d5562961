/*
 * Models one normal effect slot whose parameters live in a ParamBlockBuilder block. Construction
 * allocates a model selector at offset 4096, one OptionFactory binder per parameter, and low and
 * high path-level models, all registered with the host controller. `modulator` holds the current
 * effect model id. Selector changes are forwarded into it, and `notifyChange` reports a chosen id
 * to the preset manager's ValueSink. `findModule` turns an id into a fresh effect page that reads
 * these binders. `getChannels` lists the ids offered for selection.
 */
package blob.dynamics2;

import blob.base2.ActionValue;
import blob.blocks.ParamBlockBuilder;
import blob.effect.AdtDoubler;
import blob.effect.Chorus;
import blob.effect.ChorusEffect;
import blob.effect.Flanger;
import blob.modules5.Hypabass;
import blob.effect.Phaser;
import blob.effect.SmrEmt250Reverb;
import blob.effect.SmrHallReverb;
import blob.effect.SmrRoomReverb;
import blob.effect.SpacesReverbHolder;
import blob.mixer16.MixerMessage;
import blob.mixer17.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.modules4.DimensionChorusModule;
import blob.modules4.DualFilterModule;
import blob.modules4.EchoModule;
import blob.modules4.TransientController;
import blob.modules5.BbdDelayPage;
import blob.modules5.DelayEffect;
import blob.effect.GatedReverb;
import blob.paths.EventRouter;
import blob.od.OptionFactory;
import blob.scenes.PresetManager;
import blob.rack2.EmptyRack;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.scale.BaseScale;
import blob.show.ValueSink;

import java.io.IOException;

public class ParamEffectModule extends DynamicsBase {

    /**
     * Bound to the block's Nak-code parameter and scaled with the host's "pPathLvl" scale.
     */
    public final Model<Float> lowParam;
    /**
     * Bound to the block's Ack-code parameter with the same "pPathLvl" scale.
     */
    public final Model<Float> highParam;

    protected final ParamBlockBuilder builder;

    public ParamEffectModule(final EffectRack rack,
                             final int moduleIndex,
                             final int order,
                             final ParamBlockBuilder paramBlockBuilder,
                             final MixerBase host,
                             final int params,
                             final Model<?> level) {
        // The array length sets how many binders the loop below fills; subclasses pass 65 instead
        // of 37.
        super(rack,
                moduleIndex,
                order,
                new OptionFactory[params],
                host);
        // Unchecked cast; UltraEffectModule passes null here.
        this.level = (Model<Float>) level;
        builder = paramBlockBuilder;
        final EventRouter router = host.getController();
        final Model<Integer> selector = host.adapterFactory
                .forInt(paramBlockBuilder.allocate(4096), 0);
        // The lambda reads `this.modulator` when it runs, so it sees the ActionValue assigned
        // further down.
        selector.addListener((t, u) -> this.modulator.setValue(t, u));
        router.addHandler(selector);
        for (int i = 0; i < binders.length; i++) {
            // Each binder's address comes from the block's parameter offset for index `i`.
            binders[i] = new OptionFactory(router, paramBlockBuilder.allocate(paramBlockBuilder.getParamOffset(i)), 0);
            router.addHandler(binders[i]);
        }
        final BaseScale sc = host.meters.getScale("pPathLvl");
        lowParam = host.adapterFactory
                .createModel(paramBlockBuilder.allocate(paramBlockBuilder.getNakCode()), 0F, sc);
        router.addHandler(lowParam);
        highParam = host.adapterFactory
                .createModel(paramBlockBuilder.allocate(paramBlockBuilder.getAckCode()), 0F, sc);
        router.addHandler(highParam);
        // The callback target is the overridable `notifyChange`, so subclasses decide how a
        // selection is reported.
        modulator = new ActionValue<Integer>(0, null, this::notifyChange);
        modulator.addListener(this);
        // Starts at model id 3, which `findModule` maps to SmrEmt250Reverb.
        modulator.setValue(3, null);
    }

    protected void notifyChange(final int modelIndex) {
        // Without a ValueSink for PresetManager, the id is stored locally on the modulator.
        // Otherwise it is sent as (moduleIndex, modelIndex). An IOException is only printed, and
        // the local value is not changed.
        final ValueSink listener = processor
                .locator
                .getAs(PresetManager.class, ValueSink.class);
        if (listener == null) {
            modulator.setValue(modelIndex, null);
            return;
        }
        try {
            listener.setValue(this.moduleIndex, modelIndex);
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Module<?> findModule(final int moduleId) {
        return switch (moduleId) {
            case 2 -> new SmrHallReverb(this);
            case 3 -> new SmrEmt250Reverb(this);
            case 4 -> new SmrRoomReverb(this);
            case 5 -> new Flanger(this);
            case 6 -> new Chorus(this);
            case 7 -> new AdtDoubler(this);
            case 8 -> new ChorusEffect(this);
            case 9 -> new Hypabass(this);
            case 10 -> new GatedReverb(this);
            case 11 -> new Phaser(this);
            case 12 -> new SpacesReverbHolder(this);
            case 13 -> new DualFilterModule(this);
            case 20 -> new TransientController(this);
            case 21 -> new BbdDelayPage(this);
            case 22 -> new DelayEffect<>(this);
            case 23 -> new EchoModule(this);
            case 24 -> new DimensionChorusModule(this);
            default -> new EmptyRack(this);
        };
    }

    @Override
    public ModuleInfo[] getChannels() {
        // Selection order for the menu. It starts with 0, which `findModule` resolves to
        // EmptyRack.
        return buildChannels(new int[]{
                0,
                3,
                4,
                22,
                2,
                5,
                8,
                7,
                6,
                12,
                9,
                11,
                10,
                13,
                21,
                23,
                24,
                20
        });
    }

    /**
     * Values are always loaded locally. The raw message bytes are sent to the controller only when
     * the processor is not ready.
     */
    public final void applyPreset(final MixerMessage.MessageData data) {
        loadValues(data);
        if (processor.isReady()) {
            return;
        }
        final EventRouter router = processor.getController();
        MixerMessage.send(data.bytes, router);
    }

    private void loadValues(final MixerMessage.MessageData data) {
        modulator.setValue(data.count, null);
        OptionFactory[] sc = binders;
        // Copies only as many values as both arrays allow. Extra preset values are ignored, and
        // missing ones leave the remaining binders unchanged.
        for (int i = 0; i < Math.min(sc.length, data.values.length); i++) {
            sc[i].setValue((Object) Integer.valueOf(data.values[i]), (Object) null);
        }
    }
}
