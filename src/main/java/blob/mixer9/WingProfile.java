/*
 * A module registry built on a BaseWingModule and PlayModeLabels that overrides the factory hooks
 * choosing which panel or view each processor slot gets. Tabs, scene, menu and filter graphs are
 * fixed choices. Gate, dynamics and equalizer slots are chosen from the slot type and the holder's
 * index. Each choice is wrapped in an anonymous ProcessorEntry whose createProcessor builds a new
 * view on every call. Cases not handled here fall back to the superclass, and listFunctions
 * inserts a limiter entry into the inherited list.
 */
package blob.mixer9;

import blob.fxview.ChorusPanel;
import blob.fxview.DelayPanel;
import blob.fxview.DistortionPanel;
import blob.fxview.EnvelopePanel;
import blob.fxview.FlangerPanel;
import blob.fxview.GatePanel;
import blob.fxview.PhaserPanel;
import blob.fxview.PitchPanel;
import blob.fxview.ReverbPanel;
import blob.fxview.TremoloPanel;
import blob.eqview.BandPanel;
import blob.eqview.BassPanel;
import blob.eqview.EqTypePanel;
import blob.eqview.FilterPanel;
import blob.eqview.FourBandPanel;
import blob.eqview.HiQPanel;
import blob.eqview.ShelfPanel;
import blob.eqview.SixBandPanel;
import blob.eqview.ThreeBandPanel;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.menu2.ItemListPanel;
import blob.processors.ProcessorEntry;
import blob.plot.view.TitledPane;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.screen.DesktopScreen;
import blob.ui.tabs.TabItem;
import blob.graph.CurveToggleSlider;
import blob.graph.BandGraph;
import blob.effect7.BaseEffect;
import blob.effect7.LevelsEffect;
import blob.equalizer4.BandContainer;
import blob.track.Track;
import blob.choice.Holder;
import blob.util.Supplier;
import blob.panels2.PanelType;
import blob.menu.MixerMenu;
import blob.labels.PlayModeLabels;
import blob.compressor.CompressorPanel;
import blob.compressor.CompressorProcessor;
import blob.compressor.ExpanderSection;
import blob.mixersetup.MixerSetupView;
import blob.base.BaseWingModule;
import blob.expander.ExpanderModule;

import java.util.List;

public final class WingProfile extends ModuleRegistry {

    /**
     * Returns exactly two tabs, General then Monitor, each given a style string after
     * construction.
     */
    @Override
    public final TabItem[] noMessages() {
        TabItem general = new TabItem(
                75,
                "General",
                "consoleSetup");
        general.style = "gear";

        TabItem monitor = new TabItem(
                65,
                "Monitor",
                "monitor");
        monitor.style = "wing_ch_0602";

        return new TabItem[] {
            general,
            monitor
        };
    }

    /**
     * The base module and labels are fixed; the desktop screen only reaches the BaseWingModule.
     */
    public WingProfile(DesktopScreen ctx)  {
        super(new BaseWingModule(ctx), new PlayModeLabels());
    }

    /**
     * This profile supplies no parameter handler and returns null.
     */
    @Override
    public final ParamHandler createListener() {
        return null;
    }

    /**
     * The scene and menu are fixed for this profile: each call builds a new CompressorPanel, or a
     * MixerSetupView for the menu, for the given screen manager.
     */
    @Override
    public final ItemListPanel createScene(ScreenManager ctx) {
        return new CompressorPanel(ctx);
    }

    @Override
    public final MixerMenu createMenu(ScreenManager context1) {
        return new MixerSetupView(context1);
    }

    /**
     * The type argument is ignored: every default filter graph is an ExpanderModule, with low
     * passed through as its mirrored flag.
     */
    @Override
    public final BandGraph createDefaultFilter(ScreenManager context1, boolean low, int type) {
        return new ExpanderModule(context1, low);
    }

    /**
     * i0 is ignored as well; high-pass graphs are always CurveToggleSlider instances built with
     * the low flag.
     */
    @Override
    public final BandGraph createHighPass(ScreenManager context1, boolean low, int i0) {
        return new CurveToggleSlider(context1, low);
    }

