/*
 * A popup that wraps an EqualizerPanel for one track and channel, sized to 90% of the space
 * offered and laid out at an aspect ratio of 1.2. On construction it gets a ChannelListener from
 * the channel's transport and calls onNoteOn(3, empty array). dispose calls onNoteOff with the
 * same arguments, so each open of the panel is paired with a close on that listener.
 */
package blob.editor;

import blob.model3.Model;
import blob.chart.EqualizerPanel;
import blob.abs.AspectRatioLayout;
import blob.mixer32.ChannelListener;
import blob.mixer37.MixerBase;
import blob.popup.AbstractPopup;
import blob.screen2.ScreenManager;
import blob.settings.AppSettings;
import blob.track.Track;
import blob.widget3.AssetRefs;

public final class LevelMeterPanel extends AbstractPopup {
    
    private final EqualizerPanel equalizerPanel;
    private final ChannelListener listener;

    public LevelMeterPanel(ScreenManager screenManager, Track source, MixerBase<?> channel) {
        super(screenManager);
        AssetRefs assets = new AssetRefs(screenManager);
        // The equalizer's flag is taken from the user setting showPeqInfoDialog.
        boolean enabled = assets.sounds.platform.userAppSettings.showPeqInfoDialog;
        this.equalizerPanel = new EqualizerPanel(screenManager, channel, enabled);
        
        final EqualizerPanel eq = equalizerPanel;
        Model eqEnabled = assets.sounds.selection.peqSelection;
        AppSettings settings = assets.sounds.currentPreset;
        // The track is bound together with the shared peq selection model from the assets.
        eq.bindSource(source, eqEnabled);

        addChild(equalizerPanel);
        // Kept in a field so that dispose can send the matching off call on the same listener.
        listener = channel.getTransport().createCodec();
        listener.onNoteOn(3, new int[0]);
    }

    @Override
    public final void dispose() {
        super.dispose();
        listener.onNoteOff(3, new int[0]);
    }

    @Override
    public final float contentWidthFor(float container) {
        // For example, a container of 1000 gives 900; the height below scales context rather than
        // container.
        return container * 0.9f;
    }

    @Override
    public final float contentHeightFor(float container, float context) {
        return context * 0.9f;
    }

    @Override
    public final void layoutContent(float x, float y, float w, float h) {
        AspectRatioLayout aspect = new AspectRatioLayout(1.2f);
        aspect.fitMode = 1;
        // The aspect layout is rebuilt on every layout pass rather than kept in a field.
        aspect.addChild(equalizerPanel).build().layout(x, y, w, h);
    }
}
