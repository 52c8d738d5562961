/*
 * Holds one user's preferences as FieldInfo-labelled fields that the AbstractSettingsStore
 * superclass reads and writes, and serves them through SettingsAccess. Beyond those fields, save
 * and load carry two Model booleans under "mE" and "ffE", keep chSpill.enabled and its spillPref
 * model in step, and refresh the static meterDecayRate. getBackend supplies eight numbered
 * migration groups that rewrite older JSON layouts, several of them into the channelStrip object.
 */
package blob.config5;

import blob.settings3.AbstractSettingsStore;
import blob.slots2.Selection;
import blob.strip3.DefaultStripLayout;
import blob.strip3.StripItem;
import blob.adapter2.DataAdapter;
import blob.autogain.GainSettings;
import blob.applink.ChannelSettings;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;
import blob.errors.StateException;
import blob.migration.MigrationChain;
import blob.migration.MigrationGroup;
import blob.model3.Model;
import blob.settings.KnobSettings;

import java.util.ArrayList;
import java.util.List;

public final class UserSettings extends AbstractSettingsStore implements SettingsAccess
{
	/**
	 * Derived, not stored: loadSettings sets it to meterDecay / 60, so the default of 40 gives
	 * about 0.667. Being static, it is shared by every instance.
	 */
	public static float meterDecayRate = 1f;
	@FieldInfo(label="reGain")
	public final GainSettings reGain = new GainSettings();

	@FieldInfo(label="appLink")
	private final ChannelSettings appLink = new ChannelSettings();
	@FieldInfo(label="knobSettings")
	public final KnobSettings knobSettings = new KnobSettings();

	@FieldInfo(label="chSpill")
	public final SpillSettings chSpill = new SpillSettings();

	@FieldInfo(label="showMeterbridge")
	public boolean showMeterbridge = false;
	@FieldInfo(label="showFdrMeterbridge")
	public boolean showFdrMeterbridge = true;
	@FieldInfo(label="showDynamicsTimeline")
	public boolean showDynamicsTimeline = true;
	@FieldInfo(label="flashingSendsOnFader")
	public boolean flashingSendsOnFader = false;

	@FieldInfo(label="sofBg")
	public boolean sofBg = false;
	@FieldInfo(label="sofFaderSlot")
	public boolean sofFaderSlot = false;
	@FieldInfo(label="sofFaderKnob")
	public boolean sofFaderKnob = false;
	@FieldInfo(label="chColorFaderSlot")
	public boolean chColorFaderSlot = false;
	@FieldInfo(label="chColorFaderKnob")
	public boolean chColorFaderKnob = false;
	@FieldInfo(label="hlSelCh")
	public boolean hlSelCh = false;

	@FieldInfo(label="showSoFMixList")
	public boolean showSoFMixList = true;

	@FieldInfo(label="lockOrientation")
	public int lockOrientation = 0;
	@FieldInfo(label="themeName")
	public String themeName = "dark";

	@FieldInfo(label="usbMidi")
	public int usbMidi = 0;

	@FieldInfo(label="autosaveLayer")
	public boolean autosaveLayer = true;

	@FieldInfo(label="2fdtAction")
	public boolean twoFdtAction = true;

	@FieldInfo(label="fxTapPopup")
	public boolean fxTapPopup = true;

	@FieldInfo(label="soFmixMute")
	public boolean soFmixMute = true;

	@FieldInfo(label="showPeqInfoDialog")
	public boolean showPeqInfoDialog = false;

	/**
	 * Static, so this labelled value is a single value shared by all instances. The same holds for
	 * peakHoldMs, meteringStyle, meteringType, faderRatioIndex and peqRatioIndex.
	 */
	@FieldInfo(label="sliderStyle")
	public static int sliderStyle = 0;
	
	@FieldInfo(label="peakHoldMs")
	public static int peakHoldMs = 0;
	@FieldInfo(label="meterDecay")
	public int meterDecay = 40;
	@FieldInfo(label="useLayersForChannelSwitching")
	private boolean useLayersForChannelSwitching = false;
	@FieldInfo(label="useLayersForMeterBridge")
	public boolean useLayersForMeterBridge = true;

	/**
	 * These two have no label; load and loadSettings carry them under "mE" and "ffE".
	 */
	public Model<Boolean> meSetting = DataAdapter.ofStore(null, "me", false, null);
	public Model<Boolean> ffeSetting = DataAdapter.ofStore(null, "ffe", false, null);

