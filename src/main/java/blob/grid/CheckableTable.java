/*
 * A header-style table (row index -1) in which at most one ToggleRow child is checked at a time.
 */
package blob.grid;

import blob.scene5.Actor;
import blob.screen2.ScreenManager;

public final class CheckableTable<T extends Actor> extends Table<T, Object> {

	public CheckableTable(ScreenManager c) {
		super(c, -1);
	}

	/**
	 * The child at the given position is checked and every other ToggleRow is unchecked; other
	 * children still count toward the position, and an index outside the range unchecks all.
	 */
	public final void setCheckedAt(int index, boolean animate) {
		for (int i = 0; i < children.size(); i++) {
			Actor child = children.get(i);
			if (child instanceof ToggleRow) {
				((ToggleRow) child).setChecked(i == index, animate);
			}
		}
	}
}
