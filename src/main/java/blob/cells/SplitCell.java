package blob.cells;

import blob.cell.Cell;
import blob.cell.CellView;
import blob.factory6.BaseComponent;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.text3.TextTriple;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

/**
 * A cell that shows the two ends of a channel split (trackpanels.TrackHeaderPanel): the split's
 * start (high) and end (low) values side by side, each following its model.
 */
public final class SplitCell extends Cell {
    private final Model<? extends Number> high;
    private final Model<? extends Number> low;

    public SplitCell(Model<? extends Number> high, Model<? extends Number> low, String label) {
        super(new TextTriple("split", label, ""));
        this.high = high;
        this.low = low;
        this.label = label;
    }

    @Override
    public final ActorPanel createView(ScreenManager screen, boolean runtime, BaseComponent parent) {
        return new CellView<>(screen, this, new SplitView(screen, high, low));
    }

    /** The two end values as labels, start on the left, end on the right. */
    static final class SplitView extends ActorPanel {
        private final Label start;
        private final Label end;

        SplitView(ScreenManager screen, Model<? extends Number> high, Model<? extends Number> low) {
            super(screen);
            start = new Label(screen, "");
            end = new Label(screen, "");
            addChild(start);
            addChild(end);
            show(start, high);
            show(end, low);
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static void show(Label label, Model<? extends Number> model) {
            label.setText(String.valueOf(model.getValue()));
            ((Model) model).addListener(new DataListener() {
                @Override
                public void dataChanged(Object value, Object payload) {
                    label.setText(String.valueOf(value));
                }
            });
        }

        @Override
        public final void onBoundsChanged() {
            Actor[] halves = {start, end};
            float width = boundsWidth / halves.length;
            for (int i = 0; i < halves.length; i++) {
                halves[i].layout(originX + i * width, originY, width, boundsHeight);
            }
        }
    }
}
