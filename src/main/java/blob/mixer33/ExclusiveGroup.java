/*
 * Makes channel activation in a mixer exclusive by listening to each channel's active model and
 * switching the other channels off when one turns on. setListening attaches or detaches one
 * Subscription for each channel that has an active model, and loadSettings drives it from the
 * stored exclSolo flag. The locked flag suspends this switching without detaching any listener.
 */
package blob.mixer33;

import blob.settings3.KeyedSetting;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.settings.AppSettings;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public class ExclusiveGroup {
    protected final MixerBase<?> mixer;
    private final List<Subscription> subs = new ArrayList<>();
    public boolean locked;
    public ExclusiveGroup(MixerBase<?> mp) {
        mixer = mp;
    }

    /**
     * Clears each active channel with the group itself as the change source and, unlike
     * deselectOthers, ignores the locked flag.
     */
    public void deselectAll() {
        for (var ch : mixer.channels) {
            if (ch.active != null && ch.active.getValue())
                ch.active.setValue(false, this);
        }
    }

    /**
     * Channels are compared by identity with ctrl, so only that exact track stays on; src is
     * passed on as the change source.
     */
    public void deselectOthers(Track ctrl, Object src) {
        if (locked)
            return;

        for (var ch : mixer.channels) {
            if (ch.active != null && ch != ctrl && ch.active.getValue()) {
                ch.active.setValue(false, src);
            }
        }
    }

    public final void setListening(boolean set, boolean sel) {
        if (set) {
            // A second enable call is a no-op while subscriptions exist, so no channel gets a
            // second listener.
            if (!subs.isEmpty())
                return;

            for (var ch : mixer.channels) {
                if (ch.active != null) {
                    subs.add(new Subscription(ch, sel));
                }
            }
        } else {
            for (var sub : subs) {
                sub.unsubscribe();
            }
            subs.clear();
        }
    }

    public final boolean isAnySelected() {
        for (var ch : mixer.channels) {
            if (ch.active != null && ch.active.getValue())
                return true;
        }
        return false;
    }

    public static void addExclusiveOption(List<KeyedSetting> settings) {
        settings.add(new KeyedSetting("exclSolo", "Exclusive PAFL").withTag("exclPafl.help"));
    }

    public final void loadSettings(AppSettings as) {
        // Reads the same exclSolo key that addExclusiveOption registers, defaulting to off, which
        // detaches all subscriptions.
        var ex = as.extraSettings.getBoolean("exclSolo", false);
        setListening(ex, true);
    }

    public final class Subscription implements DataListener {
        protected final Track control;
        private final boolean solo;

        protected Subscription(Track ctrl, boolean sel) {
            control = ctrl;
            solo = sel;
            ctrl.active.addListener(this);
        }

        public final void unsubscribe() {
            control.active.removeListener(this);
        }

        /**
         * Only a change to true acts; false values, including those deselectOthers writes, stop
         * here, so one selection does not cascade.
         */
        private void onValueChanged(Boolean value) {
            if (!value)
                return;

            // With solo set, the subscription itself is the change source; otherwise the source is
            // null.
            deselectOthers(control, solo ? this : null);
        }

        @Override
        public final void dataChanged(Object newValue, Object oldValue) {
            onValueChanged((Boolean) newValue);
        }
    }
}