    /**
     * Only type 0 is handled here, giving an ExpanderSection entry with a null id; any other type
     * goes to the superclass.
     */
    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createGateProcessor(Holder<String> holder, int type) {
        if (type != 0) {
            return super.createGateProcessor(holder, type);
        }

        // The anonymous entry captures the holder reference, and each createProcessor call passes
        // it to a new ExpanderSection.
        return new ProcessorEntry<BaseView<BaseEffect>>(null) {
            @Override
            public final BaseView<BaseEffect> createProcessor(ScreenManager context1) {
                return build(context1);
            }

            private ExpanderSection build(ScreenManager context1) {
                return new ExpanderSection(context1, holder);
            }
        }
                ;
    }

    /**
     * For type 0, holder.index chooses the view: 1 DelayPanel, 2 GatePanel, 3 ChorusPanel, 4
     * DistortionPanel, 5 ReverbPanel, 6 PhaserPanel, 7 FlangerPanel, 8 PitchPanel, 9 TremoloPanel,
     * 10 EnvelopePanel. Any other index, including 0, negatives and values above 10, gets
     * CompressorProcessor. Every one of these entries uses the id "comp". For example, index 5
     * gives a ReverbPanel entry and index 11 a CompressorProcessor entry.
     */
    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(Holder<String> holder, int type) {
        if (type == 0) {

            if (holder.index == 1) {
                // Each branch returns a new anonymous entry; the private build helper only narrows
                // the return type to the concrete panel.
                return new ProcessorEntry<BaseView<BaseEffect>>("comp") {
                    @Override
                    public final BaseView<BaseEffect> createProcessor(ScreenManager context1) {
                        return build(context1);
                    }

                    private DelayPanel build(ScreenManager context1) {
                        return new DelayPanel(context1);
                    }
                }
                        ;
            }
            if (holder.index == 2) {
                return new ProcessorEntry<BaseView<BaseEffect>>("comp") {
                    @Override
                    public final BaseView<BaseEffect> createProcessor(ScreenManager context1) {
                        return build(context1);
                    }

                    private GatePanel build(ScreenManager context1) {
                        return new GatePanel(context1);
                    }
                }
                        ;
            }
            if (holder.index == 3) {
                return new ProcessorEntry<BaseView<BaseEffect>>("comp") {
                    @Override
                    public final BaseView<BaseEffect> createProcessor(ScreenManager context1) {
                        return build(context1);
                    }

                    private ChorusPanel build(ScreenManager context1) {
                        return new ChorusPanel(context1);
                    }
                }
                        ;
            }
            if (holder.index == 4) {
                return new ProcessorEntry<BaseView<BaseEffect>>("comp") {
                    @Override
                    public final BaseView<BaseEffect> createProcessor(ScreenManager context1) {
                        return build(context1);
                    }

                    private DistortionPanel build(ScreenManager context1) {
                        return new DistortionPanel(context1);
                    }
                }
                        ;
            }
            if (holder.index == 5) {
                return new ProcessorEntry<BaseView<BaseEffect>>("comp") {
                    @Override
                    public final BaseView<BaseEffect> createProcessor(ScreenManager context1) {
                        return build(context1);
                    }

                    private ReverbPanel build(ScreenManager context1) {
                        return new ReverbPanel(context1);
                    }
                }
                        ;
            }
            if (holder.index == 6) {
                return new ProcessorEntry<BaseView<BaseEffect>>("comp") {
                    @Override
                    public final BaseView<BaseEffect> createProcessor(ScreenManager context1) {
                        return build(context1);
                    }

                    private PhaserPanel build(ScreenManager context1) {
                        return new PhaserPanel(context1);
                    }
                }
                        ;
            }
            if (holder.index == 7) {
                return new ProcessorEntry<BaseView<BaseEffect>>("comp") {
                    @Override
                    public final BaseView<BaseEffect> createProcessor(ScreenManager context1) {
                        return build(context1);
                    }

                    private FlangerPanel build(ScreenManager context1) {
                        return new FlangerPanel(context1);
                    }
                }
                        ;
            }
            if (holder.index == 8) {
                return new ProcessorEntry<BaseView<BaseEffect>>("comp") {
                    @Override
                    public final BaseView<BaseEffect> createProcessor(ScreenManager context1) {
                        return build(context1);
                    }

                    private PitchPanel build(ScreenManager context1) {
                        return new PitchPanel(context1);
                    }
                }
                        ;
            }
            if (holder.index == 9) {
                return new ProcessorEntry<BaseView<BaseEffect>>("comp") {
                    @Override
                    public final BaseView<BaseEffect> createProcessor(ScreenManager context1) {
                        return build(context1);
                    }

                    private TremoloPanel build(ScreenManager context1) {
                        return new TremoloPanel(context1);
                    }
                }
                        ;
            }
            if (holder.index == 10) {
                return new ProcessorEntry<BaseView<BaseEffect>>("comp") {
                    @Override
                    public final BaseView<BaseEffect> createProcessor(ScreenManager context1) {
                        return build(context1);
                    }

                    private EnvelopePanel build(ScreenManager context1) {
                        return new EnvelopePanel(context1);
                    }
                }
                        ;
            }
            // This is the fallback for type 0, so the superclass is never consulted for that type.
            return new ProcessorEntry<BaseView<BaseEffect>>("comp") {
                @Override
                public final BaseView<BaseEffect> createProcessor(ScreenManager context1) {
                    return build(context1);
                }

                private CompressorProcessor build(ScreenManager context1) {
                    return new CompressorProcessor(context1, holder);
                }
            }
                    ;
        }
        else {
            // For any other type, a non-zero index on a holder that has one gets a generic titled
            // pane with a null id, marked enabled. Index 0, or a holder without an index, falls
            // through to the superclass.
            if (holder.index != 0 && holder.hasIndex()) {
                ProcessorEntry<BaseView<BaseEffect>> fxCell = new ProcessorEntry<BaseView<BaseEffect>>(null) {
                    @Override
                    public final BaseView<BaseEffect> createProcessor(ScreenManager context1) {
                        return build(context1);
                    }

                    private TitledPane build(ScreenManager context1) {
                        // holder.get() is read when the view is built, not when the entry is
                        // created.
                        return new TitledPane<>(context1, holder.get());
                    }
                }
                        ;
                fxCell.enabled = true;

                return fxCell;
            }
        }
        // Reached only for a non-zero type whose holder index is 0 or unset.
        return super.createDynamics(holder, type);
    }

