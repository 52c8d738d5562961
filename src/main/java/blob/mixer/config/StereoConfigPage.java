/*
 * Builds the stereo-config page, which edits one on/off flag per entry of the settings'
 * inputSendMix array and writes the flags back to the mixer. Opening the page fetches the settings
 * from the mixer, wraps each byte as a Boolean model and binds all of them into a
 * StereoConfigSection as a single source group. The section's callback opens a confirmation
 * dialog, and Yes copies the flags back as 1 or 0 and sends the settings, stopping with a log
 * entry if sending fails.
 */
package blob.mixer.config;

import blob.adapter2.DataAdapter;
import blob.layout3.ChannelLayout;
import blob.mixer17.MixerBase;
import blob.model3.Model;
import blob.devson.DevsonException;
import blob.popup.MessageDialog;
import blob.factory6.BaseComponent;
import blob.abs.DockLayout;
import blob.log3.Log;
import blob.tabpanel.LayoutPanel;
import blob.screen.DesktopScreen;
import blob.mixer18.ConsoleSettings;
import blob.screen2.ScreenManager;
import blob.mixconfig.MixerSetupScreen.SourceGroup;
import blob.mixconfig.MixerSetupScreen.StereoConfigSection;
import blob.timing2.SyncRunnable;
import blob.ui.ClickListener;
import blob.widget3.AssetRefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static blob.ui.Metrics.GAP;

public final class StereoConfigPage extends BaseComponent {
	private StereoConfigPanel configPanel;

	public StereoConfigPage(DesktopScreen screen) {
		super(screen, 1000);
	}

	@Override
	public final void load() {
		layout.showMessage("Mixer Setup");
		layout.showWarning("Stereo Config");
		configPanel = new StereoConfigPanel(layout);
		configPanel.onSelected((MixerBase) mixer);
		layout.activate(configPanel);
	}

	@Override
	public final void unload() {
		if (configPanel != null) configPanel.dispose();
	}

	static final class StereoConfigPanel extends LayoutPanel {
		private final StereoConfigSection stereoPanel;
		/**
		 * Same order and length as config.inputSendMix; applyChanges relies on index i of both
		 * referring to the same entry.
		 */
		private final List<Model<Boolean>> channelFlags = new ArrayList<>();
		private ConsoleSettings config;
		private MixerBase<?> source;

		public StereoConfigPanel(ScreenManager screen) {
			super(screen);

			// The index argument is ignored, so any trigger from the section opens the same
			// confirmation.
			stereoPanel = new StereoConfigSection(screen, "Stereo Config", "Stereo",
					idx -> confirmAndApply(value -> applyChanges()));
			AssetRefs assets = new AssetRefs(screen);
			layout.setTabs(assets.atlas.session.noMessages());

			addChild(stereoPanel);
		}

		public final void onSelected(MixerBase<?> config) {
			this.source = config;
			this.config = config.initChannelProcessors();
			for (int index = 0; index < this.config.inputSendMix.length; index++) {
				// Any nonzero byte reads as on, so a stored 2 comes back as 1 after apply.
				channelFlags.add(DataAdapter.of(this.config.inputSendMix[index] != 0));
			}

			List<SourceGroup> groups = new ArrayList<>();
			groups.add(new SourceGroup(((ChannelLayout) config.model).inputType, channelFlags));
			new SyncRunnable(() -> stereoPanel.bindChannels(groups, config)).runAndWait();
		}

		private void confirmAndApply(ClickListener listener) {
			MessageDialog dialog = new MessageDialog(screenMgr, "Apply config? This will result in a reconnect");
			dialog.setTitle("Apply Stereo Config?");
			dialog.setPositiveButton("No", null);
			dialog.setDefaultButton("Yes", listener);
			dialog.show();
		}

		private void applyChanges() {
			for (int index = 0; index < channelFlags.size(); index++) {
				config.inputSendMix[index] = (byte) (channelFlags.get(index).getValue() ? 1 : 0);
			}
			try {
				source.setRta(config);
			} catch (IOException | DevsonException exception) {
				Log.log(screenMgr, exception.getMessage(), 0);
				return;
			}

			// No validation precedes sending here; the controller action after a successful setRta
			// is cfgSt.
			source.getController().invokeAction("cfgSt", config);
			if (source.isReady()) {
				AssetRefs assets = new AssetRefs(screenMgr);
				assets.sounds.player.play("");
			}
		}

		@Override
		public final void layoutBounds(float x, float y, float width, float height) {
			DockLayout layout = new DockLayout(GAP);
			layout.center = stereoPanel;
			layout.build().layout(x, y, width, height);
		}
	}
}
