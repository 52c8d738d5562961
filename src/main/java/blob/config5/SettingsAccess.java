/*
 * Read access to the per-user settings. UserSettings implements it by returning its own fields, so
 * the models, layouts and flag objects handed out are the live ones, not copies.
 */
package blob.config5;

import blob.settings3.SettingsStore;
import blob.slots2.Selection;
import blob.strip3.DefaultStripLayout;
import blob.autogain.GainSettings;
import blob.model3.Model;
import blob.settings.KnobSettings;

public interface SettingsAccess extends SettingsStore
{
	Model<Boolean> getFfeSetting();

	Model<Boolean> getMeSetting();

	GainSettings getReGain();

	KnobSettings getKnobSettings();

	DefaultStripLayout getChannelStrip();

	SpillSettings getSpill();

	boolean isShowMeterbridge();

	boolean isShowFdrMeterbridge();

	boolean isShowDynamicsTimeline();

	boolean isFlashingSendsOnFader();

	boolean isSofBg();

	boolean isSofFaderSlot();

	boolean isSofFaderKnob();

	boolean isChColorFaderSlot();

	boolean isChColorFaderKnob();

	boolean isHlSelCh();

	boolean isShowSoFMixList();

	boolean isEfLvl();

	int getUsbMidi();

	boolean isFxTapPopup();

	/**
	 * Takes the selection because the answer can depend on it. UserSettings returns true for any
	 * valid selection, whatever the stored flag says.
	 */
	boolean isSoFMixMute(Selection access);

	boolean isOnAsMute();

	boolean isMuteForSends();

	boolean didRunSetupWizard();
	
	/**
	 * Sets the flag that didRunSetupWizard reports.
	 */
	void markSetupWizardRun();
	
	boolean isUseLayersForChannelSwitching();
	
	boolean isUseLayersForMeterBridge();
	
	int getDefaultChannelsPerLayer();
	
	FullscreenFlags getProcessingSize();
	
	int getFxOrient();
}
