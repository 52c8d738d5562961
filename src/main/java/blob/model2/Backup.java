/*
 * One entry of BackupList, with an id, a creation value and a name.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;

public class Backup {

    @FieldInfo public long id;

    @FieldInfo public long created;

    @FieldInfo public String name;

}
