package blob.base2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.adapter2.DataAdapter;
import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Values derived from console values by arithmetic: a sum or difference of two values read live, a count left, seconds as milliseconds, a one-based index shown from zero, fixed point, and a quotient shown as a clock time. */
class BinaryOperationTest {

	@Test
	void aCombinedValueFollowsBothInputsAndIsWrittenToItsSourceOnly() {
		Model<Integer> elapsed = ModelCells.cell(30);
		Model<Integer> remaining = ModelCells.cell(90);
		BinaryOperation<Integer> total = new BinaryOperation.SumOperation(elapsed, remaining); // as usb2.UsbRecorder's record position
		List<Integer> heard = new ArrayList<>();
		total.addListener((value, origin) -> heard.add(value));
		assertEquals(120, total.getValue());
		remaining.setValue(80, "desk");
		elapsed.setValue(40, "desk");
		assertEquals(List.of(110, 120), heard);
		total.setValue(5, "ui");
		assertEquals(5, elapsed.getValue());
		assertEquals(80, remaining.getValue());

		BinaryOperation<Integer> played = new BinaryOperation.DifferenceOperation(ModelCells.cell(200), ModelCells.cell(70)); // as usb2.StereoUsbPlayer
		assertEquals(130, played.getValue());
	}

	@Test
	void oneValueIsShownInAnotherUnitAndWrittenBackInItsOwn() {
		Model<Integer> mixesUsed = ModelCells.cell(12);
		BinaryOperation.ConstantMinus mixesLeft = new BinaryOperation.ConstantMinus(16, mixesUsed); // as mixer.config.MixerConfigPage
		assertEquals(4, mixesLeft.getValue());
		mixesLeft.setValue(6, "ui");
		assertEquals(10, mixesUsed.getValue());

		Model<Integer> lengthSeconds = ModelCells.cell(3);
		BinaryOperation.MillisScale length = new BinaryOperation.MillisScale(lengthSeconds); // as players.MediaPlaylist
		assertEquals(3000, length.getValue());
		length.setValue(1999, "ui");
		assertEquals(1, lengthSeconds.getValue());

		Model<Integer> actionIndex = ModelCells.cell(1);
		BinaryOperation.StepOperation sceneIndex = new BinaryOperation.StepOperation(actionIndex); // as scenes2.SceneLibrary
		assertEquals(0, sceneIndex.getValue());
		sceneIndex.setValue(4, "ui");
		assertEquals(5, actionIndex.getValue());

		Model<Float> algorithm = ModelCells.cell(1.5f);
		BinaryOperation.FixedPointScale type = new BinaryOperation.FixedPointScale(algorithm); // as effect4.EffectSlot's FX type
		assertEquals(1536, type.getValue());
		type.setValue(3 << 10, "ui");
		assertEquals(3f, algorithm.getValue());
	}

	@Test
	void freeCardSpaceReadsAsHoursMinutesAndSeconds() {
		Model<Integer> sdFree = ModelCells.cell(3_723_999);
		FormattedStringBinding remaining = new FormattedStringBinding("%s remaining",
				new DecimalText(new BinaryOperation.QuotientOperation(sdFree, DataAdapter.of(1000)))); // as wlive.WLiveScreen
		assertEquals("01:02:03 remaining", remaining.getValue());
		sdFree.setValue(59_000, "desk");
		assertEquals("00:00:59 remaining", remaining.getValue());
	}
}
