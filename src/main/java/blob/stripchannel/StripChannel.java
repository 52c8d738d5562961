/*
 * Filter sliders are chosen per index, and gate and dynamics requests share one path that builds
 * LinkEditor views named after the holder's index. The scene is a StripSection, and no parameter
 * handler is given.
 */
package blob.stripchannel;

import blob.screen.DesktopScreen;
import blob.graph.BandGraph;
import blob.graph.CurveScaleSlider;
import blob.strippanel.StripSection;
import blob.link2.LinkEditor;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.menu2.ItemListPanel;
import blob.processors.ProcessorEntry;
import blob.plot.view.BaseView;
import blob.factory6.ActorFactory;
import blob.screen2.ScreenManager;
import blob.choice.Holder;
import blob.effect7.BaseEffect;
import blob.striplabels.StripLabels;

/**
 * Module registry that supplies the channel strip views for a mixer.
 */
public final class StripChannel extends ModuleRegistry {

    public StripChannel(DesktopScreen context) {
        super(new ActorFactory(context), new StripLabels());
    }

    @Override
    public final BandGraph createHighPass(ScreenManager context, boolean isHorizontal, int filterIndex) {
        // Index 0 takes the base default filter, index 1 a curve scale slider with alternate
        // rendering, and any other index the inherited high-pass.
        return switch (filterIndex) {
            case 0 -> super.createDefaultFilter(context, isHorizontal, filterIndex);
            case 1 -> {
                CurveScaleSlider slider = new CurveScaleSlider(context, isHorizontal);
                slider.enableAltRender();
                yield slider;
            }
            default -> super.createHighPass(context, isHorizontal, filterIndex);
        };
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createGateProcessor(Holder<String> holder, int alignment) {
        // Gate requests are routed through createDynamics with the alignment as the id, so
        // alignment 0 also gets a LinkEditor entry.
        return createDynamics(holder, alignment);
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(Holder<String> holder, int id) {
        if (id != 0) {
            return super.createDynamics(holder, id);
        }
        // The entry name comes from holder.index: 0 gives "gate", 1 gives "ducker", and any other
        // index, such as 2, keeps "comp".
        String name = "comp";
        if (holder.index == 0) {
            name = "gate";
        }
        if (holder.index == 1) {
            name = "ducker";
        }
        // The holder is captured, so every editor this entry creates uses that same holder.
        return new ProcessorEntry<>(null, name) {
            @Override
            public final BaseView<BaseEffect> createProcessor(ScreenManager context) {
                return createLinkEditor(context);
            }

            private LinkEditor createLinkEditor(ScreenManager context) {
                return new LinkEditor(context, holder);
            }
        };
    }

    @Override
    public final ItemListPanel createScene(ScreenManager context) {
        return new StripSection(context);
    }

    @Override
    public final ParamHandler createListener() {
        return null;
    }
}
