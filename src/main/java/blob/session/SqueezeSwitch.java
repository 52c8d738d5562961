/*
 * Access-mode panel that keeps an integer preference, "sqConType", per connection entry through a
 * cached binding. The value is 1 when the mixer is not connected and at most one mix is selected,
 * and 0 otherwise. setEntry creates the binding and listens to the connection state, and
 * onSettingsChanged pushes the cached value back to its source.
 */
package blob.session;

import blob.config5.MixerEntry;
import blob.pages4.AccessModePanel;
import blob.base2.CachedValueBinding;
import blob.mixer15.Mixer;
import blob.model3.DataListener;
import blob.pref.IntPref;
import blob.screen2.ScreenManager;

public final class SqueezeSwitch extends AccessModePanel implements DataListener {
    private CachedValueBinding<Integer> squeezeState;

    public SqueezeSwitch(ScreenManager screenManager) {
        super(screenManager);
    }

    @Override
    public final void setEntry(MixerEntry entry, Mixer mixer) {
        super.setEntry(entry, mixer);
        // Each setEntry builds a new cached binding keyed by the entry's connection, so the
        // preference follows the entry most recently set.
        this.squeezeState = new CachedValueBinding<>(new IntPref("sqConType", entry.connection));
        this.connectedState.addListener(this);
        // The value is computed at once from the current connection state, not only on a later
        // change.
        updateSqueeze(this.connectedState.getValue());
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.connectedState.removeListener(this);
        // The value is computed once more after the listener has been removed, from the connection
        // state at that moment.
        updateSqueeze(this.connectedState.getValue());
    }

    @Override
    public final void onSettingsChanged() {
        super.onSettingsChanged();
        // Settings changes write the cached value through to the underlying preference.
        squeezeState.pushToSource(this);
    }

    private void updateSqueeze(Boolean connected) {
        // For example, disconnected with one mix selected gives 1; disconnected with two mixes
        // gives 0; connected always gives 0. A null Boolean throws a NullPointerException on
        // unboxing.
        if (!connected && selectedMixIndices().size() <= 1) {
            squeezeState.setValue(1, this);
        } else {
            squeezeState.setValue(0, this);
        }
    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
        // The first listener argument is cast to Boolean and used as the connection state.
        this.updateSqueeze((Boolean)oldValue);
    }
}
