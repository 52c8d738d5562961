/*
 * Defines this mixer's module: it supplies the page factory, the panel kinds, the setup tabs and
 * the strip and layout factories, and it picks processor panels by node index, deferring to
 * MixerModule for indexes it does not handle. Dynamics indexes 12 and 7 are routed through the
 * gate logic, where index 14 and mode 0 select specific panels. Loading an effect bank opens an FX
 * library dialog and reports the request as handled.
 */
package blob.mixer.ui;

import blob.equalizer4.BandGroup;
import blob.choice.Holder;
import blob.mixer10.ListLayout;
import blob.dynamics.SidechainChannel;
import blob.effect7.BaseEffect;
import blob.effect7.LevelsEffect;
import blob.fxpanel.DynamicsModule;
import blob.fxpanel.SpeedEffectPanel;
import blob.popups.FxLibraryPage;
import blob.mixer.config.MixerComponentFactory;
import blob.mixer7.MixerModule;
import blob.mixer37.MixerBase;
import blob.dynamics2.UltraEffectModule;
import blob.panels2.PanelType;
import blob.plot.view.BaseView;
import blob.show.PresetList;
import blob.scenes.PresetManager;
import blob.processors.ProcessorEntry;
import blob.processor.ProcessorNode;
import blob.registry.LayoutProvider;
import blob.rack2.ModuleBank;
import blob.screen.DesktopScreen;
import blob.menu.MixerMenu;
import blob.screen2.ScreenManager;
import blob.ui.tabs.TabItem;
import blob.util.CollectionUtils;

import java.util.List;

public class MixerDeviceDefinition extends MixerModule {

	public MixerDeviceDefinition(DesktopScreen screen) {
		// The factory maps ids 1000 and 1001 to this package's pages, the same ids given to the
		// Stereo Config and Mixer Config tabs below.
		super(new MixerComponentFactory(screen));
	}

	@Override
	public final List<PanelType> listFunctions() {
		PanelType[] modes = {
				PanelType.overview(),
				PanelType.config(),
				PanelType.assignment(),
				PanelType.gate(),
				PanelType.indexed(0, "INS A"),
				PanelType.equal(),
				PanelType.greaterOrEqual(),
				PanelType.dynamic(),
				PanelType.indexed(1, "INS B"),
				PanelType.sends(),
				PanelType.main()};
		return CollectionUtils.listOfNonNull(modes);
	}

	@Override
	public MixerMenu createMenu(ScreenManager layout) {
		return new MixerSetupPage(layout);
	}

	@Override
	public final TabItem[] noMessages() {
		TabItem general = new TabItem(75, "General", "consoleSetup");
		general.style = "gear";
		TabItem mixerConfig = new TabItem(1001, "Mixer Config", "mixCfg");
		mixerConfig.style = "gear";
		TabItem stereoConfig = new TabItem(1000, "Stereo Config", "stCfg");
		stereoConfig.style = "stereo";
		TabItem talkback = new TabItem(73, "Talkback", "tb");
		talkback.style = "wing_ch_0109";
		TabItem signalGenerator = new TabItem(61, "Sig Gen", "osc");
		signalGenerator.style = "sig_gen";

		return new TabItem[]{
				general,
				mixerConfig,
				stereoConfig,
				talkback,
				signalGenerator,};
	}

	@Override
	public final ListLayout createStrip(ScreenManager canvas) {
		return new ProcessorNode(canvas);
	}

	@Override
	public final LayoutProvider createLayoutFactory() {
		return new MixerLayoutFactory();
	}

	@Override
	public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(Holder<String> node, int mode) {
		// Indexes 7 and 12 share the gate logic: with mode 0, index 7 gets the ducker entry, while
		// 12 falls through to the plain sidechain entry at the end.
		switch (node.index) {
			case 12:
			case 7:
				return createGateProcessor(node, mode);
			default:
				return super.createDynamics(node, mode);
		}
	}

	@Override
	public final ProcessorEntry<BaseView<BaseEffect>> createGateProcessor(Holder<String> node, int mode) {
		// Checked before the mode, so index 14 gets the speed panel whatever the mode is; this
		// entry does not use the node.
		if (node.index == 14) {
			return new ProcessorEntry<>("expander") {
				@Override
				public final BaseView createProcessor(ScreenManager screen) {
					return createPanel(screen);
				}

				private static SpeedEffectPanel createPanel(ScreenManager screen) {
					return new SpeedEffectPanel(screen);
				}
			};
		}
		// A nonzero mode hands every remaining index to MixerModule.
		if (mode != 0) {
			return super.createGateProcessor(node, mode);
		}
		if (node.index == 7) {
			return new ProcessorEntry<>(null, "ducker") {
				@Override
				public final BaseView createProcessor(ScreenManager screen) {
					return createChannel(screen);
				}

				private SidechainChannel createChannel(ScreenManager screen) {
					return new SidechainChannel(screen, node);
				}
			};
		}

		if (node.index == 13) {
			return new ProcessorEntry<>(null, "expander") {
				@Override
				public final BaseView createProcessor(ScreenManager screen) {
					return createModule(screen);
				}

				private DynamicsModule createModule(ScreenManager screen) {
					return new DynamicsModule(screen, node);
				}
			};
		}
		// Mode 0 with any index other than 7, 13 or 14 ends here, with an entry built from null
		// that shows a SidechainChannel for the node.
		return new ProcessorEntry<BaseView<BaseEffect>>(null) {
			@Override
			public final BaseView createProcessor(ScreenManager screen) {
				return createChannel(screen);
			}

			private SidechainChannel createChannel(ScreenManager screen) {
				return new SidechainChannel(screen, node);
			}
		};
	}

	@Override
	public ProcessorEntry<BaseView<LevelsEffect>> createCompressor(Holder<String> node, int mode) {
		// Index 23 gets an equalizer built from the track's graphic EQ instead of a compressor
		// panel.
		if (node.index == 23) {
			return super.createEqualizerWith(node, mode, track -> new BandGroup(track.getGraphicEq()));
		}
		return super.createCompressor(node, mode);
	}

	@Override
	public boolean canHandle(ScreenManager stack, ModuleBank module, MixerBase<?> mixer) {
		// The PresetManager is itself a PresetList, so it serves as the default list;
		// UltraEffectModule banks switch to a second list that the manager builds.
		PresetManager presetManager = mixer.locator.get(PresetManager.class);
		PresetList preset = presetManager;
		if (module instanceof UltraEffectModule) {
			preset = presetManager.createDlivePresets();
		}

		// The same list is passed for both preset arguments.
		FxLibraryPage dlg = new FxLibraryPage(stack, module.getBankIndex(), preset, preset);
		dlg.resetNewButton();
		dlg.show();
		// Returns true unconditionally once the dialog is shown.
		return true;
	}

}
