/*
 * Show for cue mode. Its menu provider is the cueView field, which SceneShowFactory fills after
 * building, and removing a scene first writes the index to the end-index property.
 */
package blob.show;

import blob.settings6.ChannelSettings;
import blob.mixer38.MixerDevice;
import blob.locator.Singleton;
import blob.menu4.MenuProvider;

@Singleton(value = "show")
public final class CueShow extends Show {
    public ChannelSettings cueView;

    public CueShow(MixerDevice context, int sceneCount) {
        super(context, sceneCount);
    }

    @Override
    public final void removeSlot(int index) {
        getEndIndexProperty().setValue(index, this);
        super.removeSlot(index);
    }

    private ChannelSettings cueViewer() {
        return cueView;
    }

    @Override
    public final MenuProvider getMenuProvider() {
        return cueView;
    }
}
