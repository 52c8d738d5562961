/*
 * Common base for item views: an ActorPanel that is Bindable, with onEnabledChanged as a no-op
 * that subclasses may override.
 */
package blob.plot.view;

import blob.actions.Resettable;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.widget3.ActorPanel;

public abstract class BaseView<T> extends ActorPanel implements Bindable<T> {

    public BaseView(ScreenManager screenManager) {
        super(screenManager);
    }

    @Override
    public void onEnabledChanged(boolean enabled) {

    }
}