    /**
     * With a non-zero i1, any non-zero index gives an enabled titled pane with a null id showing
     * holder.get(); hasIndex is not checked here as it is in createDynamics. Otherwise index 1 to
     * 9 selects an "eq" view: 1 BandPanel, 2 FourBandPanel, 3 FilterPanel, 4 ShelfPanel, 5
     * BassPanel, 6 ThreeBandPanel, 7 HiQPanel, 8 EqTypePanel, 9 SixBandPanel. For example, i1 = 0
     * with index 7 gives HiQPanel, while i1 = 1 with index 7 gives the titled pane.
     */
    @Override
    public final ProcessorEntry<BaseView<LevelsEffect>> createEqualizerWith(Holder<String> holder, int i1, Supplier.Function2<BandContainer, Track> func) {

        if (i1 != 0) {
            if (holder.index != 0) {
                ProcessorEntry<BaseView<LevelsEffect>> fxCell = new ProcessorEntry<BaseView<LevelsEffect>>(null) {
                    @Override
                    public final BaseView<LevelsEffect> createProcessor(ScreenManager context1) {
                        return build(context1);
                    }

                    private TitledPane build(ScreenManager context1) {
                        return new TitledPane<>(context1, holder.get());
                    }
                }
                        ;
                fxCell.enabled = true;

                return fxCell;
            }
        }
        // Index 2 is tested before 1, but the branches are exclusive, so the order changes
        // nothing.
        if (holder.index == 2) {
            return new ProcessorEntry<BaseView<LevelsEffect>>("eq") {
                @Override
                public final BaseView<LevelsEffect> createProcessor(ScreenManager context1) {
                    return build(context1);
                }

                private FourBandPanel build(ScreenManager context1) {
                    return new FourBandPanel(context1);
                }
            }
                    ;
        }
        else if (holder.index == 1) {
            return new ProcessorEntry<BaseView<LevelsEffect>>("eq") {
                @Override
                public final BaseView<LevelsEffect> createProcessor(ScreenManager context1) {
                    return build(context1);
                }

                private BandPanel build(ScreenManager context1) {
                    return new BandPanel(context1);
                }
            }
                    ;
        }
        else if (holder.index == 3) {
            return new ProcessorEntry<BaseView<LevelsEffect>>("eq") {
                @Override
                public final BaseView<LevelsEffect> createProcessor(ScreenManager context1) {
                    return build(context1);
                }

                private FilterPanel build(ScreenManager context1) {
                    return new FilterPanel(context1);
                }
            }
                    ;
        }
        else if (holder.index == 4) {
            return new ProcessorEntry<BaseView<LevelsEffect>>("eq") {
                @Override
                public final BaseView<LevelsEffect> createProcessor(ScreenManager context1) {
                    return build(context1);
                }

                private ShelfPanel build(ScreenManager context1) {
                    return new ShelfPanel(context1);
                }
            }
                    ;
        }
        else if (holder.index == 5) {
            return new ProcessorEntry<BaseView<LevelsEffect>>("eq") {
                @Override
                public final BaseView<LevelsEffect> createProcessor(ScreenManager context1) {
                    return build(context1);
                }

                private BassPanel build(ScreenManager context1) {
                    return new BassPanel(context1);
                }
            }
                    ;
        }
        else if (holder.index == 6) {
            return new ProcessorEntry<BaseView<LevelsEffect>>("eq") {
                @Override
                public final BaseView<LevelsEffect> createProcessor(ScreenManager context1) {
                    return build(context1);
                }

                private ThreeBandPanel build(ScreenManager context1) {
                    return new ThreeBandPanel(context1);
                }
            }
                    ;
        }
        else if (holder.index == 7) {
            return new ProcessorEntry<BaseView<LevelsEffect>>("eq") {
                @Override
                public final BaseView<LevelsEffect> createProcessor(ScreenManager context1) {
                    return build(context1);
                }

                private HiQPanel build(ScreenManager context1) {
                    return new HiQPanel(context1);
                }
            }
                    ;
        }
        else if (holder.index == 8) {
            return new ProcessorEntry<BaseView<LevelsEffect>>("eq") {
                @Override
                public final BaseView<LevelsEffect> createProcessor(ScreenManager context1) {
                    return build(context1);
                }

                private EqTypePanel build(ScreenManager context1) {
                    return new EqTypePanel(context1);
                }
            }
                    ;
        }
        else if (holder.index == 9) {
            return new ProcessorEntry<BaseView<LevelsEffect>>("eq") {
                @Override
                public final BaseView<LevelsEffect> createProcessor(ScreenManager context1) {
                    return build(context1);
                }

                private SixBandPanel build(ScreenManager context1) {
                    return new SixBandPanel(context1);
                }
            }
                    ;
        }
        // Reached for index 0, or for any index outside 1 to 9 when i1 is 0, and for index 0 when
        // i1 is non-zero. func is only used by the superclass.
        return super.createEqualizerWith(holder, i1, func);
    }

    /**
     * Inserts the limiter two places before the end of the inherited list, which is changed in
     * place and so must be modifiable. With five inherited entries it goes in at index 3, ahead of
     * the last two. With fewer than two entries the index is negative and List.add throws
     * IndexOutOfBoundsException.
     */
    @Override
    public final List<PanelType> listFunctions() {
        final List<PanelType> functions =  super.listFunctions();
        functions.add(functions.size() - 2, PanelType.limiter());

        return functions;
    }
}
