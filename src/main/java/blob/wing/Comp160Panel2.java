/*
 * Builds a compressor panel with two rows of toggles labelled Fast, Med and Slow for attack and
 * release, next to threshold and gain sliders and a meter. The constructor creates each widget
 * once and adds it to the group. createScene arranges those same instances into a fresh tree, and
 * onBoundsChanged lays that tree out over the group's origin and size. The body row runs: left
 * spacer, toggle column, threshold, spacer, meter, spacer, gain, right spacer. The title label
 * sits on top and the header button at the bottom. Each container is built after its children are
 * added and before it joins its parent.
 */
package blob.wing;

import blob.anim.Button;
import blob.meter5.BarMeter;
import blob.buttons.ToggleButton;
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

public final class Comp160Panel2 extends ClippedGroup
{
    /**
     * attackTitle and releaseTitle are plain labels stacked above their toggle rows. Every control
     * is a public final field, so other code can reach it.
     */
    public final Button header;
    public final Label title;
    public final Label attackTitle;
    public final ToggleButton attackFast;
    public final ToggleButton attackMed;
    public final ToggleButton attackSlow;
    public final Label releaseTitle;
    public final ToggleButton releaseFast;
    public final ToggleButton releaseMed;
    public final ToggleButton releaseSlow;
    public final BarSlider threshold;
    public final BarMeter meter;
    public final BarSlider gain;

    public Comp160Panel2(ScreenManager screenManager)
    {
        super(screenManager);
        // The AssetRefs object is not stored; only its construction with the screen manager runs.
        new AssetRefs(screenManager);

        header = new Button(screenManager);
        header.setText("slCompEverest");
        addChild(header);

        title = new Label(screenManager, "COMP 160");
        addChild(title);

        attackTitle = new Label(screenManager, "Attack");
        // The labels get the same onText string that the toggles use and that the sliders use as
        // their style.
        attackTitle.onText("slCompEverest");
        addChild(attackTitle);

        attackFast = new ToggleButton(screenManager, "Fast");
        // Each toggle asks for 50 units of width, so a row of three needs 150 scaled units, or 300
        // at Metrics.scale 2.
        attackFast.setPreferredWidth(50 * Metrics.scale);
        attackFast.onText("slCompEverest");
        addChild(attackFast);

        attackMed = new ToggleButton(screenManager, "Med");
        attackMed.setPreferredWidth(50 * Metrics.scale);
        attackMed.onText("slCompEverest");
        addChild(attackMed);

        attackSlow = new ToggleButton(screenManager, "Slow");
        attackSlow.setPreferredWidth(50 * Metrics.scale);
        attackSlow.onText("slCompEverest");
        addChild(attackSlow);

        releaseTitle = new Label(screenManager, "Release");
        releaseTitle.onText("slCompEverest");
        addChild(releaseTitle);

        releaseFast = new ToggleButton(screenManager, "Fast");
        releaseFast.setPreferredWidth(50 * Metrics.scale);
        releaseFast.onText("slCompEverest");
        addChild(releaseFast);

        releaseMed = new ToggleButton(screenManager, "Med");
        releaseMed.setPreferredWidth(50 * Metrics.scale);
        releaseMed.onText("slCompEverest");
        addChild(releaseMed);

        releaseSlow = new ToggleButton(screenManager, "Slow");
        releaseSlow.setPreferredWidth(50 * Metrics.scale);
        releaseSlow.onText("slCompEverest");
        addChild(releaseSlow);

        threshold = new BarSlider(screenManager);
        // The threshold and gain sliders ask for 150 units of height, while the meter between them
        // asks for 240, making it the tallest item in the row.
        threshold.setPreferredHeight(150 * Metrics.scale);
        threshold.setStyle("slCompEverest");
        addChild(threshold);

        meter = new BarMeter(screenManager);
        meter.setPreferredHeight(240 * Metrics.scale);
        meter.setPreferredWidth(18 * Metrics.scale);
        addChild(meter);

        gain = new BarSlider(screenManager);
        gain.setPreferredHeight(150 * Metrics.scale);
        gain.setStyle("slCompEverest");
        addChild(gain);
    }

    @Override
    public final void onBoundsChanged()
    {
        // Rebuilds the tree on each bounds change and lays it out at the origin over boundsWidth
        // by boundsHeight. Only the containers and spacers are new each time.
        final LayoutItem scene = createScene();
        scene.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene()
    {
        final HeaderFooterLayout hf = new HeaderFooterLayout();
        // The Button named header goes into the footer slot, and the title label into the header
        // slot.
        hf.footer = header;
        hf.header = title;

        final PaddedNode mainPadding = new PaddedNode();
        mainPadding.setMargins(12 * Metrics.scale);

        {
            final HorizontalLayout mainLayout = new HorizontalLayout(
                0, 30 * Metrics.scale);

            // The four fixed spacers in this row total 20+20+20+20 = 80 scaled units, and the
            // meter adds 18, on top of the toggle column and the two sliders.
            final Spacer leftPadding = new Spacer(screenMgr);
            leftPadding.setPreferredWidth(20 * Metrics.scale);
            mainLayout.addChild(leftPadding);

            {
                // The column stacks, in addChild order, the attack label, the attack row, the
                // release label and the release row; reordering those calls reorders the stack.
                final ColumnLayout attackReleaseLayout = new ColumnLayout(
                    0, 0 * Metrics.scale);
                
                attackReleaseLayout.addChild(attackTitle);
                {
                    final HorizontalLayout attackButtons = new HorizontalLayout(
                        0, 0 * Metrics.scale);
                    attackButtons.addChild(attackFast);
                    attackButtons.addChild(attackMed);
                    attackButtons.addChild(attackSlow);
                    attackButtons.build();
                    // The row's preferred height of 50 is set after build, once its three toggles
                    // are in; the release row repeats the same sequence.
                    attackButtons.setPreferredHeight(50 * Metrics.scale);  
                    attackReleaseLayout.addChild(attackButtons);  
                }
                attackReleaseLayout.addChild(releaseTitle);
                {
                    final HorizontalLayout releaseButtons = new HorizontalLayout(
                        0, 0 * Metrics.scale);    
                    releaseButtons.addChild(releaseFast);
                    releaseButtons.addChild(releaseMed);
                    releaseButtons.addChild(releaseSlow);
                    releaseButtons.build();
                    releaseButtons.setPreferredHeight(50 * Metrics.scale);   
                    attackReleaseLayout.addChild(releaseButtons);  
                }
                // Built only once both labels and both rows have been added.
                attackReleaseLayout.build();
                mainLayout.addChild(attackReleaseLayout);
            }

            mainLayout.addChild(threshold);

            final Spacer seperator0 = new Spacer(screenMgr);
            seperator0.setPreferredWidth(20 * Metrics.scale);
            mainLayout.addChild(seperator0);

            mainLayout.addChild(meter);

            final Spacer seperator1 = new Spacer(screenMgr);
            seperator1.setPreferredWidth(20 * Metrics.scale);
            mainLayout.addChild(seperator1);

            mainLayout.addChild(gain);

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
