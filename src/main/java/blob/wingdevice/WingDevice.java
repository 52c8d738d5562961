/*
 * Registers the device-specific UI pieces: menu, scene, panel list, setup tabs, filter graphs,
 * cards, send screen, strip and layout factory. The two largest methods are lookup tables keyed on
 * Holder.index: createEqualizer for equalizer views and createDynamics for dynamics views, which
 * createGateProcessor also uses. Each table entry is a ProcessorEntry carrying a key string and a
 * createView that builds a new panel on every call. Equalizer indexes without a case fall back to
 * the superclass, dynamics indexes without a case return null, and a few dynamics indexes also
 * vary by mode.
 */
package blob.wingdevice;

import blob.buttons.ActionDispatcher;
import blob.choice.Holder;
import blob.filter2.EnvelopeCurveView;
import blob.filter2.SignalFilterControl;
import blob.effects11.Compressor;
import blob.eqpanel.CompressorPanel;
import blob.eqpanel.DrumPanel;
import blob.eqpanel.EnvelopePanel;
import blob.eqpanel.GeqPanel;
import blob.eqpanel.MixerPanel;
import blob.eqpanel.ReductionPanel;
import blob.feature.FeatureScreenFactory;
import blob.plot.filter.FilterPanel;
import blob.effect7.BaseEffect;
import blob.effect7.LevelsEffect;
import blob.dynamicsui.AutoGainPanel;
import blob.dynamicsui.AutoRiderView;
import blob.dynamicsui.ClipperView;
import blob.dynamicsui.CompressorView;
import blob.dynamicsui.DelayPanel;
import blob.dynamicsui.DelayView;
import blob.dynamicsui.DistortionPanel;
import blob.dynamicsui.DuckerModule;
import blob.dynamicsui.DynamicEqModule;
import blob.dynamicsui.DynamicsPanel;
import blob.dynamicsui.ExpanderModule;
import blob.dynamicsui.ExpanderView;
import blob.dynamicsui.ExpanderView2;
import blob.dynamicsui.GateView;
import blob.dynamicsui.LimiterModule;
import blob.dynamicsui.LimiterView;
import blob.dynamicsui.LowCutPanel;
import blob.dynamicsui.ModeSelectorPanel;
import blob.dynamicsui.MultibandCompressorModule;
import blob.dynamicsui.OutputEditor;
import blob.dynamicsui.ReverbPanel;
import blob.dynamicsui.SaturatorModule;
import blob.dynamicsui.SourcePanel;
import blob.dynamicsui.SpectralFilterModule;
import blob.dynamicsui.StereoPanel;
import blob.dynamicsui.TransientShaperModule;
import blob.dynamicsui.TransientView;
import blob.graph.BandGraph;
import blob.graph.CurveScaleSlider;
import blob.graph.GraphView;
import blob.percent.KnobPanel;
import blob.mixer10.ListLayout;
import blob.menu2.ItemListPanel;
import blob.menu.MixerMenu;
import blob.mixer37.MixerBase;
import blob.panels2.PanelType;
import blob.mixer3.ProbeView;
import blob.processors.ProcessorEntry;
import blob.registry.LayoutProvider;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.screen.DesktopScreen;
import blob.sections2.BypassSection;
import blob.sections2.FilterSection;
import blob.sections2.LevelMeterSection;
import blob.sections2.MeterPanelSection;
import blob.sections2.OverviewSection;
import blob.sections2.ProcessorChain;
import blob.sections2.StereoBypassSection;
import blob.send.SendSetupScreen;
import blob.config5.SettingsAccess;
import blob.ui.tabs.TabItem;
import blob.screen2.ScreenManager;
import blob.util.CollectionUtils;
import blob.plot.view.BaseView;
import blob.plot.view.DynamicCardView;
import blob.plot.view.GateCardView;

import java.util.List;

public final class WingDevice extends ModuleRegistry
{
    /**
     * A FeatureScreenFactory is built from the desktop screen and passed to the superclass
     * constructor together with the compressor argument.
     */
    public WingDevice(DesktopScreen screen, Compressor compressor)
    {
        super(new FeatureScreenFactory(screen), compressor);
    }

    @Override
    public final MixerMenu createMenu(ScreenManager screenManager)
    {
        // Each call returns a new MainMenu, which adds this device's extra menu items and their
        // screen routing.
        return new MainMenu(screenManager);
    }

