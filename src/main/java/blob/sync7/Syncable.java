/*
 * A ValueSink with a prepare step that runs before values are stored.
 */
package blob.sync7;

import blob.scene3.ValueSink;

public interface Syncable extends ValueSink {
	void prepare();
}
