package blob.settings4;

import blob.choice.Holder;
import blob.config5.SpillSettings;
import blob.devson.JsonObject;
import blob.settings.KnobSettings;
import blob.settings3.KeyedSetting;
import blob.pref.DefaultBooleanPref;
import blob.pref.IntPref;
import blob.screen.DesktopScreen;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;

import java.util.List;

/**
 * Global mixer settings
 *
 */
public final class MixerSettingsPage extends TabbedSettingsPage {
	/**
	 * Create page for mixer settings
	 * 
	 * @param screen the screen for the page
	 */
	public MixerSettingsPage(final DesktopScreen screen) {

		// The second argument is the page id passed to the tabbed base page.
		super(screen, 16);
	}

	@Override
	protected final String getTitle() {

		return "Mixer";
	}

	@Override
	protected final SettingsGroup buildItems() {
		// Builds the full settings tree; each list appears on the page in the order it is added to
		// the group.
		final SettingsGroup group = new SettingsGroup();

		// --------------------------------------
		// General section
		// --------------------------------------
		
		final SettingsList mixerGlobal = new SettingsList("Global knobs / sliders");
		group.add(mixerGlobal);

		// --------------------------------------
		// Sensitivity
		// --------------------------------------

		final SettingBuilder.DropdownBuilder peqSensitivity = SettingBuilder.dropdown("PEQ sensitivity");
		peqSensitivity.options = KnobSettings.ratioOptions();
		mixerGlobal.add(peqSensitivity
				.bind("peqPinchRatios", super.baseline).withHelp("peqPinchSens.help"));

		// Sensitivity and the three click actions are stored under "knobSettings", while PEQ
		// sensitivity is stored directly on the app host.
		final JsonObject ks = super.baseline.child("knobSettings");
		final SettingBuilder.DropdownBuilder knobSensitivity = SettingBuilder.dropdown("Knob/Slider sensitivity");
		knobSensitivity.options = KnobSettings.ratioOptions();
		mixerGlobal.add(knobSensitivity
				.bind("knobRatios", ks).withHelp("knobSens.help"));

		// --------------------------------------
		// Interaction
		// --------------------------------------

		final Holder[] options = KnobSettings.actionOptions();
		final SettingBuilder.DropdownBuilder click = SettingBuilder.dropdown("Click");
		click.options = options;
		mixerGlobal.add(click.bind("knobClick", ks).withHelp("sliderClick.help"));
		final SettingBuilder.DropdownBuilder doubleClick = SettingBuilder.dropdown("Double click");
		doubleClick.options = options;
		mixerGlobal.add(doubleClick.bind("knobDoubleClick", ks).withHelp("sliderDClick.help"));
		final SettingBuilder.DropdownBuilder longClick = SettingBuilder.dropdown("Long click");
		longClick.options = options;
		mixerGlobal.add(longClick.bind("knobLongClick", ks).withHelp("sliderLClick.help"));

		// --------------------------------------
		// Spill
		// --------------------------------------
		final JsonObject spill = super.baseline.child("chSpill");

		final SettingsList spills = new SettingsList("Channel spill");
		group.add(spills);

		spills.add(SettingBuilder.toggle("Enable Spill").bind("enabled", spill).withHelp("spillOn.help").requiresPro());

		final SettingBuilder.DropdownBuilder alignment = SettingBuilder.dropdown("Alignment");
		alignment.options = SpillSettings.spillPlacements();
		spills.add(alignment
				.bind("placement", spill)
				.withHelp("spillAlign.help")
				.requiresPro()
		);

		spills.add(SettingBuilder.toggle("Include DCA")
				.bind("includeMain", spill)
				.withHelp("spillWithMain.help")
				.requiresPro()
		);

		// --------------------------------------
		// View settings
		// --------------------------------------

		final SettingsList views = new SettingsList("Channel views");
		group.add(views);

		views.add(SettingBuilder.toggle("Follow Layers").bind("useLayersForChannelSwitching", super.baseline)
				.withHelp("chPrvNxtFollowLayer.help"));

		// --------------------------------------
		// Sends on fader
		// --------------------------------------
		
		final SettingsList sofSettings = new SettingsList("Sends on fader");
		group.add(sofSettings);

		sofSettings.add(SettingBuilder.toggle("Use send 'on'").bind("soFmixMute", super.baseline)
				.withHelp("sofUseSendOn.help"));

		sofSettings.add(SettingBuilder.toggle("Use 'Mute' for sends").bind("muteForSends", super.baseline)
				.withHelp("sofMuteForOn.help").requiresPro());

		sofSettings.add(SettingBuilder.toggle("Mix list").bind("showSoFMixList", super.baseline)
				.withHelp("sofShowList.help"));

		sofSettings.add(SettingBuilder.toggle("Flashing SoF").bind("flashingSendsOnFader", super.baseline)
				.withHelp("sofFlash.help"));

		sofSettings.add(SettingBuilder.toggle("SoF Background").bind("sofBg", super.baseline)
				.withHelp("mixerColorBgUseSof.help"));
		sofSettings.add(SettingBuilder.toggle("SoF Fader-Glow").requiresPro().bind("sofFaderSlot", super.baseline)
				.withHelp("mixerColorSlotUseSof.help"));
		sofSettings.add(SettingBuilder.toggle("SoF Fader-Knob").requiresPro().bind("sofFaderKnob", super.baseline)
				.withHelp("mixerColorKnobUseSof.help"));

		// --------------------------------------
		// Mixer section
		// --------------------------------------
		
		final SettingsList mixer = new SettingsList("Mixer");
		group.add(mixer);

		// The toggles in this section write flat keys on the app host, and most are gated as pro
		// features.
		mixer.add(SettingBuilder.toggle("DCA fader indicator").requiresPro().bind("efLvl", super.baseline).withHelp("mixerEffectLvl.help"));

		mixer.add(SettingBuilder.toggle("Ch Color Fader-Glow").requiresPro().bind("chColorFaderSlot", super.baseline).withHelp("mixerColorSlowUseCh.help"));
		mixer.add(SettingBuilder.toggle("Ch Color Fader-Knob").requiresPro().bind("chColorFaderKnob", super.baseline).withHelp("mixerColorKnobUseCh.help"));

		mixer.add(SettingBuilder.toggle("Use 'On' as 'Mute'").bind("onAsMute", super.baseline).withHelp("onForMute.help").requiresPro());

		mixer.add(SettingBuilder.toggle("Mute Enable").bind("mE", super.baseline).withHelp("muteEnable.help"));

		mixer.add(SettingBuilder.toggle("Fine Fader").bind("ffE", super.baseline).withHelp("fine.help"));

		mixer.add(SettingBuilder.toggle("FX Tap Time").bind("fxTapPopup", super.baseline).requiresPro().withHelp("fxBtnInPopup.help"));

		// Extra settings are stored under their own "extra" child so their keys cannot collide
		// with the global mixer keys.
		final JsonObject extra = super.appNode.child("extra");

		// The section below is added only when the mixer supplies extra settings; with an empty
		// list the page ends after the "Mixer" section and no empty "Mixer specific" heading is
		// shown.
		final List extraSettings = super.mixer.createKeyedSettings();
		if (extraSettings.isEmpty()) {
			return group;
		}

		final SettingsList extra2 = new SettingsList("Mixer specific");
		group.add(extra2);

		// Each extra setting becomes a choice if it has a listener and a toggle otherwise, and
		// both kinds store their value under the setting's key in the "extra" object.
		for (final KeyedSetting setting : (List<KeyedSetting>) extraSettings) {
			final SettingBuilder builder;
			if (setting.listener != null) {
				final IntPref pref = new IntPref(setting.key, extra, setting.listener);
				builder = SettingBuilder.dropdownBinding(setting.title, pref)
						.withHelp(setting.getHelp());
			} else {
				builder = SettingBuilder.toggleBinding(setting.title, new DefaultBooleanPref(setting.key, extra, setting.persistent))
						.withHelp(setting.getHelp());
			}

			// A setting that reports itself enabled is marked as a pro feature.
			if (setting.isEnabled()) {
				builder.requiresPro();
			}

			extra2.add(builder);
		}

		return group;
	}
}
