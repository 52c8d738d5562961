/*
 * Payload giving an output path and a format string that defaults to val.
 */
package blob.protocol5;

import blob.devson.annotation.FieldInfo;

public class OutputConfig {
    @FieldInfo
    public String path;
    @FieldInfo
    public String format = "val";
}
