/*
 * Mirrors the error and data shape that unwrapData reads, with data typed as ReleaseList.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;
import blob.releases.ReleaseList;

public class ResponseEnvelope {

    @FieldInfo public String error;

    @FieldInfo public ReleaseList data = new ReleaseList();

}
