/*
 * Draws a battery gauge whose lit bars, colours and strike line follow a device channel's level,
 * muted and enabled models. onSelected registers a connection on a track's host and then calls
 * onValueChanged, which drops old listeners and binds to the track output's device, or hides the
 * actor. bindData attaches listeners and runs both handlers once so the state is current straight
 * away. dataChanged sets the bar count and colours, and onBoundsChanged computes all geometry and
 * the strike texture. draw only reads those fields, so geometry is valid only after a layout pass.
 */
package blob.indicator;

import blob.ui.Metrics;
import blob.ui.tabs.Spacer;
import com.badlogic.gdx.graphics.g2d.n;

public final class BatteryIndicator extends blob.scene5.Actor implements blob.model3.DataListener, blob.mixer34.ChangeListener {
     /**
      * Level model, whose scale step sets rowCount and activeRows; when it is non-null, all three
      * sources are bound.
      */
     private blob.model3.Model<Integer> countSource;
     /**
      * Starts as a constant FALSE model so onBoundsChanged can read it before any channel is
      * bound.
      */
     private blob.model3.Model<Boolean> activeSource = blob.adapter2.DataAdapter.of(Boolean.FALSE);
     /**
      * Total bars drawn; bindData replaces it with round(1 / step) + 1, so a step of 0.25 gives 5.
      */
     int rowCount = 5;
     /**
      * Bars whose index is below this count take emptyColor, and the rest take the background
      * colour.
      */
     int activeRows = 3;
     /**
      * Size of the terminal nub as fractions of the larger padded side; onBoundsChanged swaps
      * width and height by orientation.
      */
     private float indicatorWidth;
     private float indicatorHeight;
     private float barWidth;
     private float barHeight;
     private float barGap;
     private float barX;
     private float barY;
    /**
     * Box the battery is drawn in: the laid-out spacer shrunk by Metrics.unit on each side.
     */
    private final blob.geom.Rect padding = new blob.geom.Rect();
     private final BatteryColors colors;
     /**
      * Margin between the box edge and the bars, and the strike line's offset from the corners.
      */
     private float inset;
     private boolean vertical;
    /**
     * Holds the strike-line mesh when the enabled model is false, and the blank region otherwise.
     */
    private n texture;

    public static final class BatteryColors {
        public final float borderColor;
        public final float backgroundColor;
        public final float color;
        public final float muteColor;
        public final float outline;
        public final float warnColor;

        /**
         * Reads packed colours from the first value of each style key; outline simply repeats
         * borderColor.
         */
        public BatteryColors(blob.dnscache.RecordCache.Values entry) {
            this.backgroundColor = blob.color.Colors.pack(entry.getFirstItem("background-color"));
            this.color = blob.color.Colors.pack(entry.getFirstItem("color"));
            this.warnColor = blob.color.Colors.pack(entry.getFirstItem("warn-color"));
            this.muteColor = blob.color.Colors.pack(entry.getFirstItem("mute-color"));
            this.borderColor = blob.color.Colors.pack(entry.getFirstItem("border-color"));
            this.outline = borderColor;
        }
    }

    /**
     * Relayouts only once bounds exist, because the enabled value decides which strike texture
     * onBoundsChanged builds.
     */
    private final blob.model3.DataListener<Boolean> sourceListener = (value, previous) -> {
        if (boundsWidth > 0.0f) {
            onBoundsChanged();
        }
    };
     private blob.model3.Model<Boolean> stateSource;
     private blob.paramlisten.GuardedLogger connection;
     private blob.rfdevice.Channel data;
     private blob.track.Track info;
     /**
      * The enabled model's value at the last layout; when it is false, draw adds the strike line.
      */
     private boolean charging;
     /**
      * Colour for the border and nub: muteColor while muted, otherwise borderColor.
      */
     private float fillColor;
     /**
      * Colour for bars below activeRows: warnColor while the channel is below its high threshold,
      * otherwise color.
      */
     private float emptyColor;

    /**
     * Starts from the default colours so they have values before dataChanged first runs.
     */
    public BatteryIndicator(blob.screen2.ScreenManager sm) {
        super(sm);
        this.texture = sm.game.getCanvas().blankRegion;
        blob.dnscache.RecordCache.Values configEntry = tmpVector.styles.lookup("rf-battery").values;
        this.colors = new BatteryColors(configEntry);
        this.fillColor = colors.borderColor;
        this.emptyColor = colors.color;
    }

