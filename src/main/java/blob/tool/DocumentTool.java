/*
 * Adapts the MixerBase framework to a console whose configuration arrives as options on the
 * connection. setConnection binds those options into a ConsoleConfig and loads it into the
 * ConsoleModel that createModel supplies, and getMaster later reads that model's firstFlaggedIndex
 * to pick the master channel. The other factory methods return fixed results: empty mute-group and
 * input-group collections, a zero channel count, and null for dynamics, RTA and scope.
 */
package blob.tool;

import blob.mixaccess.MixAccessFactory;
import blob.pipeline.BatchBuilder;
import blob.osc2.ConsoleConfig;
import blob.connection.BaseConnection;
import blob.mixer37.MixerBase;
import blob.controls3.MixerControl;
import blob.mixer31.AbstractMixer;
import blob.crash.CrashHandler;
import blob.latency.DelayControl;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.status.StatusIndicator;
import blob.inputs.ItemGroup;
import blob.inputs.ItemSource;
import blob.mixer32.CountingListener;
import blob.mixer32.ListenerHub;
import blob.mutegroup.MuteGroupBase;
import blob.filter3.OptionSource;
import blob.params.ChannelParameters;
import blob.ek.ChartScales;
import blob.scene2.SceneNavigator;
import blob.model5.SdSection;
import blob.slots2.Selection;
import blob.settings.AppSettings;
import blob.console5.ConsoleModel;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class DocumentTool extends MixerBase {

    public DocumentTool(SdSection tab) {
        super(tab);
    }

    @Override
    public void setConnection(BaseConnection conn) {
        super.setConnection(conn);

        // A single connection keeps only what super.setConnection set up, and no console
        // configuration is read for it.
        if (conn.isSingleConnection()) return;

        // Read the console configuration from the connection's options
        JsonObject root = conn.createOptions();
        ConsoleConfig config = new ConsoleConfig();
        // If binding throws, loadConfig is skipped, so the model keeps whatever configuration it
        // already had, and the exception goes to CrashHandler instead of propagating to the
        // caller.
        try {
            Binder.bind(config, root, false);
            ((ConsoleModel) model).loadConfig(config);
        } catch (DevsonException ex) {
            CrashHandler.handleThrowable(ex);
        }

    }

    @Override
    public ListenerHub createSceneModel() {
        return new CountingListener();
    }

    @Override
    public void applySettings(AppSettings settings) {

    }

    @Override
    public void configureChannels(AppSettings settings) {
    }

    @Override
    public BatchBuilder createLevels(Selection scope) {
        return new MixAccessFactory(this, scope);
    }

    @Override
    public ItemSource createSource(Track track, int index) {
        return new StatusIndicator(track);
    }

    @Override
    public SceneNavigator createDynamics() { return null; }

    @Override
    public ChartScales createMeters() {
        return new ChannelParameters(this);
    }

    @Override
    public MuteGroupBase[] createMuteGroups(AppSettings settings) {
        return new MuteGroupBase[0];
    }

    @Override
    public List<ItemGroup> createInputGroups() {
        return new ArrayList<>();
    }

    @Override
    public DelayControl createRta() { return null; }

    @Override
    public OptionSource createScope() { return null; }

    @Override
    public int getChannelCount() { return 0; }

    @Override
    public MixerControl getMaster() {
        // Expects model to be the ConsoleModel from createModel, with firstFlaggedIndex inside the
        // bounds of channels; otherwise the cast or the array access throws.
        return channels[((ConsoleModel) model).firstFlaggedIndex];
    }

    @Override
    public AbstractMixer createModel() {
        return new ConsoleModel();
    }
}
