package blob.settings4;

import blob.bind.BoundValue;
import blob.buttons.ToggleButton;
import blob.choice.Holder;
import blob.factory6.BaseComponent;
import blob.conn.DumpingStream;
import blob.popup.OptionPopup;
import blob.scene5.Actor;
import blob.dialog.ProgressDialog;
import blob.errors.StateException;
import blob.assets.LocaleInfo;
import blob.devson.JsonObject;
import blob.log3.Log;
import blob.menu3.MenuItem;
import blob.mapping.MidiDumpController;
import blob.mixer15.Brand;
import blob.mixer15.BaseMixer;
import blob.throttle.SocketFactory;
import blob.pages4.SettingsGroupPanel;
import blob.platform.Workspace;
import blob.afs.ProjectScreen;
import blob.ek.NumericScale;
import blob.screen.DesktopScreen;
import blob.screen.RescaleListener;
import blob.screen2.ScreenManager;
import blob.session5.SessionManager;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.storage.StorageException;
import blob.atlas.FontFactory;
import blob.icons.Icons;
import blob.ui.ItemClickListener;
import blob.ui.Metrics;
import blob.validation.IntRangeValidator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Global settings page
 * 
 *
 */
public final class NetworkSettingsPage extends BaseComponent {
	/** Settings panel */
	private SettingsGroupPanel listView;

	/** Settings root */
	private JsonObject settings;

	/**
	 * Create page
	 * 
	 * @param screen the screen for the page
	 */
	public NetworkSettingsPage(final DesktopScreen screen) {

		super(screen, 44);
	}

	@Override
	public final boolean shouldAttach() {

		return false;
	}

	@Override
	public final void handleMenu(final MenuItem item) {
		item.addItem(1, "Network", Icons.NETWORK, 0);
	}

	@Override
	public final boolean onMenuItem(final int menuItemId, final Actor menuCtrl) {
		if (menuItemId == 1) {
			super.layout.setScreen(super.layout.getScreen(43));
			return true;
		}

		return super.onMenuItem(menuItemId, menuCtrl);
	}

	@Override
	public final void load() {
		super.layout.showMessage("Setup");
		super.layout.showWarning("Global settings");

		// Edits go to a copy of the settings, so nothing reaches the live settings until
		// applySettings copies this object back.
		this.settings = super.service.platform.load();

		refreshView();
	}

	/**
	 * Rebuild view from settings. This will dispose the current panel and recreate it
	 */
	final void refreshView() {
		if (listView != null) {
			listView.dispose();
		}

		// Any previous panel is disposed before the new one is built, so only one panel is ever
		// attached to the screen.
		this.listView = new SettingsGroupPanel(super.layout, buildSettingsTree(this.settings));
		super.layout.handleSelectionOf(this.listView);
	}

	private static Holder<String>[] buildInterfaceChoices() {
		// Build choices
		final List mixers = new ArrayList<>();
		// The "None" entry uses id -1 so that autostart can be switched off; the other entries
		// carry each model's id, and the label puts the brand and model on two lines.
		mixers.add(Holder.of("None", -1));

		for (final Brand brand : BaseMixer.buildBrands().brands) {
			for (final BaseMixer model : brand.models) {
				mixers.add(Holder.of(brand.name + "\n" + model.name, model.getId()));
			}
		}

		return (Holder[]) mixers.toArray(new Holder[0]);
	}

	@Override
	public final void unload() {
		if (listView == null) {
			// No panel to dispose
			return;
		}

		listView.dispose();

		// Persist new settings
		super.service.bus.execute(() -> {
			try {
				// scheduleSave throws its IOException undeclared.
				if (false) {
					throw (IOException) null;
				}
				NetworkSettingsPage.super.service.platform.scheduleSave();
			} catch (final IOException ioe) {
				Log.log(super.layout, "Could not save settings: " + ioe.getMessage(),
						0);
			}
		});
	}

