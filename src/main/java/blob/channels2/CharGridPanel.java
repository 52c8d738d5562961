/*
 * Shows a string from a bound model as a row of cells, one character per cell, with each label
 * formatted by the Target2 layout. When the cell list reports a move through positionChanged, the
 * characters are reordered and the new string is written back to the model. Model changes arrive
 * through dataChanged and refill the labels. Binding a new model first unsubscribes from the old
 * one, and dispose unsubscribes as well.
 */
package blob.channels2;

import blob.anim.Button;
import blob.buttons.ActionButton;
import blob.abs.HeaderFooterLayout;
import blob.mapping2.Target2;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.PositionListener;
import blob.util.CollectionUtils;
import blob.widget3.ActorPanel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CharGridPanel extends ActorPanel implements PositionListener, DataListener {
    private Model<String> source;

    private final DraggableList cellRow;

    private final List<ActionButton> cells;

    private final Target2 layout;

    private final Button headerBar = new Button(screenMgr);

    public CharGridPanel(ScreenManager screen, Target2 layout) {
        super(screen);
        cells = new ArrayList<>();

        this.layout = layout;

        cellRow = new DraggableList(screen, this);
        // One cell per layout slot. The count is fixed here, so a longer string shows only its
        // first getCount() characters.
        for (int i = 0; i < layout.getCount(); i++) {
            ActionButton cell = new ActionButton(screen, "", i);
            cells.add(cell);
        }
        cellRow.setItems(cells);

        addChild(headerBar);
        addChild(cellRow);
    }

    public final void bind(Model<String> source) {
        if (this.source != null) {
            this.source.removeListener(this);
        }
        this.source = source;
        // A null model hides the panel and leaves the cells as they were.
        if (source == null) {
            setVisible(false);
            return;
        }
        source.addListener(this);

        fillCells(source.getValue());
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (source != null) {
        	source.removeListener(this);

        }
    }

    @Override
    public final LayoutItem createScene() {
        return new HeaderFooterLayout(null, headerBar, cellRow).build();
    }

    @Override
    public final void positionChanged(int from, int to) {
        String data  = source.getValue();
        List<Character> cast = new ArrayList<>();
        // The characters are boxed into a list so the list helper can reorder them, then copied
        // back into the same array, which keeps the length unchanged.
        char[] arr = data.toCharArray();
        for (char c : arr) {
            cast.add(c);
        }
        CollectionUtils.moveItem(cast, from, to);
        for (int i = 0; i < arr.length; i++) {
            arr[i] = cast.get(i);
        }
        // Passing this as the change id marks the write as coming from the panel.
        source.setValue(new String(arr), this);
    }

    private void fillCells(String text) {
        if (text == null) {
            return;
        }
        // Cells are sorted by x position so that index i names the i-th cell from the left after
        // moves. Cells beyond the text length keep their old labels.
        Collections.sort(cells, (h1, h2) -> (int) (h1.originX - h2.originX));
        for (int i = 0; i < Math.min(text.length(), cells.size()); i++) {
            char c = text.charAt(i);
            cells.get(i).setLabelText(layout.format(c));
        }
    }

    @Override
    public final void dataChanged(Object source, Object id) {
        fillCells((String)source);
    }
}
