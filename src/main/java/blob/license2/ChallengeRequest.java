/*
 * Devson-mapped holder for a single request string.
 */
package blob.license2;

import blob.devson.annotation.FieldInfo;

public class ChallengeRequest {

    @FieldInfo public String request;

}
