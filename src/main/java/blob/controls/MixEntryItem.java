package blob.controls;

import blob.buttons.ToggleButton;
import blob.controls3.MixerControl;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;

/**
 * One mix bus in the mix copy lists (mixtools.MixCopier): a list toggle captioned with the bus's
 * name, following the name as it changes. The lists recycle their items, disposing one and
 * binding it to another bus.
 */
public class MixEntryItem extends ToggleButton {
    /** The mixer whose buses the list shows. */
    protected final MixerBase<?> mixer;

    public MixEntryItem(ScreenManager context, MixerBase<?> mixer) {
        super(context, "");
        this.mixer = mixer;
    }

    /** Shows entry's name as the caption. */
    public void bindEntry(MixerControl entry) {
        setLabelSource(entry.getName().toAdapter());
    }
}
