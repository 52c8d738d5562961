/*
 * Builds a panel with a signal display, input and output sliders and a meter in one row with no
 * spacers. The constructor creates and adds each widget once, and createScene arranges those same
 * instances into a new tree that onBoundsChanged lays out over the group's bounds.
 */
package blob.wing;

import blob.anim.Button;
import blob.meter5.BarMeter;
import blob.aec.BarSlider;
import blob.element.LayoutItem;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.selectors.SignalBase;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.AssetRefs;
import blob.widget3.ClippedGroup;

public final class TubeCompPanel extends ClippedGroup
{
    public final Button header;
    public final Label title;
    public final SignalBase tubeDisplay;
    public final BarSlider inputKnob;
    public final BarMeter meter;
    public final BarSlider outputKnob;

    public TubeCompPanel(ScreenManager screenManager)
    {
        super(screenManager);
        // The AssetRefs object is not stored; only its construction with the screen manager runs.
        new AssetRefs(screenManager);

        header = new Button(screenManager);
        header.setText("slTubeComp");
        addChild(header);

        title = new Label(screenManager, "TubeCOMP");
        addChild(title);

        // The SignalBase display is given no preferred size here.
        tubeDisplay = new SignalBase(screenManager);
        addChild(tubeDisplay);

        inputKnob = new BarSlider(screenManager);
        inputKnob.setPreferredHeight(150 * Metrics.scale);
        inputKnob.setPreferredWidth(150 * Metrics.scale);
        inputKnob.setStyle("slTubeComp");
        addChild(inputKnob);

        meter = new BarMeter(screenManager);
        // This meter asks for 150 by 10 units, matching the sliders' height, unlike the 240 by 18
        // meters on the other panels.
        meter.setPreferredHeight(150 * Metrics.scale);
        meter.setPreferredWidth(10 * Metrics.scale);
        addChild(meter);

        outputKnob = new BarSlider(screenManager);
        outputKnob.setPreferredHeight(150 * Metrics.scale);
        outputKnob.setPreferredWidth(150 * Metrics.scale);
        outputKnob.setStyle("slTubeComp");
        addChild(outputKnob);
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
            final HorizontalLayout mainLayout = new HorizontalLayout(1, 10 * Metrics.scale);

            // The row runs display, input, meter, output, so the meter sits between the two
            // 150-unit square sliders.
            mainLayout.addChild(tubeDisplay);
            mainLayout.addChild(inputKnob);
            mainLayout.addChild(meter);
            mainLayout.addChild(outputKnob);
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
