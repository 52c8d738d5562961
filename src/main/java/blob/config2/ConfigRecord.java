package blob.config2;

import blob.devson.annotation.FieldInfo;

/**
 * Field labels are the short serialized keys.
 */
public class ConfigRecord {

  /** Path used to look up the route. */
  @FieldInfo(label = "n") public String path;
  /** Message type. */
  @FieldInfo(label = "m") public int type;
  /** Message payload. */
  @FieldInfo(label = "b") public byte[] payload;
}