	@FieldInfo(label="meteringStyle")
	public static int meteringStyle = 1;
	@FieldInfo(label="meteringType")
	public static int meteringType = 0;

	@FieldInfo(label="rta")
	public RtaSettings rta = new RtaSettings();
	
	@FieldInfo(label="ffR")
	private static int faderRatioIndex = 0;
	/**
	 * Eight descending ratios, indexed by faderRatioIndex.
	 */
	private static final float[] faderRatios = new float[]{0.9f, 0.8f, 0.7f, 0.6f, 0.5f, 0.4f, 0.3f, 0.2f};
	/**
	 * The default of 4 is also the fallback index that getPeqRatio uses.
	 */
	@FieldInfo(label="peqPinchRatios")
	private static int peqRatioIndex = 4;

	@FieldInfo(label="didRunSetupWizard")
	public boolean didRunSetupWizard;

	@FieldInfo(label="defaultChannelsPerLayer")
	public int defaultChannelsPerLayer = 8;

	@FieldInfo(label="channelStrip")
	public DefaultStripLayout channelStrip = new DefaultStripLayout();

	@FieldInfo(label="processingSize")
	private FullscreenFlags processingSize = new FullscreenFlags();

	@FieldInfo(label="onAsMute")
	public boolean onAsMute;

	@FieldInfo(label="muteForSends")
	public boolean muteForSends;

	@FieldInfo(label="fxOrient")
	private int fxOrient = 1;

	@FieldInfo(label="efLvl")
	public boolean efLvl = true;

	@Override
	public Model<Boolean> getFfeSetting()
	{
		return ffeSetting;
	}
	
	@Override
	public Model<Boolean> getMeSetting()
	{
		return meSetting;
	}
	
	@Override
	public GainSettings getReGain()
	{
		return reGain;
	}

	/*
	When not full, the current channel strip items are kept and the rest is applied.
	 */
	@Override
	public void save(JsonObject src, boolean full) throws StateException
	{
		// The copy is a new list that holds the same StripItem objects, so the items are restored
		// by reference. For example, a strip of 11 items stays those 11 items, whatever the source
		// lists.
		if (full == false)
		{
			List<StripItem> channelStripItems = new ArrayList<>(channelStrip.items);
			loadSettings(src, full);
			channelStrip.items.clear();
			channelStrip.items.addAll(channelStripItems);
		}
		else
		{
			loadSettings(src, true);
		}
	}

	private void loadSettings(JsonObject src, boolean full) throws StateException
	{
		// Must run first. It fills meterDecay and chSpill.enabled from the JSON, and the lines
		// below use both.
		super.save(src, full);

		// A missing key keeps the current value, because that value is passed as the default.
		meSetting.setValue(src.getBoolean("mE", meSetting.getValue()), null);
		ffeSetting.setValue(src.getBoolean("ffE", ffeSetting.getValue()), null);

		meterDecayRate = meterDecay / 60f;
		// Pushes the freshly loaded flag into the spill model so that both agree.
		chSpill.spillPref.setValue(chSpill.enabled, null);
	}

	@Override
	public JsonObject load()
	{
        // Copies the model value into the labelled field before super.load builds the JSON, so the
        // stored "enabled" matches spillPref.
        chSpill.enabled = chSpill.spillPref.getValue();
		JsonObject out = super.load();

		out.putBoolean("mE", meSetting.getValue());
		out.putBoolean("ffE", ffeSetting.getValue());

		return out;
	}

	@Override
	public KnobSettings getKnobSettings()
	{
		return knobSettings;
	}
	
	@Override
	public DefaultStripLayout getChannelStrip()
	{
		return channelStrip;
	}
	
	@Override
	public SpillSettings getSpill()
	{
		return chSpill;
	}
	
	@Override
	public boolean isShowMeterbridge()
	{
		return showMeterbridge;
	}
	
	@Override
	public boolean isShowFdrMeterbridge()
	{
		return showFdrMeterbridge;
	}
	
	@Override
	public boolean isShowDynamicsTimeline()
	{
		return showDynamicsTimeline;
	}
	
	@Override
	public boolean isFlashingSendsOnFader()
	{
		return flashingSendsOnFader;
	}
	
	@Override
	public boolean isSofBg()
	{
		return sofBg;
	}
	
	@Override
	public boolean isSofFaderSlot()
	{
		return sofFaderSlot;
	}
	
	@Override
	public boolean isSofFaderKnob()
	{
		return sofFaderKnob;
	}
	
	@Override
	public boolean isChColorFaderSlot()
	{
		return chColorFaderSlot;
	}
	
