/*
 * Gives a style base of 4196 and style offsets counting up from 4098, so index 98 equals the base.
 */
package blob.text2;

import blob.app.Route;
import blob.app.RouteInfo;

public class TextStyle extends RouteInfo {
    public TextStyle(Route o) { super(o); }
    public int getStyleOffset(int index) { return 4098 + index; }
    public int getStyleBase() { return 4196; }
}
