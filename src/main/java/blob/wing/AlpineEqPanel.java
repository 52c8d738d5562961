/*
 * Builds a three-band equaliser panel. The constructor creates every widget once and adds it to
 * the group. Each time onBoundsChanged runs, createScene arranges those same instances into a
 * fresh layout tree. The tree is an aligned wrapper around a header/footer layout whose body is a
 * padded row: a column of three toggles on the left, then two slider rows with band knobs above
 * and band gains below. Each container is filled and built before it is added to its parent, so
 * builds run innermost first. Sizes are base units multiplied by Metrics.scale.
 */
package blob.wing;

import blob.anim.Button;
import blob.buttons.ToggleButton;
import blob.aec.BarSlider;
import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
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

public final class AlpineEqPanel extends ClippedGroup
{
    /**
     * The widget fields are public and final, so other code can reach each control, while their
     * placement is decided only in createScene.
     */
    public final Button header;
    public final Label title;
    public final ToggleButton loShelf;
    public final ToggleButton hiShelf;
    public final ToggleButton filter;
    public final BarSlider bandOneKnob;
    public final BarSlider bandTwoKnob;
    public final BarSlider bandThreeKnob;
    public final BarSlider bandOneGain;
    public final BarSlider bandTwoGain;
    public final BarSlider bandThreeGain;

    public AlpineEqPanel(ScreenManager screenManager)
    {
        super(screenManager);
        // The AssetRefs instance is not stored; only its construction with the screen manager
        // takes place, before any widget is created.
        new AssetRefs(screenManager);

        header = new Button(screenManager);
        // The Button held in the field named header goes into the footer slot in createScene, and
        // the title label goes into the header slot.
        header.setText("slEqAlp");
        addChild(header);

        title = new Label(screenManager, "Alpine EQ");
        addChild(title);

        loShelf = new ToggleButton(screenManager, "Lo Shelf");
        // Each of the three toggles asks for a height of 50 base units, so at Metrics.scale 2 each
        // asks for 100, or 300 for the three stacked in their column.
        loShelf.setPreferredHeight(50 * Metrics.scale);
        loShelf.onText("slFetComp");
        addChild(loShelf);

        hiShelf = new ToggleButton(screenManager, "Hi Shelf");
        hiShelf.setPreferredHeight(50 * Metrics.scale);
        hiShelf.onText("slFetComp");
        addChild(hiShelf);

        filter = new ToggleButton(screenManager, "Filter");
        filter.setPreferredHeight(50 * Metrics.scale);
        filter.onText("slFetComp");
        addChild(filter);

        bandOneKnob = new BarSlider(screenManager);
        // Knobs and gains are all BarSlider instances; only the style string given here differs
        // between the knob row and the gain row.
        bandOneKnob.setStyle("slEqAlpBlue");
        addChild(bandOneKnob);

        bandTwoKnob = new BarSlider(screenManager);
        bandTwoKnob.setStyle("slEqAlpBlue");
        addChild(bandTwoKnob);

        bandThreeKnob = new BarSlider(screenManager);
        bandThreeKnob.setStyle("slEqAlpBlue");
        addChild(bandThreeKnob);

        bandOneGain = new BarSlider(screenManager);
        bandOneGain.setStyle("slEqAlp");
        addChild(bandOneGain);

        bandTwoGain = new BarSlider(screenManager);
        bandTwoGain.setStyle("slEqAlp");
        addChild(bandTwoGain);

        bandThreeGain = new BarSlider(screenManager);
        bandThreeGain.setStyle("slEqAlp");
        addChild(bandThreeGain);

    }

    @Override
    public final void onBoundsChanged()
    {
        final LayoutItem scene = createScene();
        scene.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene()
    {
        // Of all the panels, only this one wraps its header/footer layout in an AlignedLayout; the
        // others return the HeaderFooterLayout itself as the root.
        final AlignedLayout alignLayout = new AlignedLayout();

        final HeaderFooterLayout hf = new HeaderFooterLayout();
        hf.footer = header;
        hf.header = title;

        final PaddedNode mainPadding = new PaddedNode();
        // The 12-unit margin surrounds the whole body between the title and the button.
        mainPadding.setMargins(12 * Metrics.scale);

        {
            final HorizontalLayout mainLayout = new HorizontalLayout(
                0, 5 * Metrics.scale);

            {
                final ColumnLayout shelvesFillteLayout = new ColumnLayout(0, 5 * Metrics.scale);
                shelvesFillteLayout.addChild(loShelf);
                shelvesFillteLayout.addChild(hiShelf);
                shelvesFillteLayout.addChild(filter);
                // build runs after all three toggles are added. The 80-unit preferred width is set
                // afterwards and equals the spacer that starts the gain row.
                shelvesFillteLayout.build();
                shelvesFillteLayout.setPreferredWidth(80 * Metrics.scale);
                mainLayout.addChild(shelvesFillteLayout);
            }

            {
                // Stacks the knob row over the gain row; the scaled second argument here is 0 *
                // Metrics.scale.
                final ColumnLayout bandsLayout0 = new ColumnLayout(0, 0 * Metrics.scale);
                {
                    final HorizontalLayout bandKnobsLayout = new HorizontalLayout(0, 0 * Metrics.scale);
                    bandKnobsLayout.addChild(bandOneKnob);
                    bandKnobsLayout.addChild(bandTwoKnob);
                    bandKnobsLayout.addChild(bandThreeKnob);
                    bandKnobsLayout.build();
                    bandsLayout0.addChild(bandKnobsLayout);
                }

                {
                    final HorizontalLayout bandKnobsLayout = new HorizontalLayout(0, 0 * Metrics.scale);
                    // The spacer uses the inherited screenMgr field, because createScene runs
                    // outside the constructor. Its 80 units push the gains right of where the
                    // knobs start, so at scale 1 the first gain begins 80 units further in than
                    // the first knob.
                    final Spacer spacer = new Spacer(screenMgr);
                    spacer.setPreferredWidth(80 * Metrics.scale);
                    bandKnobsLayout.addChild(spacer);
                    bandKnobsLayout.addChild(bandOneGain);
                    bandKnobsLayout.addChild(bandTwoGain);
                    bandKnobsLayout.addChild(bandThreeGain);
                    bandKnobsLayout.build();
                    bandsLayout0.addChild(bandKnobsLayout);
                }
                // The column is built only after both rows are built and added.
                bandsLayout0.build();
                mainLayout.addChild(bandsLayout0);
            }

            mainLayout.build();

            mainPadding.child = mainLayout;
        }
        mainPadding.build();
        hf.addChild(mainPadding);

        hf.build();
        alignLayout.child = hf;
        // This wrapper is built last, after the rows, the column, the main row, the padding and
        // the header/footer layout.
        alignLayout.build();
        return alignLayout;
    }


}
