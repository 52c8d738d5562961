/*
 * Shows a battery indicator and an RF meter for a track's device, in a row one button high. On
 * each draw the row attaches the track to an RfDataListener that was created with the panel as its
 * argument. The panel is itself a listener for DevicePathConfig values. It turns each value into
 * bindings for both child views, or hides itself when the value is null. Disposing the panel
 * detaches the RF listener.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.buttons.ActionDispatcher;
import blob.abs.DockLayout;
import blob.indicator.BatteryIndicator;
import blob.indicator.RfDataListener;
import blob.indicator.RfMeterView;
import blob.strip3.StripItem;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.radio.DevicePathConfig;
import blob.widget3.ActorPanel;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.track.Track;
import blob.ui.Metrics;

public final class MeterPanelFeature extends StripWidget<MeterPanelFeature.MeterPanel> {
    public MeterPanelFeature(StripItem el) {
        super(el);
    }

    @Override public final float getPreferredHeight() {
        return Metrics.buttonSize;
    }

    @Override
    public final StripView<MeterPanel> createView(
            ScreenManager ctx, SettingsAccess settings,
            MixerBase<?> mixer, ActionDispatcher dispatcher) {
        return new MeterPanelRow(new MeterPanel(ctx), this);
    }

    static final class MeterPanelRow
            extends StripView<MeterPanel> {
        public MeterPanelRow(MeterPanel m, MeterPanelFeature f) {
            super(m, f);
        }
        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            model.attachTrack(t);
        }
    }

    public static final class MeterPanel extends ActorPanel
            implements DataListener<DevicePathConfig> {

        private final BatteryIndicator battery = new BatteryIndicator(screenMgr);
        private final RfMeterView meter = new RfMeterView(screenMgr);
        private final RfDataListener rfData = new RfDataListener(this);

        public MeterPanel(ScreenManager ctx) {
            super(ctx);
            // The children are added once here, and onBoundsChanged only positions them.
            addChild(battery);
            addChild(meter);
        }

        public final void attachTrack(Track model) {
            rfData.attach(model);
        }

        @Override
        public final void onBoundsChanged() {
            // The layout is rebuilt on every bounds change. The battery takes the center with at
            // least 10 units of width, and the meter docks on the right.
            DockLayout layout = new DockLayout(0f);
            layout.shrinkMode = 1;
            layout.minCenterWidth = Metrics.unit * 10.0F;
            layout.center = battery;
            layout.setRight(meter);
            layout.build().layout(originX, originY, boundsWidth, boundsHeight);
        }

        @Override public final void dispose() {
            super.dispose();
            // rfData was attached to a track in attachTrack, so it is detached here when the panel
            // is disposed.
            rfData.detach();
        }

        private void applyConfig(DevicePathConfig dpc) {
            // A null config hides the whole panel. Otherwise both child views bind to the same
            // device before the panel is shown.
            if (dpc == null) {
                setVisible(false);
            } else {
                battery.bindData(dpc.device);
                meter.bindModel(dpc.device);
                setVisible(true);
            }
        }

        @Override public final void dataChanged(
                DevicePathConfig value, Object source) {
            applyConfig(value);
        }
    }
}
