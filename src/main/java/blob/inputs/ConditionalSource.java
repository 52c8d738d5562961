package blob.inputs;

import blob.mixer37.MicInput;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.en.Switchable;

/**
 * Keeps the gain scale's enabled flag of the current item in step with the item's label model.
 */
public abstract class ConditionalSource extends ItemSource {
    private final StateListener changeListener = new StateListener();

    private Model<Boolean> enabledSource;

    @Override
    public void clearCache() {
        super.clearCache();
        // Clearing the cache also drops the subscription, since the cached item no longer drives
        // the flag.
        unsubscribe();
        detach();
    }

    /** Runs when the first observer arrives: subclasses start listening to their params here. */
    @Override
    protected void unbind() {
        attach();
    }

    /** Hook for subclasses; called by unbind when the first observer arrives. */
    public void attach() {
    }

    /** Hook for subclasses; called by clearCache when the cache is dropped. */
    public void detach() {
    }

    protected final void bind(MicInput item) {
        // Only one label model is watched at a time. Any previous one is released first.
        unsubscribe();

        enabledSource = item.getLabel();
        if (enabledSource != null) {
            // Listens only while observed, but the flag is still applied once immediately.
            if (observerCount() > 0) {
                enabledSource.addListener(changeListener);
            }

            applyState(item, enabledSource.getValue());
        }
    }

    private void unsubscribe() {
        if (enabledSource != null) {
            enabledSource.removeListener(changeListener);
            enabledSource = null;
        }
    }

    // Pushes the enabled flag into the gain's scale and notifies only when it changed.
    private void applyState(MicInput item, boolean enabled) {
        Model<?> gain = item.gain;
        // Gains whose scale is not Switchable are left untouched.
        if (gain.getInfo() instanceof Switchable) {
            Switchable s = (Switchable) gain.getInfo();
            final boolean changed = (enabled != s.isEnabled());
            s.setEnabled(enabled);
            if (changed) {
                gain.notifyChanged(this);
            }
        }
    }

    final class StateListener implements DataListener<Boolean> {
        @Override
        public final void dataChanged(Boolean value, Object origin) {
            applyFlag(value);
        }

        private void applyFlag(Boolean flag) {
            // Re-reads the current item, which may be rebuilt when nothing is observing.
            applyState(getCurrent(), flag);
        }
    }
}
