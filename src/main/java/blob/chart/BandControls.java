/*
 * Shows the editors for one band of a bound band container: an enabled toggle, a type selector and
 * frequency, gain and Q sliders, with an arrow button on each side. Call bindData before anything
 * else. It registers the panel on the selected-index model and binds the editors to the band at
 * that index. Every later index change, including the ones the arrows make, calls applySelection.
 * That method rebinds the editors, and it asks for a new layout only when the visibility of some
 * editor has changed. createScene then builds a single row whose slots depend on which editors are
 * visible.
 */
package blob.chart;

import blob.buttons.Slider;
import blob.buttons.ToggleButton;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.equalizer4.Band;
import blob.equalizer4.BandContainer;
import blob.selectors.FilterSelector;
import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.HorizontalLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.anim.Button;
import blob.widget3.ActorPanel;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.ui.tabs.TabArrow;
import blob.ui.ClickListener;
import blob.ui.Metrics;

/** Form controls for a selected parametric equalizer band bound to a {@link BandContainer}. */
public final class BandControls extends ActorPanel implements ClickListener, DataListener<Integer> {

    private final FilterSelector scopeView = new FilterSelector(screenMgr);

    private final ToggleButton headerControl = new ToggleButton.TextToggle(screenMgr);

    private final BarSlider frequencyKnob = new BarSlider(screenMgr),
            gainKnob = new BarSlider(screenMgr), qualityKnob = new BarSlider(screenMgr);

    /**
     * The left arrow steps the selection back and the right arrow steps it forward. Both report to
     * this panel's onClick.
     */
    private final ToggleButton lowShelf = new Slider(screenMgr, -1, new TabArrow(screenMgr, 0)),

            highShelf = new Slider(screenMgr, 1, new TabArrow(screenMgr, 1));

    private final Button outline = new Button(screenMgr);

    /**
     * Stays null until bindData runs. applySelection and onClick read it without a null check, so
     * they need the panel to be bound first.
     */
    private BandContainer selectedData;

    private Model<Integer> selectedIndexProp;

    /** @param screen Owning screen container. */
    public BandControls(ScreenManager screen) {
        super(screen);
        lowShelf.onClickListener = this;
        highShelf.onClickListener = this;
        addChild(outline);
        addChild(frequencyKnob);
        addChild(gainKnob);
        addChild(qualityKnob);
        addChild(headerControl);
        addChild(scopeView);
        addChild(lowShelf);
        addChild(highShelf);
    }

    /**
     * Attaches this panel to the given selection index and {@link BandContainer}.
     *
     * @param selectedIndexProp Model holding the currently selected band index.
     * @param bands             Band container whose parameters are edited.
     */
    public final void bindData(Model<Integer> selectedIndexProp, BandContainer bands) {
        this.selectedIndexProp = selectedIndexProp;
        this.selectedData = bands;
        // The listener is registered before the current value is applied, so any change made later
        // reaches applySelection.
        selectedIndexProp.addListener(this);
        applySelection(selectedIndexProp.getValue());
    }

    /** What the panel shows; see getState. */
    public static final class State {
        /** A band of the bound container is selected, so its editors are shown. */
        public boolean active;
    }

    private final State state = new State();

    /** The panel's current state: active while the selected index names a band of the container. */
    public final State getState() {
        Band[] bands;
        // False until bindData has run. Example: with 5 bands, an index of 5 gives false and an
        // index of 4 gives true.
        state.active = selectedData != null && selectedIndexProp != null
                && (bands = selectedData.getBands()) != null
                && selectedIndexProp.getValue() < bands.length;
        return state;
    }

    @Override
    public final void dispose() {
        super.dispose();
        // The panel registered no listener before it was bound, so there is nothing to remove.
        if (selectedIndexProp == null)
            return;
        selectedIndexProp.removeListener(this);
    }