	@Override
	public boolean isChColorFaderKnob()
	{
		return chColorFaderKnob;
	}
	
	@Override
	public boolean isHlSelCh()
	{
		return hlSelCh;
	}
	
	@Override
	public boolean isShowSoFMixList()
	{
		return showSoFMixList;
	}
	
	@Override
	public boolean isEfLvl()
	{
		return efLvl;
	}
	
	@Override
	public int getUsbMidi()
	{
		return usbMidi;
	}
	
	public boolean isAutosaveActive()
	{
		// True only when the stored autosaveLayer option is on and the unlabelled
		// autosaveSuppressed flag is off.
		return autosaveLayer && !autosaveSuppressed;
	}
	public boolean autosaveSuppressed = false;
	
	@Override
	public boolean isFxTapPopup()
	{
		return fxTapPopup;
	}
	
	@Override
	public boolean isSoFMixMute(Selection access)
	{
		// True for any valid selection; the soFmixMute option decides only for an invalid one.
		return access.valid || soFmixMute;
	}
	
	@Override
	public boolean isOnAsMute()
	{
		return onAsMute;
	}
	
	@Override
	public boolean isMuteForSends()
	{
		return muteForSends;
	}

	@Override
	public boolean didRunSetupWizard()
	{
		return didRunSetupWizard;
	}
	
	@Override
	public void markSetupWizardRun()
	{
		didRunSetupWizard = true;
	}
	
	@Override
	public boolean isUseLayersForChannelSwitching()
	{
		return useLayersForChannelSwitching;
	}
	
	@Override
	public boolean isUseLayersForMeterBridge()
	{
		return useLayersForMeterBridge;
	}

	@Override
	public int getDefaultChannelsPerLayer()
	{
		return defaultChannelsPerLayer;
	}
	
	@Override
	public FullscreenFlags getProcessingSize()
	{
		return processingSize;
	}
	
	@Override
	public int getFxOrient()
	{
		return fxOrient;
	}

	public static float getPeqRatio()
	{
		// Indexes KnobSettings.RATIOS and falls back to entry 4 when the index is out of range.
		if (peqRatioIndex >= 0 && peqRatioIndex < KnobSettings.RATIOS.length)
			return KnobSettings.RATIOS[peqRatioIndex];
		else
			return KnobSettings.RATIOS[4];
	}
	
	public static float getFaderRatio()
	{
		// For example, index 0 gives 0.9, while an index of 9 or a negative one falls back to
		// entry 2, which is 0.7.
		if (faderRatioIndex >= 0 && faderRatioIndex < faderRatios.length)
			return faderRatios[faderRatioIndex];
		else
			return faderRatios[2];
	}
	
