package blob.fader2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import blob.dynamics4.DelayMsMax;
import blob.model3.Model;
import blob.model3.ModelCells;
import org.junit.jupiter.api.Test;

/** Tap tempo (fx2.BeatLabel): the tapped interval in ms reaches the delay model through its scale, as samples. */
class ValueRelayTest {

	@Test
	void tappedMillisecondsAreStoredAsTheDelaysWireValue() {
		Object[] stored = new Object[2];
		DelayMsMax scale = new DelayMsMax();
		Model<Float> delay = ModelCells.cell(null, (method, args) -> method.equals("getInfo") ? scale : null);
		delay.addListener((value, origin) -> { stored[0] = value; stored[1] = origin; });
		ValueRelay relay = new ValueRelay();

		relay.onValueChanged(250);
		assertArrayEquals(new Object[2], stored);

		relay.bind(delay);
		relay.onValueChanged(250);
		assertArrayEquals(new Object[] {24000f, relay}, stored);
	}
}
