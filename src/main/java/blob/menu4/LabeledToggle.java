/*
 * A display label paired with a boolean enabled model.
 */
package blob.menu4;

import blob.model3.Model;

public final class LabeledToggle {
    public Model<Boolean> enabled;
    public String label;

    public LabeledToggle(String lbl, Model<Boolean> a) {
        enabled = a;
        label = lbl;
    }
}
