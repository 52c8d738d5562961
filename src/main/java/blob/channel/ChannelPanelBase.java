package blob.channel;

import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.effect7.BaseEffect;
import blob.element.LayoutItem;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.vipanels.DynamicsPanel;

/**
 * Base of the effect panels that show one effect module (the subclass's content) above two shared
 * sections: the channel's limiter section and the effect's signal source section. Subclasses bind
 * their module's controls in bindItem, after loadEffect has filled the two sections.
 */
public abstract class ChannelPanelBase extends BaseView<BaseEffect>
{
    /**
     * The limiter section of the bound track; it hides itself when the track has no limiter.
     */
    protected final DynamicsPanel.LimiterSection primaryBlock = new DynamicsPanel.LimiterSection(screenMgr);

    /**
     * Picks the side-chain source of the bound effect; it hides itself when the effect has none.
     */
    protected final SignalSourcePanel secondaryBlock = new SignalSourcePanel(screenMgr);

    public ChannelPanelBase(ScreenManager screenManager)
    {
        super(screenManager);
        addChild(primaryBlock);
        addChild(secondaryBlock);
    }

    /**
     * The panel's own module, laid out above the two shared sections.
     */
    public abstract LayoutItem createContent();

    /**
     * Refreshes only the two shared sections; the subclass sets its module's controls after this
     * call.
     */
    public void loadEffect(BaseEffect effect, Track track)
    {
        primaryBlock.onSelected(track);
        secondaryBlock.applySource(effect.getSidechainSource(), track);
    }

    @Override
    public void onBoundsChanged()
    {
        // Content on top, source and limiter sections side by side below it
        ColumnLayout col = new ColumnLayout(0, Metrics.gap * 2.0f);
        col.addChild(createContent());

        HorizontalLayout row = new HorizontalLayout(0, Metrics.gap);
        row.addChild(secondaryBlock);
        row.addChild(primaryBlock);
        col.addChild(row.build());

        // The layout is built again on every bounds change, so a content that changed its size
        // (a new skin image) is placed anew.
        new AlignedLayout(col.build()).build().layout(originX, originY, boundsWidth, boundsHeight);
    }
}
