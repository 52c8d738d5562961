/*
 * Holds a JSON payload, a global scope value and per-route channel scopes.
 */
package blob.routing3;

import blob.devson.annotation.FieldInfo;
import blob.devson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ScopeTable {

  @FieldInfo
  public JsonObject data;

  @FieldInfo
  public int globalScope;

  @FieldInfo
  public List<Route> channelScopes = new ArrayList<>();

}