	@Override
	public MigrationChain getBackend()
	{
		MigrationChain m = new MigrationChain();
		
		// Group 1 changes nothing in the JSON.
		m.addGroup(new MigrationGroup(1).addMigration(root ->
		{
		
		}));
		m.addGroup(new MigrationGroup(2).addMigration(root ->
		{
			// An old double-tap reset flag becomes action 4 under doubleTapFaderAction, which
			// group 5 then copies into the strip's faderDoubleTap.
			if (root.getBoolean("doubleTapFaderReset", false))
			{
				root.putInt("doubleTapFaderAction", 4);
			}
		}));
		m.addGroup(new MigrationGroup(3).addMigration(root ->
		{
			// Turns the old peakHolddB choice into milliseconds. 0 gives 0, 1 gives 4000, 2 gives
			// 3000, 4 gives 1000 and 5 gives 500. 3, a missing key or any other value gives 2000.
			int oldHold = root.getInt("peakHolddB", 3);
			int newHold = 0;
			switch (oldHold)
			{
				case 0 ->
					newHold = 0;
				case 1 ->
					newHold = 4000;
				case 2 ->
					newHold = 3000;
				default ->
					newHold = 2000;
				case 4 ->
					newHold = 1000;
				case 5 ->
					newHold = 500;
			}
			root.putInt("peakHoldMs", newHold);
		}));
		m.addGroup(new MigrationGroup(4).addMigration(root ->
		{
			if (root.getBoolean("popgroups", false))
			{
				// Writes this object's field directly, not the JSON root.
				chSpill.enabled = true;
			}
		}));
		m.addGroup(new MigrationGroup(5).addMigration(root ->
		{
			// Reads the old top-level keys first; they are folded into the rebuilt channel strip
			// below.
			int chC = root.getInt("chBtnC", -1);
			int chLC = root.getInt("chBtnLC", -1);
			int sends = root.getInt("chsSendsClick", -1);
			boolean roSends = root.getBoolean("chsSendsReadonly", false);
			boolean grp = root.getBoolean("showGroupAssignments", false);
			boolean grGate = root.getBoolean("showGRGateMeter", false);
			boolean grDyn = root.getBoolean("showGRDynMeter", false);
			JsonObject metering = root.getObjectOrEmpty("faderMetering");
			int pos = metering.getInt("pos", 0);
			boolean thin = metering.getBoolean("thin", false);
			
			JsonObject chs = root.getObject("channelStrip");
			// The fresh layout starts with the default items and settings from its constructor
			// before the old channelStrip is bound onto it.
			DefaultStripLayout csNew = new DefaultStripLayout();
			try
			{
				// bind throws its DevsonException undeclared.
				if (false)
					throw (DevsonException) null;
				Binder.bind(csNew, chs, false);
				csNew.fader.faderTouch = root.getInt("chFdrT", -1);
				csNew.fader.faderDoubleTap = root.getInt("doubleTapFaderAction", -1);
				JsonObject knobSettings = root.getObjectOrEmpty("mixerSliderSettings");
				csNew.slider.ratioIndex = knobSettings.getInt("knobRatios", 4);
				csNew.slider.clickAction = knobSettings.getInt("knobClick", 0);
				csNew.slider.doubleClickAction = knobSettings.getInt("knobDoubleClick", 0);
				csNew.slider.longClickAction = knobSettings.getInt("knobLongClick", 0);
				
				csNew.chBtn.channelCode = chC;
				csNew.chBtn.layerCode = chLC;
				
				// Per-item options move into each item's extra object. The sends item gets its
				// click action and read-only flag. The fader item gets the group assignment flag,
				// the gate and dynamics meter flags, and the metering position and thin flag.
				for (StripItem item : csNew.items)
				{
					if ("sends".equals(item.id))
					{
						item.extra.putInt("c", sends);
						item.extra.putBoolean("ro", roSends);
					}
					else if ("fader".equals(item.id))
					{
						item.extra.putBoolean("grp", grp);
						item.extra.putBoolean("grG", grGate);
						item.extra.putBoolean("grD", grDyn);
						item.extra.putInt("mPos", pos);
						item.extra.putBoolean("mThin", thin);
					}
				}
				root.putObject("channelStrip", DevsonMapper.toDevsonObject(csNew, false));
			} catch (DevsonException e)
			{
				
				// Nothing was written to root before this point, so a failed bind leaves
				// channelStrip as it was.
				return;
			}
		}));
		m.addGroup(new MigrationGroup(6).addMigration(root ->
		{
			// Files migrated through group 6 get fxOrient 0, while a fresh object starts at 1.
			root.putInt("fxOrient", 0);
		}));
		m.addGroup(new MigrationGroup(7).addMigration(root ->
		{
			// Moves the old top-level rtaStyle into a new nested rta object, replacing any rta
			// object already there.
			JsonObject rta = new JsonObject();
			rta.putInt("style", root.getInt("rtaStyle", 0));
			root.putObject("rta", rta);
		}));
		m.addGroup(new MigrationGroup(8).addMigration(root ->
		{
			JsonObject chs = root.getObject("channelStrip");
			// With no channel strip in the file, there is nothing to mark.
			if(chs == null)
				return;
			DefaultStripLayout strip = new DefaultStripLayout();
			try
			{
				// The same unreachable throw as in group 5, so the catch below can name
				// DevsonException.
				if (false)
					throw (DevsonException) null;
				Binder.bind(strip, chs, false);
			} catch(DevsonException ex)
			{
				return;
			}
            // autoLayout is set to true only for the exact four-item layout that isDefaultStrip
            // checks for.
            chs.putBoolean("autoLayout", isDefaultStrip(strip.items));
		}));
		return m;
	}

    /**
     * True only for exactly four items with ids chBtn, pan, mute and fader, in that order. For
     * example, pan, chBtn, mute, fader gives false, and so does any list of five items.
     */
    private static boolean isDefaultStrip(List<StripItem> items)
    {
        if(items.size() == 4)
        {
            String[] ids = new String[]{"chBtn", "pan", "mute", "fader"};
            for(int i = 0; i < ids.length; ++i)
            {
                if(!ids[i].equals(items.get(i).id))
                    return false;
            }
            return true;
        }
        return false;
    }
}
