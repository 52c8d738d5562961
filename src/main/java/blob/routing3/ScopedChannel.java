/*
 * Attaches a scope value and a JSON payload to one channel member.
 */
package blob.routing3;

import blob.devson.annotation.FieldInfo;
import blob.devson.JsonObject;
import blob.member.Member;

public class ScopedChannel {

  @FieldInfo
  public JsonObject data;

  @FieldInfo
  public int scope;

  @FieldInfo
  public Member channel;

}
