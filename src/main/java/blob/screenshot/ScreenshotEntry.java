package blob.screenshot;

import blob.serialization.DevsonKey;

/**
 * One manifest item, serialised under the Devson keys below.
 */
final class ScreenshotEntry {
    @DevsonKey(value = "fileName")
    public String fileName;
    @DevsonKey(value = "layoutName")
    public String layoutName;
    @DevsonKey(value = "overridesMixer")
    public boolean overridesMixer;
}
