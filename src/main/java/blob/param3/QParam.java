/*
 * A Q axis from 0.5 to 16 with no unit, labelled Q by default.
 */
package blob.param3;

import blob.ek.LinearAxis;

public final class QParam extends LinearAxis {

	public QParam() {
		this("Q");
	}

	public QParam(String label) {
		super(0.5f, 16, 0.1f, "", 1, label, 0.3f);
	}
}