    @Override
    public final ItemListPanel createScene(ScreenManager screenManager)
    {
        return new ProcessorChain(screenManager);
    }

    /**
     * The panel types come in the array order shown. The INSERT entries with indexes 0 and 1 sit
     * before the gate panel and after the equalizer panel respectively.
     */
    @Override
    public final List<PanelType> listFunctions()
    {
        Compressor compressor = layoutSettings;
        return CollectionUtils.listOfNonNull(new PanelType[] {
            PanelType.overview(), PanelType.config(), PanelType.assignment(), PanelType.indexed(0, "INSERT"), PanelType.gate(), PanelType.dynamic(), PanelType.equal(), PanelType.indexed(1, "INSERT"), PanelType.sends(), PanelType.main()
        });
    }

    /**
     * Builds four setup tabs, each with a number, a title and a key, and sets a style string on
     * each. They are returned in the order General, Monitor, Talkback, Sig Gen.
     */
    @Override
    public final TabItem[] noMessages()
    {
        // 75 is also the screen number that MainMenu opens for its Mixer Setup item.
        TabItem generalTab = new TabItem(75, "General", "consoleSetup");
        generalTab.style = "gear";
        TabItem monitorTab = new TabItem(65, "Monitor", "monitor");
        monitorTab.style = "wing_ch_0602";
        TabItem talkbackTab = new TabItem(73, "Talkback", "tb");
        talkbackTab.style = "wing_ch_0109";
        TabItem sigGenTab = new TabItem(61, "Sig Gen", "osc");
        sigGenTab.style = "sig_gen";
        return (new TabItem[] {
            generalTab, monitorTab, talkbackTab, sigGenTab
        });
    }

    @Override
    public final BandGraph createDefaultFilter(ScreenManager screenManager, boolean isEnabled, int mode)
    {
        // Every call returns an EnvelopeCurveView. Only mode 21 turns on its alternate rendering,
        // so mode 0, for example, gives the view as constructed.
        CurveScaleSlider view = new EnvelopeCurveView(screenManager, isEnabled);
        if(mode == 21)
            view.enableAltRender();
        return view;
    }

    @Override
    public final BandGraph createHighPass(ScreenManager screenManager, boolean isEnabled, int mode)
    {
        // The result does not depend on mode: each call yields a SignalFilterControl built with
        // the given enabled flag.
        return new SignalFilterControl(screenManager, isEnabled);
    }

    @Override
    public final GateCardView createSlider(ScreenManager screenManager)
    {
        // A new StereoBypassSection serves as the GateCardView on each call.
        return new StereoBypassSection(screenManager);
    }

    @Override
    public final DynamicCardView createButton(ScreenManager screenManager)
    {
        // A new BypassSection serves as the DynamicCardView on each call.
        return new BypassSection(screenManager);
    }

    @Override
    public final FilterPanel createKnob(ScreenManager screenManager)
    {
        return new FilterSection(screenManager);
    }

    @Override
    public final ProbeView createRoute(ScreenManager screenManager, MixerBase<?> mixer, SettingsAccess settings, ActionDispatcher selectHandler, KnobPanel.Options knobOptions)
    {
        // All five arguments are forwarded unchanged to SendSetupScreen, which serves as the
        // ProbeView.
        return new SendSetupScreen(screenManager, mixer, settings, selectHandler, knobOptions);
    }

    @Override
    public final ParamHandler createListener()
    {
        // Callers receive null here instead of a ParamHandler.
        return null;
    }

    @Override
    public final ListLayout createStrip(ScreenManager screenManager)
    {
        return new OverviewSection(screenManager);
    }

    @Override
    public final LayoutProvider createLayoutFactory()
    {
        // Passes this device so the factory can call back into createEqualizer for effect slots.
        return new LayoutFactory(this);
    }

