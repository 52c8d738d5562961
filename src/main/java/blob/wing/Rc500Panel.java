/*
 * Builds a panel with two slider columns, each holding a knob over a gain slider, followed by a
 * meter. The constructor creates and adds each widget once. createScene builds a new tree around
 * those instances, and onBoundsChanged lays it out over the group's bounds. The title label sits
 * above the body and the header button below it.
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

public final class Rc500Panel extends ClippedGroup
{
    public final Button header;
    public final Label title;
    public final BarSlider lowBandKnob;
    public final BarSlider lowBandGain;
    public final BarSlider highBandKnob;
    public final BarSlider highBandGain;
    public final BarMeter meter;

    public Rc500Panel(ScreenManager screenManager)
    {
        super(screenManager);
        // The AssetRefs object is not stored; only its construction with the screen manager runs.
        new AssetRefs(screenManager);

        header = new Button(screenManager);
        // The header text is the same string the FC 670 and VT1 panels use. The sliders share the
        // style that the equaliser panel gives its gain sliders.
        header.setText("slCompFc670");
        addChild(header);

        title = new Label(screenManager, "RC 500");
        addChild(title);

        lowBandKnob = new BarSlider(screenManager);
        lowBandKnob.setStyle("slEqAlp");
        addChild(lowBandKnob);

        lowBandGain = new BarSlider(screenManager);
        lowBandGain.setStyle("slEqAlp");
        addChild(lowBandGain);

        highBandKnob = new BarSlider(screenManager);
        highBandKnob.setStyle("slEqAlp");
        addChild(highBandKnob);

        highBandGain = new BarSlider(screenManager);
        highBandGain.setStyle("slEqAlp");
        addChild(highBandGain);

        meter = new BarMeter(screenManager);
        // The meter asks for 240 by 18 units; the four sliders set no preferred size.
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

            // The low band column holds its knob above its gain; the high band column after it
            // repeats this.
            final ColumnLayout lowBandLayout = new ColumnLayout(
                0, 1 * Metrics.scale);
            lowBandLayout.addChild(lowBandKnob);
            lowBandLayout.addChild(lowBandGain);
            lowBandLayout.build();
            mainLayout.addChild(lowBandLayout);

            final ColumnLayout highBandLayout = new ColumnLayout(
                0, 1 * Metrics.scale);
            highBandLayout.addChild(highBandKnob);
            highBandLayout.addChild(highBandGain);
            highBandLayout.build();
            mainLayout.addChild(highBandLayout);

            // This 60-unit spacer, the 18-unit meter and the 20-unit margin make 98 fixed units to
            // the right of the two columns.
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
