package blob.menu2;

import blob.buttons.ToggleButton;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.screens.OverviewPanel;
import blob.track.Track;
import blob.ui.ClickListener;

/**
 * Header of the channel overview: a "Link" button showing whether the channel is linked. A long
 * press toggles the link; a tap goes to onClick, which toggles it too unless a subclass opens the
 * link options instead.
 */
public class ChannelLinkPanel extends BasePanel implements ClickListener {

    protected final ToggleButton linkButton;
    /** The channel shown; null until the first update. */
    protected Track channel;

    public ChannelLinkPanel(ScreenManager screenManager) {
        super(screenManager);
        linkButton = new ToggleButton(screenMgr, "Link");
        // Mode 1: only a long press toggles in the button itself; taps reach onClick.
        linkButton.setMode(1);
        linkButton.onClickListener = this;
        addChild(linkButton);
    }

    @Override
    public void attach(OverviewPanel overviewPanel) {
        // noop
    }

    /**
     * A channel without a link hides the button.
     */
    @Override
    public void update(Track track, MixerBase<?> mixerViewState) {
        this.channel = track;
        linkButton.unbind();
        linkButton.setStateValue(track.link != null ? track.link.enabled : null);
    }

    @Override
    public void onClick(int id) {
        Model<Boolean> linked = linkButton.getStateValue();
        if (linked != null) {
            linked.setValue(!linked.getValue(), this);
        }
    }

    @Override
    public void onBoundsChanged() {
        // The button takes the header row the overview set, or the whole panel before that.
        float height = headerHeight < 0 ? boundsHeight : Math.min(headerHeight, boundsHeight);
        linkButton.layout(originX, originY, boundsWidth, height);
    }
}
