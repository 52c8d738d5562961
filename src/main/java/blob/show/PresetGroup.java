/*
 * Titled, numbered group of options, each a label paired with a boolean model;
 * PresetManager.groups fills the options list after construction.
 */
package blob.show;

import blob.model3.Model;
import java.util.ArrayList;
import java.util.List;

public final class PresetGroup {
    public final String title;
    public final int id;
    public final List<PresetOption> options;

    public PresetGroup(String title, int id) {
        options = new ArrayList<>();
        this.title = title;
        this.id = id;
    }

    public static final class PresetOption {
        public final String label;
        public final Model<Boolean> value;

        public PresetOption(String label, Model<Boolean> value) {
            this.label = label;
            this.value = value;
        }
    }
}
