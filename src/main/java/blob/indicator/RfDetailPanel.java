/*
 * Wraps a placeholder Spacer until the selected track supplies an output config; the first sample
 * then lazily creates an RfScreen, makes it the wrapped widget and binds it to the sample's
 * device. A null sample hides the panel.
 */
package blob.indicator;

import blob.radio.DevicePathConfig;
import blob.model3.DataListener;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.tabs.DelegatingWidget;
import blob.ui.tabs.Spacer;

public final class RfDetailPanel extends DelegatingWidget<Actor> implements DataListener {
    RfScreen meter;
    private final RfDataListener labelPanel = new RfDataListener(this);

    public RfDetailPanel(ScreenManager view) {
        // The Spacer is the wrapped widget until ensureMeter replaces it.
        super(view, new Spacer(view));
    }

    public final void onSelected(Track column) {

        this.labelPanel.attach(column);
    }

    @Override
    public final void dispose() {
        super.dispose();

        this.labelPanel.detach();
    }

    @Override
    public final boolean isVisible() {
        // Reports the enabled flag rather than whatever setVisible last set.
        return this.enabled;
    }

    private void updateFromSample(DevicePathConfig sample) {
        if (sample == null) {
            this.setVisible(false);
            return;
        }

        this.ensureMeter();
        this.meter.bindModel(sample.device);
        this.setVisible(true);
    }

    /**
     * Creates the RfScreen only once; later samples rebind the same instance.
     */
    private void ensureMeter() {
        if (this.meter != null) {
            return;
        }

        this.meter = new RfScreen(this.screenMgr);
        this.wrapped = this.meter;

        // If bounds were set before the meter existed, layout is redone now so the new widget is
        // sized.
        if (boundsWidth > 0) {
            onBoundsChanged();
        }
    }

    @Override
    public final void dataChanged(Object value, Object param) {
        this.updateFromSample((DevicePathConfig) value);
    }
}
