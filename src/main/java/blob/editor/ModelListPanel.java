/*
 * A popup titled "Model" that lists clickable text labels, one per entry, inside a vertical scroll
 * pane, and passes a click's index on to the listener given at construction. Each label's
 * clickIndex is its position in the arrays, so the listener receives an index into models and
 * names. The height is measured by flowing the labels into rows at the offered size and adding
 * padding.
 */
package blob.editor;

import blob.widgets.TextLabel;
import blob.abs.FlowLayout;
import blob.option.Option;
import blob.popup.AbstractPopup;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.ui.ClickListener;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

public final class ModelListPanel extends AbstractPopup implements ClickListener {

    private final List<TextLabel> labels = new ArrayList<>();
    private final ScrollPane scrollPane = new ScrollPaneY(screenMgr);
    private final ClickListener clickListener;

    /**
     * names must be at least as long as models, because the loop runs to models.length and reads
     * names[i] at every index.
     */
    public ModelListPanel(ScreenManager screenManager, blob.choice.Holder<String>[] models, String[] names, ClickListener listener) {
        super(screenManager);
        setTitle("Model");
        this.clickListener = listener;
        for (int i = 0; i < models.length; i++) {
            String name = names[i];
            // Each label shows its name and the value read once here from models[i].get().
            TextLabel tv = new TextLabel(screenManager, name, models[i].get());
            tv.applyValue(false);
            tv.setPreferredSize(Metrics.buttonWidth * 2.5f, Metrics.buttonHeight * 2);
            // Setting clickIndex to i is what makes onClick report the array position.
            tv.clickIndex = i;
            tv.onClickListener = this;
            scrollPane.addChild(tv);
            labels.add(tv);
        }
        addChild(scrollPane);
    }

    @Override
    public final float contentWidthFor(float max) {
        // 2.5 button widths times 3.1 gives 7.75 button widths, a little over three label widths.
        return Metrics.buttonWidth * 2.5f * 3.1f;
    }

    @Override
    public final float contentHeightFor(float max, float defaultSize) {
        FlowLayout fp = buildLayout();
        fp.splitIntoRows(max);
        // Five gaps of padding are added to the flowed height of the rows.
        return fp.getSize().y + Metrics.gap * 5;
    }
    
    private FlowLayout buildLayout() {
        final FlowLayout fp = new FlowLayout(2);
        for (TextLabel label : labels) {
            fp.addChild(label);
        }
        fp.build();
        return fp;
    }

    @Override
    public final void layoutContent(float x, float y, float w, float h) {
        // The labels are placed by a flow layout with Integer.MAX_VALUE as the height so every row
        // gets a place, and then the scroll pane is given the real bounds.
        buildLayout().layout(x, y, w, Integer.MAX_VALUE);
        scrollPane.layout(x, y, w, h);
    }

    @Override
    public final void onClick(int selection) {
        // The listener is told first, and focus is requested afterwards.
        clickListener.onClick(selection);
        requestFocus();
    }
}
