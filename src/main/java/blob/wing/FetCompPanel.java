/*
 * Builds a compressor panel. It has input and output sliders, a column of attack and release
 * sliders, a column of five ratio toggles and a meter. The constructor creates each widget once
 * and adds it to the group. createScene places the same instances into a fresh tree, and
 * onBoundsChanged lays it out at the group's origin and size. The body is a padded row with the
 * title label above and the header button below, and every container is built before it joins its
 * parent.
 */
package blob.wing;

import blob.anim.Button;
import blob.meter5.BarMeter;
import blob.aec.BarSlider;
import blob.buttons.ToggleButton;
import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.ui.tabs.Spacer;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class FetCompPanel extends ClippedGroup
{
    public final Button header;
    public final Label title;
    public final BarSlider inputKnob;
    public final BarSlider outputKnob;
    public final BarSlider attackKnob;
    public final BarSlider releaseKnob;
    public final ToggleButton ratio20;
    public final ToggleButton ratio12;
    public final ToggleButton ratio8;
    public final ToggleButton ratio4;
    public final ToggleButton ratioAll;
    public final BarMeter meter;

    public FetCompPanel(ScreenManager screenManager)
    {
        super(screenManager);
        // The AssetRefs object is not stored; only its construction with the screen manager runs.
        new AssetRefs(screenManager);

        header = new Button(screenManager);
        header.setText("slFetComp");
        addChild(header);

        title = new Label(screenManager, "FET COMP");
        addChild(title);

        inputKnob = new BarSlider(screenManager);
        // Input and output are the only sliders given a size, 150 by 150 units; attack and release
        // set none.
        inputKnob.setPreferredHeight(150 * Metrics.scale);
        inputKnob.setPreferredWidth(150 * Metrics.scale);
        inputKnob.setStyle("slFetComp");
        addChild(inputKnob);

        outputKnob = new BarSlider(screenManager);
        outputKnob.setPreferredHeight(150 * Metrics.scale);
        outputKnob.setPreferredWidth(150 * Metrics.scale);
        outputKnob.setStyle("slFetComp");
        addChild(outputKnob);


        attackKnob = new BarSlider(screenManager);
        attackKnob.setStyle("slFetComp");
        addChild(attackKnob);

        releaseKnob = new BarSlider(screenManager);
        releaseKnob.setStyle("slFetComp");
        addChild(releaseKnob);

        ratio20 = new ToggleButton(screenManager, "20:1");
        // Each ratio toggle asks for 50 units of height, so the five need 250 scaled units, or 500
        // at Metrics.scale 2.
        ratio20.setPreferredHeight(50 * Metrics.scale);
        ratio20.onText("slFetComp");
        addChild(ratio20);

        ratio12 = new ToggleButton(screenManager, "12:1");
        ratio12.setPreferredHeight(50 * Metrics.scale);
        ratio12.onText("slFetComp");
        addChild(ratio12);

        ratio8 = new ToggleButton(screenManager, "8:1");
        ratio8.setPreferredHeight(50 * Metrics.scale);
        ratio8.onText("slFetComp");
        addChild(ratio8);

        ratio4 = new ToggleButton(screenManager, "4:1");
        ratio4.setPreferredHeight(50 * Metrics.scale);
        ratio4.onText("slFetComp");
        addChild(ratio4);

        ratioAll = new ToggleButton(screenManager, "All");
        ratioAll.setPreferredHeight(50 * Metrics.scale);
        ratioAll.onText("slFetComp");
        addChild(ratioAll);

        meter = new BarMeter(screenManager);
        meter.setPreferredHeight(240 * Metrics.scale);
        meter.setPreferredWidth(18 * Metrics.scale);
        addChild(meter);

    }

    @Override
    public final void onBoundsChanged()
    {
        // Builds a new tree on each bounds change and lays it out over the group's bounds; the
        // widgets are reused.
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
                1, 10 * Metrics.scale);

            // Input and output are added straight to the main row, not wrapped in a column.
            mainLayout.addChild(inputKnob);
            mainLayout.addChild(outputKnob);

            {
                // Attack sits above release in one column.
                final ColumnLayout attackReleaseLayout = new ColumnLayout(0, 50 * Metrics.scale);
                attackReleaseLayout.addChild(attackKnob);
                attackReleaseLayout.addChild(releaseKnob);
                attackReleaseLayout.build();
                mainLayout.addChild(attackReleaseLayout);
            }

            {
                final ColumnLayout ratiosLayout = new ColumnLayout(
                    0, 1 * Metrics.scale);
                ratiosLayout.addChild(ratio20);
                ratiosLayout.addChild(ratio12);
                ratiosLayout.addChild(ratio8);
                ratiosLayout.addChild(ratio4);
                ratiosLayout.addChild(ratioAll);
                ratiosLayout.build();
                // The column's preferred width of 50 is set after build, so at Metrics.scale 1 the
                // ratio column asks for 50 wide while its toggles total 250 tall.
                ratiosLayout.setPreferredWidth(50 * Metrics.scale);
                mainLayout.addChild(ratiosLayout);
            }

            // This spacer (50), the meter (18) and the right margin (10) make 78 fixed units to
            // the right of the ratio column.
            final Spacer seperator = new Spacer(screenMgr);
            seperator.setPreferredWidth(50 * Metrics.scale);
            mainLayout.addChild(seperator);

            mainLayout.addChild(meter);

            final Spacer rightMargin = new Spacer(screenMgr);
            rightMargin.setPreferredWidth(10 * Metrics.scale);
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
