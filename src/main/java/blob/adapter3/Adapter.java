/*
 * Implements Mixer by forwarding almost every call to a wrapped delegate, and provides a factory
 * that maps integer ids to concrete subclasses. Attaching a delegate stores it and hands the
 * adapter back to the delegate through setDelegate, so the two objects refer to each other.
 * Subclasses must supply createNode. They can override the layout hooks, the formatter and
 * createPages. Every other Mixer method is final and returns exactly what the delegate returns.
 */
package blob.adapter3;

import blob.slots2.Selection;
import blob.product.ProductFactory;
import blob.factory7.MixerFactory;
import blob.effectshost.EffectsHostFactory;
import blob.plugin.BasicPluginFactory;
import blob.factory2.StandardPluginFactory;
import blob.factory8.ModuleFactory;
import blob.basic.BasicModuleFactory;
import blob.presetapp.PresetApp;
import blob.routeapp.RouteApp;
import blob.fxapp.FxApp;
import blob.mixerapp2.MixerApp;
import blob.factory4.PluginFactory;
import blob.console.WingConsoleFactory;
import blob.console8.ConsoleFactory;
import blob.factory5.WingFactory;
import blob.defaultchain.DefaultChainFactory;
import blob.deesser.DeEsserFactory;
import blob.vientry.PluginEntry;
import blob.liteentry.LitePluginEntry;
import blob.dmixpreset.PresetFactory;
import blob.variants.AdvancedVariant;
import blob.variants.BasicVariant;
import blob.altpreset.AltPreset;
import blob.liteapp.LiteMixerApp;
import blob.registry.ModuleRegistry;
import blob.pages4.AccessModePanel;
import blob.basechain.BaseChainFactory;
import blob.discovery.BaseDiscovery;
import blob.defaultadapter.DefaultAdapter;
import blob.devson.JsonObject;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.nav2.NavMenu;
import blob.mixservice.ServiceContext;
import blob.version3.VersionNumber;
import blob.device10.ConnectionInfo;
import blob.device10.PartBase;
import blob.effects11.Compressor;
import blob.choice.Holder;
import blob.registry2.ControlProvider;
import blob.binding5.Binding;
import blob.mixer37.MixerBase;
import blob.mixer15.BaseMixer;
import blob.mixer15.Brand;
import blob.mixer15.FirmwareTooNewException;
import blob.mixer15.FirmwareTooOldException;
import blob.mixer15.MixOutput;
import blob.mixer15.Mixer;
import blob.mixer15.ModelNotSupportedException;
import blob.mixer15.UnsupportedFirmwareException;

import java.util.List;

public abstract class Adapter implements Mixer {

    /**
     * This is a public mutable field. Assigning it directly skips the back-link that attach sets
     * up.
     */
    public Mixer delegate;

    public Adapter(BaseMixer delegate) {
        attach(delegate);
    }

    public final void attach(Mixer delegate) {
        this.delegate = delegate;
        // The delegate must be non-null, or this call throws NullPointerException. After this call
        // the delegate holds this adapter as its own delegate.
        delegate.setDelegate(this);
    }

    @Override
    public final void setDelegate(Mixer delegate) {
        // The adapter does not replace its own delegate here. The new value is passed on to the
        // wrapped mixer, so this.delegate stays the same. Use attach to swap it.
        this.delegate.setDelegate(delegate);
    }

    public static Adapter createById(int id) {
        // Each call builds a new instance. Any id not listed, such as 0, 7, a negative id or one
        // above 28, falls through to the default product factory. For example, createById(10)
        // returns a DefaultAdapter wrapping a new AvantisProduct.
        switch (id) {
            case 2: return new ConsoleFactory();
            case 6: return new WingConsoleFactory();
            case 3: return new BaseChainFactory();
            case 19: return new DefaultChainFactory();
            case 1: return new StandardPluginFactory();
            case 17: return new BasicPluginFactory();
            case 13: return new PluginFactory();
            case 4: return new EffectsHostFactory();
            case 12: return new DeEsserFactory();
            case 5: return new BasicModuleFactory();
            case 24: return new ModuleFactory();
            case 11: return new MixerFactory();
            case 16: return new ProductFactory();
            case 10: return new DefaultAdapter();
            case 8: return new PluginEntry();
            case 23: return new LitePluginEntry();
            case 9: return new FxApp();
            case 21: return new MixerApp();
            case 20: return new blob.fullapp.MixerApp();
            case 15: return new LiteMixerApp();
            case 18: return new WingFactory();
            case 28: return new PresetApp();
            case 22: return new PresetFactory();
            case 14: return new AltPreset();
            case 27: return new RouteApp();
            case 25: return new BasicVariant();
            case 26: return new AdvancedVariant();
            default: return new blob.product2.ProductFactory();
        }
    }

