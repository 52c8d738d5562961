/*
 * Reply of the upload methods, with targetUrl read from the reply's data.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;

public class DownloadTarget {

    @FieldInfo public String targetUrl;

}
