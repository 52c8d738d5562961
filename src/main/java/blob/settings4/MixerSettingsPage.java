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

		final SettingBuilder.Choice peqSensitivity = SettingBuilder.choice("PEQ sensitivity");
		peqSensitivity.options = KnobSettings.sensitivityOptions();
		mixerGlobal.addSetting(peqSensitivity
				.bind("peqPinchRatios", super.appHost).help("peqPinchSens.help"));

		// Sensitivity and the three click actions are stored under "knobSettings", while PEQ
		// sensitivity is stored directly on the app host.
		final JsonObject ks = super.appHost.child("knobSettings");
		final SettingBuilder.Choice knobSensitivity = SettingBuilder.choice("Knob/Slider sensitivity");
		knobSensitivity.options = KnobSettings.sensitivityOptions();
		mixerGlobal.addSetting(knobSensitivity
				.bind("knobRatios", ks).help("knobSens.help"));

		// --------------------------------------
		// Interaction
		// --------------------------------------

		final Holder[] options = KnobSettings.clickActions();
		final SettingBuilder.Choice click = SettingBuilder.choice("Click");
		click.options = options;
		mixerGlobal.addSetting(click.bind("knobClick", ks).help("sliderClick.help"));
		final SettingBuilder.Choice doubleClick = SettingBuilder.choice("Double click");
		doubleClick.options = options;
		mixerGlobal.addSetting(doubleClick.bind("knobDoubleClick", ks).help("sliderDClick.help"));
		final SettingBuilder.Choice longClick = SettingBuilder.choice("Long click");
		longClick.options = options;
		mixerGlobal.addSetting(longClick.bind("knobLongClick", ks).help("sliderLClick.help"));

		// --------------------------------------
		// Spill
		// --------------------------------------
		final JsonObject spill = super.appHost.child("chSpill");

		final SettingsList spills = new SettingsList("Channel spill");
		group.add(spills);

		spills.addSetting(SettingBuilder.toggle("Enable Spill").bind("enabled", spill).help("spillOn.help").requiresPro());

		final SettingBuilder.Choice alignment = SettingBuilder.choice("Alignment");
		alignment.options = SpillSettings.alignmentOptions();
		spills.addSetting(alignment
				.bind("placement", spill)
				.help("spillAlign.help")
				.requiresPro()
		);

		spills.addSetting(SettingBuilder.toggle("Include DCA")
				.bind("includeMain", spill)
				.help("spillWithMain.help")
				.requiresPro()
		);

		// --------------------------------------
		// View settings
		// --------------------------------------

		final SettingsList views = new SettingsList("Channel views");
		group.add(views);

		views.addSetting(SettingBuilder.toggle("Follow Layers").bind("useLayersForChannelSwitching", super.appHost)
				.help("chPrvNxtFollowLayer.help"));

		// --------------------------------------
		// Sends on fader
		// --------------------------------------
		
		final SettingsList sofSettings = new SettingsList("Sends on fader");
		group.add(sofSettings);

		sofSettings.addSetting(SettingBuilder.toggle("Use send 'on'").bind("soFmixMute", super.appHost)
				.help("sofUseSendOn.help"));

		sofSettings.addSetting(SettingBuilder.toggle("Use 'Mute' for sends").bind("muteForSends", super.appHost)
				.help("sofMuteForOn.help").requiresPro());

		sofSettings.addSetting(SettingBuilder.toggle("Mix list").bind("showSoFMixList", super.appHost)
				.help("sofShowList.help"));

		sofSettings.addSetting(SettingBuilder.toggle("Flashing SoF").bind("flashingSendsOnFader", super.appHost)
				.help("sofFlash.help"));

		sofSettings.addSetting(SettingBuilder.toggle("SoF Background").bind("sofBg", super.appHost)
				.help("mixerColorBgUseSof.help"));
		sofSettings.addSetting(SettingBuilder.toggle("SoF Fader-Glow").requiresPro().bind("sofFaderSlot", super.appHost)
				.help("mixerColorSlotUseSof.help"));
		sofSettings.addSetting(SettingBuilder.toggle("SoF Fader-Knob").requiresPro().bind("sofFaderKnob", super.appHost)
				.help("mixerColorKnobUseSof.help"));

		// --------------------------------------
		// Mixer section
		// --------------------------------------
		
		final SettingsList mixer = new SettingsList("Mixer");
		group.add(mixer);

		// The toggles in this section write flat keys on the app host, and most are gated as pro
		// features.
		mixer.addSetting(SettingBuilder.toggle("DCA fader indicator").requiresPro().bind("efLvl", super.appHost).help("mixerEffectLvl.help"));

		mixer.addSetting(SettingBuilder.toggle("Ch Color Fader-Glow").requiresPro().bind("chColorFaderSlot", super.appHost).help("mixerColorSlowUseCh.help"));
		mixer.addSetting(SettingBuilder.toggle("Ch Color Fader-Knob").requiresPro().bind("chColorFaderKnob", super.appHost).help("mixerColorKnobUseCh.help"));

		mixer.addSetting(SettingBuilder.toggle("Use 'On' as 'Mute'").bind("onAsMute", super.appHost).help("onForMute.help").requiresPro());

		mixer.addSetting(SettingBuilder.toggle("Mute Enable").bind("mE", super.appHost).help("muteEnable.help"));

		mixer.addSetting(SettingBuilder.toggle("Fine Fader").bind("ffE", super.appHost).help("fine.help"));

		mixer.addSetting(SettingBuilder.toggle("FX Tap Time").bind("fxTapPopup", super.appHost).requiresPro().help("fxBtnInPopup.help"));

		// Extra settings are stored under their own "extra" child so their keys cannot collide
		// with the global mixer keys.
		final JsonObject extra = this.settingsRoot.child("extra");

		// The section below is added only when the mixer supplies extra settings; with an empty
		// list the page ends after the "Mixer" section and no empty "Mixer specific" heading is
		// shown.
		final List extraSettings = mixerSettings.getExtraSettings();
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
				builder = SettingBuilder.boundChoice(setting.title, pref)
						.help(setting.getHelp());
			} else {
				builder = SettingBuilder.boundToggle(setting.title, new DefaultBooleanPref(setting.key, extra, setting.persistent))
						.help(setting.getHelp());
			}

			// A setting that reports itself enabled is marked as a pro feature.
			if (setting.isEnabled()) {
				builder.requiresPro();
			}

			extra2.addSetting(builder);
		}

		return group;
	}
}
