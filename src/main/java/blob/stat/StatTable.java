package blob.stat;

import blob.app.Route;
import blob.app.RouteInfo;

/**
 * The main code 0x1009 sits apart from the low and high codes 0x1002 and 0x1003.
 */
public class StatTable extends RouteInfo {
	public int mainCode() { return 0x1009;}
	public int lowCode() { return 0x1002;}
	public int highCode() { return 0x1003;}
	/** The main code, where the RTA range starts (the name the meter handlers use). */
	public int getBase() { return mainCode();}
	/** The low code (the name the meter mappers use). */
	public int getMin() { return lowCode();}
	/** The high code (the name the meter mappers use). */
	public int getMax() { return highCode();}
	public StatTable(Route config) {
		super(config);
	}
}
