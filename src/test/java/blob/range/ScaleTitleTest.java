package blob.range;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.base2.OnOffProperty;
import blob.model3.Model;
import blob.model3.ModelCells;
import org.junit.jupiter.api.Test;

/** An on/off switch takes its title from its source's scale, which names itself by its unit ("Attack"). */
class ScaleTitleTest {

	@Test
	void onOffSwitchIsTitledByTheScaleOfItsSource() {
		AttackRange attack = new AttackRange();
		Model<Boolean> source = ModelCells.cell(true, (method, args) -> method.equals("getInfo") ? attack : null);
		assertEquals("Attack", new OnOffProperty(source).getInfo().getLabel());
	}
}
