/*
 * Supplies this console's concrete UI parts to the module registry: the navigation menu, the setup
 * tabs, gate and dynamics processor entries, filter graphs, the scene list, the parameter handler,
 * the layout factory and the channel strip. Every create method returns a new object on each call.
 * For gate and dynamics, mode 0 returns an anonymous entry that captures the given metadata and
 * builds a new section each time createProcessor runs, while other modes use registry helpers.
 */
package blob.mixerui;

import blob.screen.DesktopScreen;
import blob.device2.DeviceFactory;
import blob.effect7.BaseEffect;
import blob.factory6.ActorFactory;
import blob.sidechain2.CurveFilterEditor;
import blob.sidechain2.ModeFilterEditor;
import blob.graph.BandGraph;
import blob.graph.CurveScaleSlider;
import blob.choice.Holder;
import blob.mixer10.ListLayout;
import blob.menu.MixerMenu;
import blob.effects11.Compressor;
import blob.midside.EffectFactory;
import blob.registry.LayoutProvider;
import blob.registry.ModuleRegistry;
import blob.registry.ParamHandler;
import blob.menu2.ItemListPanel;
import blob.processors.ProcessorEntry;
import blob.screen2.ScreenManager;
import blob.channel15.ChannelDynamics;
import blob.channel15.ChannelSection;
import blob.channel15.DetectorSection;
import blob.ui.tabs.TabItem;
import blob.plot.view.BaseView;

public class SectionProvider extends ModuleRegistry {

    /**
     * This constructor wraps the DesktopScreen in a DeviceFactory. The other constructor passes a
     * ready-made factory straight through.
     */
    public SectionProvider(DesktopScreen host, Compressor meterConfig) {
        super(new DeviceFactory(host), meterConfig);
    }

    public SectionProvider(ActorFactory factory, Compressor meterConfig) {
        super(factory, meterConfig);
    }

    @Override
    public MixerMenu createMenu(ScreenManager ctx) {
        return new NavigationMenu(ctx);
    }

    @Override
    public TabItem[] noMessages() {
        // Fills all six slots, so the array holds no nulls. Each tab pairs a screen number with a
        // label, a key and an icon style: "General" opens screen 75 with the gear style.
        TabItem[] items = new TabItem[6];
        TabItem item = new TabItem(75, "General", "consoleSetup");
        item.style = "gear";
        items[0] = item;
        item = new TabItem(126, "Headamps", "hasetup");
        item.style = "aux_in";
        items[1] = item;
        item = new TabItem(65, "Monitor", "monitor");
        item.style = "wing_ch_0602";
        items[2] = item;
        item = new TabItem(73, "Talkback", "tb");
        item.style = "wing_ch_0109";
        items[3] = item;
        item = new TabItem(61, "Sig Gen", "osc");
        item.style = "sig_gen";
        items[4] = item;
        item = new TabItem(103, "Security", "sec");
        item.style = "lock";
        items[5] = item;
        return items;
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createGateProcessor(
        final Holder<String> metadata, int mode) {
        // For a nonzero mode, a metadata index of 1 picks the ducker and any other index picks the
        // gate, each given a Holder with a matching index. For example, mode 2 with index 1 gives
        // buildGateEntry(2, "ducker", Holder.of("", 1)).
        if (mode != 0) {
            if (metadata.index == 1) {
                return this.buildGateEntry(mode, "ducker", Holder.of("", 1));
            }
            return this.buildGateEntry(mode, "gate", Holder.of("", 0));
        }
        // Mode 0 passes null to the entry's constructor and keeps the final metadata in the
        // anonymous class. Each createProcessor call then builds a new ChannelSection for the
        // given manager.
        return new ProcessorEntry<BaseView<BaseEffect>>(null) {

            private ChannelSection createSection(ScreenManager host) {
                return new ChannelSection(host, metadata);
            }

            @Override
            public final BaseView createProcessor(ScreenManager ctx) {
                return this.createSection(ctx);
            }
        };
    }

    @Override
    public final ProcessorEntry<BaseView<BaseEffect>> createDynamics(
        final Holder<String> metadata, int mode) {
        // Only mode 0 is overridden here; any other mode keeps the registry's default dynamics
        // entry.
        if (mode != 0) {
            return super.createDynamics(metadata, mode);
        }
        return new ProcessorEntry<BaseView<BaseEffect>>(null) {

            private DetectorSection createDetector(ScreenManager host) {
                return new DetectorSection(host, metadata);
            }

            @Override
            public final BaseView createProcessor(ScreenManager ctx) {
                return this.createDetector(ctx);
            }
        };
    }

    @Override
    public final BandGraph createDefaultFilter(ScreenManager ctx, boolean flag, int mode) {
        // The editor is held as a CurveScaleSlider so that mode 1 can enable its alternate
        // rendering. Every other mode returns it unchanged.
        CurveScaleSlider filter = new ModeFilterEditor(ctx, flag);
        if (mode == 1) {
            filter.enableAltRender();
        }
        return filter;
    }

    @Override
    public final BandGraph createHighPass(ScreenManager host, boolean flag, int mode) {
        return new CurveFilterEditor(host, flag);
    }

    @Override
    public ItemListPanel createScene(ScreenManager host) {
        return new ChannelDynamics(host);
    }

    @Override
    public ParamHandler createListener() {
        return new ParameterBinder();
    }

    @Override
    public LayoutProvider createLayoutFactory() {
        return new LayoutFactory();
    }

    @Override
    public ListLayout createStrip(ScreenManager host) {
        return new EffectFactory(host);
    }
}
