/*
 * Millisecond delay scale built on the 0 to 100 underlying range.
 */
package blob.om;

import blob.om.DelayParam.DelayMsParam;

public final class DelayMsDefaultParam extends DelayMsParam {
  public DelayMsDefaultParam() {
    super((byte) 0);
  }
}
