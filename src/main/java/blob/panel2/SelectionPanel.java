package blob.panel2;

import blob.scene5.Actor;
import blob.abs.HorizontalLayout;
import blob.model3.DataListener;
import blob.model3.ListChangeListener;
import blob.model3.ObservableList;
import blob.renderer.BatchRenderer;
import blob.scene2.SceneController;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;

/**
 * The {@code SelectionPanel} shows the names of the model's items at the start and the end index,
 * or "N/A" where an index is out of range.
 */
public final class SelectionPanel extends Actor implements DataListener<Integer>, ListChangeListener {

    /** Shows the name of the item at the start index. */
    private final Label emptyLabel;

    /** Shows the name of the item at the end index. */
    private final Label emptyValue;

    /** The "Current:" caption. */
    private final Label currentLabel;

    /** The "Selected:" caption. */
    private final Label selectedLabel;

    /** The model to display. */
    private SceneController model;

    /**
     * Creates a new {@code SelectionPanel}.
     * @param context the context in which the panel is executed
     */
    public SelectionPanel(ScreenManager context) {
        super(context);
        this.emptyLabel = new Label(screenMgr, "N/A:",1);
        this.emptyValue = new Label(screenMgr, "N/A",1);
        this.currentLabel = new Label(screenMgr, "Current:",1);
        this.selectedLabel = new Label(screenMgr, "Selected:",1);
        // The panel takes its position from the end-index label's location at construction time,
        // before any layout has run.
        this.position.set(emptyValue.getPreferredSize().x, emptyValue.getPreferredSize().y);
    }

    /**
     * Binds the panel to the model so that it updates on changes.
     * @param model the model to bind to
     */
    public final void bind(SceneController model) {
        // Binding a second model without calling dispose first leaves this panel registered as a
        // listener on the previous model.
        this.model = model;
        this.model.getStartIndexProperty().addListener(this);
        this.model.getEndIndexProperty().addListener(this);
        // Slot changes can rename or shift the items at both indices, so list events trigger a
        // refresh as well as index changes do.
        this.model.getSlots().addChangeListener(this);
        // Refreshes immediately, so the labels are correct before any change event arrives.
        refreshText();
    }

    @Override
    public final void dispose() {
        this.emptyLabel.dispose();
        this.emptyValue.dispose();
        this.currentLabel.dispose();
        this.selectedLabel.dispose();
        // Nothing was registered if bind was never called, so there is nothing to remove.
        if (this.model == null) {
            return;
        }
        this.model.getStartIndexProperty().removeListener(this);
        this.model.getEndIndexProperty().removeListener(this);
        this.model.getSlots().removeChangeListener(this);
    }

    @Override
    public final void onBoundsChanged() {
        // Splits the bounds into two halves: the "Current:" pair on the left and the "Selected:"
        // pair on the right.
        HorizontalLayout curLay = new HorizontalLayout(0, Metrics.defaultSpacing);
        curLay.addChild(this.currentLabel);
        // Resets the preferred width so the layout sizes the label from its current text.
        this.emptyLabel.setPreferredWidth(-1);
        curLay.addChild(this.emptyLabel);
        curLay.build();
        curLay.setPreferredWidth(boundsWidth * .5f);
        curLay.layout(originX, originY, boundsWidth * .5f, boundsHeight);

        HorizontalLayout selLay = new HorizontalLayout(0, Metrics.defaultSpacing);
        selLay.addChild(this.selectedLabel);
        this.emptyValue.setPreferredWidth(-1);
        selLay.addChild(this.emptyValue);
        selLay.build();
        selLay.setPreferredWidth(boundsWidth * .5f);
        // The right half starts at originX plus half the width; for a width of 200 it spans 100 to
        // 200.
        selLay.layout(originX + (boundsWidth * .5f), originY, boundsWidth * .5f, boundsHeight);
    }

    @Override
    public final void draw(BatchRenderer batch, float parentAlpha) {
        this.currentLabel.draw(batch, parentAlpha);
        this.selectedLabel.draw(batch, parentAlpha);
        this.emptyValue.draw(batch, parentAlpha);
        this.emptyLabel.draw(batch, parentAlpha);
    }

    /**
     * The panel is display-only and never consumes touches.
     */
    @Override
    public final boolean touchDown(float x, float y, int pointer) {
        return false;
    }

    @Override
    public final void touchDragged(float dx, float dy) { }

    @Override
    public final void touchUp(float x, float y, int pointer) {
    }

    /** Refreshes the label texts. */
    private void refreshText() {
        int st = this.model.getStartIndexProperty().getValue();
        // An index below zero or at or past the item count shows "N/A" instead of indexing the
        // slot list.
        if (st < 0 || st >= this.model.getCount()) {
            this.emptyLabel.setText("N/A");
        } else {
            this.emptyLabel.setText(this.model.getSlot(st).getName());
        }
        int ed = this.model.getEndIndexProperty().getValue();
        if (ed < 0 || ed >= this.model.getCount()) {
            this.emptyValue.setText("N/A");
        } else {
            this.emptyValue.setText(this.model.getSlot(ed).getName());
        }
    }

    @Override
    public final boolean onItemAdded(Object item, ObservableList source, int index, int count) {
        refreshText();
        // Returning false leaves the event for other listeners.
        return false;
    }

    @Override
    public final void onItemChanged(Object oldItem, Object newItem, ObservableList source, int index) {
        refreshText();
    }

    @Override
    public final void onItemRemoved(Object item, ObservableList source, int index, int count) {
        refreshText();
    }

    @Override
    public final void dataChanged(Integer oldValue, Object newValue) {
        refreshText();
    }
}