	/**
	 * Create settings tree for the list
	 * 
	 * @param settings Settings root
	 * @return New tree
	 */
	private SettingsGroup buildSettingsTree(final JsonObject settings) {
		final SettingsGroup group = new SettingsGroup();

		// --------------------------------------
		// General section
		// --------------------------------------
		
		final SettingsList general = new SettingsList("General");
		group.add(general);

		// Update branch
		if (com.badlogic.gdx.Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.Desktop) {
			final SettingBuilder.DropdownBuilder updateBranch = SettingBuilder.dropdown("Update branch");
			updateBranch.options = new Holder[]{Holder.of("Release", 0), Holder.of("Beta", 1),
					Holder.of("Alpha", 2), Holder.of("None", -1)};
			general.add(updateBranch
				.withHelp("updateBranch.help")
				.bind("updateBranch", settings)
			);

			general.add(SettingBuilder.toggle("Close confirmation")
				.withHelp("closeConfirm.help")
				.bind("closeConfirm", settings)
			);
		}

		final LocaleInfo[] fonts = FontFactory.builtinFonts();
		// The font picker closes over this font; after a pick the whole view is rebuilt, so the
		// next button holds the new value.
		final LocaleInfo fontInfo = FontFactory.findLocale(settings.getString("font", ""));

		general.add(SettingBuilder.confirmButton("Font", fontInfo.name,
				(id) -> {
					new FontPickerDialog(super.layout, fonts, fontInfo, (choice, item) -> {
						settings.putString("font", item.code);
						// Changing the font means applying the settings and rebuilding the
						// graphics before the list is drawn again.
						applyAndRebuild();
						
					}).show();
				})
				.withHelp("font.help")
				.setMargin(Metrics.unitWidth * 2.0F, Metrics.unitHeight));

		// The scale runs from 0.25 to 3.0 in steps of 0.1; the overrides send both directions of
		// the slider through the scale's own raw conversion.
		final NumericScale scale = new NumericScale(0.25F, 3.0F, 0.1F, "", 1, "Scale") {
			@Override
			public final float fractionToValue(final float fraction) {
				return fractionToRaw(fraction);
			}

			@Override
			public final float valueToFraction(final float pos) {
				return valueToPosition(pos);
			}
		};

		scale.value = 0.2F;
		general.add(SettingBuilder.slider(scale.getUnit(), scale)
				.withHelp("uiSize.help")
				.bind("uiScale", settings));

		final SettingBuilder.DropdownBuilder scrollMode = SettingBuilder.dropdown("Scroll mode");
		scrollMode.options = new Holder[]{Holder.of("Default", 0),
				Holder.of("Inverted", 1), Holder.of("Disable", 2)};
		general.add(scrollMode
				.withHelp("scrollBehav.help")
				.bind("scrollMode", settings));

		// --------------------------------------
		// Restricted access section
		// --------------------------------------
		
		final SettingsList restr = new SettingsList("Restricted Access");
		group.add(restr);

		restr.add(SettingBuilder.toggle("Allow bus processing").withHelp("busProcInMonMode.help").bind("busProcessing", settings));
		restr.add(SettingBuilder.toggle("Show bus Fader").withHelp("busFaderInMonMode.help").bind("busFader", settings));

		// --------------------------------------
		// Autostart section
		// --------------------------------------
		
		final SettingsList autostart = new SettingsList("Autostart (pro feature)");
		group.add(autostart);

		final SettingBuilder.DropdownBuilder autostartMixer = SettingBuilder.dropdown("Autostart mixer");
		autostartMixer.options = buildInterfaceChoices();
		autostart.add(autostartMixer
				.withHelp("autostartMixerModel.help")
				.bind("autostartConsoleId", settings)
		);

		autostart.add(SettingBuilder.textInput("IP")
				.withHelp("autostartIp.help")
				.bind("autostartIp", settings)
		);

		// --------------------------------------
		// API section
		// --------------------------------------

		if (com.badlogic.gdx.Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.Desktop) {
			final SettingsList osc = new SettingsList("API: OSC");
			group.add(osc);

			osc.add(SettingBuilder.toggle("Enable")
					.withHelp("oscApi.help")
					.bind("apiOscEnable", settings));

			final SettingBuilder.NumberInput oscPort = SettingBuilder.number("Port");
			// Both API ports accept only 1025 to 65534, which keeps them out of the reserved low
			// range.
			oscPort.validator = new IntRangeValidator(1025, 65534);
			osc.add(oscPort
					.withHelp("oscPort.help")
					.bind("apiOscPort", settings));

			final SettingsList rest = new SettingsList("API: HTTP REST");
			group.add(rest);
			rest.add(SettingBuilder.toggle("Enable")
					.withHelp("restApi.help")
					.bind("apiRestEnable", settings));

			final SettingBuilder.NumberInput restPort = SettingBuilder.number("Port");
			restPort.validator = new IntRangeValidator(1025, 65534);
			rest.add(restPort
					.withHelp("restPort.help")
					.bind("apiRestPort", settings));
		}

		// --------------------------------------
		// Advanced section
		// --------------------------------------
		final SettingsList advanced = new SettingsList("Advanced");
		group.add(advanced);

		// Auto reconnect
		advanced.add(SettingBuilder.toggle("Auto reconnect")
			.withHelp("autoReconnect.help")
			.bind("autoRecon", settings));

		// Allow connections to hosts in a different subnet
		advanced.add(SettingBuilder.toggle("Ignore subnets")
			.withHelp("disableSubnetCheck.help")
			.bind("allowDifferentSubnet", settings));

		// --------------------------------------
		// Filesystem section
		// --------------------------------------
		
		final SettingsList filesystem = new SettingsList("Filesystem");
		group.add(filesystem);

		final Workspace space = SessionManager.engine.createWorkspace();

		filesystem.add(SettingBuilder.label("Path: " + space.path));

		// --------------------------------------
		// Development section
		// --------------------------------------
		
		final SettingsList development = new SettingsList("Development");
		group.add(development);

		// Skip sync
		development.add(SettingBuilder.toggle("Skip sync")
			.withHelp("skipSync.help")
			.bind("skipConsoleSync", settings));

		// Rate limit switch
		final SettingBuilder rateLimit = SettingBuilder.toggle("Disable rate limit");
		// This toggle is not stored in the settings JSON and does not persist; it flips a static
		// flag on SocketFactory directly.
		rateLimit.converter = new BoundValue<Boolean>(
				() -> {
					return SocketFactory.forceTcpPlain;
				},
				(newValue) -> {
					SocketFactory.forceTcpPlain = newValue;
				}
		);
		development.add(rateLimit.withHelp("netRateLimit.help"));

		development.add(SettingBuilder.toggle("RM Dev")
				.bind("rmDev", settings)
		);

		// Packet capture
		final SettingBuilder packetCapture = SettingBuilder.toggle("Packet capture");
		packetCapture.converter = new BoundValue<Boolean>(
				() -> {
					return SocketFactory.dumpEnabled;
				},
				(newValue) -> {
					SocketFactory.dumpEnabled = newValue;

					// Turning capture on or off clears any diagnostics already recorded; a storage
					// failure is ignored, so the toggle still takes effect.
					try {
						DumpingStream.deleteDiagnostics(NetworkSettingsPage.super.service
								.storage);
					} catch (final StorageException se) {
						// Ignore
					}
				}
		);
		development.add(packetCapture.withHelp("captureTraffic.help"));
		
		final SettingBuilder midiCapture = SettingBuilder.toggle("Midi capture");
		midiCapture.converter = new BoundValue<Boolean>(
				() -> {
					return MidiDumpController.dumpEnabled;
				},
				(newValue) -> {
					MidiDumpController.dumpEnabled = newValue;

					try {
						DumpingStream.deleteDiagnostics(NetworkSettingsPage.super.service
								.storage);
					} catch (final StorageException se) {
						// Ignore
					}
				}
		);
		development.add(midiCapture.withHelp("captureTraffic.help"));
		
		// --------------------------------------
		// Display related section
		// --------------------------------------
		
		final SettingsList display = new SettingsList("Display");
		group.add(display);

		for (final String prop : super.app.gameLoop.getDisplayInfo()) {
			display.add(SettingBuilder.label(prop));
		}

		return group;
	}

