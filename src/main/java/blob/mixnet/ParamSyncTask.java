/*
 * Session that copies one batch of values from a measurement device into an event router on a
 * background thread named sync. startWork clears the stop flag and starts the thread. The thread
 * takes the value map once and finishes at once if it is null. Otherwise it applies each entry
 * whose key has a handler model. notifyWaiters sets the volatile flag, so the thread returns after
 * its next applied value without calling finish.
 */
package blob.mixnet;

import blob.consolesync.ConsoleSession;
import blob.device3.MeasurementDevice;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scale.BaseScale;
import blob.tree2.TaggedValue;

import java.util.Map;
import java.util.Set;

public final class ParamSyncTask extends ConsoleSession {
    private final MeasurementDevice source;
    private final EventRouter sink;
    private final TaggedValue keyValue;
    private volatile boolean stopRequested;

    public ParamSyncTask(final MeasurementDevice source, final EventRouter sink) {
        super(15000);
        // One TaggedValue is overwritten for every entry rather than allocated per value.
        keyValue = new TaggedValue();
        this.source = source;
        this.sink = sink;
    }

    @Override
    public final void startWork() {
        stopRequested = false;
        new Thread(() -> {
            final Map values;
            if ((values = source.takeValues()) == null) {
                finish();
                return;
            }
            final Map handlers = sink.getHandlers();
            for (final Map.Entry pair : (Set<Map.Entry>) values.entrySet()) {
                keyValue.name = (String) pair.getKey();
                keyValue.value = pair.getValue();
                final Model model;
                // Keys with no handler model are skipped, and so is the stop check for them.
                if ((model = (Model) handlers.get(keyValue.name)) != null) {
                    // Float values are first mapped through the model's scale, with
                    // valueToPosition and then fractionToValue, and the result replaces the raw
                    // value before it is applied.
                    if (model.getValue() instanceof Float) {
                        final BaseScale convert = model.getInfo();
                        keyValue.value = convert.fractionToValue(convert.valueToPosition((Float) keyValue.value));
                    }
                    sink.applyValue(keyValue);
                    // Stopped from outside: leave without finishing
                    if (stopRequested) {
                        return;
                    }
                }
            }
            finish();
        }, "sync").start();
    }

    @Override
    public final void notifyWaiters() {
        stopRequested = true;
    }
}