    @Override
    public final ProcessorEntry<BaseView<LevelsEffect>> createEqualizer(final Holder<String> holder, int mode)
    {
        // Only indexes 1 through 7 are overridden, and mode is not consulted for them. Mode is
        // forwarded only on the default path, so index 0 or 8 gets the superclass entry for the
        // same holder and mode.
        switch(holder.index)
        {
        // Listing default first does not change matching: it still catches only the values that no
        // case label covers.
        default:
            return super.createEqualizer(holder, mode);

        case 1:
            // buildView is static in each of these entries, so none of them holds a reference to
            // holder or to this device.
            return new ProcessorEntry<BaseView<LevelsEffect>>("wing_fx_soul_eq_sm") {

                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static CompressorPanel buildView(ScreenManager screenManager)
                {
                    return new CompressorPanel(screenManager);
                }

            };

        // Case labels are not in numeric order, but a switch matches by value, so index 7 lands
        // here wherever it is placed.
        case 7:
            return new ProcessorEntry<BaseView<LevelsEffect>>("wing_fx_pia_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static GeqPanel buildView(ScreenManager screenManager)
                {
                    return new GeqPanel(screenManager);
                }

            };

        case 2:
            // Index 2 yields a MixerPanel here, while the same index in createDynamics yields a
            // LimiterModule; the two tables are independent.
            return new ProcessorEntry<BaseView<LevelsEffect>>("wing_fx_even88e_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static MixerPanel buildView(ScreenManager screenManager)
                {
                    return new MixerPanel(screenManager);
                }

            };

        case 4:
            return new ProcessorEntry<BaseView<LevelsEffect>>("wing_fx_fort110_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static DrumPanel buildView(ScreenManager screenManager)
                {
                    return new DrumPanel(screenManager);
                }

            };

        case 6:
            return new ProcessorEntry<BaseView<LevelsEffect>>("wing_fx_mach_eq_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static EnvelopePanel buildView(ScreenManager screenManager)
                {
                    return new EnvelopePanel(screenManager);
                }

            };

        // LayoutFactory reaches this entry for an effect slot whose slotIndex is 3.
        case 3:
            return new ProcessorEntry<BaseView<LevelsEffect>>("wing_fx_even84e_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static ReductionPanel buildView(ScreenManager screenManager)
                {
                    return new ReductionPanel(screenManager);
                }

            };

        case 5:
            return new ProcessorEntry<BaseView<LevelsEffect>>("wing_fx_pulsar_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                // Fully qualified because the imported FilterPanel name refers to
                // blob.plot.filter.FilterPanel.
                private static blob.eqpanel.FilterPanel buildView(ScreenManager screenManager)
                {
                    return new blob.eqpanel.FilterPanel(screenManager);
                }

            };
        }
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createGateProcessor(Holder<String> holder, int mode)
    {
        // Gate requests use the dynamics table, so a gate request and a dynamics request with the
        // same holder and mode get the same kind of entry.
        return createDynamics(holder, mode);
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(final Holder<String> holder, int mode)
    {
        // holder is final because the entries for indexes 0, 1, 20 and 21 read it inside their
        // anonymous classes. Indexes with no case, such as 19, 26 or 29 to 31, return null here
        // instead of a superclass entry.
        switch(holder.index)
        {
        default:
            return null;

        // Indexes 0 and 1 share this branch: mode 0 builds a LevelMeterSection bound to the
        // holder, and any other mode takes the superclass dynamics entry.
        case 0:
        case 1:
            if(mode != 0)
                return super.createDynamics(holder, mode);
            else
                return new ProcessorEntry<BaseView<BaseEffect>>("comp") {

                    @Override
                    public final BaseView createView(ScreenManager screenManager)
                    {
                        return buildView(screenManager);
                    }

                    // Not static, because it reads the captured holder; every view it builds uses
                    // the holder this entry was created for.
                    private LevelMeterSection buildView(ScreenManager screenManager)
                    {
                        return new LevelMeterSection(screenManager, holder);
                    }

                };

        // From here on, most cases ignore mode and build one fixed panel type through a static
        // buildView, so every mode gets the same panel.
        case 9:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_76la_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static ModeSelectorPanel buildView(ScreenManager screenManager)
                {
                    return new ModeSelectorPanel(screenManager);
                }

            };

        case 13:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_dist_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static SourcePanel buildView(ScreenManager screenManager)
                {
                    return new SourcePanel(screenManager);
                }

            };

        // Indexes 33 and 27 share one key but differ by mode. Mode 0 gives a DynamicEqModule with
        // enabled left at its default; any other mode gives a SpectralFilterModule with enabled
        // set to true.
        case 33:
        case 27:
            if(mode != 0)
            {
                ProcessorEntry<BaseView<BaseEffect>> entry = new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_deq_sm") {

                    @Override
                    public final BaseView createView(ScreenManager screenManager)
                    {
                        return buildView(screenManager);
                    }

                    private static SpectralFilterModule buildView(ScreenManager screenManager)
                    {
                        return new SpectralFilterModule(screenManager);
                    }

                };
                // Set before the entry is returned; the mode 0 branch below leaves this flag
                // untouched.
                entry.enabled = true;
                return entry;
            } else
            {
                return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_deq_sm") {


                    @Override
                    public final BaseView createView(ScreenManager screenManager)
                    {
                        return buildView(screenManager);
                    }

                    private static DynamicEqModule buildView(ScreenManager screenManager)
                    {
                        return new DynamicEqModule(screenManager);
                    }

                };
            }

