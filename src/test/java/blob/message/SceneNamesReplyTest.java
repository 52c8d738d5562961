package blob.message;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.effects.PresetEntry;
import blob.legacy.SceneNamesReplyV180;
import blob.packet.SysHeader;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** The scene list reply in both firmware layouts: written, then read back entry by entry after its 0x7F header. */
class SceneNamesReplyTest {

	private static String text(SceneNamesReplyV180 reply) {
		StringBuilder text = new StringBuilder();
		for (PresetEntry e : reply.entries) {
			text.append(e).append(e.enabled ? "" : " (empty)").append(',');
		}
		return text.toString();
	}

	private static void readBack(SceneNamesReplyV180 sent, SceneNamesReplyV180 got, int kind, int entrySize, int prefix) {
		for (int i = 0; i < 20; i++) {
			PresetEntry e = new PresetEntry();
			e.index = i * 3;
			e.enabled = i % 4 != 3;
			e.name = e.enabled ? "Scene " + i : "";
			sent.entries.add(e);
		}
		sent.header = new SysHeader();
		PacketBuffer wire = sent.write();
		PacketBuffer in = new PacketBuffer(Arrays.copyOf(wire.getData(), wire.getWritePos()));
		assertEquals(0x7F, in.readByte());
		got.header = new SysHeader();
		got.header.read(in);
		assertEquals(kind, got.header.kind);
		assertEquals(prefix + 20 * entrySize, got.header.length);
		got.read(in);
		assertEquals(text(sent), text(got));
	}

	@Test
	void bothLayoutsReadBackWhatTheyWrite() {
		readBack(new SceneNamesReplyV180(), new SceneNamesReplyV180(), 12, 34, 0);
		readBack(new SceneNamesReplyV190(), new SceneNamesReplyV190(), 22, 40, 2);
	}
}
