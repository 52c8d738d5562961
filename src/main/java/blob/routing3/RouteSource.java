/*
 * Pairs a source member with a scope value, without a destination.
 */
package blob.routing3;

import blob.devson.annotation.FieldInfo;
import blob.member.Member;

public class RouteSource {
  @FieldInfo
  public Member src;

  @FieldInfo
  public int scope;
}
