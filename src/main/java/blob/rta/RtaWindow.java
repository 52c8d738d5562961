/*
 * Builds a small panel for the spectrum analyzer, made of a label, a toggle button and a settings
 * button. A click on the settings button opens a popup wrapping `RtaOptions`. `setMixer` decides
 * whether the panel can be shown: a mixer without an analyzer hides it, and `setVisible` then
 * refuses to show it again. `RtaOptions` loads the stored RTA settings into a `JsonObject`, binds
 * dropdowns, toggles and a slider to it, and after every change saves that object and notifies the
 * sound router.
 */
package blob.rta;

import blob.scene5.Actor;
import blob.latency.DelayControl;
import blob.buttons.ToggleButton;
import blob.errors.StateException;
import blob.pages4.SettingsGroupPanel;
import blob.widgets.TextLabel;
import blob.devson.JsonObject;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.choice.Holder;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.selectors.SignalPicker;
import blob.popup.AbstractPopup;
import blob.config5.RtaSettings;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsList;
import blob.widget2.Label;
import blob.ui.ClickListener;
import blob.ui.Metrics;

public final class RtaWindow extends ActorPanel implements ClickListener {
	private final Label rtaView = new Label(screenMgr, "RTA");
	private final TextLabel settingsButton = new TextLabel(screenMgr, "gear", "Settings");
	private final ToggleButton panel;
	private MixerBase<?> sample;
	private final RtaSettings prefs;
	/**
	 * False until `setMixer` receives a mixer whose `rta` is non-null, so any earlier
	 * `setVisible(true)` is ignored.
	 */
	private boolean hasSample;

	public static final class RtaOptions extends ActorPanel {
		private final SettingsGroupPanel view;

		public RtaOptions(ScreenManager context, DelayControl control, RtaSettings rta) {
			super(context);
			AssetRefs ar = new AssetRefs(context);

			JsonObject stt = rta.load();
			SettingsGroup sg = new SettingsGroup();
			// Runs after each setting change: the "rtaO" entry is dropped before saving with a
			// second argument of false. A `StateException` from `save` is caught here, so the
			// router is notified with code 7 either way.
			sg.afterChange = () -> {
				stt.entries.remove("rtaO");
				try {
					rta.save(stt, false);
				} catch (StateException ex) {}
				ar.sounds.router.notifyAdded(7, null, this);
			};
			MixerBase mixer = ar.sounds.console;
			// `createView` reads `title` and `converter` only when the view is built, so they can
			// be assigned after this builder is created. The picker is bound to the console mixer
			// captured above.
			SettingBuilder source = new SettingBuilder.DropdownBuilder() {
				@Override
				public final Actor createView(ScreenManager context) {
					SignalPicker picker = new SignalPicker(context);
					picker.setTitle(title);
					picker.bindSignal(converter, mixer);
					return picker;
				}
			};
			source.converter = control.delaySetting;
			source.title = "Source";
			SettingsList list = new SettingsList("RTA").add(source).add(SettingBuilder.toggleBinding(ar.atlas.owner.owner.getSource(), control.enabled)).add(SettingBuilder.toggleBinding("Pre/Post", control.trackEnabled)).add(SettingBuilder.sliderBinding(rta.rtaOffsetProperty));
			SettingBuilder.DropdownBuilder averaging = SettingBuilder.dropdown("Averaging");
			averaging.options = DelayControl.createDelayOptions();
			// Both dropdowns write into the same `stt` object that `afterChange` saves, under the
			// keys "rtaAveraging" and "style".
			list = list.add(averaging.bind("rtaAveraging", stt).withHelp("rtaAvg.help").requiresPro());
			SettingBuilder.DropdownBuilder style = SettingBuilder.dropdown("Style");
			// The stored value is each holder's number, not its position. For example, "Bar" is
			// listed second but stores 2, and "Line" stores 1.
			style.options = new Holder[]{Holder.of("Area", 0), Holder.of("Bar", 2), Holder.of("Line", 1), Holder.of("Spectrograph", 3)};
			sg.add(list.add(style.bind("style", stt).withHelp("rtaStyle.help").requiresPro()));
			view = new SettingsGroupPanel(context, sg);

			addChild(view);
		}
		@Override
		public LayoutItem createScene() {
			return this.view;
		}
		@Override
		public void layout(float x, float y, float w, float h) {
			view.layout(x, y, w, h);
		}
	}

	public static final class RtaSettingsDialog extends AbstractPopup {
		private final RtaOptions options;

		public RtaSettingsDialog(ScreenManager context, DelayControl control, RtaSettings rta) {
			super(context);
			setTitle("RTA Settings");
			options = new RtaOptions(context, control, rta);
			addChild(options);
		}
		@Override
		public void layoutContent(float x, float y, float w, float h) {
			options.layout(x, y, w, h);
		}
	}

	public RtaWindow(ScreenManager context) {
		super(context);
		AssetRefs ar = new AssetRefs(context);
		prefs = ar.sounds.platform.userAppSettings.rta;
		panel = new ToggleButton(context, ar.atlas.owner.owner.getSource());
		{
			addChild(rtaView);
			addChild(panel);
			addChild(settingsButton);
			settingsButton.onClickListener = this;
		}
	}

	/**
	 * Must be called before the settings button is clicked, since `onClick` reads `sample.rta`.
	 */
	public void setMixer(MixerBase<?> mixer) {
		sample = mixer;
		hasSample = mixer.rta != null;
		if (!hasSample) {
			setVisible(false);
			return;
		}
		// The toggle's visibility copies `mixer.rta.enabled` only at the time of this call.
		this.panel.setVisible(mixer.rta.enabled);
	}
	@Override
	public void setVisible(boolean visible) {
		// Only a request to show is blocked without a sample; hiding always reaches the
		// superclass.
		if (visible && !hasSample) return;
		super.setVisible(visible);
	}
	@Override
	public LayoutItem createScene() {
		LinearLayout cl = new ColumnLayout(0, Metrics.GAP);
		cl.addChild(rtaView);
		cl.addChild(panel);
		cl.addChild(settingsButton);
		return cl.build();
	}
	@Override
	public void onClick(int btn) {
		// The button index is not used; each click builds a fresh dialog from the current mixer's
		// delay control and the stored preferences.
		new RtaSettingsDialog(this.screenMgr, sample.rta, this.prefs).show();
	}
}
