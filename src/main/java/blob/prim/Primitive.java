/*
 * Declares three integer codes, format, size and index, that each concrete subclass must supply.
 */
package blob.prim;

import blob.app.RouteInfo;

public abstract class Primitive extends RouteInfo {
   public abstract int getFormat();
   public abstract int getSize();
   public abstract int getIndex();
}
