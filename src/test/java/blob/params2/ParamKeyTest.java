package blob.params2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import org.junit.jupiter.api.Test;

/** A source key written by KeyBuilder is read back by console9.SourceSelectionBuilder: its fields, and the number in its last path segment. */
class ParamKeyTest {

	@Test
	void writtenKeyReadsBackWithItsSegmentNumber() {
		String written = new ParamKey("SharedParameter", "enVirtualMuteGroups/0", "Name").serialize();
		assertEquals("msg:SharedParameter;pt:enVirtualMuteGroups/0;param:Name;", written); // KeyBuilder's example

		ParamKey read = new ParamKey(written);
		assertEquals(List.of("SharedParameter", "enVirtualMuteGroups/0", "Name"), List.of(read.message, read.path, read.param));

		ParamKey noMessage = new ParamKey(new ParamKey("enVirtualSubMixes/3", "Source").serialize());
		assertNull(noMessage.message);
		assertEquals(3, ParamKey.segmentId(noMessage.path));
	}
}
