/*
 * Keeps the controller's input block as long as an integer model read from the pager's sources
 * path. When that value changes, the watcher calls TrackController.shiftPages with the signed
 * difference. The nested factory binds the model with default 0 and registers the watcher on it,
 * so the watcher reacts only after create has run. create reads context.pager, so the controller's
 * pager must already exist.
 */
package blob.trackcontrol;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer13.ChannelBase;
import blob.scale.BaseScale;

// Resizes the controller's input channels whenever the watched value changes.
final class PageWatcher implements DataListener {
    public Model<Integer> value;
    private final TrackController owner;

    PageWatcher(TrackController controller) {
        this.owner = controller;
    }

    private void onValueChanged(Integer newValue) {
        // Nothing happens when the length already matches, so repeated or equal values cause no
        // reshuffle.
        if (this.owner.model.inputType.length != newValue) {
            // For example, 32 inputs and a new value of 24 give a delta of -8, so eight channels
            // are removed; a value of 40 gives +8.
            int delta = newValue - this.owner.model.inputType.length;
            this.owner.shiftPages(delta);
        }

    }

    @Override
    public final void dataChanged(Object first, Object second) {
        // Only the first argument is used, and it is taken as the new value.
        this.onValueChanged((Integer)first);
    }

    static final class PageWatcherFactory extends ChannelBase<PageWatcher, TrackController> {
        public PageWatcherFactory(TrackController controller) {
            super(controller);
        }

        public final PageWatcher create() {
            PageWatcher watcher;
            (watcher = new PageWatcher(super.context)).value = super.intParam(this.context.pager.sourcesPath(), 0, (BaseScale) null);
            watcher.value.addListener(watcher);
            return watcher;
        }
    }
}
