/*
 * Payload contract: raw data, stream plus length, and content type.
 */
package blob.body;

import blob.common.Pair;

import java.io.InputStream;

public interface Body {

    Object getData();

    Pair<InputStream, Integer> getStream();

    String getContentType();

}
