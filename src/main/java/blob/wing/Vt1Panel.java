/*
 * Builds a panel with five sliders in two rows and a meter. The constructor creates and adds each
 * widget once. createScene builds a new tree around those instances, and onBoundsChanged lays it
 * out over the group's origin and size. The body is a padded row: a two-row slider column, a
 * spacer, the meter and a right margin, with the title label above and the header button below.
 * Containers are built innermost first.
 */
package blob.wing;

import blob.anim.Button;
import blob.meter5.BarMeter;
import blob.aec.BarSlider;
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

public final class Vt1Panel extends ClippedGroup
{
    public final Button header;
    public final Label title;
    public final BarSlider lowKnob;
    public final BarSlider lowGain;
    public final BarSlider midKnob;
    public final BarSlider midGain;
    public final BarSlider highGain;
    public final BarMeter meter;

    public Vt1Panel(ScreenManager screenManager)
    {
        super(screenManager);
        // The AssetRefs object is not stored; only its construction with the screen manager runs.
        new AssetRefs(screenManager);

        header = new Button(screenManager);
        // The header text is the same string the FC 670 and RC 500 panels use.
        header.setText("slCompFc670");
        addChild(header);

        title = new Label(screenManager, "VT1");
        addChild(title);

        lowKnob = new BarSlider(screenManager);
        // All five sliders share one style and set no preferred size here.
        lowKnob.setStyle("slEqAlp");
        addChild(lowKnob);

        lowGain = new BarSlider(screenManager);
        lowGain.setStyle("slEqAlp");
        addChild(lowGain);

        midKnob = new BarSlider(screenManager);
        midKnob.setStyle("slEqAlp");
        addChild(midKnob);

        midGain = new BarSlider(screenManager);
        midGain.setStyle("slEqAlp");
        addChild(midGain);

        highGain = new BarSlider(screenManager);
        highGain.setStyle("slEqAlp");
        addChild(highGain);

        meter = new BarMeter(screenManager);
        // The meter asks for 240 by 18 units, so at Metrics.scale 2 it asks for 480 by 36.
        meter.setPreferredHeight(240 * Metrics.scale);
        meter.setPreferredWidth(18 * Metrics.scale);
        addChild(meter);
    }

    @Override
    public final void onBoundsChanged()
    {
        // Builds a new tree on each bounds change and lays it out over the group's bounds, reusing
        // the widgets.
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

            {
                // The top row holds two sliders and the lower row three; the variable named
                // midLayout also holds highGain.
                final ColumnLayout lowMidLayout = new ColumnLayout(0, 1 * Metrics.scale);
                {
                    final HorizontalLayout lowLayout = new HorizontalLayout(0, 1 * Metrics.scale);
                    lowLayout.addChild(lowKnob);
                    lowLayout.addChild(lowGain);
                    lowLayout.build();
                    lowMidLayout.addChild(lowLayout);
                }
                {
                    final HorizontalLayout midLayout = new HorizontalLayout(0, 1 * Metrics.scale);
                    midLayout.addChild(midKnob);
                    midLayout.addChild(midGain);
                    midLayout.addChild(highGain);
                    midLayout.build();
                    lowMidLayout.addChild(midLayout);
                }
                // The column is built only after both rows are built and added.
                lowMidLayout.build();
                mainLayout.addChild(lowMidLayout);
            }


            // This 60-unit spacer, the 18-unit meter and the 20-unit margin make 98 fixed units to
            // the right of the column, the same as on the RC 500 panel.
            final Spacer spacer0 = new Spacer(screenMgr);
            spacer0.setPreferredWidth(60 * Metrics.scale);
            mainLayout.addChild(spacer0);

            mainLayout.addChild(meter);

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