    /**
     * All five editors are disposed first and then rebound to the new band. When the index is past
     * the last band, the editors are hidden and the method returns without a new layout, while the
     * arrows stay in place.
     */
    private void applySelection(Integer index) {
        resetControls();
        Actor[] children = {scopeView, headerControl, qualityKnob, frequencyKnob, gainKnob};
        // The visibility of each editor before the rebind. After bindBand it is compared with the
        // new visibility to decide whether the row has to be rebuilt.
        boolean[] users = new boolean[children.length];
        for (int i = 0; i < children.length; i++) {
            users[i] = children[i].isVisible();
        }
        Band[] bands = selectedData.getBands();
        if (index >= bands.length) {
            headerControl.setVisible(false);
            frequencyKnob.setVisible(false);
            gainKnob.setVisible(false);
            qualityKnob.setVisible(false);
            scopeView.setVisible(false);
            return;
        }
        Band model = bands[index];
        this.bindBand(model);
        boolean changed = false;
        for (int i = 0; i < children.length; i++) if (users[i] != children[i].isVisible()) {
            changed = true;
            break;
        }
        // clearScene followed by onBoundsChanged makes createScene run again, so the row can drop
        // or restore the slots of editors that changed visibility.
        if (changed) {
            this.clearScene();
            this.onBoundsChanged();
        }
    }

    private void resetControls() {
        scopeView.dispose();
        frequencyKnob.dispose();
        qualityKnob.dispose();
        gainKnob.dispose();
        headerControl.dispose();
    }

    private void bindBand(Band model) {
        headerControl.bind(model.getEnabled());
        frequencyKnob.attachSource(model.getFreq());
        gainKnob.attachSource(model.getGain());
        qualityKnob.attachSource(model.getQ());
        scopeView.setSource(model.getType());
    }

    @Override
    public final void onClick(int id) {
        Band[] bands = selectedData.getBands();
        // An id of -1 steps back and any other id steps forward, wrapping at both ends. Example:
        // with 4 bands, going back from index 0 gives -1, which becomes 3. Going forward from
        // index 3 gives 4, which becomes 0. The panel passes itself as the source of the new
        // value.
        if (id == -1) {
            int s = selectedIndexProp.getValue() - 1;
            if (s < 0) s = bands.length - 1;
            selectedIndexProp.setValue(s, this);
        } else {
            int s = selectedIndexProp.getValue() + 1;
            if (s >= bands.length) s = 0;
            selectedIndexProp.setValue(s, this);
        }
    }

    @Override
    public final LayoutItem createScene() {
        HorizontalLayout layout = new HorizontalLayout(0, Metrics.spacing * 3);
        layout.crossAlign = 2;
        lowShelf.setPreferredWidth(Metrics.buttonSize * .5f);
        highShelf.setPreferredWidth(Metrics.buttonSize * .5f);
        layout.addChild(lowShelf);
        // rank counts the slots used so far: 3 at the start, plus 2 when the toggle and the
        // selector each get their own slot, or plus 1 when they share a PairLayout. addIfVisible
        // uses this count to decide whether an invisible slider may be left out.
        int rank = 3;
        if (scopeView.isVisible() && headerControl.isVisible()) {
            layout.addChild(headerControl);
            layout.addChild(scopeView);
            rank += 2;
        } else {
            LayoutItem controls = new PairLayout(scopeView, headerControl).build();
            layout.addChild(controls);
            rank++;
        }

        rank = addIfVisible(layout, frequencyKnob, rank);
        rank = addIfVisible(layout, qualityKnob, rank);
        addIfVisible(layout, gainKnob, rank);

        layout.addChild(highShelf);
        layout.build();
        // The row is 10% taller than an arrow button.
        layout.setPreferredHeight(lowShelf.getSize().y * 1.1f);
        AlignedLayout centeredLayout = new AlignedLayout(layout);
        PaddedNode padded = new PaddedNode(centeredLayout);
        LayoutItem build1 = padded.build();
        // The padded and centred row is paired with the outline button, which was added as a child
        // in the constructor.
        LayoutItem build = new PairLayout(build1, outline).build();
        return build;
    }

    private static int addIfVisible(HorizontalLayout layout, BarSlider slider, int rank) {
        // A hidden slider is dropped only while rank is above 4, and each drop lowers rank by one.
        // Example: starting at rank 5, a hidden frequency slider is dropped (rank 4), and a hidden
        // Q slider after it is still added. When rank starts at 4, every slider is added.
        if (rank > 4 && !slider.isVisible())
            rank--;
        else layout.addChild(slider);
        return rank;
    }

    @Override
    public final void dataChanged(Integer value, Object src) {
        applySelection(value);
    }
}
