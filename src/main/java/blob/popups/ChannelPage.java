/*
 * A popup that sets how one channel links to its partner. setLinkedChannel binds the page's
 * toggles to the given LinkSender. The Apply button then copies the locally edited link value back
 * onto that channel. The constructor registers every widget as a child, and layoutContent stacks
 * them into four labelled sections above Apply. setLinkedChannel must receive a non-null channel
 * before Apply is clicked, because onClick reads linkedChannel.
 */
package blob.popups;

import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.abs.HorizontalLayout;
import blob.buttons.ActionButton;
import blob.common.Pair;
import blob.popup.AbstractPopup;
import blob.base2.BitFlagBinding;
import blob.mixer20.LinkSender;
import blob.adapter2.DataAdapter;
import blob.model3.Model;

/**
 * The page is its own click listener, but only the Apply button is wired to it, so every onClick
 * call here means Apply was pressed.
 */
public final class ChannelPage
        extends AbstractPopup
        implements ClickListener
{
    private final ActionButton
            applyButton = new ActionButton(screenMgr, "Apply", 0);
    private final blob.buttons.ToggleButton
            linkButton = new blob.buttons.ToggleButton(screenMgr, "Link");
    private final blob.widget2.Label
            mainSection = new blob.widget2.Label(screenMgr, "Main");
    private final blob.buttons.ToggleButton
            faderMuteButton = new blob.buttons.ToggleButton(screenMgr, "Fader, Mute");
    private final blob.buttons.ToggleButton
            panButton = new blob.buttons.ToggleButton(screenMgr, "Pan");
    private final blob.ui.tabs.Spacer
            mainSpacer = new blob.ui.tabs.Spacer(screenMgr);
    private final blob.widget2.Label
            dynamicsSection = new blob.widget2.Label(screenMgr, "Dynamics");
    private final blob.buttons.ToggleButton
            sideChainButton = new blob.buttons.ToggleButton(screenMgr, "Side-Chain");
    private final blob.ui.tabs.Spacer
            dynamicsSpacer = new blob.ui.tabs.Spacer(screenMgr);
    private final blob.widget2.Label
            preampSection = new blob.widget2.Label(screenMgr, "Preamp");
    private final blob.buttons.ToggleButton
            gainButton = new blob.buttons.ToggleButton(screenMgr, "Gain, +48V");
    private final blob.buttons.ToggleButton
            polarityButton = new blob.buttons.ToggleButton(screenMgr, "Polarity");
    private final blob.ui.tabs.Spacer
            preampSpacer = new blob.ui.tabs.Spacer(screenMgr);
    private final blob.widget2.Label
            channelSection = new blob.widget2.Label(screenMgr, "Channel");
    private final blob.widget2.Label
            insertSection = new blob.widget2.Label(screenMgr,
            "Insert, HPF, Delay, Gate, Comp, PEQ, Sends, Assignments", 1, 2);
    private final blob.ui.tabs.Spacer channelSpacer = new blob.ui.tabs.Spacer(screenMgr);

    /**
     * Pending copy of the channel's link on/off value. The Link toggle edits this model rather
     * than the channel, so a change takes effect only when onClick copies it across.
     */
    private final Model<Boolean>
            linkedState = DataAdapter.of(false);
    private LinkSender linkedChannel;

    public ChannelPage(blob.screen2.ScreenManager screen)
    {
        super(screen);
        // Every widget added here is also placed by layoutContent, so a new widget needs an entry
        // in both places.
        addChild(channelSpacer);
        addChild(preampSpacer);
        addChild(dynamicsSpacer);
        addChild(mainSpacer);
        addChild(channelSection);
        addChild(insertSection);
        addChild(linkButton);
        addChild(preampSection);
        addChild(gainButton);
        addChild(polarityButton);
        addChild(dynamicsSection);
        addChild(sideChainButton);
        addChild(mainSection);
        addChild(faderMuteButton);
        addChild(panButton);
        addChild(applyButton);
        applyButton.clickListener = this;
    }

    public final void setLinkedChannel(LinkSender channel)
    {
        this.linkedChannel = channel;
        // A null channel stores null, calls requestFocus and returns without binding any toggle or
        // setting a title.
        if (channel == null)
        {
            requestFocus();
            return ;
        }

        // The pair is used only to build the title; for example, first "3" and second "4" give
        // "Link 3 / 4".
        Pair channelName = channel.createSendTargets();
        setTitle("Link " + channelName.first + " / " + channelName.second);
        // Snapshot of the channel's enabled value at this call; the Link toggle is bound to this
        // local model, not to channel.enabled.
        linkedState.setValue(channel.enabled.getValue(), null);
        linkButton.setStateValue(linkedState);
        // Unlike Link, these toggles bind directly to channel.index through BitFlagBinding, each
        // with its own mask, rather than to a local copy.
        sideChainButton.setStateValue(new BitFlagBinding(channel.index, 1024));
        panButton.setStateValue(new BitFlagBinding(channel.index, 2048));
        faderMuteButton.setStateValue(new BitFlagBinding(channel.index, 4096));
        polarityButton.setStateValue(new BitFlagBinding(channel.index, 8));
        gainButton.setStateValue(new BitFlagBinding(channel.index, 22));
    }

    @Override
    public final float contentHeightFor(float widthHint, float heightHint)
    {
        // Fixed at four rows whatever the hints, one per section, matching the four groups built
        // in layoutContent.
        return Metrics.ROW_HEIGHT * 4;
    }

    @Override
    public final void layoutContent(float x, float y, float x1, float y1)
    {
        // Applies a new layout tree on every call: the sections fill the centre and Apply docks
        // along the bottom edge.
        blob.abs.DockLayout frame = new blob.abs.DockLayout(Metrics.SPACING);

        blob.abs.LinearLayout2 sections = new blob.abs.LinearLayout2(1);
        sections.gap = Metrics.SPACING;

        HorizontalLayout channelRow = new HorizontalLayout(0, Metrics.SPACING);
        // The preferred height is set before the row is built, so the row measures the insert
        // label at 1.6 rows beside the Link toggle.
        insertSection.setPreferredHeight(Metrics.ROW_HEIGHT * 1.6f);
        channelRow.addChild(insertSection);
        channelRow.addChild(linkButton);
        blob.layout.SectionLayout channelGroup = new blob.layout.SectionLayout(
                channelSection, channelSpacer, channelRow.build());
        // The weights are 1 for Channel and 0.7 for each of the other three, 3.1 in total. Channel
        // gets about 1/3.1 ≈ 32% of the height and each other section about 23%.
        sections.addWeightedChild(channelGroup.build(), 1);

        HorizontalLayout preampRow = new HorizontalLayout(0, Metrics.SPACING);
        preampRow.addChild(gainButton);
        preampRow.addChild(polarityButton);
        blob.layout.SectionLayout preampGroup = new blob.layout.SectionLayout(
                preampSection, preampSpacer, preampRow.build());
        sections.addWeightedChild(preampGroup.build(), 0.7f);

        // The row variable is reused for the Main section below; build() runs on each instance
        // before the variable is reassigned.
        HorizontalLayout row = new HorizontalLayout(0, Metrics.SPACING);
        row.addChild(sideChainButton);
        blob.layout.SectionLayout dynamicsGroup = new blob.layout.SectionLayout(
                dynamicsSection, dynamicsSpacer, row.build());
        sections.addWeightedChild(dynamicsGroup.build(), 0.7f);

        row = new HorizontalLayout(0, Metrics.SPACING);
        row.addChild(faderMuteButton);
        row.addChild(panButton);
        blob.layout.SectionLayout mainGroup = new blob.layout.SectionLayout(
                mainSection, mainSpacer, row.build());
        sections.addWeightedChild(mainGroup.build(), 0.7f);

        frame.center = sections.build();

        frame.setBottom(applyButton);
        frame.build().layout(x, y, x1, y1);
    }

    @Override
    public final void onClick(int component) {
        // Commits the pending Link value to the channel, passing this page as the change source,
        // then calls requestFocus.
        linkedChannel.enabled.setValue(linkedState.getValue(), this);
        requestFocus();
    }
}
