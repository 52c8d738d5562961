/*
 * Carries a user name and a password as two annotated public fields.
 */
package blob.auth3;

import blob.devson.annotation.FieldInfo;

public class Credentials {

  @FieldInfo
  public String user;

  @FieldInfo
  public String password;

}
