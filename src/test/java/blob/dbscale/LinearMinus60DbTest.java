package blob.dbscale;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The gate's reduction meter down to -60 dB (dynamics6.GateModule.createProcessor) and the channel-strip plugins' levels of 2048 full scale (effects5.BusChannel) in dB. */
class LinearMinus60DbTest {

	@Test
	void meterValuesInDecibels() {
		assertEquals(-60f, new LinearMinus60Db().toDb(1f));
		assertEquals(-6.02f, new DbFromLinearScale().toDb(1024f), 0.01f);
	}
}
