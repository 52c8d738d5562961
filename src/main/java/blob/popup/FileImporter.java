/*
 * Imports a file the user picks. A plain file is copied into an "images" folder under the storage
 * root. A zip is unpacked into a cleared temp folder and sent, by the meta files it holds, to the
 * preset store, the theme store, a backup restore, or a mixer settings import. Failures end in an
 * error dialog and are not thrown, so callers get nothing back. A settings import can stop at a
 * mixer picker or a name-conflict dialog, and those callbacks read the unpacked folder again
 * later.
 */
package blob.popup;

import blob.mixservice.MixService;
import blob.afq.BackupManager;
import blob.connect.MixerPicker;
import blob.device10.PartBase;
import blob.settings3.LoadException;
import blob.files.FileUtils;
import blob.mixer31.AbstractMixer;
import blob.sync5.Preset;
import blob.sync5.PresetStore;
import blob.widget3.AssetRefs;
import blob.bundles.SettingsManager;
import blob.bundles.SettingsInfo;
import blob.storage.StorageDir;
import blob.storage.StorageManager;
import blob.storage.ZipArchive;
import blob.theme.impl.ThemeFile;
import blob.theme5.ThemeStore;
import blob.dialog.InputDialog;
import blob.log3.Log;
import blob.screen2.ScreenManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileImporter {

	public static String appDirName = "msz";
	/**
	 * Computed once when the class loads, so assigning appDirName afterwards leaves this value
	 * unchanged.
	 */
	public static String hiddenDirName = '.' + appDirName;
	/**
	 * When false, importZipFile deletes the source zip after every attempt that found the file,
	 * whether the import worked or failed.
	 */
	public boolean keepSourceFile = false;
	private final ScreenManager context;
	private final MixService app;
	private final StorageManager storage;
	public FileImporter(final ScreenManager context, final MixService app) {
		this.context = context;
		this.app = app;
		this.storage = app.storage;
	}

	/**
	 * The stream is closed by try-with-resources after importStream has copied it, and the file's
	 * own name becomes the target name.
	 */
	public final void importFile(final File file) {
		try (final FileInputStream in = new FileInputStream(file)) {
			this.importStream(in, file.getName());
		} catch (final IOException e) {
			this.showError(e.getMessage());
		}
	}

	private void importStream(final InputStream in, final String name) {
		try {
			// The folder is created only when missing. mkdir creates just this last level, so a
			// missing storage root also gives "Could not import image".
			final File outDir = this.app.storage.readyRoot().childFile("images");
			if (!outDir.exists() && !outDir.mkdir()) {
				this.showError("Could not import image");
				return;
			}
			final File outFile = new File(outDir, name);
			FileUtils.copyStreamToFile(outFile, in);
			this.app.router.notifyAdded(11, outFile, this);
		} catch (final IOException e) {
			this.showError(e.getMessage());
		}
	}

	/**
	 * The existence check comes first so a missing zip gets its own message and skips the delete
	 * in finally, which also tests exists().
	 */
	public final void importZipFile(final File file, final String zipName) {
		if (!file.exists()) {
			this.showError("File not found " + file.getName());
			return;
		}
		try (final FileInputStream in = new FileInputStream(file)) {
			this.unpackZip(in, zipName);
			// unpackZip shows its own IOException errors instead of throwing, so this notification
			// runs after every unpack attempt that returns normally.
			this.app.router.notifyAdded(10, zipName, this);
		} catch (final IOException e) {
			this.showError(e.getMessage());
		} finally {
			// Delete zip file, we don't need it anymore at this point
			if (!this.keepSourceFile && file.exists() && !file.delete()) {
				this.showError("Could not delete zip");
			}
		}
	}

	private void unpackZip(final InputStream zipStream, final String zipName) {
		try {

			// One fixed "unpack" folder is reused for every import.
			final File dstDir = new File(this.storage.tempDir(), "unpack");
			if (!dstDir.exists()) {
				if (!dstDir.mkdir()) {
					throw new IOException("Could not create tmp dir: " + dstDir.getAbsolutePath());
				}
			}
			// The folder is emptied before extracting so files left by an earlier import are not
			// taken for this zip's meta files.
			if (dstDir.exists() && !FileUtils.clearDirectory(dstDir)) {
				throw new IOException("Could not clean tmp dir");
			}
			try {
				// An extraction failure shows its own prefixed message and stops, so no type check
				// runs on a half-filled folder.
				ZipArchive.extract(zipStream, dstDir);
			} catch (final IOException e) {
				this.showError("Could not unpack data: " + e.getMessage());
				return;
			}
			// The checks run in this order and the first match wins. A folder carrying both preset
			// and theme meta is imported as a preset.
			if (PresetStore.readMeta(dstDir)) {
				final Preset preset = PresetStore.getInstance(this.app.storage.readyRoot()).importBundle(dstDir);
				showSuccessDialog(this.context, preset.getScopeLabel(), preset.getName());
			}
			else if (ThemeStore.readMeta(dstDir)) {
				final ThemeFile template = new ThemeStore(this.app.storage.readyRoot()).importThemeDir(dstDir);
				showSuccessDialog(this.context, "Theme", template.getName());
			}
			else if (BackupManager.hasMetaFile(dstDir)) {
				// The restored files are loaded back into the platform settings so the live state
				// matches them. If that load fails, the method returns before the notification and
				// the success dialog.
				BackupManager.restoreBackup(this.storage, dstDir);
				try {
					this.app.platform.read();
				} catch (final IOException e) {
					this.showError("Could not load settings: " + e.getMessage());
					return;
				}

				this.app.router.notifyAdded(10, null, this);
				showSuccessDialog(this.context, "Backup", "Backup");
			}
			else {
				// Anything without a known meta file is treated as mixer settings.
				this.importUnpackedFile(dstDir, zipName);
			}
		} catch (final IOException e) {
			this.showError(e.getMessage());
		}
	}

	/**
	 * A mixer is needed to pick the settings folder. With no console connected, the MixerPicker's
	 * callback continues the import with the chosen part and mixer. Otherwise the current
	 * console's context and model are used at once.
	 */
	private void importUnpackedFile(final File dstDir, final String zipName) {
		final AssetRefs scope = new AssetRefs(this.context);
		final MixService sounds = scope.sounds;
		if (sounds.console == null) {
			new MixerPicker(this.context, (p, m) -> this.importSettingsFile(dstDir, zipName, p, m)).open();
		}
		else {
			this.importSettingsFile(
					dstDir,
					zipName,
					sounds.console.getContext(),
					sounds.console.model);
		}
	}

	private void importSettingsFile(final File dstDir, final String zipName, final PartBase preset,
			final AbstractMixer mixer) {
		// Each mixer has its own settings folder under the storage root.
		final StorageDir ms = this.app.storage.readyRoot().folderFor(mixer);
		final SettingsManager settings = new SettingsManager(ms, this.app.platform, this.app.currentPreset);
		// A null zipName skips the folder import and goes straight to applying the unpacked files.
		if (zipName != null) {
			try {
				settings.importFolder(new StorageDir(dstDir), zipName, true);
			} catch (final IOException e) {
				this.showError(e.getMessage());
				return;
			} catch (final LoadException e1) {
				// Name conflicts are handled when the settings are applied below
			}
		}
		this.applySettings(dstDir, preset, settings, false);
	}

	/**
	 * cloneSettings copies the unpacked settings into storage, replacing an existing entry only
	 * when overwrite is true. A LoadException opens a "Name already exists" dialog. Yes reruns
	 * this method with overwrite true, and "No, rename" asks for a new name through
	 * chooseSettingsName.
	 */
	private void applySettings(final File dstDir, final PartBase preset, final SettingsManager settings, final boolean overwrite) {
		final SettingsInfo info;
		try {
			info = settings.cloneSettings(
					new StorageDir(dstDir),
					overwrite,
					this.storage);
		} catch (final IOException e) {
			this.showError("Could not import settings: " + e.getMessage());
			return;
		} catch (final LoadException e) {

			final MessageDialog dialog = new MessageDialog(this.context, e.getMessage() + "\nOverwrite existing?");
			dialog.setTitle("Name already exists");
			dialog.setPositiveButton("Yes", button -> FileImporter.this.applySettings(dstDir, preset, settings, true));
			dialog.setNegativeButton("No, rename", button -> FileImporter.this.chooseSettingsName(dstDir, preset, settings));
			dialog.show();
			return;
		}
		// A mismatch still imports but adds a warning. For example, consoleModelId 3 against
		// preset.index 5 appends the console model line to the message.
		final boolean modelMatches = info.consoleModelId == preset.index;

		String message = "Settings " + info.name + " imported into " + preset.getName();
		if (!modelMatches) {
			message += "\nWarning: Console model doesn't match, some features might not work";
		}

		final MessageDialog resultDialog = new MessageDialog(this.context, message);
		resultDialog.setTitle("Settings import");
		resultDialog.setPositiveButton("Ok", null);
		resultDialog.show();
	}

	/**
	 * Reads the settings info from the unpacked folder to prefill the name field. On submit it
	 * imports the folder under the typed name without overwrite, then applies it. If that still
	 * conflicts, the overwrite/rename dialog appears again.
	 */
	private void chooseSettingsName(final File dstDir, final PartBase preset, final SettingsManager settings) {
		final StorageDir zipStore = new StorageDir(dstDir);
		final SettingsInfo info;
		try {
			info = settings.readSettingsInfo(zipStore);
		} catch (final IOException e) {
			this.showError(e.getMessage());
			return;
		}
		final InputDialog nameInput = new InputDialog(this.context, this.context.game.launcher);
		nameInput.addValidator(SettingsManager.defaultFilters()[0]);
		nameInput.title = "Import settings as";
		nameInput.text = info.name;
		// The callback returns true after a successful import and apply. On LoadException or
		// IOException it logs the message and returns false.
		nameInput.open(name -> {
			try {
				settings.importFolder(zipStore, name, false);
				this.applySettings(dstDir, preset, settings, false);
				return true;
			} catch (final LoadException | IOException ex) {
				Log.log(this.context, ex.getMessage(), 0);
				return false;
			}
		});
	}

	private void showError(final String message) {
		showErrorDialog(this.context, message);
	}

	private static void showErrorDialog(final ScreenManager context, final String message) {
		MessageDialog.createError(context, "Import failed", message).show();
	}

	/**
	 * Builds a pinned dialog. For example, subject "Theme" with message "Dark" gives the title
	 * "File import: Theme" and the text "Dark imported successfully".
	 */
	public static void showSuccessDialog(final ScreenManager context, final String subject, final String message) {
		final AbstractPopup dialog = new MessageDialog(context, message + " imported successfully")
				.setPositiveButton("Ok", null)
				.setTitle("File import: " + subject);
		dialog.setPinned(true);
		dialog.show();
	}
}
