/*
 * Holds a list of user names, which starts empty, never null.
 */
package blob.auth3;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class UserList {

  @FieldInfo
  public List<String> users = new ArrayList<>();


}
