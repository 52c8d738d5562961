package blob.editors;

import blob.scene5.Actor;

import java.util.List;

/**
 * Lays the rows of the list and toggle editors out top to bottom, each as tall as the others.
 */
final class EditorRows {
    private EditorRows() {
    }

    static void layout(List<? extends Actor> rows, float x, float y, float width, float height) {
        if (rows.isEmpty()) {
            return;
        }
        float rowHeight = height / rows.size();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).layout(x, y + i * rowHeight, width, rowHeight);
        }
    }
}
