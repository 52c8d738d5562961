/*
 * Module registry that swaps in lighter views for selected processor kinds and otherwise defers to
 * ModuleRegistry. Each create method checks a variant number, and for gates the holder's index as
 * well. It then either builds its own widget or calls the superclass with the same arguments.
 * Processor entries are anonymous ProcessorEntry subclasses, each built with a null argument,
 * whose createView builds the panel on demand for the given ScreenManager.
 */
package blob.litemodules;

import blob.factory6.ActorFactory;
import blob.dynamics10.DynamicsGainEditor;
import blob.dynamics10.DynamicsProcessor;
import blob.dynamics10.DynamicsSectionView;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.processors.ProcessorEntry;
import blob.choice.Holder;
import blob.effect7.BaseEffect;
import blob.graph.BandGraph;
import blob.graph.CurveScaleSlider;
import blob.graph.CurveSlider;
import blob.lite.LiteFactory;
import blob.menu2.ItemListPanel;
import blob.plot.view.BaseView;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;

public final class LiteModuleFactory extends ModuleRegistry {

    public LiteModuleFactory(DesktopScreen desktopScreen) {

        // The ActorFactory is built around the same desktop screen and paired with a fresh
        // LiteFactory.
        super(new ActorFactory(desktopScreen), new LiteFactory());
    }

    @Override
    public final BandGraph createDefaultFilter(ScreenManager screenManager, boolean minGrid, int variant) {

        // Only variant 1 gets an inverted CurveSlider; any other value, such as 0, takes the
        // superclass default.
        if (variant == 1) {

            CurveSlider curveEditor = new CurveSlider(screenManager, minGrid);
            curveEditor.inverted = true;

            return curveEditor;
        }

        return super.createDefaultFilter(screenManager, minGrid, variant);
    }

    @Override
    public final BandGraph createHighPass(ScreenManager screenManager, boolean minGrid, int variant) {

        // Any variant other than 1 falls through to the superclass; variant 1 gets a
        // CurveScaleSlider with alternate rendering switched on.
        if (variant != 1) {

            return super.createHighPass(screenManager, minGrid, variant);
        }

        CurveScaleSlider curveEditor = new CurveScaleSlider(screenManager, minGrid);
        curveEditor.enableAltRender();

        return curveEditor;
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createGateProcessor(final Holder<String> holder, int variant) {

        // Gates whose holder index is 2 are handled here: a nonzero variant yields a LiteStrip
        // tied to this entry, and variant 0 yields a DynamicsSectionView. Any other index defers
        // to the superclass.
        return holder.index == 2 ? variant != 0 ? new ProcessorEntry<BaseView<BaseEffect>>(null) {

                private LiteStrip createPanel(ScreenManager manager) {

                    return new LiteStrip(this, manager);
                }

                @Override
                public final BaseView createView(ScreenManager manager) {

                    return createPanel(manager);
                }

            } : new ProcessorEntry<BaseView<BaseEffect>>(null) {

                private static DynamicsSectionView createPanel(ScreenManager manager) {

                    return new DynamicsSectionView(manager);
                }

                @Override
                public final BaseView createView(ScreenManager manager) {

                    return createPanel(manager);
                }

            }
        : super.createGateProcessor(holder, variant);
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(final Holder<String> holder, int variant) {

        // Variant 0 yields a DynamicsGainEditor that captures the holder; other variants defer to
        // the superclass.
        return variant == 0 ? new ProcessorEntry<BaseView<BaseEffect>>(null) {

            private DynamicsGainEditor createPanel(ScreenManager manager) {

                return new DynamicsGainEditor(manager, holder);
            }

            @Override
            public final BaseView createView(ScreenManager manager) {

                return createPanel(manager);
            }

        } : super.createDynamics(holder, variant);
    }

    @Override
    public final ItemListPanel createScene(ScreenManager screenManager) {

        return new DynamicsProcessor(screenManager);
    }

    @Override
    public final ParamHandler createListener() {

        // This registry supplies no parameter handler.
        return null;
    }

}
