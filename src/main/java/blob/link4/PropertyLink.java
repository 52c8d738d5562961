/*
 * Links one property path between two tracks. It finds the child with that key on each host,
 * checks that their default models share scale endpoints, and binds them through the
 * BindingManager. A second bind first releases the earlier binding.
 */
package blob.link4;

import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.track.Track;
import blob.mixer34.Node2;

final class PropertyLink implements Link {
    private final String key;
    private final BindingManager manager;
    private final MixerBase<?> track;
    /**
     * Holds the right model, and rightBinding holds the left one, the order
     * BindingManager.onValueChanged takes them in; a non-null leftBinding marks the link as bound.
     */
    private Model<?> leftBinding;
    private Model<?> rightBinding;


    PropertyLink(String key, MixerBase<?> track, BindingManager manager) {
        this.key = key;
        this.track = track;
        this.manager = manager;
    }

    @Override
    public final String getKey() {
        return key;
    }

    @Override
    public final void unbind() {
        if (leftBinding != null) {
            manager.onValueChanged(rightBinding, leftBinding);
            leftBinding = null;
        }
    }

    @SuppressWarnings("all")
    public final boolean bind(Track left, Track right) {
        if (leftBinding != null) {
            manager.onValueChanged(rightBinding, leftBinding);
        }
        Node2 l = left.host.findChild(key);
        Node2 r = right.host.findChild(key);
        if (l == null || r == null) {
            return false;
        }
        Model<?> leftModel = l.getDefaultBinding();
        Model<?> rightModel = r.getDefaultBinding();
        if (!valuesMatch(leftModel, rightModel)) {
            // Always false after leftBinding is cleared, so the link counts as unbound.
            return (leftBinding = null) != null;
        }
        rightBinding = leftModel;
        leftBinding  = rightModel;
        // Null also comes back when a chain for the left model already exists.
        if (manager.createBinding(leftModel, rightModel) == null) {
            return (leftBinding = null) != null;
        }
        return true;
    }

    private static boolean valuesMatch(Model<?> left, Model<?> right) {
        if (left == null || right == null) return false;
        BaseScale leftScale = left.getInfo();
        BaseScale rightScale = right.getInfo();

        // Two unscaled models match; one scaled and one unscaled do not. Scaled models match when
        // fractions 0 and 1 give equal raw values: 0..10 matches 0..10 but not 0..100.
        if (leftScale == null && rightScale == null) return true;
        if (leftScale == null || rightScale == null) return false;
        if (leftScale.fractionToRaw(0F) != rightScale.fractionToRaw(0F) ||
            leftScale.fractionToRaw(1F) != rightScale.fractionToRaw(1F)) {
            return false;
        }
        return true;
    }
}
