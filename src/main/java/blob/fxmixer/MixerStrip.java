/*
 * Registry that plugs the effect views of this package into the shared module registry. Gate and
 * dynamics entries for position 0 build GateSection and DynamicsStrip views around the caller's
 * holder, and other positions fall back to the base registry. Every high-pass request yields a
 * CompStrip, and the channel scene is a DynamicsSection. The menu is a SetupView, the layout
 * provider is a LayoutFactory, and createListener supplies no parameter handler.
 */
package blob.fxmixer;

import blob.screen.DesktopScreen;
import blob.graph.BandGraph;
import blob.fxcomp.CompStrip;
import blob.fxdynamics.DynamicsSection;
import blob.fxdynamics.DynamicsStrip;
import blob.fxdynamics.GateSection;
import blob.registry.LayoutProvider;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.menu.MixerMenu;
import blob.menu2.ItemListPanel;
import blob.processors.ProcessorEntry;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.choice.Holder;
import blob.effect7.BaseEffect;
import blob.fxstrip.BaseStrip;
import blob.labels.PlayModeLabels;

public final class MixerStrip extends ModuleRegistry {

    public MixerStrip(DesktopScreen screen) {
        super(new BaseStrip(screen), new PlayModeLabels());
    }

    @Override
    public final MixerMenu createMenu(ScreenManager context) {
        return new SetupView(context);
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createGateProcessor(Holder<String> holder, int alignment) {
        // Only alignment 0 is customised; alignment 1, for example, goes straight to the inherited
        // entry.
        if (alignment != 0) {
            return super.createGateProcessor(holder, alignment);
        }
        // The entry captures the holder, so each view it creates receives that same holder.
        return new ProcessorEntry<>(null) {
            @Override
            public final BaseView<BaseEffect> createProcessor(ScreenManager context) {
                return createGateSection(context);
            }

            private GateSection createGateSection(ScreenManager context) {
                return new GateSection(context, holder);
            }
        };
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(Holder<String> holder, int id) {
        if (id != 0) {
            return super.createDynamics(holder, id);
        }
        return new ProcessorEntry<>(null) {
            @Override
            public final BaseView<BaseEffect> createProcessor(ScreenManager context) {
                return createDynamicsStrip(context);
            }

            private DynamicsStrip createDynamicsStrip(ScreenManager context) {
                return new DynamicsStrip(context, holder);
            }
        };
    }

    @Override
    public final BandGraph createHighPass(ScreenManager context, boolean isHorizontal, int filterIndex) {
        return new CompStrip(context, isHorizontal);
    }

    @Override
    public final ItemListPanel createScene(ScreenManager context) {
        return new DynamicsSection(context);
    }

    @Override
    public final ParamHandler createListener() {
        return null;
    }

    @Override
    public final LayoutProvider createLayoutFactory() {
        return new LayoutFactory();
    }
}
