package blob.menu2;

import blob.screens.OverviewPanel;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.slider.BaseSlider;
import blob.track.Track;
import blob.ui.EnabledListener;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

import java.util.List;

/**
 * Base for menu panels; all of them read the console from the same asset references.
 */
public abstract class BasePanel extends ActorPanel implements EnabledListener {

    public final AssetRefs resources;
    protected final MixerBase<?> state;
    /**
     * Height of the top row that the overview lines up across its panels; -1 until the overview
     * sets it.
     */
    protected float headerHeight = -1;

    public BasePanel(ScreenManager screenManager) {
        super(screenManager);
        this.resources = new AssetRefs(screenManager);
        this.state = this.resources.sounds.console;
    }

    public abstract void attach(OverviewPanel overviewPanel);

    @Override
    public void onEnabledChanged(boolean enabled) {
        // noop
    }

    public abstract void update(Track track, MixerBase<?> mixerViewState);

    /**
     * Whether the panel is shown inside a node cell rather than on a page of the overview: it then
     * has no header row of its own to line up.
     */
    protected boolean embedded;

    public final void setEmbedded(boolean embedded) {
        this.embedded = embedded;
        if (embedded) {
            this.headerHeight = 0;
        }
    }

    public void setHeaderHeight(float height) {
        this.headerHeight = height;
    }

    /**
     * If the list has no entry at this index, the slider is hidden instead of bound; a slider that
     * was hidden earlier is not shown again here.
     */
    protected static void bindEntry(final BaseSlider slider, final List<Model<Float>> list, final int index) {
        if (list.size() <= index) {
            slider.setVisible(false);
        } else {
            slider.attachSource(list.get(index));
        }
    }
}
