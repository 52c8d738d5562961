/*
 * Module registry for the desktop screen. It supplies a view factory that adds the resize editor,
 * the panel list, a custom view for dynamics slot 0, the preamp scene, and LayoutFactory for
 * effect content layouts.
 */
package blob.layout;

import blob.panels2.PanelType;
import blob.registry.LayoutProvider;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.processors.ProcessorEntry;
import blob.choice.Holder;
import blob.effect7.BaseEffect;
import blob.menu2.ItemListPanel;
import blob.plot.view.BaseView;
import blob.preamp.ControlPanel;
import blob.preamp.PreampSection;
import blob.resize.ResizeHost;
import blob.labels.PlayModeLabels;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.util.CollectionUtils;
import blob.effects11.Compressor;

import java.util.List;

public final class ParameterController extends ModuleRegistry {
    public ParameterController(final DesktopScreen desktopScreen) {
        // ResizeHost provides the views, and PlayModeLabels provides the labels passed to the base
        // registry.
        super(new ResizeHost(desktopScreen), new PlayModeLabels());
    }

    @Override public final List<PanelType> listFunctions() {
        final Compressor compressor = this.layoutSettings;
        // Fixed panel order, including three INSERT entries indexed 0, 1 and 2.
        return CollectionUtils.listOfNonNull(PanelType.overview(), PanelType.config(), PanelType.assignment(), PanelType.gate(), PanelType.equal(), PanelType.greaterOrEqual(), PanelType.dynamic(), PanelType.indexed(0, "INSERT"), PanelType.indexed(1, "INSERT"), PanelType.indexed(2, "INSERT"), PanelType.sends(), PanelType.main());
    }

    /**
     * Only slot 0 gets a custom entry; every other index defers to the base registry.
     */
    @Override public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(final Holder<String> holder, final int n) {
        if (n != 0) {
            return super.createDynamics(holder, n);
        }
        // The entry builds a new ControlPanel around the given holder each time a view is
        // requested.
        return new ProcessorEntry<BaseView<BaseEffect>>(null) {
            private ControlPanel buildPanel(ScreenManager screenManager) {
                return new ControlPanel(screenManager, holder);
            }

            @Override
            public final BaseView<BaseEffect> createView(final ScreenManager screenManager) {
                return this.buildPanel(screenManager);
            }
        };
    }

    @Override public final ItemListPanel createScene(final ScreenManager screenManager) {
        return new PreampSection(screenManager);
    }

    /**
     * This registry supplies no ParamHandler.
     */
    @Override public final ParamHandler createListener() {
        return null;
    }

    /**
     * Each call returns a new LayoutFactory.
     */
    @Override public final LayoutProvider createLayoutFactory() {
        return new LayoutFactory();
    }
}
