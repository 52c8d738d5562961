/*
 * Holds an index; after setIndex(0), each value another source sets is also copied to the
 * selection's channelCount, but setIndex's own writes are not.
 */
package blob.ej;

import blob.mixservice.SelectionState;
import blob.adapter2.DataAdapter;

public final class ChannelProgress extends DataAdapter {

	private final SelectionState selection;
	private boolean progressBuffer;

	public ChannelProgress(SelectionState selection) {
		super(0);
		this.selection = selection;
	}

	public final void setIndex(int ix) {
		// Zero switches copying on and takes the selection's count instead: channelCount 8 gives
		// index 8.
		if (ix == 0) {
			progressBuffer = true;
			ix = selection.channelCount;
		}
		setIndex(ix, this);
	}

	private void setIndex(Integer ix, Object source) {
		super.setValue(ix, source);
		if (progressBuffer && source != this) {
			selection.channelCount = ix;
		}
	}
	
	@Override
	public final void setValue(final Object data, final Object source) {
		setIndex((Integer) data, source);
	}
}
