/*
 * A split slider with the "small" style and height whose enabled state follows a Boolean model.
 * bindModel moves the listener from the previous model to the new one, and dispose detaches it.
 */
package blob.slider;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

public final class SmallSlider extends SplitSlider {
    private final ValueListener listener = new ValueListener();
    private Model<Boolean> binding;

    public SmallSlider(ScreenManager context) {
        super(context);
        onText("small");
        position.y = Metrics.smallHeight;
    }

    public final void bindModel(Model<Boolean> value) {
        // Passing null only unbinds.
        if (binding != null) {
            binding.removeListener(listener);
        }
        binding = value;
        if (binding != null) {
            binding.addListener(listener);
            // Pushes the current value straight away so the state matches before any change
            // arrives. A later bind detaches the earlier listener first.
            listener.apply(binding.getValue());
        }
    }

    @Override public final void dispose() {
        super.dispose();
        if (binding != null) {
            binding.removeListener(listener);
            // Cleared so that a later dispose has nothing left to remove.
            binding = null;
        }
    }

    final class ValueListener implements DataListener {
        private ValueListener() {

        }

        public final void apply(Boolean value) {
            setEnabled(value);
        }

        @Override public final void dataChanged(Object newValue, Object oldValue) {
            // Each change is cast to Boolean and unboxed into setEnabled, so the model must not
            // report null.
            apply((Boolean) newValue);
        }
    }
}
