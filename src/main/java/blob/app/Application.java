package blob.app;

import blob.device10.PartBase;
import blob.errors.MixerException;
import blob.mixer31.AbstractMixer;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.props.SimpleProperty;
import blob.settings.AppSettings;

/**
 * A console's model as the channel builders reach it through their host: the mixer, keeping the
 * app settings it was prepared with, for the parts built later that follow them. The CQ's mixer
 * (cqmodel.CqModel) is one, as its preset lists (presets2) are built on it.
 */
public abstract class Application<T extends AbstractMixer> extends MixerBase<T> {
    /** The app settings of the last {@link #onPrepare}; null before it. */
    public final Model<AppSettings> settings = SimpleProperty.create(null);

    public Application(PartBase paths) {
        super(paths);
    }

    @Override
    public void onPrepare(AppSettings settings) throws MixerException {
        this.settings.setValue(settings, this);
        super.onPrepare(settings);
    }
}
