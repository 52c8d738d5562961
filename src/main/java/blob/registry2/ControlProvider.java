/*
 * Creates controls by name or from a JSON config, and lists the entries available.
 */
package blob.registry2;

import blob.devson.JsonObject;
import blob.control4.Control;

public interface ControlProvider {

    <T extends Control> T resolveName(String id);

    EntryList getEntries();

    Control resolve(JsonObject cfg);
}
