/*
 * A status panel for two SD cards: a titled header over a column of two rows, each holding an
 * indicator numbered 1 or 2 followed by a dash label. bind gives each label its card's info model
 * as a data source, and drives each indicator from an IntMatchBinding on that card's state model
 * against 1. createScene sizes the pieces and stacks the rows under the title, with the background
 * button.
 */
package blob.sdcard;

import blob.anim.Button;
import blob.base2.IntMatchBinding;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.widget3.ActorPanel;
import blob.recorder.Recorder;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget.Indicator;

public final class SdCardsPanel extends ActorPanel {

    private final Label title = new Label(screenMgr, "SD-Cards");

    private final Indicator channelOne = new Indicator(screenMgr, "1");
    private final Indicator channelTwo = new Indicator(screenMgr, "2");
    private final Label leftDash = new Label(screenMgr, "-", 1);
    private final Label rightDash = new Label(screenMgr, "-", 1);
    private final Button background = new Button(screenMgr);

    public SdCardsPanel(ScreenManager screen) {
        super(screen);

        addChild(background);
        addChild(title);
        addChild(channelOne);
        addChild(channelTwo);
        addChild(leftDash);
        addChild(rightDash);
    }

    public final void bind(Recorder home) {
        // The dashes start as "-" and are given sd1Info and sd2Info as their data sources.
        leftDash.setDataSource(home.sd1Info);
        rightDash.setDataSource(home.sd2Info);

        // Each indicator follows whether its card's state matches 1, through an IntMatchBinding.
        channelOne.bind(new IntMatchBinding(home.sd1State, 1));
        channelTwo.bind(new IntMatchBinding(home.sd2State, 1));
    }

    @Override
    public final LayoutItem createScene() {
        // The column has no spacing and crossSizeMode 2. Each row places its indicator before its
        // dash.
        LinearLayout channels = new ColumnLayout(0, 0f);
        channels.crossSizeMode = 2;

        // Both dash widths come from leftDash's glyph width, with the left one scaled by 1.5. The
        // indicators are square, with sides of 0.4 times Metrics.i.
        leftDash.setPreferredWidth(leftDash.getGlyphMetrics().width * 1.5f);
        rightDash.setPreferredWidth(leftDash.getGlyphMetrics().width);
        float slotSize = Metrics.i * 0.4f;
        channelOne.setPreferredSize(slotSize, slotSize);
        channelTwo.setPreferredSize(slotSize, slotSize);

        LinearLayout channelOneRow = new HorizontalLayout(0, Metrics.g);
        channelOneRow.addChild(channelOne);
        channelOneRow.addChild(leftDash);
        channels.addChild(channelOneRow.build());

        LinearLayout channelTwoRow = new HorizontalLayout(0, Metrics.g);
        channelTwoRow.addChild(channelTwo);
        channelTwoRow.addChild(rightDash);
        channels.addChild(channelTwoRow.build());

        return new HeaderFooterLayout(title, background, channels.build()).build();
    }
}
