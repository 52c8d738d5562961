/*
 * Panel of four peak meters on the console mixer, fed from a selected track's pre, post, aux and
 * extra sources, with a label meter built on the first meter placed between two titled columns.
 * onSelected binds the meters and rebuilds the scene. createScene arranges the meters and leaves
 * out the second meter of each column when that meter is hidden.
 */
package blob.channels2;

import blob.anim.Button;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.meter5.LabelMeter;
import blob.meter5.PeakMeter;
import blob.mixer37.MixerBase;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

public final class EnvelopePanel extends ActorPanel {
    private final Button header = new Button(screenMgr);

    private final Label preTitle = new Label(screenMgr, "Pre");
    private final Label postTitle = new Label(screenMgr, "Post");

    private final PeakMeter attack;
    private final PeakMeter decay;
    private final PeakMeter sustain;
    private final PeakMeter release;

    private final LabelMeter curveEditor;

    public EnvelopePanel(ScreenManager screen) {
        super(screen);
        // All four meters share the console mixer taken from the asset references.
        MixerBase<?> mixer = new AssetRefs(screen).sounds.console;


        attack = new PeakMeter(screen, mixer);
        decay = new PeakMeter(screen, mixer);
        sustain = new PeakMeter(screen, mixer);
        release = new PeakMeter(screen, mixer);

        curveEditor = new LabelMeter(screen, attack);

        addChild(header);
        addChild(preTitle);
        addChild(postTitle);
        addChild(attack);
        addChild(decay);
        addChild(sustain);
        addChild(release);
        addChild(curveEditor);
    }

    public final void onSelected(Track track) {
        // Only aux and pre are checked. When either is missing, the panel hides and keeps its
        // previous meter sources.
        if (track.aux == null || track.pre == null) {
            setVisible(false);
            return;
        }
        attack.setSource(track.pre);
        decay.setSource(track.post);
        sustain.setSource(track.aux);
        release.setSource(track.extra);

        setVisible(true);
        // The scene is rebuilt only once the panel has been laid out with a width, because
        // createScene reads meter visibility when it builds.
        if (boundsWidth > 0) {
            resetScene();
        }
    }

    @Override
    public final LayoutItem createScene() {
        // Each meter gets a width of 70 percent of the section height, and each title gets half a
        // line height.
        float size = Metrics.sectionHeight * 0.7f;

        attack.setPreferredWidth(size);
        decay.setPreferredWidth(size);
        sustain.setPreferredWidth(size);
        release.setPreferredWidth(size);

        preTitle.setPreferredWidth(Metrics.lineHeight * 0.5f);
        postTitle.setPreferredWidth(Metrics.lineHeight * 0.5f);

        LinearLayout preRoot;
        (preRoot = new ColumnLayout(0, Metrics.gap)).crossSizeMode = 0;
        preRoot.addChild(preTitle);

        LinearLayout preWidgets;
        (preWidgets = new HorizontalLayout(4, Metrics.gap)).addChild(attack);
        // Decay and release are added only when visible, so a change in their visibility appears
        // only after the scene is rebuilt.
        if (decay.isVisible()) {
            preWidgets.addChild(decay);
        }
        preRoot.addChild(preWidgets.build());


        LinearLayout postRoot;
        (postRoot = new ColumnLayout(0, Metrics.gap)).crossSizeMode = 0;
        postRoot.addChild(postTitle);

        LinearLayout postWidget;
        (postWidget = new HorizontalLayout(4, Metrics.gap)).addChild(sustain);
        if (release.isVisible()) {
            postWidget.addChild(release);
        }
        postRoot.addChild(postWidget.build());

        LinearLayout root;
        (root = new HorizontalLayout(0, 0)).addChild(preRoot.build());
        root.addChild(curveEditor);
        root.addChild(postRoot.build());

        return new HeaderFooterLayout(null, header, root.build()).build();
    }
}