    /**
     * This is overridable, and the ServiceContext overload of createLayout returns whatever it
     * builds.
     */
    public NavMenu newFormatter(ServiceContext context) {
        return new NavMenu(context);
    }

    /**
     * From here on, each final override forwards its arguments unchanged and returns the
     * delegate's result.
     */
    @Override
    public final int getId() {
        return delegate.getId();
    }

    @Override
    public final String getName() {
        return delegate.getName();
    }

    @Override
    public final String getKey() {
        return delegate.getKey();
    }

    @Override
    public final Brand getBrand() {
        return delegate.getBrand();
    }

    @Override
    public final boolean isEnabled() {
        return delegate.isEnabled();
    }

    @Override
    public final BaseDiscovery createPanel(JsonObject settings, Selection discoverable) {
        return delegate.createPanel(settings, discoverable);
    }

    /**
     * The four firmware and model exceptions propagate straight from the delegate without being
     * wrapped.
     */
    @Override
    public final MixerBase<?> connect(ConnectionInfo connector) throws UnsupportedFirmwareException, FirmwareTooNewException, FirmwareTooOldException, ModelNotSupportedException {
        return delegate.connect(connector);
    }

    @Override
    public final PartBase[] getFirmwares(int count) {
        return delegate.getFirmwares(count);
    }

    @Override
    public final PartBase getLatestFirmware(int count) {
        return delegate.getLatestFirmware(count);
    }

    @Override
    public final VersionNumber parseCommand(String command) {
        return delegate.parseCommand(command);
    }

    @Override
    public final List<MixOutput> getMixOutputs() {
        return delegate.getMixOutputs();
    }

    @Override
    public final Holder[] getChannelLabels() {
        return delegate.getChannelLabels();
    }

    @Override
    public final Compressor getMeterConfig() {
        return delegate.getMeterConfig();
    }

    @Override
    public final String getNotes() {
        return delegate.getNotes();
    }

    @Override
    public final String getMixName(int num) {
        return delegate.getMixName(num);
    }

    @Override
    public final Holder<String>[] createMixLabels(int numOfSends) {
        return delegate.createMixLabels(numOfSends);
    }

    @Override
    public final boolean isLegacy() {
        return delegate.isLegacy();
    }

    @Override
    public final List<MixOutput> getVisibleMixOutputs() {
        return delegate.getVisibleMixOutputs();
    }

    @Override
    public final String[] getMixOutputNames() {
        return delegate.getMixOutputNames();
    }

    @Override
    public final boolean supportsRouting() {
        return delegate.supportsRouting();
    }

    @Override
    public final boolean requiresLogin() {
        return delegate.requiresLogin();
    }

    /**
     * Each subclass decides which module registry it builds for the home screen.
     */
    public abstract ModuleRegistry createNode(DesktopScreen home);

    /**
     * This overload takes a ScreenManager and is separate from the ServiceContext overload further
     * down.
     */
    public AccessModePanel createLayout(ScreenManager screenManager) {
        return new AccessModePanel(screenManager);
    }

    /**
     * Unlike the other forwards, this one is not final, so a subclass may supply its own pages.
     */
    @Override
    public List<Binding> createPages(ServiceContext context) {
        return delegate.createPages(context);
    }

    /**
     * This does not consult the delegate. The layout comes from newFormatter.
     */
    @Override
    public ControlProvider createLayout(ServiceContext html) {
        return newFormatter(html);
    }
}
