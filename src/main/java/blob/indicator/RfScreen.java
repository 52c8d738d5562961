/*
 * Shows one RF channel as a panel: a coloured channel label, bandBars, two slider-and-dial groups
 * for the signal and noise readings, a row of level bars, a button and a status text. bindModel
 * connects each child to a Channel's fields and subscribes the panel to the channel's level and
 * enabled models and to its device driver's state. Each of those changes re-runs dataChanged,
 * which picks the label style and shows the status text while the driver is not connected.
 * onBoundsChanged rebuilds the layout tree from scratch on every call.
 */
package blob.indicator;

import blob.base2.FloatTextBinding;
import blob.anim.Button;
import blob.color.Colors;
import blob.connection2.ConnectionState;
import blob.connection2.StatusEvent;
import blob.widget.BalanceSlider;
import blob.widget.Indicator;
import blob.abs.DockLayout;
import blob.abs.LinearLayout2;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.meter5.DialMeter;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.widget3.ActorPanel;
import blob.ep.DecibelRanges;
import blob.renderer.BatchRenderer;
import blob.rfdevice.Channel;
import blob.screen2.ScreenManager;
import blob.dnscache.RecordCache.Values;
import blob.widget2.Label;
import blob.atlas.ControlPanel;
import blob.timing2.SyncRunnable;
import blob.ui.Metrics;
import blob.ui.tabs.Divider;

public final class RfScreen extends ActorPanel implements DataListener {
    private final ChannelLabel channel = new ChannelLabel(screenMgr);
    private final BatteryIndicator bandBars = new BatteryIndicator(screenMgr);
    /**
     * These are initial texts until bindModel gives the labels data sources.
     */
    private final Label frequencyLabel = new Label(screenMgr, "412.412MHz", 2);
    private final Label statusLabel = new Label(screenMgr, "", 0);
    private final Label audioLabel = new Label(screenMgr, "Audio", 1);
    private final Label rfLabel = new Label(screenMgr, "RF", 1);
    private final Label gainLabel = new Label(screenMgr, "0 dB", 2);
    private final RfMeterView rfMeter = new RfMeterView(screenMgr);
    private final DialMeter batteryGauge = new DialMeter(screenMgr, (MixerBase) null);
    private final SignalBars levelBars = new SignalBars(screenMgr);
    private final Button gauge = new Button(screenMgr);
    /**
     * The two sliders are created in the constructor because they need the peak levels of
     * batteryGauge and rfMeter, which the field initializers have already built.
     */
    private final BalanceSlider batteryDial;
    private final Divider rfPointer = new Divider(screenMgr, 1);
    private final BalanceSlider meterDial;
    private final Divider audioPointer = new Divider(screenMgr, 1);

    /**
     * Null until bindModel; dataChanged dereferences it, so it must only run after binding.
     */
    public Channel model;
    /**
     * The device driver's connection state, not the channel itself.
     */
    private Model<StatusEvent> dataSource;

    public RfScreen(ScreenManager view) {
        super(view);


        gauge.box.clearRadii();
        batteryGauge.setReadings(new DecibelRanges(0f));
        // Both values scale with screen density, e.g. 300 and 150 at density 1.
        this.position.set(Metrics.density * 300.0F, Metrics.density * 150.0F);

        this.audioLabel.markDirty();
        this.rfLabel.markDirty();
        this.gainLabel.markDirty();
        this.frequencyLabel.markDirty();

        this.batteryDial = new BalanceSlider(view, batteryGauge.getPeaks().levels);
        this.meterDial = new BalanceSlider(view, rfMeter.getPeaks().levels);

        this.addChild(gauge);
        this.addChild(batteryDial);
        this.addChild(rfPointer);
        this.addChild(audioPointer);
        this.addChild(meterDial);
        this.addChild(channel);
        this.addChild(rfMeter);
        this.addChild(batteryGauge);
        this.addChild(frequencyLabel);
        this.addChild(gainLabel);
        this.addChild(statusLabel);
        this.addChild(levelBars);
        this.addChild(bandBars);
        this.addChild(rfLabel);
        this.addChild(audioLabel);
    }

