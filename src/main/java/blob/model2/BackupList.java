/*
 * Reply of fetchOwnBackups; items starts as an empty list.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class BackupList {

    @FieldInfo public List<Backup> items = new ArrayList<>();

}
