/*
 * Registry of mixer-specific UI parts: it supplies the screen factory and an SqCompressor to the
 * base registry, then overrides factory methods to return this mixer's menu, tabs, processor
 * entries, filter graphs, parameter handler and layout factory. The processor and filter methods
 * choose their result from a selection index, and the gate and dynamics methods also check a
 * variant. Nonzero variants mostly go back to the inherited behaviour, except for the fixed index
 * cases.
 */
package blob.mixer7;

import blob.dynamics.BasicChannel;
import blob.dynamics.Channel;
import blob.dynamics.SidechainChannel;
import blob.choice.Holder;
import blob.sqcompressor.SqCompressor;
import blob.mixer10.ListLayout;
import blob.fxpanel.ColorPanel;
import blob.fxpanel.DynamicsModule;
import blob.fxpanel.SidechainModule;
import blob.fxpanel.SpeedEffectPanel;
import blob.dynviews.EqPanel;
import blob.fxview.PitchPanel;
import blob.factory6.ActorFactory;
import blob.filters.PitchFilter;
import blob.effect7.BaseEffect;
import blob.popups.FxLibraryPage;
import blob.dynamics.ui.CompressorSection;
import blob.dynamics.ui.LevelPanel;
import blob.dynamics.ui.Limiter76;
import blob.fxviews.OptoSection;
import blob.graph.BandGraph;
import blob.graph.CurveScaleSlider;
import blob.graph.CurveSlider;
import blob.menu.MixerMenu;
import blob.mixconfig.MixerScreenFactory;
import blob.mixer37.MixerBase;
import blob.mixbus.SignalMonitor;
import blob.menu2.ItemListPanel;
import blob.show.FxPresets;
import blob.show.PresetList;
import blob.show.PresetManager;
import blob.processors.ProcessorEntry;
import blob.rack2.ModuleBank;
import blob.registry.LayoutProvider;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.session.AmpSessionPanel;
import blob.session.EditorSection;
import blob.ui.tabs.TabItem;
import blob.plot.view.BaseView;

public class MixerModule extends ModuleRegistry {
    public MixerModule(DesktopScreen desktopScreen) {
        // Wraps the desktop in MixerScreenFactory, so screen id 101 opens MixerSetupScreen; the
        // other constructor accepts any factory instead.
        super(new MixerScreenFactory(desktopScreen), new SqCompressor());
    }

    public MixerModule(ActorFactory factory) {
        super(factory, new SqCompressor());
    }

    @Override
    public MixerMenu createMenu(ScreenManager screenManager) {
        return new MenuPage(screenManager);
    }

    @Override
    public TabItem[] noMessages() {
        // Three tabs in a fixed order; the Mixer Config tab's id 101 is the id MixerScreenFactory
        // turns into MixerSetupScreen.
        TabItem general = new TabItem(75, "General", "consoleSetup");
        general.style = "gear";
        TabItem mixerConfig = new TabItem(101, "Mixer Config", "mixCfg");
        mixerConfig.style = "stereo";
        TabItem signalGenerator = new TabItem(61, "Sig Gen", "osc");
        signalGenerator.style = "sig_gen";
        return new TabItem[]{general, mixerConfig, signalGenerator};
    }