    /**
     * Expects a fully populated Channel; each child reads its own fields, so a missing field fails
     * here rather than later.
     */
    public final void bindModel(Channel dataSource) {
        this.model = dataSource;

        this.channel.channelOne.setDataSource(dataSource.device.number);
        this.channel.channelName.setDataSource(dataSource.label);
        this.bandBars.bindData(dataSource);
        this.gainLabel.setDataSource(new FloatTextBinding(dataSource.volume));
        this.frequencyLabel.setDataSource(new FloatTextBinding(dataSource.frequency));


        // The battery gauge's range runs from 0 to the channel's signalFloor, matching
        // batteryDial's bind below.
        this.batteryGauge.setReadings(new DecibelRanges(0f, dataSource.signalFloor));
        this.batteryGauge.setSource(dataSource.signalHistory);
        this.batteryDial.bind(dataSource.signalAverage, dataSource.signalFloor, 0);


        this.meterDial.bind(dataSource.noiseAverage, dataSource.noiseFloor, dataSource.gainOffset);
        this.rfMeter.bindModel(dataSource);
        this.levelBars.bindLevels(dataSource);
        // All three subscriptions route into dataChanged, which ignores its arguments and rereads
        // the current state.
        dataSource.level.addListener(this);
        this.dataSource = dataSource.device.driver.getState();
        this.dataSource.addListener(this);

        dataSource.enabled.addListener(this);

        // Applies the style once for the current state instead of waiting for the first change.
        dataChanged(null, null);
    }

    @Override
    public final void dispose() {
        super.dispose();

        // Guards cover a panel disposed before bindModel ever ran.
        if (dataSource != null) {
            this.dataSource.removeListener(this);
        }
        if (model != null) {
            this.model.level.removeListener(this);
            this.model.enabled.removeListener(this);
        }
    }

    @Override
    public final void onBoundsChanged() {
        this.channel.setPreferredHeight(Metrics.rowHeight);
        this.levelBars.setPreferredHeight(Metrics.density * 20f);
        this.bandBars.setPreferredHeight(Metrics.rowHeight);

        final DockLayout top = new DockLayout(0);
        top.setTop(channel);

        final LinearLayout2 outer = new LinearLayout2(1);
        outer.gap = Metrics.density * 2f;

        // bandBars gets a constrained slot ahead of the weighted inner row, which takes the
        // remaining space.
        outer.addConstrainedChild(this.bandBars, 0.1f, Metrics.density * 10f, Metrics.density * 20f);

        final LinearLayout2 inner = new LinearLayout2(2);
        inner.gap = Metrics.density * 2f;

        // Battery group: the gauge docked right, the slider paired with the audio label and
        // gainLabel in the centre.
        DockLayout b = new DockLayout(Metrics.spacing);
        b.setRight(this.batteryGauge);
        b.center = new PairLayout(batteryDial, new PairLayout(audioLabel, gainLabel));
        inner.addWeightedChild(b.build(), 1);

        // rfPointer divides the battery group from the meter group; audioPointer follows the meter
        // group.
        inner.addConstrainedChild(rfPointer, 0.1f, Metrics.density, Metrics.density);

        // Meter group
        DockLayout m = new DockLayout(Metrics.spacing);
        m.setRight(this.rfMeter);
        m.center = new PairLayout(meterDial, new PairLayout(rfLabel, frequencyLabel));
        inner.addWeightedChild(m.build(), 1);

        inner.addConstrainedChild(audioPointer, 0.1f, Metrics.density, Metrics.density);

        outer.addWeightedChild(inner.build(), 1);

        top.gap = Metrics.spacing;
        top.center = outer.build();
        top.setBottom(levelBars);


        // The padded tree is paired with the gauge button and laid over the panel's full bounds.
        new PairLayout(new PaddedNode(top.build()).build(), gauge).build().layout(originX, originY, boundsWidth, boundsHeight);

        // statusLabel spans the same full bounds, overlaying the rest when visible.
        statusLabel.layout(originX, originY, boundsWidth, boundsHeight);
    }

