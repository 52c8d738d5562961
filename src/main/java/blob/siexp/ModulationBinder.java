/*
 * Links each channel's main-mix binding named "ms" to that channel's mute group switch. Whenever
 * the value changes, the group's enabled flag is set to whether the value equals 2, and the
 * original sender is passed on. Channels without the binding get no listener, and channels without
 * groups ignore changes.
 */
package blob.siexp;

import blob.mixer13.MuteDcaGroups;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.plugin2.PluginController;
import blob.track.Track;

public final class ModulationBinder {
    public ModulationBinder(PluginController panel) {
        for (Track channel : panel.channels) {
            Model m = channel.mainMix.getBinding("ms");

            if (m != null)
                m.addListener(new ModulationListener(channel));
        }
    }

    final static class ModulationListener implements DataListener {
        private final Track track;

        private ModulationListener(Track track) {
            this.track = track;
        }

        private void onValueChanged(Integer value, Object sender) {
            MuteDcaGroups b;
            if ((b = track.groups)!=null)
                b.enabled.setValue(value == 2, sender);
        }

        @Override
        public final void dataChanged(Object value, Object sender) {
            // The value must be an Integer, or the cast throws ClassCastException.
            onValueChanged((Integer) value, sender);
        }
    }
}
