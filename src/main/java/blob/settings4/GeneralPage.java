/*
 * Builds the General tab as a settings group made of a System list, an optional Windows list and a
 * UI Settings list. Most rows bind to keys in baseline, some only on Android or when platform
 * extras exist. On unload, after the base class saves, it notifies the router with the settings
 * object and queues a task on the service bus that applies the USB MIDI setting as the MIDI
 * driver.
 */
package blob.settings4;

import blob.base2.IntMatchBinding;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.choice.Holder;
import blob.settings3.KeyedSetting;
import blob.theme4.LibraryView;
import blob.theme4.ThemeHandler;
import blob.controllers.OptionsProvider;
import blob.platform.host.Host;
import blob.platform.kind.PlatformType;
import blob.pref.IntPref;
import blob.afs.ProjectScreen;
import blob.scene5.Actor;
import blob.screen.DesktopScreen;
import blob.screen.Launcher;
import blob.session5.SessionManager;
import blob.dnscache.RecordCache;
import blob.storage.StorageManager;
import blob.theme.impl.ThemeFile;
import blob.theme5.ThemeStore;
import blob.bind.BoundValue;
import blob.wizard.SetupWizard;

import java.io.IOException;

public final class GeneralPage extends TabbedSettingsPage {

    public GeneralPage(DesktopScreen screen) {
        super(screen, 15);
    }

    @Override
    public final void unload() {
        // Saving runs first, so the router and the driver task see the stored values.
        super.unload();
        // settings stays null when the page was never loaded, and then nothing is notified.
        if (settings == null) return;
        ProjectScreen projectScreen = this.service;
        if (projectScreen.panel == null) return;

        projectScreen.router.notifyAdded(6, this.settings, null);

        // The driver switch is queued on the bus rather than run inline. It reads
        // settings.getUsbMidi when the task runs.
        this.service.bus.offerTask(() -> {
            this.service.setMidiDriver(settings.getUsbMidi());
        });
    }

    @Override
    protected final String getTitle() {
        return "General";
    }

    @Override
    protected final SettingsGroup buildItems() {
        final SettingsGroup page = new SettingsGroup();
        final SettingsList group = new SettingsList("System");
        page.add(group);
        group.add(
                SettingBuilder.confirmButton("Setup wizard", "Open",
                        v -> {
                            // The wizard gets a no-op completion callback and edits the shared
                            // baseline directly.
                            SetupWizard popup = new SetupWizard(layout, wizard -> {}, baseline);
                            popup.setEnabled(true);
                            popup.show();
                        }).withHelp("setupWizard.help"));
        final Launcher platform = layout.game.launcher;
        // Screen Mode appears only on Android and stores 0, 1 or 2 under "screenMode".
        if (Host.getType() == PlatformType.Android) {
            final SettingBuilder.DropdownBuilder screenMode = SettingBuilder.dropdown("Screen Mode");
            screenMode.options = new Holder[]{Holder.of("Classic", 0), Holder.of("Fullscreen", 1),
                    Holder.of("Immersive", 2)};
            group.add(screenMode.bind("screenMode", baseline).withHelp("screenMode.help"));
        }
        final OptionsProvider optionsDispenser = SessionManager.engine.getPlatformExtras();
        // Without platform extras there is no MIDI row.
        if (optionsDispenser != null) {
            final Holder[] options = optionsDispenser.getNames();
            final SettingBuilder<?> b;
            // With exactly two names, a toggle is bound to the "usbMidi" int through
            // IntMatchBinding with 1 and 0. Any other count gets a dropdown listing every name.
            if (options.length == 2) {
                b = SettingBuilder.toggleBinding("", new IntMatchBinding(new IntPref("usbMidi", baseline), 1, 0));
            } else {
                final SettingBuilder.DropdownBuilder dropdown = SettingBuilder.dropdown("");
                dropdown.options = options;
                b = dropdown.bind("usbMidi", baseline);
            }
            final SettingBuilder<?> midi = b.requiresPro();
            midi.title = "Midi support";
            midi.withHelp("midi.help");
            group.add(b);
        }

        // The Windows list appears only once the game loop reports ready.
        if (layout.screenContext.gameLoop.isReady()) {
            final SettingsList windows = new SettingsList("Windows");
            page.add(windows);

            final KeyedSetting[] keyed = layout.screenContext.gameLoop.getSettings().getOptionItems();
            // Only the first two keyed settings are listed.
            for (int i = 0; i < 2; i++) {
                KeyedSetting setting = keyed[i];
                SettingBuilder<?> builder = SettingBuilder.toggleBinding(setting.title, new BoundValue(setting.validator));
                windows.add(builder.withHelp(setting.getHelp()));
            }
        }

        final SettingsList uiGroup = new SettingsList("UI Settings");
        page.add(uiGroup);
        // The button shows the current theme file name. The handler opens a library over two theme
        // stores rooted at the storage root and writes the chosen file's name to "themeName".
        uiGroup.add(SettingBuilder.confirmButton("Theme", Actor.tmpVector.source.getName(), v -> {
            try {
                // readyRoot throws its StorageException undeclared while storage is not ready.
                if (false) {
                    throw (IOException) null;
                }
                final StorageManager storage = this.service.storage;
                final ThemeStore themes = new ThemeStore(storage.readyRoot());
                final blob.theme2.ThemeStore themeFiles = new blob.theme2.ThemeStore(storage.readyRoot());
                final RecordCache skin = Actor.tmpVector.styles;
                final ThemeFile themeFile = Actor.tmpVector.source;

                ThemeHandler themeMgr = new ThemeHandler(
                        themeFiles, themes, skin,
                        themeFile, app);

                LibraryView<ThemeFile> popup = new LibraryView<>(layout, themeMgr);
                popup.loadListener = v2 -> baseline.putString("themeName", v2.getFileName());
                popup.show();
            } catch (IOException ignore) {
            }
        }).requiresPro().withHelp("theme.help"));
        uiGroup.add(SettingBuilder.confirmButton("Theme", "Edit", v -> {
            // Switches to screen 60 for theme editing.
            layout.setScreen(layout.getScreen(60));

        }).requiresPro().withHelp("themeEdit.help"));
        final SettingBuilder.DropdownBuilder sliderStyle = SettingBuilder.dropdown("Slider style");
        // Stores 0 for "Regular" and 1 for "No knob" under "sliderStyle".
        sliderStyle.options = new Holder[]{Holder.of("Regular", 0), Holder.of("No knob", 1)};
        uiGroup.add(sliderStyle.bind("sliderStyle", baseline).withHelp("sliderStyle.help"));
        uiGroup.add(SettingBuilder.toggle("Double Tap Popup").bind("2fdtAction", baseline).withHelp("doubleTapPopup.help"));
        uiGroup.add(SettingBuilder.toggle("PEQ info box").bind("showPeqInfoDialog", baseline).withHelp("peqInfoBox.help").requiresPro());

        final SettingBuilder.DropdownBuilder fxOrientation = SettingBuilder.dropdown("FX Rack Order");
        // Stores 0 for rows and 1 for columns under "fxOrient".
        fxOrientation.options = new Holder[]{Holder.of("Rows", 0), Holder.of("Columns", 1)};
        uiGroup.add(
                fxOrientation
                        .bind("fxOrient", baseline).withHelp("fxRackOrder.help").requiresPro());
        return page;
    }
}
