/*
 * Passes a Boolean write on to the data adapter only when it differs from the stored value.
 */
package blob.base2;

import blob.adapter2.DataAdapter;
import blob.convert.Converter;
import blob.paths.EventRouter;

public final class ChangeOnlyBinding extends DataAdapter {
    public ChangeOnlyBinding(EventRouter router, String key, Boolean initialValue, Converter<Object, Boolean> converter) {
        super(router, key, initialValue, converter);
    }

    private void applyIfChanged(Boolean newState, Object initiator) {
        // This is a reference comparison, so two values count as the same only when they are the
        // same Boolean instance.
        if (this.value != newState) {
            super.setValue(newState, initiator);
        }
    }

    @Override
    public final void setValue(Object newState, Object initiator) {
        applyIfChanged((Boolean) newState, initiator);
    }
}
