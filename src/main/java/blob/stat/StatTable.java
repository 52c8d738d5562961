/*
 * RouteInfo that gives its Route three fixed codes: main 0x1009, low 0x1002 and high 0x1003.
 */
package blob.stat;

import blob.app.Route;
import blob.app.RouteInfo;

public class StatTable extends RouteInfo {
	public int mainCode() { return 0x1009;}
	public int lowCode() { return 0x1002;}
	public int highCode() { return 0x1003;}
	public StatTable(Route config) {
		super(config);
	}
}