    /**
     * Examples: connected and enabled below the low threshold gives "red enabled", below only the
     * high threshold "yellow enabled", otherwise "green"; connected but disabled gives "blue"; any
     * other state gives "red" plus the state name and message on two lines.
     */
    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
        final StatusEvent status = this.dataSource.getValue();
        if (status.state == ConnectionState.CONNECTED) {
            statusLabel.setVisible(false);
            if (model.enabled.getValue()) {
                if (model.isBelowLowThreshold()) {
                    channel.setStyle("red enabled");
                } else if (model.isBelowHighThreshold()) {
                    channel.setStyle("yellow enabled");
                } else {
                    channel.setStyle("green");
                }
            } else {
                channel.setStyle("blue");
            }
        } else {
            channel.setStyle("red");
            statusLabel.setText(status.state.name() + "\n" + status.message);
            statusLabel.setVisible(true);
        }
    }


    /**
     * One Indicator per byte of the channel's data array, coloured by value: 1 green, 2 red,
     * anything else the plain indicator background. The colours are packed from the style sheet
     * once at construction.
     */
    static final class SignalBars extends ActorPanel implements DataListener<byte[]> {
        private final float borderColor;
        private final float indicatorColor;
        private final float greenColor;
        private final float redColor;
        private Indicator[] bars = new Indicator[0];
        private Model<byte[]> levelSource;
        /**
         * True while a rebuild is queued on the main thread; setLevels drops every update until it
         * finishes.
         */
        private boolean updating;

        public SignalBars(ScreenManager view) {
            super(view);


            this.borderColor = Colors.pack(tmpVector.styles.lookup("rf-battery").values.getFirstItem("border-color"));
            this.indicatorColor = Colors.pack(tmpVector.styles.lookup("indicator").values.getFirstItem("background-color"));

            Values colors = tmpVector.styles.lookup("rf-meter").values;
            this.greenColor = Colors.pack(colors.getFirstItem("green-on-color"));
            this.redColor = Colors.pack(colors.getFirstItem("red-on-color"));
        }

        public final void bindLevels(Channel dataSource) {
            this.levelSource = dataSource.data;
            this.levelSource.addListener(this);
            // Shows the current array immediately rather than on the first change.
            setLevels(this.levelSource.getValue());
        }

        @Override
        public final void dispose() {
            super.dispose();

            if (levelSource != null) {
                this.levelSource.removeListener(this);
            }
        }

        private void setLevels(byte[] values) {
            if (updating) {
                return;
            }

            // A changed bar count rebuilds the bars on the main thread first
            if (values.length != bars.length) {
                updating = true;
                new SyncRunnable(() -> {
                    resizeBars(values.length);
                    applyColors(values);
                    updating = false;
                }).runOnMainThread();
            } else {
                applyColors(values);
            }
        }

        private void applyColors(byte[] values) {
            // Indexes values by bars.length, so values must be at least as long; both callers
            // guarantee equal lengths.
            for (int n = 0; n < bars.length; ++n) {
                final float color;
                final byte value = values[n];
                if (value == 1) {
                    color = greenColor;
                } else if (value == 2) {
                    color = redColor;
                } else {
                    color = this.indicatorColor;
                }
                bars[n].background.setAllColors(color);
            }
        }

        private void resizeBars(int length) {
            // Every child is removed, since only bars are ever added.
            removeChildren(this.children);
            this.bars = new Indicator[length];
            for (int n = 0; n < bars.length; n++) {
                // Bars are lettered from 'A': n = 0 gives "A", n = 2 gives "C".
                final Indicator l = new Indicator(this.screenMgr, String.valueOf((char) ('A' + n)));
                l.background.borderColor = borderColor;
                this.bars[n] = l;
                this.addChild(l);
            }
            // Before the first layout there are no bounds to fill, so layout waits for
            // onBoundsChanged.
            if (boundsWidth > 0) {
                onBoundsChanged();
            }
        }

        @Override
        public final void onBoundsChanged() {
            LinearLayout2 l = new LinearLayout2(1);
            // Bars share the space equally with a 25-density-unit gap between them.
            l.gap = Metrics.density * 25f;
            for (int n = 0; n < bars.length; ++n) {
                l.addWeightedChild(this.bars[n], 1);
            }
            l.build().layout(originX, originY, boundsWidth, boundsHeight);
        }

        @Override
        public final void dataChanged(byte[] value, Object param) {
            setLevels(value);
        }
    }


    /**
     * The channel number and name on a background colour; setStyle takes the text colour and
     * background colour from a named style.
     */
    static final class ChannelLabel extends ActorPanel {
        final Label channelOne = new Label(screenMgr, "1", 1, 1);
        final Label channelName = new Label(screenMgr, "Alex", 2, 1);

        private float backgroundColor;

        public ChannelLabel(ScreenManager view) {
            super(view);
            this.channelOne.setFontSize(ControlPanel.SIZE_SMALL);
            this.channelName.setFontSize(ControlPanel.SIZE_SMALL);
            setStyle("green");
            this.addChild(channelOne);
            this.addChild(channelName);
        }

        final void setStyle(String key) {
            Values values = tmpVector.styles.lookup(key).values;
            this.channelName.setColorFromName(values.getFirstItem("color"));
            this.channelOne.setColorFromName(values.getFirstItem("color"));
            this.backgroundColor = Colors.pack(values.getFirstItem("background-color"));
        }

        @Override
        public final void onBoundsChanged() {
            LinearLayout2 h = new LinearLayout2(1);
            // The number gets half the weight of the name.
            h.addWeightedChild(channelOne, 0.5f);
            h.addWeightedChild(channelName, 1);

            // 8 density units of horizontal margin, none vertically.
            new PaddedNode(h.build()).setMargins(0).setHorizontalMargins(8 * Metrics.density).layout(originX, originY, boundsWidth, boundsHeight);
        }

        @Override
        public final void draw(BatchRenderer renderer, float parentAlpha) {
            renderer.a(this.backgroundColor);
            renderer.a(pixelRegion, originX, originY, boundsWidth, boundsHeight);
            // Children draw after the two renderer calls above, which take the background colour
            // and the full bounds.
            super.draw(renderer, parentAlpha);
        }
    }
}
