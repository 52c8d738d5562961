/*
 * A titled setting with an optional summary, key, tag, path and Model converter. Setters return
 * this, so a definition can be built in one chained expression. A setting stays disabled unless a
 * subclass sets enabled.
 */
package blob.settings3;

import blob.util.ParameterMarker;
import blob.model3.Model;

public class Setting<T> {
    protected boolean enabled;
    public int counter = 0;
    protected String tag, path;
    public String title,  summary,  key;
    public Model<T> converter;


    public Setting() {}

    public Setting(String title) {
        this.title = title;
    }

    /**
     * Takes the title and default binding from the definition node; summary, key and tag stay
     * null.
     */
    public Setting(blob.mixer34.Node2 definition) {
        title = definition.getProperties().getTitle();
        converter = definition.getDefaultBinding();
    }

    public Setting withConverter(Model<?> converter) {
        // The cast is unchecked, so the converter's element type is not verified here.
        this.converter = (Model<T>) converter;
        return this;
    }

    public Setting(String title, Model<T> converter) {
        this.title = title;
        this.converter = converter;
    }

    public Setting<T> setTag(@ParameterMarker String tag) {
        this.tag = tag;
        return this;
    }

    public Setting<T> setSummary(String str) {
        summary = str;
        return this;
    }

    public final String getPath() {
        return path;
    }

    public final Setting<T> setPath(String path) {
        this.path = path;
        return this;
    }

    public final String getTag() {
        return tag;
    }

    /** The tag, which names this setting's help text. */
    public String getHelp() {
        return tag;
    }

    public boolean hasConverter() {
        return converter != null;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
