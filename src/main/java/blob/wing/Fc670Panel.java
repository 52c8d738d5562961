/*
 * Builds a panel with a meter and three sliders in a single row. The constructor creates and adds
 * each widget once. createScene builds a new tree that places them between fixed spacers, and
 * onBoundsChanged lays that tree out over the group's bounds. The title label sits above the row
 * and the header button below it.
 */
package blob.wing;

import blob.anim.Button;
import blob.meter5.BarMeter;
import blob.aec.BarSlider;
import blob.element.LayoutItem;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class Fc670Panel extends ClippedGroup
{
    public final Button header;
    public final Label title;
    public final BarMeter meter;
    public final BarSlider inputKnob;
    public final BarSlider outputKnob;
    public final BarSlider ratioKnob;

    public Fc670Panel(ScreenManager screenManager)
    {
        super(screenManager);
        // The AssetRefs object is not stored; only its construction with the screen manager runs.
        new AssetRefs(screenManager);

        header = new Button(screenManager);
        header.setText("slCompFc670");
        addChild(header);

        title = new Label(screenManager, "FC 670");
        addChild(title);

        meter = new BarMeter(screenManager);
        // The meter asks for 240 by 18 units; the three sliders ask only for a height of 150 and
        // set no preferred width.
        meter.setPreferredHeight(240 * Metrics.scale);
        meter.setPreferredWidth(18 * Metrics.scale);
        addChild(meter);

        inputKnob = new BarSlider(screenManager);
        inputKnob.setPreferredHeight(150 * Metrics.scale);
        inputKnob.setStyle("slCompFc670");
        addChild(inputKnob);

        outputKnob = new BarSlider(screenManager);
        outputKnob.setPreferredHeight(150 * Metrics.scale);
        outputKnob.setStyle("slCompFc670");
        addChild(outputKnob);

        ratioKnob = new BarSlider(screenManager);
        ratioKnob.setPreferredHeight(150 * Metrics.scale);
        ratioKnob.setStyle("slCompFc670");
        addChild(ratioKnob);
    }

    @Override
    public final void onBoundsChanged()
    {
        // Builds a new tree each time the bounds change, reusing the same widget instances.
        final LayoutItem scene = createScene();
        scene.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene()
    {
        final HeaderFooterLayout hf = new HeaderFooterLayout();
        // The Button named header takes the footer slot, and the title label the header slot.
        hf.footer = header;
        hf.header = title;

        final PaddedNode mainPadding = new PaddedNode();
        mainPadding.setMargins(12 * Metrics.scale);

        {
            final HorizontalLayout mainLayout = new HorizontalLayout(
                0, 30 * Metrics.scale);

            // From left to right the row holds a 20 spacer, the meter, a 60 spacer, input, 20,
            // output, 20, ratio and a 20 margin. The spacers and the meter add up to
            // 20+18+60+20+20+20 = 158 scaled units.
            final Spacer leftPadding = new Spacer(screenMgr);
            leftPadding.setPreferredWidth(20 * Metrics.scale);
            mainLayout.addChild(leftPadding);

            mainLayout.addChild(meter);

            final Spacer seperator0 = new Spacer(screenMgr);
            // The 60-unit gap after the meter is three times each of the other spacers.
            seperator0.setPreferredWidth(60 * Metrics.scale);
            mainLayout.addChild(seperator0);

            mainLayout.addChild(inputKnob);

            final Spacer seperator1 = new Spacer(screenMgr);
            seperator1.setPreferredWidth(20 * Metrics.scale);
            mainLayout.addChild(seperator1);

            mainLayout.addChild(outputKnob);

            final Spacer seperator2 = new Spacer(screenMgr);
            seperator2.setPreferredWidth(20 * Metrics.scale);
            mainLayout.addChild(seperator2);

            mainLayout.addChild(ratioKnob);

            final Spacer rightMargin = new Spacer(screenMgr);
            rightMargin.setPreferredWidth(20 * Metrics.scale);
            mainLayout.addChild(rightMargin);
            mainLayout.build();

            mainPadding.child = mainLayout;
        }
        mainPadding.build();
        hf.addChild(mainPadding);

        hf.build();
        // The header/footer layout is returned as the root.
        return hf;
    }
}