	@Override
	public final boolean isModal() {

		// The scale is saved before applying so a change can be detected; a new UI scale rebuilds
		// the graphics and then goes back instead of returning to the normal flow.
		final float prevSize = super.service
				.platform
				.uiScale;

		// Write local data to global settings
		applySettings();

		if (super.service
				.platform
				.uiScale != prevSize) {

			recreateGraphics(super.layout::navigateBack);
			return true;
		}

		super.service.router.notifyAdded(9, super.service.pauseServices(), this);
		return super.isModal();
	}

	/**
	 * Reset the list and apply changed settings
	 */
	private void applyAndRebuild() {
		// Write local data to global settings
		applySettings();
		recreateGraphics(this::refreshView);
	}

	/**
	 * Apply changed settings
	 */
	private void applySettings() {
		// A StateException from apply is swallowed, so the copy is simply not applied and no
		// message is shown.
		try {
			super.service
				.platform
				.save(this.settings, false);
		} catch (final StateException ise) {
			return;
		}
	}

	/**
	 * Show a progress dialog while the graphics are recreated
	 * 
	 * @param listener Listener to recreate the page
	 */
	private void recreateGraphics(final RescaleListener listener) {
		// The dialog is shown first and the rebuild is posted to the screen's runnable queue, so
		// it runs after the dialog can be drawn.
		final ProgressDialog pause = new ProgressDialog(super.layout);
		pause.setTitle("Recreating graphics");
		pause.setMessage("Please wait...");
		pause.show();

		super.layout.postRunnable(() -> {
			pause.dismiss();
			listener.rescaled();
		});
	}

	/**
	 * Font picker dialog
	 * 
	 *
	 */
	static final class FontPickerDialog extends OptionPopup {
		/** Item click listener */
		private final ItemClickListener<LocaleInfo> listener;

		/** Available fonts */
		private final LocaleInfo[] fonts;

		/**
		 * Create dialog
		 * 
		 * @param screenManager Screen to add the popup to
		 * @param fonts Available fonts
		 * @param selected Currently selected font
		 * @param listener Selection listener
		 */
		public FontPickerDialog(
				final ScreenManager screenManager,
				final LocaleInfo[] fonts,
				final LocaleInfo selected,
				final ItemClickListener<LocaleInfo> listener) {

			super(screenManager);

			super.setTitle("Font");
			this.fonts = fonts;
			this.listener = listener;

			// Build buttons
			for (int i = 0; i < fonts.length; i++) {
				final LocaleInfo font = fonts[i];

				final ToggleButton mode = new ToggleButton(screenManager, font.toString());
				mode.onClickListener = this;
				// Fonts are matched by id, so only the currently selected font is shown as
				// checked.
				mode.applyValue(font.code.equals(selected.code));
				mode.clickIndex = i;
				mode.onClickListener = this;
				content.addItem(mode);
			}
		}

		@Override
		public final void onClick(final int index) {
			// The index is the button's clickIndex, which is its position in the fonts array.
			this.listener.onClick(index, this.fonts[index]);
			super.requestFocus();
		}
	}
}
