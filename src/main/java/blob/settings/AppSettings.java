/*
 * Holds the settings.dson application settings. Annotated fields are handled by the
 * FileSettingsStore base; the extra and metering sub-objects and the default name are carried as
 * raw JSON under extra, metering and llus. load builds the JSON from these values, save applies a
 * JSON object back onto them and then notifies the owning event sink, and read passes the loaded
 * file through save. getBackend supplies five migration groups.
 */
package blob.settings;

import blob.adapter2.DataAdapter;
import blob.applink.ChannelSettings;
import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;
import blob.errors.StateException;
import blob.events.EventDispatcher;
import blob.events.EventSink;
import blob.migration.Migration;
import blob.migration.MigrationChain;
import blob.migration.MigrationGroup;
import blob.model3.Model;
import blob.settings3.FileSettingsStore;
import blob.surround.RouteSettings;
import blob.slots2.Selection;

import java.io.IOException;

public final class AppSettings extends FileSettingsStore {

    /**
     * Opaque JSON, replaced wholesale by save, which puts in a new empty object when the key is
     * missing.
     */
    public JsonObject extraSettings = new JsonObject();
    public JsonObject meteringSettings = new JsonObject();
    public Selection projectState;
    public final Model<String> defaultName = DataAdapter.ofString("default");
    @FieldInfo(label = "surroundPan")
    public RouteSettings surroundPanSettings = new RouteSettings();
    @FieldInfo(label = "mutegroupLabels")
    public String[] muteGroupLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8"};
    @FieldInfo(label = "appLink")
    public ChannelSettings appLinkSettings = new ChannelSettings();
    @FieldInfo(label = "fbtSource")
    public int fbtSource = 0;
    @FieldInfo(label = "fbtTarget")
    public int fbtTarget = 0;
    @FieldInfo(label = "fbtSensitivity")
    public float fbtSensitivity = 2f;

    /** The preset's FX settings: whether the soft key panels show the FX controls. */
    public final FxSettings fx = new FxSettings();

    /** Whether a preset's panels offer the FX controls; on by default. */
    public static final class FxSettings {
        public boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }
    }
    private final EventSink owner;

    public AppSettings(EventDispatcher n) {
        owner = n;
    }

    @Override
    public final void save(JsonObject j, boolean repeat) throws StateException {
        defaultName.setValue(j.getString("llus", ""), this);
        try {
            super.save(j, true);
        } finally {
            extraSettings = j.getObject("extra");
            if (extraSettings == null)
                extraSettings = new JsonObject();
            meteringSettings = j.getObject("metering");
            if (meteringSettings == null)
                meteringSettings = new JsonObject();

            notifyHost();
        }
    }

    public final void notifyHost() {
        this.owner.notifyAdded(5, this, this);
    }

    @Override
    public final JsonObject load() {
        // Mirrors save: the three keys written here are the ones save reads back.
        JsonObject j = super.load();
        j.putObject("extra", this.extraSettings);
        j.putObject("metering", this.meteringSettings);
        j.putString("llus", defaultName.getValue());
        return j;
    }

    @Override
    public final MigrationChain getBackend() {
        MigrationChain m = new MigrationChain();

        // Groups 1, 3 and 4 hold no migrations and only stamp modelVersion. Group 2 remaps the
        // knob action codes, so a version-1 file with knobClick 1 ends with knobClick 0 and
        // modelVersion 5.
        m.addGroup(new MigrationGroup(1));
        m.addGroup(new MigrationGroup(2)
                .addMigration(new Migration.ValueMigration("knobClick", 1, 0))
                .addMigration(new Migration.ValueMigration("knobDoubleClick", 0, 2))
                .addMigration(new Migration.ValueMigration("knobLongClick", 2, 1))
        );
        m.addGroup(new MigrationGroup(3));
        m.addGroup(new MigrationGroup(4));
        // Copies the old boolean fcns, false when absent, into both followChSelect and
        // followViewSelect without removing fcns.
        m.addGroup(new MigrationGroup(5)
                .addMigration(new Migration.KeyedMigration("fcns") {
                    @Override
                    public final void migrate(JsonObject j) {
                        j.putBoolean("followChSelect", j.getBoolean(key, false));
                        j.putBoolean("followViewSelect", j.getBoolean(key, false));
                    }
                }));
        return m;
    }

    @Override
    public final void read() throws IOException {
        // Wraps StateException from save so that callers see only IOException.
        JsonObject j = this.loadFile();
        try {
            this.save(j, true);
        } catch (StateException g) {
            throw new IOException(g);
        }
    }

    @Override
    public final String getFileName() {
        return "settings.dson";
    }
}
