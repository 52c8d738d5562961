/*
 * Entries reported to the success callback; the list starts empty and tasks append in capture
 * order.
 */
package blob.screenshot;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public final class ScreenshotManifest {
    @FieldInfo(label = "screenshots")
    public List<ScreenshotEntry> screenshots;

    public ScreenshotManifest() {
        screenshots = new ArrayList<>();
    }
}
