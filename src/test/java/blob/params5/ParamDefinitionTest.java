package blob.params5;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ek.NumericScale;
import blob.model3.Model;
import blob.model3.ModelCells;
import blob.scale.BaseScale;
import blob.validation.IntRangeValidator;
import blob.validation.Validator;
import org.junit.jupiter.api.Test;

/** The remote API's description of a parameter: a knob's range and step, a choice list as an enum, a text's constraints. */
class ParamDefinitionTest {

	private static Model<?> model(Object value, BaseScale scale, Validator... validators) {
		return ModelCells.cell(value, (method, args) -> method.equals("getInfo") ? scale : method.equals("getItems") ? validators : null);
	}

	@Test
	void rangesChoicesAndConstraintsAreDescribed() {
		ValueDefinition delay = new ParamDefinition("/ch/1/delay", model(1f, new NumericScale(0, 20, 0.05f, "%s ms", 2))).definition;
		assertEquals("float 0.0 20.0 %s ms", delay.type + " " + delay.min + " " + delay.max + " " + delay.unit);
		assertEquals(0.05f, delay.delta, 1e-6f); // the knob's step in milliseconds

		ValueDefinition type = new ParamDefinition("/ch/1/eq/type", model(2, new ChoiceScale("Type",
				new TextChoice("PEQ", 0, 0), new TextChoice("LShv", 3, 1)))).definition;
		assertEquals("enum LShv 3", type.type + " " + type.enums[1].name + " " + type.enums[1].id);

		ParamDefinition name = new ParamDefinition("/ch/1/name", model("Kick", null, new IntRangeValidator(1, 12)));
		assertNull(name.definition);
		assertArrayEquals(new String[] {"Number 1-12"}, name.constraints);
	}

	/** A value not set yet (null) leaves the type open; the scale still gives the range. */
	@Test
	void unsetValueIsDescribedByItsScale() {
		ValueDefinition delay = new ParamDefinition("/ch/1/delay", model(null, new NumericScale(0, 20, 0.05f, "%s ms", 2))).definition;
		assertNull(delay.type);
		assertEquals(20f, delay.max, 1e-6f);
	}

	/** The same description for a node's value (ParamEntry, the API's parameter tree): a choice list as an enum, a text's constraints in place of a range. */
	@Test
	void nodeValuesDescribeChoicesAndConstraints() {
		ValueDescriptor type = new ValueDescriptor(model(2, new ChoiceScale("Type", new TextChoice("PEQ", 0, 0), new TextChoice("LShv", 3, 1))));
		assertEquals("enum LShv 3", type.type + " " + type.enums[1].name + " " + type.enums[1].id);
		assertNull(type.min);

		ValueDescriptor name = new ValueDescriptor(model("Kick", new NumericScale(0, 20, 0.05f, "%s ms", 2), new IntRangeValidator(1, 12)));
		assertEquals("string", name.type);
		assertArrayEquals(new String[] {"Number 1-12"}, name.constraints);
		assertNull(name.title);
	}
}
