/*
 * Two mutable lists of SyncEntry values, created empty and never reassigned.
 */
package blob.connection3;

import java.util.ArrayList;
import java.util.List;

public final class SyncState {
    public final List<SyncEntry> localItems = new ArrayList<>();
    public final List<SyncEntry> remoteItems = new ArrayList<>();
}