    /**
     * Replaces any earlier connection so only one host registration exists, then binds at once
     * through onValueChanged with null arguments.
     */
    public final void onSelected(blob.track.Track info) {
        this.info = info;
        if (connection != null) {
            connection.unregister();
        }
        connection = new blob.paramlisten.GuardedLogger("rf", this);
        connection.register(info.host);
        onValueChanged(null, null, null);
    }

    /**
     * The handler calls at the end fill activeRows, the colours and the layout-dependent strike
     * state now, rather than waiting for the next model change.
     */
    public final void bindData(blob.rfdevice.Channel state) {
        this.data = state;
        this.activeSource = state.enabled;
        this.countSource = state.level;
        this.stateSource = state.muted;
        this.rowCount = Math.round(1.0f / countSource.getInfo().step) + 1;
        this.stateSource.addListener(this);
        this.activeSource.addListener(sourceListener);
        this.countSource.addListener(this);
        dataChanged(countSource.getValue(), null);
        sourceListener.dataChanged(activeSource.getValue(), null);
        setVisible(true);
    }

    @Override
    public final void dispose() {
        unbind();
        if (connection != null) {
            connection.unregister();
        }
    }

    /**
     * Checking countSource covers all three listeners, because bindData sets the sources together.
     */
    private void unbind() {
        if (countSource != null) {
            stateSource.removeListener(this);
            countSource.removeListener(this);
            activeSource.removeListener(sourceListener);
        }
    }

    /**
     * Ignores its arguments: it always unbinds, then rebinds to the current track's output device,
     * or hides the actor when the track has no output.
     */
    @Override
    public final void onValueChanged(blob.mixer34.Node2 child, String name, Object val) {
        unbind();
        if (info == null) {
            return;
        }
        blob.radio.DevicePathConfig out;
        if ((out = info.output) == null) {
            setVisible(false);
        } else {
            bindData(out.device);
        }
    }

    /**
     * The models are read fresh and the arguments are ignored. Example: valueToPosition giving 0.5
     * with step 0.25 yields round(2) + 1 = 3 lit bars, and a position of 0 still lights one.
     */
    @Override
    public final void dataChanged(Object newValue, Object oldValue) {
        int count = countSource.getValue();
        blob.scale.BaseScale scale = countSource.getInfo();
        this.activeRows = Math.round(scale.valueToPosition(count) / scale.step) + 1;
        this.emptyColor = this.data.isBelowHighThreshold() ? this.colors.warnColor : this.colors.color;
        this.fillColor = this.stateSource.getValue().booleanValue() ? this.colors.muteColor : this.colors.borderColor;
    }

