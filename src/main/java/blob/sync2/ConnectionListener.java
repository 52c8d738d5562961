/*
 * Receives status changes by node path and field, and also raw JSON data.
 */
package blob.sync2;

import blob.devson.JsonObject;

public interface ConnectionListener {

  void notifyStatus(String nodePath, String field, Object value);

  void notifyData(JsonObject data);

}
