/*
 * Holds the application-wide settings saved to the file named by getFileName, as public fields
 * with FieldInfo labels, and nests the per-user UserSettings under the "userAppSettings" key. load
 * builds the JSON through the superclass and then adds the nested user object. save applies the
 * superclass fields first and then passes the nested object, if there is one, to the user
 * settings. getBackend supplies a single migration that turns the old invertScroll flag into
 * scrollMode.
 */
package blob.config5;

import blob.settings3.FileSettingsStore;
import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;
import blob.errors.StateException;
import blob.migration.MigrationChain;
import blob.migration.MigrationGroup;

import java.util.HashMap;
import java.util.Map;

public class GlobalSettings extends FileSettingsStore
{
	@FieldInfo(label = "apiOscPort")
	public int apiOscPort = 3000;
	@FieldInfo(label = "apiOscEnable")
	public boolean apiOscEnable = false;
	@FieldInfo(label = "apiRestEnable")
	public boolean apiRestEnable = false;
	@FieldInfo(label = "apiRestPort")
	public int apiRestPort = 8080;
	@FieldInfo(label = "nic")
	public String nic;
	@FieldInfo(label = "updateBranch")
	public int updateBranch = 0;
	
	@FieldInfo(label="uiScale")
	public float uiScale = 1f;

	@FieldInfo(label = "scrollMode")
	public int scrollMode = 0;

	@FieldInfo(label="mixerHistory")
	public MixerHistory mixerHistory = new MixerHistory();
	
	@FieldInfo(label="powerSavingMode")
	public int powerSavingMode = 1;
	
	@FieldInfo(label = "launchCounter")
	public int launchCounter = 0;
	
	@FieldInfo(label = "busProcessing")
	public boolean busProcessing = false;
	
	@FieldInfo(label = "busFader")
	public boolean busFader = true;

	@FieldInfo(label = "skipConsoleSync")
	public boolean skipConsoleSync = false;

	@FieldInfo(label = "rmDev")
	public boolean rmDev = false;

	/**
	 * Stored under the shorter label "autoRecon", not under the field name.
	 */
	@FieldInfo(label="autoRecon")
	public boolean autoReconnect = true;
	@FieldInfo(label = "autostartConsoleId")
	public int autostartConsoleId = -1;
	@FieldInfo(label = "autostartIp")
	public String autostartIp;
	/**
	 * Has no FieldInfo label; load and save move it in and out of the "userAppSettings" key
	 * themselves.
	 */
	public final UserSettings userAppSettings = new UserSettings();
	
	public static boolean debugFlag = false;

	@FieldInfo(label="allowDifferentSubnet")
	public boolean allowForeignSubnet;

	@FieldInfo(label="noCompression")
	public boolean noCompression;
	
	@FieldInfo(label="font")
	public String font;

	@FieldInfo(label="feat")
	public Map<String, String> features = new HashMap<>();

	@FieldInfo(label="routeBlockView")
	public boolean routeBlockView;

	/** Custom layout options: while enabled, the layouts stay out of the saved console settings. */
	@FieldInfo(label="layoutOptions")
	public LayoutOptions options = new LayoutOptions();

	public static final class LayoutOptions
	{
		@FieldInfo(label="enabled")
		public boolean enabled;
	}

	/** The list view options: how many rows a list such as the layer setup list shows. */
	@FieldInfo(label="view")
	public ListView view = new ListView();

	public static final class ListView
	{
		/** Rows shown; the layer setup list shows at most 40 whatever this says. */
		@FieldInfo(label="height")
		public int height = 40;
	}

	/**
	 * Acts only when the argument is false. It then switches these user display and mute options
	 * off and sets usbMidi to 0, and leaves every other user setting as it is. With true, nothing
	 * changes.
	 */
	public final void resetUserSettings(boolean reset)
	{
		if (!reset)
		{
			userAppSettings.showDynamicsTimeline = false;
			userAppSettings.usbMidi = 0;
			userAppSettings.showMeterbridge = false;
			userAppSettings.useLayersForMeterBridge = false;
			userAppSettings.chSpill.enabled = false;
			userAppSettings.fxTapPopup = false;
			userAppSettings.onAsMute = false;
			userAppSettings.muteForSends = false;
			userAppSettings.sofFaderSlot = false;
			userAppSettings.sofFaderKnob = false;
			userAppSettings.chColorFaderSlot = false;
			userAppSettings.chColorFaderKnob = false;
			userAppSettings.efLvl = false;
		}
	}
	
	@Override
	public final JsonObject load()
	{
		// The superclass builds the JSON from this object's labelled fields; the user settings are
		// then added as a nested object.
		JsonObject res = super.load();
		res.putObject("userAppSettings", userAppSettings.load());
		return res;
	}

	@Override
	public final void save(JsonObject src, boolean full) throws StateException
	{
		// Global fields are applied first. A source with no "userAppSettings" object leaves the
		// current user settings untouched.
		super.save(src, full);
		JsonObject payload = src.getObject("userAppSettings");
		if(payload != null)
			userAppSettings.save(payload, full);
	}

	@Override
	public final MigrationChain getBackend()
	{
		// Group 1 maps the old boolean invertScroll to scrollMode: true gives 1, and false or a
		// missing key gives 0.
		MigrationChain m = new MigrationChain();
		m.addGroup(new MigrationGroup(1).addMigration(root ->
		{
			boolean invertScroll = root.getBoolean("invertScroll", false);
			root.putInt("scrollMode", (invertScroll ? 1 : 0));
		}));
		return m;
	}

    public final JsonObject buildNicSettings()
    {
        // Returns a new object that holds only the nic entry.
        JsonObject out = new JsonObject();
        out.putString("nic", nic);
        return out;
    }
	
	@Override
	public final String getFileName()
	{
		return "globalSettings.dson";
	}
}
