/*
 * Mixer module that wires this product's parts together: the channel mapper as parameter handler,
 * a preamp list panel, the input menu, a list strip, and the curve toggle slider returned by
 * createHighPass. listFunctions builds the ordered list of channel panels, two of which are
 * defined here with their own id and view. createCompressor picks a graphic EQ page by effect
 * index and mode, or defers to the base class.
 */
package blob.routing21;

import blob.choice.Holder;
import blob.effects11.Compressor;
import blob.mixer7.MixerModule;
import blob.mixer10.ListLayout;
import blob.screen.DesktopScreen;
import blob.effect7.LevelsEffect;
import blob.mixer5.SetupPageRegistry;
import blob.menu2.ItemListPanel;
import blob.mixer13.ParamKeys;
import blob.menu.MixerMenu;
import blob.mixer34.Node2;
import blob.modules3.ModuleBase;
import blob.modules3.SimpleModule;
import blob.panels2.PanelType;
import blob.processors.ProcessorEntry;
import blob.registry.ParamHandler;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.util.CollectionUtils;
import blob.plot.view.BaseView;

import java.util.List;
import java.util.Objects;

/** Creates the panels, menus and pages of this mixer module. */
public final class RoutingFactory extends MixerModule {
    public RoutingFactory(final DesktopScreen context) {
        super(new SetupPageRegistry(context));
    }

    @Override
    public final ParamHandler createListener() {
        return new ChannelMapper();
    }

    @Override
    public final ItemListPanel createScene(final ScreenManager context) {
        return new blob.age.PreampModule(context);
    }

    @Override
    public final MixerMenu createMenu(final ScreenManager context) {
        return new InputRegistry(context);
    }

    @Override
    public final List<PanelType> listFunctions() {
        final Compressor config = layoutSettings;
        // Panels appear in the order of these arguments. The two custom entries come right after
        // the insert panel and right after sends.
        final List<PanelType> route = CollectionUtils.listOfNonNull(
                PanelType.overview(),
                PanelType.config(),
                PanelType.assignment(),
                PanelType.indexed(0, "INSERT"),

                new PanelType(150, 8, "Quick", condition -> {
                    // The Quick panel is offered only when the host has a child named qc whose
                    // type value is not 0. A missing child hides it. A null value counts as
                    // nonzero, since Objects.equals(null, 0) is false.
                    final Node2 leaf = condition.host.findChild("qc");
                    if (leaf == null) return false;

                    return !Objects.equals(leaf.getBinding(ParamKeys.type).getValue(), 0);
                }) {
                    @Override
                    public final ModuleBase createView(final ScreenManager context) {
                        // Both custom panels open a SimpleModule built from their own panel type.
                        return new SimpleModule(context, this);
                    }
                },

                PanelType.dynamic(),
                PanelType.limiter(),
                PanelType.sends(),

                new PanelType(151, 11, "FBA", "fba") {
                    @Override
                    public final ModuleBase createView(final ScreenManager context) {
                        return new SimpleModule(context, this);
                    }
                },

                PanelType.routing(),
                PanelType.meters(),
                PanelType.effects(),
                PanelType.main()
        );
        return route;
    }

    @Override
    public final blob.graph.BandGraph createHighPass(final ScreenManager context, final boolean isCurve, final int type) {
        return new blob.graph.CurveToggleSlider(context, isCurve);
    }

    @Override
    public final ListLayout createStrip(final ScreenManager context) {
        return new ListLayout(context);
    }

    @Override
    public final ProcessorEntry<BaseView<LevelsEffect>> createCompressor(final Holder<String> effectId, final int mode) {
        // Effect index 1 and Integer.MIN_VALUE keep the base class's entry, and every other index
        // gets a graphic EQ page. For example, index 2 with mode 3 gets the plain page.
        if (effectId.index == 1 || effectId.index == Integer.MIN_VALUE) {
            return super.createCompressor(effectId, mode);
        }

        // Modes 1 and 2 use the band page, all others the plain page.
        if (mode == 2 || mode == 1) {
            // Each entry passes null to its base and builds a new page on every createProcessor
            // call, reading the graphic EQ from a track through Track::getGraphicEq.
            final ProcessorEntry<BaseView<LevelsEffect>> entry = new ProcessorEntry<BaseView<LevelsEffect>>(null) {
                private static blob.eqpages.GeqBandPage createPage(final ScreenManager context) {
                    return new blob.eqpages.GeqBandPage(context, Track::getGraphicEq);
                }

                @Override
                public final BaseView createProcessor(final ScreenManager context) {
                    return createPage(context);
                }
            };

            // Only the band page entry is marked enabled here; the plain page entry keeps whatever
            // default its base sets.
            entry.enabled = true;
            return entry;
        } else {
            return new ProcessorEntry<BaseView<LevelsEffect>>(null) {
                private static blob.eqpages.GeqPage createPage(final ScreenManager context) {
                    return new blob.eqpages.GeqPage(context, Track::getGraphicEq);
                }

                @Override
                public final BaseView createProcessor(final ScreenManager context) {
                    return createPage(context);
                }
            };
        }
    }
}
