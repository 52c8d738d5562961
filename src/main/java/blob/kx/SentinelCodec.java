/*
 * Delegating model that swaps a configured sentinel for -1. A source value equal to the sentinel
 * reads as -1, writing -1 stores the sentinel, and every other value passes through unchanged.
 */
package blob.kx;

import blob.adapter.DelegatingModel;
import blob.model3.Model;

public final class SentinelCodec extends DelegatingModel<Object, Integer>  {
	private final int sentinel;

	public SentinelCodec( Model<Integer> source, int key ) {
		super( (Model) source );
		sentinel = key;
	}

	private Integer fromSentinel( Integer key ) {
		// Comparing with -1 unboxes the Integer, so a null value throws NullPointerException. With
		// sentinel 255, writing -1 stores 255.
		if ( key == -1 ) return sentinel;

		return key;
	}

	private Integer toSentinel( Integer key ) {
		// With sentinel 255, a stored 255 reads back as -1.
		if ( key == sentinel ) return -1;

		return key;
	}

	@Override public final Integer fromSource( Object data ) {
		return toSentinel( ( Integer ) data );
	}

	@Override
	public final Object toSource( Integer _data ) {
		return fromSentinel( _data );
	}
}
