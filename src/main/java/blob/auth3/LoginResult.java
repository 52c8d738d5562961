/*
 * Reports whether a login attempt succeeded, as a single annotated flag.
 */
package blob.auth3;

import blob.devson.annotation.FieldInfo;

public class LoginResult {

  @FieldInfo
  public boolean success;

}
