package blob.plot.view;

import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;

/**
 * Base for bindable views; enable changes are ignored unless a subclass overrides.
 */
public abstract class BaseView<T> extends ActorPanel implements Bindable<T> {

    public BaseView(ScreenManager screenManager) {
        super(screenManager);
    }

    @Override
    public void onEnabledChanged(boolean enabled) {

    }
}
