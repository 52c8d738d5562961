/*
 * Panel for a track's main mix: a fader, a stereo toggle, a pan slider, two peak meters and a
 * button. update binds these to the track's main mix, or disables the panel when the track has
 * none. The meters take the pre and post signals of the first channel in the layout's pairing.
 * createScene returns null, and onBoundsChanged builds a fresh layout tree on each call and places
 * it in the panel's bounds.
 */
package blob.dynamics;

import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.ui.Metrics;
import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PairLayout;
import blob.abs.PaddedNode;
import blob.screens.OverviewPanel;
import blob.buttons.ToggleButton;
import blob.anim.Button;
import blob.percent.FaderView;
import blob.meter5.PeakMeter;
import blob.aec.BarSlider;
import blob.menu2.BasePanel;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.layout3.ChannelLayout;

public final class DynamicsChannel extends BasePanel {
    private final PeakMeter leftFilter;
    private final PeakMeter rightFilter;
    private final FaderView compressor = new FaderView(screenMgr);
    private final ToggleButton stereoLink = new ToggleButton(screenMgr, "LR");
    private final BarSlider panner = new BarSlider(screenMgr);
    private final Button rangeLimiter = new Button(screenMgr);

    public DynamicsChannel(ScreenManager screenManager) {
        super(screenManager);
        // The fader ratio mode is read from a user app setting once, at construction. booleanValue
        // unboxes the value, so a null setting value throws NullPointerException.
        SettingsAccess set = this.resources.sounds.platform.userAppSettings;
        this.leftFilter = new PeakMeter(screenManager, this.state);
        this.rightFilter = new PeakMeter(screenManager, this.state);
        this.compressor.applyFaderRatio(set.getFfeSetting().getValue().booleanValue());
        this.addChild(this.rangeLimiter);
        this.addChild(this.leftFilter);
        this.addChild(this.rightFilter);
        this.addChild(this.compressor);
        this.addChild(this.stereoLink);
        this.addChild(this.panner);
    }

    @Override
    public final void attach(OverviewPanel pref) {
    }

    @Override
    public final void update(Track srcChannel, MixerBase<?> mix) {
        // Without a main mix the panel is disabled and returns early, so its controls keep
        // whatever earlier bindings they had.
        if (srcChannel.mainMix == null) {
            this.enabled = false;
            return;
        }
        this.enabled = true;
        this.stereoLink.setStateValue(srcChannel.mainMix.getStereo());
        this.compressor.bindValue(srcChannel.mainMix.fader);
        ChannelLayout chLayout;
        // mix.model must be a ChannelLayout or the cast throws. When the pairing has a length
        // above zero, its start picks the channel that feeds both meters; for example, a start of
        // 4 reads mix.channels[4].
        if ((chLayout = (ChannelLayout) mix.model).pairing.length > 0) {
            Track ch = mix.channels[chLayout.pairing.start];
            this.leftFilter.setSource(ch.pre);
            this.rightFilter.setSource(ch.post);
        } else {
            this.leftFilter.setVisible(false);
            this.rightFilter.setVisible(false);
        }
        this.panner.attachSourceLabelled(srcChannel.mainMix.pan, "Pan");
    }

    @Override
    public final void onBoundsChanged() {
        // One four-unit gap is shared by the bottom row and by the column holding the stereo
        // toggle and pan slider.
        float gap = Metrics.unit * 4.0f;
        LinearLayout top;
        LinearLayout bottom;
        (top = new HorizontalLayout(4, 0.0f)).crossAlign = 1;
        (bottom = new HorizontalLayout(0, gap)).crossAlign = 1;
        LinearLayout column;
        (column = new ColumnLayout(0, gap)).addChild(this.stereoLink);
        column.addChild(this.panner);
        bottom.addChild(column.build());
        bottom.addChild(this.leftFilter);
        bottom.addChild(this.rightFilter);
        bottom.addChild(this.compressor);
        // The padded row is paired with the button, and the top layout is then stretched over the
        // panel's origin, width and height.
        top.addChild(new PairLayout(new PaddedNode(bottom.build()).build(), this.rangeLimiter).build());
        top.build().setBounds(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        return null;
    }
}
