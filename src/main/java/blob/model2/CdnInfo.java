/*
 * Reply of fetchCdn, whose url is the prefix for update and attachment downloads.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;

public class CdnInfo {

    @FieldInfo public String url;

}
