package blob.editors;

import blob.model3.Model;

/**
 * One row of a list or toggle editor: the parameter it edits and the name the row shows.
 */
public final class EditorItem {
    public final String displayName;
    public final Model<?> model;

    public EditorItem(String displayName, Model<?> model) {
        this.displayName = displayName;
        this.model = model;
    }
}
