/*
 * Shows a channel strip's mode as a subtitle ("stereo", "mid_side" or "mono") and places a peak
 * meter along the panel's right edge. bind detaches any earlier mode model and hides the subtitle
 * and meter for items that are not channel strips. For channel strips it subscribes a
 * ModeListener, so later mode changes rewrite the subtitle through applyChannelMode. The layout
 * methods share one margin rule: a tenth of the width, capped at Metrics.maxMeterWidth, is added
 * to the right padding and given to the meter. dispose unsubscribes from the mode model, so it has
 * to run when the panel is dropped.
 */
package blob.channelmode;

import blob.dnscache.RecordCache;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.geom.BoundingBox;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.panels.PanelBase;
import blob.mixer13.ParamKeys;
import blob.renderer.BatchRenderer;
import blob.routing7.ChannelStrip;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

/**
 * Panel showing a channel's mode (mono, stereo or mid/side) next to a level meter.
 */
public final
class ChannelModeEffect
    extends PanelBase
{
    private final PeakMeter innerSection;
    /**
     * Mode model currently listened to; null when unbound, when the item is not a channel strip,
     * or when the strip has no mode binding.
     */
    private       Model<Integer> modeModel;
    private final ModeListener modeListener;

    @Override
    public
    void bind (
            final Item t,
            final Track<?> groupTrack,
            final int sectionIndex,
            final MixerBase<?> mixer)
    {
        super.bind(t, groupTrack, sectionIndex, mixer);
        // Unsubscribe from the previous model first, so a panel rebound to another item stops
        // reacting to the old strip's mode.
        if ( modeModel != null )
        {
            modeModel.removeListener(this.modeListener);
            modeModel = null;
        }
        // Items that are not channel strips show neither subtitle nor meter; the meter keeps any
        // earlier source but stays hidden.
        if ( !(t instanceof ChannelStrip) )
        {
            subtitle.setVisible(false);
            this.innerSection.setVisible(false);
            return;
        }

        final ChannelStrip strip = (ChannelStrip) t;
        this.innerSection.setSource(strip.style);
        this.innerSection.setVisible(true);

        modeModel = strip.getBinding(ParamKeys.mode);
        // A strip without a mode binding still shows its meter; only the subtitle is hidden.
        if ( modeModel == null )
        {
            subtitle.setVisible(false);
            return;
        }
        modeModel.addListener(this.modeListener);
        // Apply the current value at once, since the listener only reports later changes.
        this.applyChannelMode(modeModel.getValue().intValue());
        subtitle.setVisible(true);
    }

    private
    void applyChannelMode(final int index)
    {
        // Only 1 and 2 have their own labels; 0 and every other value, negative ones included,
        // show as mono.
        switch (index) {
        case 1:  subtitle.setLookup("stereo");   break;
        case 2:  subtitle.setLookup("mid_side"); break;
        default: subtitle.setLookup("mono");     break;
        }
    }

    @Override
    public
    void applyValues (final RecordCache.Values values)
    {
        super.applyValues(values);
        // The subtitle's base scale follows the style colour and is refreshed every time values
        // are applied.
        if ( this.subtitle != null )
            this.subtitle.setBaseScale(style.getColor());
    }

    @Override
    public
    void dispose()
    {
        super.dispose();
        this.innerSection.dispose();
        if ( modeModel != null )
        {
            modeModel.removeListener(this.modeListener);
            modeModel = null;
        }
    }

    @Override
    public
    void fireListeners()
    {
        super.fireListeners();
        this.innerSection.fireListeners();
    }

    @Override
    public
    BoundingBox computePadding()
    {
        // Example: a width of 200 gives a margin of 20 when Metrics.maxMeterWidth is larger, so 20
        // is added to the right padding and reserved for the meter.
        final float trackMargin = Math.min(boundsWidth * 0.1f, Metrics.maxMeterWidth);
        final BoundingBox bb = super.computePadding();
        bb.maxX += trackMargin;
        return bb;
    }

    @Override
    public
    void onBoundsChanged()
    {
        super.onBoundsChanged();
        final float trackMargin = Math.min(boundsWidth * 0.1f, Metrics.maxMeterWidth);
        // Uses the parent's padding rather than this class's computePadding, so the meter sits
        // just inside the parent's right padding, in the strip the extra margin reserves. Example:
        // origin 0, width 200, margin 20 and parent right padding 4 put the meter at x 176, 20
        // wide.
        final BoundingBox bb = super.computePadding();
        this.innerSection.layout(originX + boundsWidth - trackMargin - bb.maxX,
                originY + bb.minY,
                trackMargin,
                boundsHeight - bb.minY - bb.maxY);
    }

    @Override
    public
    BoundingBox getInnerBounds()
    {
        final float reservedSpace = boundsHeight * 0.3f;
        final float availableSpace = boundsHeight - reservedSpace;
        final BoundingBox bb = super.getInnerBounds();
        // Both edges move by the same amount, so the box keeps its size and only shifts along y.
        // With height 100, 30 is reserved, 70 remains, and the shift is 35.
        bb.minY += availableSpace * 0.5f;
        bb.maxY += availableSpace * 0.5f;
        return bb;
    }

    @Override
    public
    void draw (final BatchRenderer batch, final float parentOpacity)
    {
        // A disabled panel draws nothing, including the subtitle and meter.
        if ( !enabled )
            return;
        super.draw(batch, parentOpacity);
        subtitle.draw(batch, parentOpacity);
        this.innerSection.draw(batch, parentOpacity);
    }

    public
    ChannelModeEffect ( final ScreenManager screen, final MixerBase<?> mixer )
    {
        super(screen);
        this.modeListener = new ModeListener();
        this.innerSection = new PeakMeter(screen, mixer);
        // The header height is fixed at 1.2 unit widths.
        header.height = Metrics.unitWidth * 1.2f;
    }

    final
    class ModeListener
        implements DataListener
    {

        private
        void setMode ( final Integer mode )
        {
            applyChannelMode(mode.intValue());
        }

        @Override
        public
        void dataChanged (
                final Object newValue,
                final Object previousValue)
        {
            // The mode model delivers Integer values, the same type bind reads through
            // getValue().intValue().
            this.setMode((Integer) newValue);
        }
    }
}
