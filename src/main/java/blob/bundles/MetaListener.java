/*
 * Receives each meta JSON object just before it is saved, so it can add entries.
 */
package blob.bundles;

import blob.devson.JsonObject;

public interface MetaListener {
    void onMetaWritten(JsonObject meta);
}
