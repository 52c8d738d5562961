package blob.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.param2.NameTable;
import blob.text.FixedText;
import org.junit.jupiter.api.Test;

/** A console section's parameter keys: a copy of the section (mixers.MixerManager's NameTable, mixer16's FixedText) keeps its label, kind and size, and keys each parameter as label/number. */
class RouteInfoTest {

	@Test
	void copiesKeyTheirParametersUnderTheSectionLabel() {
		RouteInfo unit = new RouteInfo();
		unit.set(7, "Dynamics Unit 03", 16);
		unit.setStatus(1);

		NameTable names = new NameTable().copyFrom(unit);
		assertEquals("Dynamics Unit 03/4243", names.getName(3));
		assertEquals("7 16 -1", names.getKind() + " " + names.getLimit() + " " + names.getStatus());
		FixedText texts = new FixedText(unit);
		assertEquals("Dynamics Unit 03/4097", texts.getTitle());
	}
}