    @Override
    public ProcessorEntry<BaseView<BaseEffect>> createGateProcessor(Holder<String> selection, final int variant) {
        // Index 14 gives the expander panel whatever the variant; otherwise a nonzero variant
        // defers to the inherited method.
        if(selection.index == 14) {
            return new ProcessorEntry<BaseView<BaseEffect>>("expander") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new SpeedEffectPanel(screenManager);
                }
            };
        } else if(variant != 0) {
            return super.createGateProcessor(selection, variant);
        } else {
            final Holder<String> holder = selection;
            // With variant 0, indices 7 and 19 give a ducker, 13 gives an expander, and any other
            // index gives a gate. For example, index 19 with variant 0 yields a SidechainChannel,
            // while index 19 with variant 1 takes the inherited path.
            return selection.index != 7 && selection.index != 19?(selection.index == 13?new ProcessorEntry<BaseView<BaseEffect>>(null, "expander") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new DynamicsModule(screenManager, holder);
                }
            }:new ProcessorEntry<BaseView<BaseEffect>>(null, "gate") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new BasicChannel(screenManager, holder);
                }
            }):new ProcessorEntry<BaseView<BaseEffect>>(null, "ducker") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new SidechainChannel(screenManager, holder);
                }
            };
        }
    }

    @Override
    public ProcessorEntry<BaseView<BaseEffect>> createDynamics(final Holder<String> selection, int variant) {
        int type;
        // Types 4, 5, 6, 8, 9, 10, 11 and 21 each map to a fixed panel whatever the variant; 7 and
        // all other types depend on the variant.
        if((type = selection.index) == 6) {
            return new ProcessorEntry<BaseView<BaseEffect>>("ah_fx_opto_sm") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new OptoSection(screenManager);
                }
            };
        } else if(type == 4) {
            return new ProcessorEntry<BaseView<BaseEffect>>("ah_fx_16t_sm") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new EqPanel(screenManager);
                }
            };
        } else if(type == 5) {
            return new ProcessorEntry<BaseView<BaseEffect>>("ah_fx_16vu_sm") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new PitchPanel(screenManager);
                }
            };
        } else if(type == 8) {
            return new ProcessorEntry<BaseView<BaseEffect>>("ah_fx_76limit_sm") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new Limiter76(screenManager);
                }
            };
        } else if(type == 7) {
            // For type 7, a nonzero variant goes through the inherited buildGateEntry with
            // "ducker", and variant 0 gives a Channel; type 7 never reaches the createDynamics
            // fallback further down.
            return variant != 0?super.buildGateEntry(variant, "ducker", selection):new ProcessorEntry<BaseView<BaseEffect>>(null, "ducker") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new Channel(screenManager, selection);
                }
            };
        } else if(type == 9) {
            return new ProcessorEntry<BaseView<BaseEffect>>("ah_fx_mighty_sm") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new LevelPanel(screenManager);
                }
            };
        } else if(type == 10) {
            return new ProcessorEntry<BaseView<BaseEffect>>("ah_fx_optotronik_sm") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new SidechainModule(screenManager);
                }
            };
        } else if(type == 11) {
            return new ProcessorEntry<BaseView<BaseEffect>>("ah_fx_bus_sm") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new ColorPanel(screenManager);
                }
            };
        } else if(type == 21) {
            return new ProcessorEntry<BaseView<BaseEffect>>("ah_fx_ah_comp_stortion_sm") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new CompressorSection(screenManager);
                }
            };
        } else if(variant != 0) {
            // Unlisted types with a nonzero variant use the inherited method; with variant 0 they
            // get a compressor Channel on the same selection.
            return super.createDynamics(selection, variant);
        } else {
            final Holder<String> holder = selection;
            return new ProcessorEntry<BaseView<BaseEffect>>(null, "comp") {
                @Override
                public final BaseView createProcessor(ScreenManager screenManager) {
                    return new Channel(screenManager, holder);
                }
            };
        }
    }

    @Override
    public ItemListPanel createScene(ScreenManager screenManager) {
        return new AmpSessionPanel(screenManager);
    }

    @Override
    public final BandGraph createDefaultFilter(ScreenManager screenManager, boolean enabled, int type) {
        BandGraph filter;
        if(type == 7) {
            CurveScaleSlider slider;
            (slider = new CurveScaleSlider(screenManager, enabled)).enableAltRender();
            filter = slider;
        } else if(type == 19) {
            CurveSlider curveSlider;
            (curveSlider = new CurveSlider(screenManager, enabled)).inverted = true;
            filter = curveSlider;
        } else if(type == 13) {
            filter = new DynamicsModule.DynamicsNode(screenManager, enabled);
        } else {
            filter = new SignalMonitor(screenManager, enabled);
        }

        return filter;
    }

    @Override
    public BandGraph createHighPass(ScreenManager screenManager, boolean enabled, int type) {
        // Every type gets a PitchFilter; only the enabled flag is passed on.
        return new PitchFilter(screenManager, enabled);
    }

    @Override
    public ParamHandler createListener() {
        // Slot selections on this mixer go to RouteHandler, which opens a preset browser.
        return new RouteHandler();
    }

    @Override
    public LayoutProvider createLayoutFactory() {
        // Resolves to the LayoutFactory in this package, which adds module-specific layouts on top
        // of the base one.
        return new LayoutFactory();
    }

    @Override
    public boolean canHandle(ScreenManager screenManager, ModuleBank moduleBank, MixerBase<?> mixer) {
        // Looks up the effect presets and the preset manager from the mixer's locator, then opens
        // an FxLibraryPage for the bank's index; it returns true in every case.
        FxPresets fxPresets = mixer.locator.get(FxPresets.class);
        PresetList presetList = mixer.locator.get(PresetManager.class);
        (new FxLibraryPage(screenManager, moduleBank.getBankIndex(), fxPresets, presetList)).show();
        return true;
    }

    @Override
    public ListLayout createStrip(ScreenManager screenManager) {
        return new EditorSection(screenManager);
    }
}
