package blob.lookup2;

import blob.app.Route;
import blob.stat.StatTable;

/**
 * The RTA control codes of the consoles built by the mixer manager, on their "RTA Control Manager"
 * route: the same main, low and high codes as the other consoles' RTA tables.
 */
public final class ScoreCodes extends StatTable {
	public ScoreCodes(Route route) {
		super(route);
	}
}
