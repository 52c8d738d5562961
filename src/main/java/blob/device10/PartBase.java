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

    public PartBase(Mixer mixer, int index) {
        this.index = index;
        this.mixer = mixer;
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
