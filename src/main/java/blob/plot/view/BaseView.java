package blob.plot.view;

import blob.actions.Resettable;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.widget3.ActorPanel;

/**
 * Base for bindable views; enable changes are ignored unless a subclass overrides.
 */
public abstract class BaseView<T> extends ActorPanel implements Bindable<T> {

    public BaseView(ScreenManager screenManager) {
        super(screenManager);
    }

    /**
     * Registers the view's reset action as a listener, where the filter panel finds it by type.
     */
    public final void setResettable(Resettable resettable) {
        onSelected(resettable);
    }

    @Override
    public void onEnabledChanged(boolean enabled) {

    }

    /** Same as {@link #bindItem} (the name the processor slots bind their views by). */
    public final void bind(T item, Track track, MixerBase<?> context) {
        bindItem(item, track, context);
    }

    /** Same as isVisible: whether the view shows (the processor slot shows only while it does). */
    public final boolean isActive() {
        return isVisible();
    }

    /** Same as setVisible: shows or hides the view. */
    public final void setActive(boolean active) {
        setVisible(active);
    }
}
