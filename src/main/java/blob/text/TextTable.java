/*
 * Reads labels for a Route, with the title at code 4098 and indexed labels from 4103, so label 2
 * is 4105.
 */
package blob.text;

import blob.app.Route;
import blob.app.RouteInfo;

public class TextTable extends RouteInfo {
    public TextTable(Route owner) {
        super(owner);
    }
    public String getTitle() {
        return labelFor(4098);
    }
    public String getLabel(int i) {
        return labelFor(4103 + i);
    }
}
