package blob.device10;

import blob.devson.JsonObject;
import blob.mixer15.FirmwareTooNewException;
import blob.mixer15.FirmwareTooOldException;
import blob.mixer15.Mixer;
import blob.mixer15.UnsupportedFirmwareException;
import blob.mixer37.MixerBase;
import blob.version3.VersionNumber;

public abstract class PartBase {
    public final int index;
    public final Mixer mixer;
    public VersionNumber owner;
    protected final JsonObject settings = new JsonObject();
    /**
     * The headamp (input channel) picked on this part, which linked apps are told about
     * (applink.ViewHost); none (-1) until one is picked.
     */
    public final Pick headamps = new Pick();
    /** The view shown for this part, told to linked apps with the picked headamp; 0 at first. */
    public int view;

    /** One picked position of a list, -1 for none. */
    public static final class Pick {
        private int selectedIndex = -1;

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int index) {
            selectedIndex = index;
        }
    }

    public PartBase(Mixer mixer, int index) {
        this.index = index;
        this.mixer = mixer;
    }

    /**
     * This part as the entry that its settings folder is named after (the preloaded-settings
     * scan of settings4.UserSettingsPage): the entry is named as its console model names the
     * folder it is saved in (storage.StorageManager.serverFolder).
     */
    public final Resolved resolve() {
        return new Resolved(new Entry(getController().model.describe()));
    }

    /** A part resolved to the entry of its settings folder. */
    public static final class Resolved {
        public final Entry entry;

        public Resolved(Entry entry) {
            this.entry = entry;
        }
    }

    /** The entry of a part's settings folder: the folder's name. */
    public record Entry(String name) {
    }

    public final JsonObject getSettings() {
        return settings;
    }

    public final String getName() {
        return mixer.getMixName(index);
    }

    /**
     * This part as connection info, as the connect code reports it before the console answers:
     * the part's index as the type and its name as the model; the firmware is not known yet.
     */
    public final ConnectionInfo getInfo() {
        return new ConnectionInfo(index, getName());
    }

    public abstract MixerBase<?> createMixer();

    /** The console model of this part, built with createMixer on first use. */
    private MixerBase<?> controller;

    /**
     * The console model of this part (its controller), built with createMixer on first use and
     * kept; the layout page reads the colour sets of every console through it.
     */
    public final MixerBase<?> getController() {
        if (controller == null) controller = createMixer();
        return controller;
    }

    public abstract VersionNumber[] getVersions();

    /**
     * Succeeds as soon as any stage equals owner. Otherwise state keeps the first comparison's
     * result, and any differing one throws Unsupported. With no stages, nothing is thrown. owner
     * is stored even when an exception follows.
     */
    public final void process(VersionNumber owner) throws UnsupportedFirmwareException, FirmwareTooNewException, FirmwareTooOldException {
        this.owner = owner;
        int state = 0;

        for (VersionNumber stage: getVersions()) {
            int compared;
            if ((compared = stage.compareTo(owner)) == 0) return;
            if (state == 0) state = compared;
            else if (state != compared) throw new UnsupportedFirmwareException(this);
        }

        if (state == 1) throw new FirmwareTooNewException();
        else if (state == -1) throw new FirmwareTooOldException();
    }
}
