/*
 * Builds ReGainPanel views on demand. setSupplier stores a track supplier and a channel, and each
 * createView makes a panel for that channel and attaches the track the supplier returns at that
 * moment. Both fields start null, so setSupplier must come first.
 */
package blob.editor;

import blob.mixer37.MixerBase;
import blob.anu.ToggleParameterPanel;
import blob.popup.ViewProvider;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.util.Supplier;

public final class ReGainPanelFactory implements ViewProvider {

    private Supplier<Track> trackSupplier;
    private MixerBase<?> channel;

    public final void setSupplier(Supplier<Track> getIncoming, MixerBase<?> channel) {
        this.trackSupplier = getIncoming;
        this.channel = channel;
    }

    @Override
    public final ToggleParameterPanel createView(ScreenManager screenManager) {
        ReGainPanel panel = new ReGainPanel(screenManager, channel);
        panel.setTrack(this.trackSupplier.get());
        return panel;
    }
}
