package blob.mutegroup;

import blob.adapter2.BindableAdapter;
import blob.base2.NonNullBinding;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.scene3.Stored;

/**
 * Provides the base mute group functionality
 */
public class MuteGroupBase extends DataModelNode
{
    /** Gets or sets whether group has muted its members */
    @Stored public Model<Boolean> muteSource;

    /** Gets or sets the mute group label */
    @Stored public BindableAdapter<String> labelSource;

    /** Gets or sets whether group has muted its members */
    public boolean muted = false;

    /* Constructor */
    protected MuteGroupBase() { }

    /* Constructor
     * @param mute Whether group has muted its members source
     * @param label Label to use
     */
    public MuteGroupBase(Model<Boolean> mute, Model<String> label, int num)
    {
        setMuteSource(mute);
        // The default label is 1-based: num 0 gives "MuteGrp 1".
        setLabel(new BindableAdapter<String>(label, "MuteGrp " + (num + 1)));
    }

    private void setLabel(BindableAdapter<String> label)
    {
        labelSource = label;
        // Registers the label under the channel name parameter so it is read and written like a
        // channel name.
        setParam(ParamKeys.ChannelParams.name, labelSource);
    }

    private void setMuteSource(Model<Boolean> mute)
    {
        muteSource = mute;
        setParam(ParamKeys.mute, mute);
    }

    /* Rewraps the mute source and the label source */
    public final void refresh() {
        // Replaces the mute model with a NonNullBinding wrapper and registers it again, so the
        // parameter map sees the wrapper.
        setMuteSource(NonNullBinding.wrap(muteSource));
        // The label may be null after the no-argument constructor, so it is checked before being
        // rewrapped.
        if (labelSource != null) labelSource.wrapSource();
    }
}
