/*
 * Holds a page's stored settings. Each FieldInfo label names the key the field is bound under, and
 * the constructor sets defaults such as gridSize 1, snapping on and tid -1. The password is kept
 * only as a hash. buildPanel builds the editing form over a JSON object that uses the same keys.
 */
package blob.page;

import blob.devson.annotation.FieldInfo;
import blob.choice.Holder;
import blob.codec.Md5Hasher;
import blob.devson.JsonObject;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.migration.MigrationChain;
import blob.settings3.AbstractSettingsStore;
import blob.ui.Metrics;

public final class LayoutSettings extends AbstractSettingsStore {
    @FieldInfo(label = "name")
    public String name;
    /**
     * 0 is default, 1 overrides the mixer layout, 2 opens on startup and 3 overrides the channel
     * layout, as the panel's dropdown lists them.
     */
    @FieldInfo(label = "behavior")
    public int behavior;
    @FieldInfo(label = "gridSize")
    public int gridSize;
    @FieldInfo(label = "snap")
    public boolean snap;
    @FieldInfo(label = "password")
    private String password;
    @FieldInfo(label = "showMixerMenu")
    public boolean showMixerMenu;
    @FieldInfo(label = "readonly")
    public boolean readonly;
    /**
     * 0 means Combined and 1 means Separate, matching the Orientations dropdown.
     */
    @FieldInfo(label = "orientation")
    public int orientation;
    /**
     * -1 means the page was not built from a template; LayoutFactory stores 0 to 4 here.
     */
    @FieldInfo(label = "tid")
    public int tid;
    /** Whether the page is in use; a page switched off gives up the mode index it claimed. */
    @FieldInfo(label = "enabled")
    public boolean enabled = true;

    public LayoutSettings() {
        this.behavior = 0;
        this.gridSize = 1;
        this.snap = true;
        this.password = null;
        this.showMixerMenu = false;
        this.readonly = false;
        this.orientation = 0;
        this.tid = -1;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final boolean hasTid() {
        return this.tid != -1;
    }

    /**
     * Null clears the password; any other string is stored as its Md5Hasher hash, never as given.
     */
    public final void setPassword(final String s) {
        if (s == null) {
            this.password = null;
            return;
        }
        this.password = Md5Hasher.hashString(s);
    }

    /**
     * Hashes the input and compares it with the stored hash. Call this only when hasPassword is
     * true, since the stored value is dereferenced.
     */
    public final boolean checkPassword(final String s) {
        return this.password.equals(Md5Hasher.hashString(s));
    }

    public final boolean hasPassword() {
        return this.password != null;
    }

    @Override
    public final MigrationChain getBackend() {
        // A new empty chain is returned on each call.
        return new MigrationChain();
    }

    public static SettingsGroup buildPanel(final JsonObject obj) {
        final SettingsGroup settingsGroup;
        final SettingsList settingsList;
        (settingsList = new SettingsList("General")).add(SettingBuilder.textInput("Name").bind("name", obj).withHelp("layoutName.help").setMargin(Metrics.fieldWidth * 2.0f, Metrics.fieldHeight));
        final SettingBuilder.DropdownBuilder behaviorDropdown = SettingBuilder.dropdown("Behavior");
        // Options are shown in the order 0, 1, 3, 2, so for the last two the list position differs
        // from the stored value.
        behaviorDropdown.options = new Holder[] { Holder.of("Default", 0), Holder.of("Override mixer layout", 1), Holder.of("Override channel layout", 3), Holder.of("Open on startup", 2) };
        settingsList.add(behaviorDropdown.bind("behavior", obj).withHelp("layoutBehav.help").setMargin(Metrics.fieldWidth * 2.0f, Metrics.fieldHeight));
        settingsList.add(SettingBuilder.toggle("Read-Only").bind("readonly", obj).withHelp("layoutRo.help"));
        final SettingsList settingsList2 = new SettingsList("Layout");
        final SettingBuilder.DropdownBuilder orientationDropdown = SettingBuilder.dropdown("Orientations");
        orientationDropdown.options = new Holder[] { Holder.of("Combined", 0), Holder.of("Separate", 1) };
        settingsList2.add(orientationDropdown.bind("orientation", obj).withHelp("layoutOrient.help").setMargin(Metrics.fieldWidth * 2.0f, Metrics.fieldHeight));
        settingsList2.add(SettingBuilder.toggle("Top menu").bind("showMixerMenu", obj).withHelp("layoutMenu.help"));
        (settingsGroup = new SettingsGroup()).add(settingsList);
        settingsGroup.add(settingsList2);
        return settingsGroup;
    }
}
