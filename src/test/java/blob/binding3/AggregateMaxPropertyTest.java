package blob.binding3;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A group meter over the tracks it follows (mixer12.ChannelTrack's pre meter): it shows the loudest level and the loudest held peak, and drops a track when its reference or its send is removed. */
class AggregateMaxPropertyTest {

	@Test
	void groupMeterShowsTheLoudestChild() {
		AggregateMaxProperty group = new AggregateMaxProperty();
		MaxFloatProperty vocal = new MaxFloatProperty(), guitar = new MaxFloatProperty();
		group.addChild(vocal);
		group.addChild(guitar);
		vocal.setValue(-20f);
		guitar.setValue(-6f);
		guitar.setValue(-30f); // the peak stays at -6
		assertEquals(-6f, group.getMax());
		assertEquals(-20f, group.getValue());

		guitar.setMax(guitar.getValue()); // MixerBase.resetPeakHold
		assertEquals(-20f, group.getMax());
		group.removeChildAt(0); // ChannelTrack.removeRef of the vocal
		assertEquals(-30f, group.getMax());
		assertEquals(-30f, group.getValue());
	}

	@Test
	void aSendSwitchedOffLeavesTheGroupMeter() {
		AggregateMaxProperty group = new AggregateMaxProperty();
		MaxFloatProperty vocal = new MaxFloatProperty(), guitar = new MaxFloatProperty();
		group.addChild(vocal);
		group.addChild(guitar);
		vocal.setValue(-6f);
		guitar.setValue(-20f);

		group.removeChild(vocal); // mixer12.Binder when the vocal's send goes off
		assertEquals(-20f, group.getMax());
		group.removeChild(guitar);
		assertEquals(-200f, group.getMax());
		group.addChild(vocal);
		group.clearChildren(); // mixer12.ChannelTrack.clearRefs
		assertEquals(-200f, group.getMax());
	}

	/** A send switched off for a track that the group no longer holds (its list cleared by mixer12.ChannelTrack.clearRefs) leaves the one track it holds. */
	@Test
	void removingATrackTheGroupDoesNotHoldKeepsTheOther() {
		AggregateMaxProperty group = new AggregateMaxProperty();
		MaxFloatProperty vocal = new MaxFloatProperty(), guitar = new MaxFloatProperty();
		group.addChild(guitar);
		guitar.setValue(-20f);
		group.removeChild(vocal);
		assertEquals(-20f, group.getMax());
	}
}
