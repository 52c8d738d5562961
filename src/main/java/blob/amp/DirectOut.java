/*
 * Shows a track's direct-out gain as a slider inside a titled group, together with a hidden gear
 * label whose click opens a popup of global direct-out settings. loadConfig binds the slider to
 * the track's channel parameter and stores the mixer that the popup reads, so it has to run before
 * the gear click can build a popup.
 */
package blob.amp;

import blob.popup.AbstractPopup;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.mixer13.ParamKeys;
import blob.ui.Metrics;
import blob.mixer33.ParameterProvider;
import blob.aec.BarSlider;
import blob.settings5.SettingsList;
import blob.pages4.SettingsGroupPanel;
import blob.track.Track;
import blob.selection2.LayoutGroup;
import blob.screen2.ScreenManager;
import blob.widgets.TextLabel;

public final class DirectOut extends LayoutGroup {
	/**
	 * Set only by loadConfig, so it is null until the first load.
	 */
	private MixerBase<?> mixer;
	private final BarSlider gainSlider = new BarSlider(screenMgr);
	private final TextLabel gearLabel = new TextLabel(screenMgr, "gear", "");
	
	public DirectOut(ScreenManager screenManager) {
		super(screenManager, "Direct Out");
		gearLabel.view.setVisible(false);
		// The lambda reads the mixer field when the label is clicked, not when it is built, so the
		// popup always uses the mixer from the latest loadConfig call.
		gearLabel.onClickListener = v -> new GlobalDirectOutConfig(screenManager, mixer).show();
	    gearLabel.setPreferredWidth(Metrics.iconSize);
		addChild(gearLabel);
	    addChild(gainSlider);
	}
	
	public final void loadConfig(Track track, MixerBase<?> mixer) {
		this.mixer = mixer;
		gainSlider.attachSource(track.config.getBinding(ParamKeys.ChannelParams.dOut));
	    // The whole group is hidden when the track yields no binding for the direct-out key.
	    setVisible(gainSlider.hasSource());
	}
	
	static final class GlobalDirectOutConfig extends AbstractPopup {
		private final SettingsGroupPanel gainStage;

		public GlobalDirectOutConfig(ScreenManager screenManager, MixerBase<?> mixer) {
			super(screenManager);
			setTitle("Global Direct Out Config");
			// The settings list is taken from the mixer document once, at construction, so an open
			// popup does not follow a later mixer change.
			final ParameterProvider parameterProvider = mixer.document.get(PrefKeys.DIR);
			gainStage = new SettingsGroupPanel(screenManager, SettingsList.fromSpecs(parameterProvider.getParameters()));
			addChild(gainStage);
		}

		@Override
		public final void layoutContent(float left, float top, float width, float height) {
			gainStage.setBounds(left, top, width, height);
		}
	}
}
