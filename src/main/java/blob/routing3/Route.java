/*
 * Links a source member to a destination member with a scope value.
 */
package blob.routing3;

import blob.devson.annotation.FieldInfo;
import blob.member.Member;

public class Route {

  @FieldInfo
  public Member src;

  @FieldInfo
  public Member dest;

  @FieldInfo
  public int scope;

}
