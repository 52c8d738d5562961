/*
 * Supplies patches as soft keys; each patch entry exposes a name and an active flag.
 */
package blob.mixer33;

import blob.controls2.SoftKeys;
import blob.model3.Model;

public interface PatchSource {
    SoftKeys.SoftKey[] getPatches();

    interface PatchEntry {
        Model<String> getName();
        Model<Boolean> isActive();
    }
}
