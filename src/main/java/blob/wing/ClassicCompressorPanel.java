/*
 * Builds a compressor panel with four sliders and a level meter. The constructor creates and adds
 * each widget once. createScene places those instances into a new layout tree, which
 * onBoundsChanged lays out over the group's bounds. The body is a padded row: a column of two
 * slider rows, a spacer, the meter and a right margin, with the title label above and the header
 * button below. Each container is built before it joins its parent.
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

public final class ClassicCompressorPanel extends ClippedGroup
{
    public final Button header;
    public final Label title;
    public final BarSlider threshold;
    public final BarSlider ratio;
    public final BarSlider attack;
    public final BarSlider release;
    public final BarMeter meter;

    public ClassicCompressorPanel(ScreenManager screenManager)
    {
        super(screenManager);
        // The AssetRefs object is not kept; only its construction with the screen manager runs.
        new AssetRefs(screenManager);

        header = new Button(screenManager);
        header.setText("slClassicComp");
        addChild(header);

        title = new Label(screenManager, "Classic Compressor");
        addChild(title);

        threshold = new BarSlider(screenManager);
        threshold.setStyle("slClassicComp");
        addChild(threshold);

        ratio = new BarSlider(screenManager);
        ratio.setStyle("slClassicComp");
        addChild(ratio);

        attack = new BarSlider(screenManager);
        attack.setStyle("slClassicComp");
        addChild(attack);

        release = new BarSlider(screenManager);
        release.setStyle("slClassicComp");
        addChild(release);

        meter = new BarMeter(screenManager);
        // The meter asks for 240 by 18 base units, so at Metrics.scale 1.5 it asks for 360 by 27.
        meter.setPreferredHeight(240 * Metrics.scale);
        meter.setPreferredWidth(18 * Metrics.scale);
        addChild(meter);
    }

    @Override
    public final void onBoundsChanged()
    {
        // A new tree is built on each bounds change, but the four sliders and the meter are the
        // same instances every time.
        final LayoutItem scene = createScene();
        scene.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene()
    {
        final HeaderFooterLayout hf = new HeaderFooterLayout();
        // The Button named header takes the footer slot, and the title label takes the header
        // slot.
        hf.footer = header;
        hf.header = title;

        final PaddedNode mainPadding = new PaddedNode();
        mainPadding.setMargins(12 * Metrics.scale);

        {
            final HorizontalLayout mainLayout = new HorizontalLayout(
                1, 10 * Metrics.scale);

            // Threshold and ratio go in the top row, and attack and release go in the row below.
            final ColumnLayout knobsLayout = new ColumnLayout(0, 20 * Metrics.scale);
            {
                final HorizontalLayout knobsLayout0 = new HorizontalLayout(0, 50 * Metrics.scale);
                knobsLayout0.addChild(threshold);
                knobsLayout0.addChild(ratio);
                knobsLayout0.build();
                knobsLayout.addChild(knobsLayout0);

                final HorizontalLayout knobsLayout1 = new HorizontalLayout(0, 50 * Metrics.scale);
                final Spacer spacer0 = new Spacer(screenMgr);
                // A 110-unit spacer leads the lower row, shifting attack and release right of
                // threshold and ratio.
                spacer0.setPreferredWidth(110 * Metrics.scale);
                knobsLayout1.addChild(spacer0);
                knobsLayout1.addChild(attack);
                knobsLayout1.addChild(release);
                knobsLayout1.build();
                knobsLayout.addChild(knobsLayout1);
                knobsLayout.build();
            }
            mainLayout.addChild(knobsLayout);

            // The fixed widths after the slider column are 50 for this spacer, 18 for the meter
            // and 10 for the right margin, 78 scaled units in all.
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
        // The header/footer layout itself is the root returned, with no aligned wrapper.
        return hf;
    }
}
