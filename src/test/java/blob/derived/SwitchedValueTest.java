package blob.derived;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.gain2.FreqParam;
import blob.gain2.GainParam;
import blob.model3.ConstantModel;
import blob.model3.Model;
import blob.model3.ModelCells;
import blob.scale.BaseScale;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The stereo delay's right time, as modules.StereoDelayModule builds it: it shows and sets the left time while the link is on, and tells its listeners when the link flips. */
class SwitchedValueTest {

	@Test
	void rightTimeFollowsTheLeftWhileLinked() {
		Model<Float> right = ModelCells.cell(20f), left = ModelCells.cell(80f);
		Model<Boolean> link = ModelCells.cell(false);
		SwitchedValue<Float> shown = new SwitchedValue<>(right).setSecondary(link, left);
		List<String> seen = new ArrayList<>();
		shown.addListener((value, origin) -> seen.add(value + " " + origin));
		assertEquals(20f, shown.getValue());
		right.setValue(30f, "desk");
		link.setValue(true, "desk");
		shown.setValue(90f, "ui");
		link.setValue(false, "desk");
		assertEquals(List.of(90f, 30f), List.of(left.getValue(), right.getValue()));
		assertEquals(List.of("30.0 desk", "80.0 desk", "90.0 ui", "30.0 desk"), seen);
	}

	/** A channel's name while its source is linked, as dynamics5.SourceLinkListener switches it: the route's label is shown and followed, and unlinking brings back the channel's own name and stops listening to the label. */
	@Test
	void linkedSourceNameIsFollowedUntilUnlinked() {
		Model<String> own = ModelCells.cell("Ch 1"), label = ModelCells.cell("Vox");
		SwitchedValue<String> name = new SwitchedValue<>(own);
		List<String> seen = new ArrayList<>();
		name.addListener((value, origin) -> seen.add(value + " " + origin));
		name.setPrimary(ConstantModel.of(Boolean.TRUE), label);
		label.setValue("Lead", "desk");
		name.setPrimary(null, null);
		label.setValue("Gone", "desk");
		own.setValue("Ch 1b", "desk");
		assertEquals(List.of("Vox null", "Lead desk", "Ch 1 null", "Ch 1b desk"), seen);
		assertEquals("Ch 1b", name.getValue());
	}

	/** A control keeps the scale it took from the value, as processors3.CompressorProcessor's linked pan does: that scale follows the source chosen, so the control shows the linked source's unit and back. */
	@Test
	void heldScaleFollowsTheChosenSource() {
		GainParam gain = new GainParam();
		FreqParam freq = new FreqParam();
		Model<Float> own = ModelCells.cell(0f, (method, args) -> "getInfo".equals(method) ? gain : null);
		Model<Float> other = ModelCells.cell(0f, (method, args) -> "getInfo".equals(method) ? freq : null);
		Model<Boolean> link = ModelCells.cell(false);
		SwitchedValue<Float> shown = new SwitchedValue<>(own).setSecondary(link, other);
		BaseScale held = shown.getInfo();
		shown.addListener((value, origin) -> { });
		assertEquals("Gain", held.getUnit());
		link.setValue(true, "desk");
		assertEquals("Freq", held.getUnit());
		link.setValue(false, "desk");
		assertEquals("Gain", held.getUnit());
	}
}
