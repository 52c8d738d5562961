package blob.od;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.common.Pair;
import blob.observable.ObservableList;
import blob.protocol.ParamDescriptor;
import blob.tree2.TaggedValue;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A name list as wingremote.OscBridge fills it from a parameter's description: the list becomes the parameter's option labels, in order, replacing what it held. */
class StringListDataTest {

	@Test
	void listBecomesTheParameterOptionLabels() {
		ObservableList<String> names = new ObservableList<>("card.snamelist", new StringListData());
		names.add("old");
		ParamDescriptor param = new ParamDescriptor();
		param.enums.add(new Pair<>("0", "USB"));
		param.enums.add(new Pair<>("1", "Card"));
		TaggedValue state = new TaggedValue();
		state.value = param;
		names.getLoader().setTag(state);

		assertEquals(List.of("USB", "Card"), names);
		assertEquals("USB", names.getLoader().getPage().getString(0, ""));
	}
}