    /**
     * A spacer inside an aspect-ratio layout keeps the battery within the ratio range (0.3125 to
     * 0.4 when tall, 2.5 to 3.2 when wide) inside the bounds.
     */
    @Override
    public final void onBoundsChanged() {
        vertical = boundsHeight > boundsWidth;

        Spacer spacer = new Spacer(screenMgr);
        blob.abs.AspectRatioLayout layout;
        if (vertical) {
            layout = new blob.abs.AspectRatioLayout(0.0f).setRatioRange(0.3125f, 0.4f);
        } else {
            layout = new blob.abs.AspectRatioLayout(0.0f).setRatioRange(2.5f, 3.2f);
        }
        layout.addChild(spacer);
        layout.build().layout(originX, originY, boundsWidth, boundsHeight);

        float padL;
        float padT;
        float padW;
        float padH;
        float padding = Metrics.unit;
        padL = spacer.originX + padding;
        padT = spacer.originY + padding;
        padW = spacer.boundsWidth - (padding * 2.0f);
        padH = spacer.boundsHeight - (padding * 2.0f);
        this.padding.x = padL;
        this.padding.y = padT;
        this.padding.width = padW;
        this.padding.height = padH;

        float maxDim = Math.max(padW, padH);

        // The inset is 1% of the larger side, but at least 1.5 units.
        this.inset = Math.max(maxDim * 0.01f, Metrics.unit * 1.5f);
        this.barGap = 0.0f;


        this.charging = this.activeSource.getValue().booleanValue();
        if (this.charging) {
            this.texture = screenMgr.game.getCanvas().blankRegion;
        } else {
            blob.shape.QuadMeshBuilder builder;
            (builder = new blob.shape.QuadMeshBuilder(1)).addLine(inset, inset, padW - inset, padH - inset, Metrics.unit * 1.5f);
            this.texture = builder.build(pixelRegion);
        }
        // Gaps between the bars only once the indicator is large enough.
        if ((maxDim / Metrics.unit) > 50.0f) {
            this.barGap = Math.max(Metrics.unit * 2.0f, maxDim * 0.02f);
        }


        if (vertical) {
            this.indicatorHeight = maxDim * 0.073f;
            this.indicatorWidth = maxDim * 0.1836692f;
            // Example with unit 1, padH 200 and five rows: inset 2, gap 4, nub height 14.6, so
            // barHeight = (200 - 24 - 14.6 - 2) / 5 = 31.88, with six gaps around five bars.
            this.barHeight = (padH - ((float) (this.rowCount + 1) * barGap) - indicatorHeight - inset) / (float) this.rowCount;
            this.barX = padL + barGap + inset;
            this.barY = padT + barGap + inset + indicatorHeight;
            this.barWidth = padW - inset * 2 - (barGap * 2.0f);

        } else {
            this.indicatorWidth = maxDim * 0.073f;
            this.indicatorHeight = maxDim * 0.1836692f;
            // The same split runs along the width, leaving room for the nub on the right.
            this.barWidth = (padW - ((float) (this.rowCount + 1) * barGap) - indicatorWidth - inset) / (float) this.rowCount;
            this.barX = padL + barGap + inset;
            this.barY = padT + barGap + inset;
            this.barHeight = padH - inset * 2 - (barGap * 2.0f);
        }

    }

    /**
     * In both orientations the lit bars, those with an index below activeRows, sit at the end away
     * from the nub. Vertically the loop starts with the highest index at barY next to the nub.
     * Horizontally index 0 is leftmost and the nub is at the right.
     */
    @Override
    public final void draw(blob.renderer.BatchRenderer sb, float delta) {
        if (!enabled) {
            return;
        }
        float ax = padding.x;
        float ay = padding.y;
        float w = padding.width;
        float h = padding.height;
        if (vertical) {
            float by = this.barY;
            for (int i = this.rowCount - 1; i >= 0; i--) {
                sb.a(i < this.activeRows ? this.emptyColor : this.colors.backgroundColor);
                sb.a(this.pixelRegion, this.barX, by, this.barWidth, this.barHeight);
                by += this.barHeight + this.barGap;
            }
            sb.a(this.fillColor);
            drawBorder(sb, ax, ay + this.indicatorHeight, w, h - this.indicatorHeight, this.inset);
            sb.a(this.pixelRegion, ax + (w * 0.5f) - (this.indicatorWidth * 0.5f), ay, this.indicatorWidth, this.indicatorHeight);
        } else {
            float bx = this.barX;
            for (int i = 0; i < this.rowCount; i++) {
                sb.a(i < this.activeRows ? this.emptyColor : this.colors.backgroundColor);
                sb.a(this.pixelRegion, bx, this.barY, this.barWidth, this.barHeight);
                bx += this.barWidth + this.barGap;
            }
            sb.a(this.fillColor);
            // The border leaves out the nub's width, and the nub is placed one unit in from the
            // right edge.
            drawBorder(sb, ax, ay, w - this.indicatorWidth, h, this.inset);
            sb.a(this.pixelRegion, ax + w - this.indicatorWidth - Metrics.unit, ay + (h * 0.5f) - (this.indicatorHeight * 0.5f), this.indicatorWidth, this.indicatorHeight);
        }
        // The strike mesh was built relative to the padded box, so it is drawn at that box's
        // origin.
        if (!this.charging) {
            sb.a(this.colors.muteColor);
            sb.drawAt(this.texture, ax, ay);
        }
    }

    @Override
    public final boolean touchDown(float localX, float localY, int pointer) {
        return false;
    }

    @Override
    public final void touchDragged(float localX, float localY) {
    }

    @Override
    public final void touchUp(float localX, float localY, int pointer) {
    }
}
