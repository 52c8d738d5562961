package blob.cqmodel;

import blob.adapter2.AdapterFactory;
import blob.amm.AmmMixer;
import blob.app.Application;
import blob.commands2.ResponseCommands;
import blob.control2.VoiceController;
import blob.defaults.DefaultParams;
import blob.device10.PartBase;
import blob.ek.ChartScales;
import blob.filter3.OptionSource;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.iorouting.InputOutputRouter;
import blob.kr.EnabledItemsProvider;
import blob.latency.DelayControl;
import blob.mixer37.PrefKeys;
import blob.model3.Model;
import blob.modules.ChannelSet;
import blob.mutegroup.MuteGroupBase;
import blob.paths.EventRouter;
import blob.phone.PhoneSettings;
import blob.phones.PhonesSettings;
import blob.pipeline.BatchBuilder;
import blob.presets2.FxPresetChannel;
import blob.presets2.PresetChannel;
import blob.rack2.Rack;
import blob.routing17.ConsoleRouter;
import blob.scene2.SceneNavigator;
import blob.settings.AppSettings;
import blob.show.Show;
import blob.show.ShowBuilder;
import blob.slots2.Selection;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * The mixer of the CQ consoles: its layout (phones.PhonesSettings), its strips (name and mute), the FX rack of
 * its four engines (modules.ChannelSet), the input/output router and the show of its scenes, all
 * keyed by the console's command strings (commands2.ResponseCommands), which it registers as the
 * mixer's ChannelStrings. The FX rack and the scale table read it under the names they use:
 * getRouter, store, registry and tracks.
 */
public class CqModel extends Application<PhonesSettings> {
    /** The scenes of the CQ's show. */
    public static final int SCENES = 100;

    /** The console's command strings. */
    public final ResponseCommands commands = new ResponseCommands();
    /** Makes the integer parameters the FX rack binds, by path. */
    public final Store store = new Store();
    /** Finds the services the mixer registered. */
    public final Registry registry = new Registry();
    /** The strips of the mixer, as the FX rack reads its engines' meters from them. */
    public Track[] tracks = new Track[0];
    private InputOutputRouter router;

    public CqModel(PartBase part) {
        super(part);
        locator.register(commands);
    }

    /** The mixer's event router; the same as getController. */
    public final EventRouter getRouter() {
        return getController();
    }

    @Override
    protected final PhonesSettings createModel() {
        return new PhonesSettings(context);
    }

    @Override
    public final int getChannelCount() {
        return model.inputType.length;
    }

    @Override
    public final CqMeters createSceneModel() {
        return new CqMeters();
    }

    @Override
    protected final BatchBuilder createLevels(Selection selection) {
        return new CqStripFactory(this, selection);
    }

    /** A CQ input's head amp is its strip's preamp trim (CqStrip), as control2.VoiceController reads it. */
    @Override
    public final ItemSource createSource(Track track, int gateType) {
        return new VoiceController(track);
    }

    @Override
    protected final ChartScales createMeters() {
        return new DefaultParams(this);
    }

    /** None: the CQ model has no input groups. */
    @Override
    protected final List<ItemGroup> createInputGroups() {
        return new ArrayList<>();
    }

    /** None: the CQ model has no mute groups. */
    @Override
    protected final MuteGroupBase[] createMuteGroups(AppSettings settings) {
        return new MuteGroupBase[0];
    }

    /** The FX rack of the four engines; their meters come from the strips built before it. */
    @Override
    protected final Rack<?> createEffects() {
        tracks = channels;
        return new ChannelSet(this, commands);
    }

    @Override
    protected final SceneNavigator createDynamics() {
        return new ShowBuilder<Show, CqModel>(this, commands, SCENES).build();
    }

    /** None: the CQ model has no RTA. */
    @Override
    protected final DelayControl createRta() {
        return null;
    }

    /** The console's user list, as the Qu sibling keeps it. */
    @Override
    protected final OptionSource createScope() {
        return new EnabledItemsProvider();
    }

    @Override
    protected void configureChannels(AppSettings settings) {
        router = new InputOutputRouter(this, commands);
        // The CQ's preset library under "presets" and the FX library's factory list under "fxPresets"
        // (popups/FxLibraryPage through mixer7.MixerModule), which know this model as app.Application.
        locator.register(new PresetChannel(this, commands));
        locator.register(new FxPresetChannel(this, commands));
        document.addNode(new AmmMixer(this, commands), PrefKeys.AUTOMIX);
        document.addNode(new PhoneSettings(this), PhoneSettings.SETTINGS_KEY);
    }

    @Override
    public final ConsoleRouter createLinker() {
        return router;
    }

    /** Makes the mixer's integer parameters by path (see {@link AdapterFactory#forInt}). */
    public final class Store {
        public Model<Integer> createParam(String path, int value) {
            return adapterFactory.forInt(path, value);
        }
    }

    /** Finds a service registered under one class as another (see the locator's getAs). */
    public final class Registry {
        public <T, X extends T> T find(Class<X> name, Class<T> type) {
            return locator.getAs(name, type);
        }
    }
}
