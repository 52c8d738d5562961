/*
 * A popup that shows one track's scribble-strip label for a channel and lets the user step to the
 * next or previous track, rebinding the label on each step. Menu ids 11 and 12 step forward and
 * back, and id 1 toggles an "Auto +1" mode. In that mode a return key press steps forward and then
 * fires the label text's click with 0. Each step builds a Router over the channel's session and
 * asks it for the neighbour of the current track's route position.
 */
package blob.editor;

import blob.adapter2.DataAdapter;
import blob.model3.Model;
import blob.atlas.PathPrefix;
import blob.textinput.ReturnKeyListener;
import blob.menu3.MenuItem;
import blob.menu3.MenuItems;
import blob.mixer37.MixerBase;
import blob.popup.AbstractPopup;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.mixservice.ServiceContext;
import blob.screens.ScribbleStripScreen;
import blob.track.Router;
import blob.track.Track;
import blob.ui.Metrics;

public final class AutoGainStrip extends AbstractPopup implements ReturnKeyListener, Router.Owner {

    /**
     * Not final because showTrack replaces it after each step; the next step reads its route
     * position, so it has to stay the track the label shows.
     */
    private Track source;
    private final MixerBase<?> channel;
    /**
     * Starts false and is flipped by menu id 1; it is also the enabled binding of the "Auto +1"
     * item, so the item's state follows the mode.
     */
    private final Model<Boolean> autoGain = DataAdapter.of(Boolean.FALSE);
    private final ScribbleStripScreen.TrackLabel gainView;

    public AutoGainStrip(ScreenManager screenManager, Track source, MixerBase<?> channel) {
        super(screenManager);
        this.source = source;
        this.channel = channel;

        setTitle("Scribble Strip");

        this.gainView = new ScribbleStripScreen.TrackLabel(screenManager, this, this.channel);
        this.gainView.bind(source, channel);
        addChild(gainView);
    }

    @Override
    public final void returnPressed(int code) {
        // With auto mode on, return moves one track forward and then clicks the label with index
        // 0; otherwise return only requests focus.
        if (this.autoGain.getValue()) {
            applyPlusOne();
            gainView.labelText.onClick(0);
         } else requestFocus();
    }

    @Override
    public final void fillMenu(MenuItem menu) {
        MenuItems.addPrevious(menu);
        // The id 1 given here has to match the branch in menuItemSelected that flips autoGain.
        menu.addItem(1, "Auto +1", PathPrefix.PREFIX, 0).enabledBinding = autoGain;
        MenuItems.addNext(menu);
    }

    @Override
    public final void menuItemSelected(int menuItemId, Actor item) {
        if (menuItemId == 1) {
            autoGain.setValue(!autoGain.getValue(), this);
        } else if (menuItemId == 11) {
            applyPlusOne();
        } else if (menuItemId == 12) {
            applyMinusOne();
        }
    }
    
    private void applyPlusOne() {
        ServiceContext session = channel.session;
        // A fresh Router is built for each step, with this popup passed as its Router.Owner.
        Router router = new Router(session, this);
        showTrack(router.nextTrack(source.route.position));
    }

    private void applyMinusOne() {
        ServiceContext session = channel.session;
        Router router = new Router(session, this);
        showTrack(router.previousTrack(source.route.position));
    }

    private void showTrack(Track track) {
        this.source = track;
        // The label is disposed before it is bound again, so it lets go of the old track before
        // taking the new one.
        this.gainView.dispose();
        this.gainView.bind(track, this.channel);
    }

    @Override
    public final float contentWidthFor(float max) {
        // The size is fixed: six button widths wide, and one and a quarter button heights tall
        // below, whatever max is offered.
        return Metrics.buttonWidth * 6;
    }

    @Override
    public final float contentHeightFor(float max, float defaultSize) {
        return Metrics.buttonHeight * 1.25f;
    }

    @Override
    public final void layoutContent(float x, float y, float w, float h) {
        this.gainView.layout(x, y, w, h);
    }
}
