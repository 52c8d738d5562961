/*
 * One manifest record: image file name, layout name and whether the shot replaced the mixer view.
 */
package blob.screenshot;

import blob.devson.annotation.FieldInfo;

final class ScreenshotEntry {
    @FieldInfo(label = "fileName")
    public String fileName;
    @FieldInfo(label = "layoutName")
    public String layoutName;
    @FieldInfo(label = "overridesMixer")
    public boolean overridesMixer;
}