        case 18:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_aux_combo_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static LimiterView buildView(ScreenManager screenManager)
                {
                    return new LimiterView(screenManager);
                }

            };

        case 14:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_xm32_wave_designer_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static DynamicsPanel buildView(ScreenManager screenManager)
                {
                    return new DynamicsPanel(screenManager);
                }

            };

        case 8:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_red_c_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static ExpanderView buildView(ScreenManager screenManager)
                {
                    return new ExpanderView(screenManager);
                }

            };

        // Mode 0 builds a MeterPanelSection for the holder. Other modes call
        // super.createGateProcessor, not super.createDynamics, so the superclass's gate method
        // decides those.
        case 20:
            if(mode != 0)
                return super.createGateProcessor(holder, mode);
            else
                return new ProcessorEntry<BaseView<BaseEffect>>("gate") {

                    @Override
                    public final BaseView createView(ScreenManager screenManager)
                    {
                        return buildView(screenManager);
                    }

                    // An instance method because it reads the captured holder.
                    private MeterPanelSection buildView(ScreenManager screenManager)
                    {
                        return new MeterPanelSection(screenManager, holder);
                    }

                };

        case 35:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_limcmp_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static DistortionPanel buildView(ScreenManager screenManager)
                {
                    return new DistortionPanel(screenManager);
                }

            };

        // Fully qualified as dynamicsui's FilterPanel to keep it apart from the imported
        // blob.plot.filter.FilterPanel.
        case 11:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_fair_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static blob.dynamicsui.FilterPanel buildView(ScreenManager screenManager)
                {
                    return new blob.dynamicsui.FilterPanel(screenManager);
                }

            };

        case 16:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_2250_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static LowCutPanel buildView(ScreenManager screenManager)
                {
                    return new LowCutPanel(screenManager);
                }

            };

        case 17:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_l100_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static ReverbPanel buildView(ScreenManager screenManager)
                {
                    return new ReverbPanel(screenManager);
                }

            };

        case 22:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_even88g_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static CompressorView buildView(ScreenManager screenManager)
                {
                    return new CompressorView(screenManager);
                }

            };

        // This index 7 belongs to the dynamics table and has no link to index 7 in
        // createEqualizer.
        case 7:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_soul_g_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static DelayView buildView(ScreenManager screenManager)
                {
                    return new DelayView(screenManager);
                }

            };

        case 5:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_even_comp_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static DelayPanel buildView(ScreenManager screenManager)
                {
                    return new DelayPanel(screenManager);
                }

            };

        case 23:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_soul_9kg_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static ClipperView buildView(ScreenManager screenManager)
                {
                    return new ClipperView(screenManager);
                }

            };

        case 34:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_even88c_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static TransientShaperModule buildView(ScreenManager screenManager)
                {
                    return new TransientShaperModule(screenManager);
                }

            };

        case 24:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_draw241g_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static SaturatorModule buildView(ScreenManager screenManager)
                {
                    return new SaturatorModule(screenManager);
                }

            };

        // Indexes 2, 3 and 4 here build a LimiterModule, an ExpanderModule and a
        // MultibandCompressorModule, whatever the mode.
        case 3:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_bdx560_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static ExpanderModule buildView(ScreenManager screenManager)
                {
                    return new ExpanderModule(screenManager);
                }

            };

        case 25:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_bdx902_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static DuckerModule buildView(ScreenManager screenManager)
                {
                    return new DuckerModule(screenManager);
                }

            };

        case 2:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_bdx160_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static LimiterModule buildView(ScreenManager screenManager)
                {
                    return new LimiterModule(screenManager);
                }

            };

        case 4:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_drawd241_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static MultibandCompressorModule buildView(ScreenManager screenManager)
                {
                    return new MultibandCompressorModule(screenManager);
                }

            };

        case 10:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_la_amp_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static StereoPanel buildView(ScreenManager screenManager)
                {
                    return new StereoPanel(screenManager);
                }

            };

        case 28:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_soul_warm_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static OutputEditor buildView(ScreenManager screenManager)
                {
                    return new OutputEditor(screenManager);
                }

            };

        case 32:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_pse_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static GateView buildView(ScreenManager screenManager)
                {
                    return new GateView(screenManager);
                }

            };

        case 6:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_soul_9k_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static TransientView buildView(ScreenManager screenManager)
                {
                    return new TransientView(screenManager);
                }

            };

        case 12:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_eternal_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static ExpanderView2 buildView(ScreenManager screenManager)
                {
                    return new ExpanderView2(screenManager);
                }

            };

        case 15:
            return new ProcessorEntry<BaseView<BaseEffect>>("wing_fx_ride_sm") {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static AutoRiderView buildView(ScreenManager screenManager)
                {
                    return new AutoRiderView(screenManager);
                }

            };

        // Of the single-panel cases, index 36 is the only one whose entry key is null.
        case 36:
            return new ProcessorEntry<BaseView<BaseEffect>>(null) {


                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private static AutoGainPanel buildView(ScreenManager screenManager)
                {
                    return new AutoGainPanel(screenManager);
                }

            };

        // Mode picks one of three ducker entries. Mode 2 gives an EnabledGraphView with enabled
        // set, and mode 1 gives a plain GraphView with enabled set. Any other mode, for example 0
        // or 3, gives a MeterPanelSection with enabled left at its default. All three use the
        // two-argument constructor with a null first argument and the same second string.
        case 21:
            if(mode == 2)
            {
                ProcessorEntry<BaseView<BaseEffect>> entry = new ProcessorEntry<BaseView<BaseEffect>>(null, "ducker") {

                    @Override
                    public final BaseView createView(ScreenManager screenManager)
                    {
                        return buildView(screenManager);
                    }

                    // An instance method because it calls WingDevice.this and reads holder.
                    private GraphView.EnabledGraphView buildView(ScreenManager screenManager)
                    {
                        // The holder index (21) is passed as the default filter mode, which makes
                        // createDefaultFilter take its mode 21 branch.
                        return new GraphView.EnabledGraphView(screenManager, WingDevice.this.createDefaultFilter(screenManager, false, holder.index));
                    }

                };
                entry.enabled = true;
                return entry;
            }
            // The mode 2 case has already returned above, so this test sends every mode except 1
            // and 2 to the MeterPanelSection entry.
            if(mode != 1)
                return new ProcessorEntry<BaseView<BaseEffect>>(null, "ducker") {

                    @Override
                    public final BaseView createView(ScreenManager screenManager)
                    {
                        return buildView(screenManager);
                    }

                    // Built for the same holder that selected this case, so the panel sees index
                    // 21.
                    private MeterPanelSection buildView(ScreenManager screenManager)
                    {
                        return new MeterPanelSection(screenManager, holder);
                    }

                };
            // Only mode 1 reaches this point.
            ProcessorEntry<BaseView<BaseEffect>> duckerEntry = new ProcessorEntry<BaseView<BaseEffect>>(null, "ducker") {

                @Override
                public final BaseView createView(ScreenManager screenManager)
                {
                    return buildView(screenManager);
                }

                private GraphView buildView(ScreenManager screenManager)
                {
                    // Explicitly uses this device's createDefaultFilter, so the graph is an
                    // EnvelopeCurveView that is not enabled.
                    BandGraph graph = WingDevice.this.createDefaultFilter(screenManager, false, holder.index);
                    return new GraphView(screenManager, graph);
                }

            };
            // As in the mode 2 branch, enabled is set before returning; the MeterPanelSection
            // branch above does not set it.
            duckerEntry.enabled = true;
            return duckerEntry;
        }
    }
}
