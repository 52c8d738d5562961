/*
 * Channel processor registry that overrides the tab list, scene, high-pass graph, dynamics view,
 * layout provider and strip, and defers the rest to ChannelProcessorFactory. Most overrides return
 * fresh vipanels or vilayout objects. createDynamics builds its own entry only for variant 0.
 */
package blob.vimodules;

import blob.panels2.PanelType;
import blob.registry.LayoutProvider;
import blob.processors.ProcessorEntry;
import blob.vipanels.BusPanel;
import blob.vipanels.ControlsPanel;
import blob.vipanels.DynamicsPanel;
import blob.channel2.ChannelProcessorFactory;
import blob.choice.Holder;
import blob.effect7.BaseEffect;
import blob.graph.BandGraph;
import blob.graph.CurveToggleSlider;
import blob.menu2.ItemListPanel;
import blob.mixer10.ListLayout;
import blob.plot.view.BaseView;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;

import java.util.List;

public final class ModuleFactory extends ChannelProcessorFactory {

    public ModuleFactory(DesktopScreen desktopScreen) {

        super(desktopScreen);
    }

    @Override
    public final List<PanelType> listFunctions() {

        List<PanelType> tabs = super.listFunctions();
        // The limiter goes in front of the last two entries
        tabs.add(tabs.size() - 2, PanelType.limiter());

        return tabs;
    }

    @Override
    public final ItemListPanel createScene(ScreenManager screenManager) {

        return new BusPanel(screenManager);
    }

    @Override
    public final BandGraph createHighPass(ScreenManager screenManager, boolean stereo, int variant) {

        // Every variant gets the same CurveToggleSlider; the variant number is not used here.
        return new CurveToggleSlider(screenManager, stereo);
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(final Holder<String> holder, int variant) {

        // Variant 0 gets a DynamicsPanel that captures the holder and adds the limiter section;
        // other variants defer to the superclass.
        return variant == 0 ? new ProcessorEntry<BaseView<BaseEffect>>(null) {

            private DynamicsPanel createPanel(ScreenManager manager) {

                return new DynamicsPanel(manager, holder);
            }

            @Override
            public final BaseView createView(ScreenManager manager) {

                return createPanel(manager);
            }

        } : super.createDynamics(holder, variant);
    }

    @Override
    public final LayoutProvider createLayoutFactory() {

        return new LayoutFactory();
    }

    @Override
    public final ListLayout createStrip(ScreenManager screenManager) {

        return new ControlsPanel(screenManager);
    }
}
