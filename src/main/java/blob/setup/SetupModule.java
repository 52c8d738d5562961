/*
 * Registers this console setup with the module registry. It builds a PageFactory for screen
 * creation and supplies the panel types, route tabs, setup tabs, menu, sidechain and gate views,
 * selection handler and layout provider the registry asks for. Several codes tie back to
 * PageFactory: the ducker panel type uses 212, the extra route tab 211, and the General setup tab
 * 75. For gate and dynamics processors only id 0 is replaced; other ids keep the inherited
 * behaviour.
 */
package blob.setup;

import blob.mixbus.BusNodeHolder;
import blob.mixbus.SignalMonitor;
import blob.choice.Holder;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.effect7.BaseEffect;
import blob.factory3.PageFactory;
import blob.delay.DelayEditorFactory;
import blob.graph.BandGraph;
import blob.menu.MixerMenu;
import blob.menu2.ChannelLinkPanel;
import blob.menu2.ItemListPanel;
import blob.mixer37.MixerBase;
import blob.mixer10.ListLayout;
import blob.model3.Model;
import blob.modules3.ModuleBase;
import blob.pafl2.PaflFollowLabel;
import blob.popups.FxLibraryPage;
import blob.panels2.PanelType;
import blob.mixer13.ParamKeys;
import blob.presets4.FxPresetManager;
import blob.presets4.UserPresetManager;
import blob.processors.ProcessorEntry;
import blob.rack2.ModuleBank;
import blob.routing17.ConsoleRouter;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.show.PresetLibrary;
import blob.show.PresetList;
import blob.sidechain.CompressorSection;
import blob.sidechain.SidechainButton;
import blob.sidechain.SidechainPanel;
import blob.sidechain.SignalSourcePanel;
import blob.ui.tabs.TabItem;
import blob.util.CollectionUtils;
import blob.plot.view.BaseView;

import java.util.List;

public final class SetupModule extends ModuleRegistry {
    public SetupModule(DesktopScreen desktopScreen) {
        super(new PageFactory(desktopScreen),
              new PaflFollowLabel());
    }
    @Override
    public final List<PanelType> listFunctions() {
        return CollectionUtils.listOfNonNull(new PanelType[]{
                PanelType.overview(),
                PanelType.config(),
                PanelType.assignment(),
                new PanelType(212, 8, "Ducker", ParamKeys.ducker.name) {
                    @Override
                    public final ModuleBase createView(ScreenManager screenManager) {
                        // Each request creates a new BusNodeHolder bound to this panel type.
                        return new BusNodeHolder<>(screenManager, this);
                    }
                }, PanelType.gate(),
                PanelType.equal(),
                PanelType.greaterOrEqual(),
                PanelType.dynamic(),
                PanelType.sends(),
                PanelType.main()
        });
    }
    @Override
    public final List<TabItem> createRouteTabs(ConsoleRouter resources, MixerBase<?> console, Model<Boolean> selectedBus) {
        List<TabItem> moduleTabs;
        // The inherited tabs are kept, and the Setup tab with code 211, which PageFactory builds
        // as a RoutingPage, is appended last.
        moduleTabs = super.createRouteTabs(resources, console, selectedBus);
        moduleTabs.add(new TabItem(211, "Setup"));
        return moduleTabs;
    }
    @Override
    public final MixerMenu createMenu(ScreenManager context) {
        return new SetupMenu(context);
    }
    @Override
    public final TabItem[] noMessages() {
        // Fixed three-tab array in display order General, Talkback, Sig Gen, each given a style
        // string after construction; of the codes 75, 73 and 61, only 75 appears in PageFactory.
        TabItem[] setupTabs = new TabItem[3];
        TabItem general = new TabItem(75, "General", "consoleSetup");
        general.style = "gear";
        setupTabs[0] = general;
        TabItem talkback = new TabItem(73, "Talkback", "tb");
        talkback.style = "wing_ch_0109";
        setupTabs[1] = talkback;
        TabItem sigGen = new TabItem(61, "Sig Gen", "osc");
        sigGen.style = "sig_gen";
        setupTabs[2] = sigGen;
        return setupTabs;
    }
    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createGateProcessor(final Holder<String> holder, int id) {
        // Only gate id 0 gets a SignalSourcePanel; the captured holder lets every createView call
        // build a new panel with it.
        if (id != 0) {
            return super.createGateProcessor(holder, id);
        }
        // The entry is constructed with null and supplies its view only through createView.
        return new ProcessorEntry<BaseView<BaseEffect>>(null) {
            private SignalSourcePanel buildSection(ScreenManager context) {
                return new SignalSourcePanel(context, holder);
            }
            @Override
            public final BaseView createView(ScreenManager context) {
                return buildSection(context);
            }
        };
    }
    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(final Holder<String> holder, int id) {
        // This follows the gate pattern: id 0 yields a new CompressorSection per createView, and
        // other ids defer to the base class.
        if (id != 0) {
            return super.createDynamics(holder, id);
        }
        return new ProcessorEntry<BaseView<BaseEffect>>(null) {
            private CompressorSection buildPanel(ScreenManager context) {
                return new CompressorSection(context, holder);
            }
            @Override
            public final BaseView createView(ScreenManager context) {
                return buildPanel(context);
            }
        };
    }
    @Override
    public final ItemListPanel createScene(ScreenManager screenManager) {
        return new SidechainPanel(screenManager);
    }
    @Override
    public final ChannelLinkPanel createLinkPanel(ScreenManager screenManager) {
        return new SidechainButton(screenManager);
    }
    @Override
    public final BandGraph createDefaultFilter(ScreenManager screenManager, boolean outgoing, int previousNodeIndex) {
        return new SignalMonitor(screenManager, outgoing);
    }
    @Override
    public final ParamHandler createListener() {
        return new LibraryBinder();
    }
    @Override
    public final blob.registry.LayoutProvider createLayoutFactory() {
        return new blob.setup.LayoutProvider();
    }
    @Override
    public final boolean canHandle(ScreenManager screenManager, ModuleBank moduleBank, MixerBase<?> mixer) {
        // Looks up the FX and user preset managers from the mixer's locator and opens an
        // FxLibraryPage for the bank's index; it returns true on every call.
        PresetLibrary presetLibrary = mixer.locator.get(FxPresetManager.class);
        PresetList presetList = mixer.locator.get(UserPresetManager.class);
        new FxLibraryPage(screenManager, moduleBank.getBankIndex(), presetLibrary, presetList)
                .show();
        return true;
    }
    @Override
    public final ListLayout createStrip(ScreenManager screenManager) {
        // Each call returns a new DelayEditorFactory as the strip layout.
        return new DelayEditorFactory(screenManager);
    }
}
