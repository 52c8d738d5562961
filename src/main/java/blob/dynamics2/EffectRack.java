/*
 * Builds a rack of effect modules in three consecutive groups: normal parameter effects, ultra
 * effects and dynamic slots, each stored in `banks` at a global module index. The constructor
 * sizes the port array from the group counts. It creates one shared global float model and fills
 * each group from factories obtained through the host's MixerBuilder. It then exposes the groups
 * as three list views. The bank order numbers 0, 1 and 2 select those groups in `getLabels` and
 * `getBankModules`. `getOffset` maps a module index to its first port.
 */
package blob.dynamics2;

import blob.blocks.ParamBlockBuilder;
import blob.chain3.AbstractChainEffect;
import blob.chain3.ChainEffect;
import blob.choice.Holder;
import blob.fx4.ParamSlot;
import blob.mixer16.MixerBuilder;
import blob.model3.Model;
import blob.modules5.DelayEffect;
import blob.param2.ZeroValue;
import blob.rack2.Module;
import blob.rack2.Rack;
import blob.text.SendText;
import blob.text.TextTable;
import blob.text2.TextStyleFinal;

import java.util.ArrayList;
import java.util.List;

public class EffectRack extends Rack<DynamicsBase> {

    /**
     * View of `modules` for indices [0, normalCount); as a `subList`, it reflects the backing list
     * rather than copying it.
     */
    private final List<Module<?>> effectList;
    private final List<Module<?>> ultraList;
    private final List<Module<?>> dynList;

    /**
     * Normal plus ultra module count; indices at or above it belong to dynamic slots.
     */
    private final int moduleCount;
    /**
     * Ports per normal or ultra module; dynamic slots use a fixed 18 instead.
     */
    private final int stride;

    public EffectRack(final ChainEffect chainEffect,
                      final int delayCount,
                      final int ultraFxCount) {
        // Defaults to 12 normal effects and 4 ports per effect.
        this(chainEffect, 12, delayCount, ultraFxCount, 4);
    }

    public EffectRack(final AbstractChainEffect host,
                      final int normalCount,
                      final int delayCount,
                      final int ultraFxCount,
                      final int modelsPerEffect) {
        this.stride = modelsPerEffect;
        this.moduleCount = normalCount + ultraFxCount;
        // Global index layout: normal effects first, then ultra effects, then dynamic slots. For
        // example, 12 normal, 2 ultra and 4 delay modules put the ultra modules at 12 and 13 and
        // the slots at 14 to 17.
        final int total = normalCount + ultraFxCount + delayCount;
        initModules(total);
        this.banks = new DynamicsBase[total];
        // Must agree with `getOffset`. With 12 normal, 2 ultra, 4 delay and stride 4, this gives
        // 4*18 + 2*4 + 12*4 = 128 ports.
        final int size = delayCount * 18
                + ultraFxCount * modelsPerEffect
                + normalCount * modelsPerEffect;
        this.ports = newPorts(size);
        final MixerBuilder builder = host
                .locator
                .get(MixerBuilder.class);
        final TextStyleFinal style = builder.createTapTempoManager();
        // One float model, bound to label 4096 of the tap-tempo style and registered with the
        // controller. It is passed to every normal effect; ultra effects pass null instead.
        level = host.adapterFactory
                .forFloat(style.labelFor(4096), 0F, new DelayEffect.DelayTimeParam("Global"));
        host.getController().addHandler(level);
        // Inside each group, `i` is the module's order within that group and restarts at 0, while
        // `moduleIndex` is its global slot in `banks`.
        int i = 0;
        while (i < normalCount) {
            final ParamBlockBuilder block = (ParamBlockBuilder) builder.createFxManager(i);
            this.banks[i] = createEffect(block, i, i, host, level);
            ++i;
        }
        i = 0;
        while (i < ultraFxCount) {
            final int moduleIndex = normalCount + i;
            final SendText moduleSource = builder.createSendText(i);
            this.banks[moduleIndex] = createUltra(moduleSource, moduleIndex, i, host);
            ++i;
        }
        i = 0;
        // Created once, outside the loop, so every dynamic slot shares the same side-chain source.
        final ZeroValue keyNode = builder.createSideChainSource();
        while (i < delayCount) {
            final int moduleIndex = ultraFxCount + normalCount + i;
            final TextTable labels = builder.createDynamicsUnit(i);
            this.banks[moduleIndex] = new SlotModule(this, moduleIndex, i, labels, keyNode, host);
            ++i;
        }
        // Built after all three loops. The group boundaries match the `banks` indices assigned
        // above.
        this.effectList = this.modules.subList(0, normalCount);
        this.ultraList = this.modules.subList(normalCount, normalCount + ultraFxCount);
        this.dynList = this.modules.subList(normalCount + ultraFxCount, normalCount + ultraFxCount + delayCount);
    }

    /**
     * Overridable factory. Every normal effect gets 37 parameter binders and the shared global
     * model.
     */
    protected ParamEffectModule createEffect(final ParamBlockBuilder block,
                                             final int moduleIndex,
                                             final int order,
                                             final AbstractChainEffect host,
                                             final Model<?> level) {
        return new ParamEffectModule(this, moduleIndex, order, block, host, 37, level);
    }

    /**
     * Overridable factory for ultra modules; parameter count and defaults are set inside
     * UltraEffectModule.
     */
    protected UltraEffectModule createUltra(final SendText sendText,
                                            final int moduleIndex,
                                            final int order,
                                            final AbstractChainEffect host) {
        return new UltraEffectModule(this, moduleIndex, order, sendText, host);
    }

    @Override
    public final List<Holder<String>> getLabels() {
        final List<Holder<String>> labels = new ArrayList<>(3);
        labels.add(Holder.of("FX", 0));
        if (!this.ultraList.isEmpty()) {
            labels.add(Holder.of("UltraFX", 1));
        }
        if (!this.dynList.isEmpty()) {
            labels.add(Holder.of("DynFX", 2));
        }
        return labels;
    }

    @Override
    public final List<Module<?>> getBankModules(final int order) {
        if (order == 1) {
            return this.ultraList;
        }
        if (order == 2) {
            return this.dynList;
        }
        if (order == 0) {
            return this.effectList;
        }
        return new ArrayList<>(0);
    }

    @Override
    public final int getModuleCount() {
        return moduleCount;
    }

    @Override
    public final int getOffset(final int order) {
        if (order < moduleCount) {
            return stride * order;
        }
        // dynamic slots follow the effect modules, 18 ports each
        return stride * moduleCount + (order - moduleCount) * 18;
    }

    @Override
    public final ParamSlot createSlot(final int routIndex, final int subIndex) {
        if (routIndex < moduleCount) {
            return super.createSlot(routIndex, subIndex);
        }
        return new ParamSlot(routIndex, this);
    }
}
