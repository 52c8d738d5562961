package blob.message;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.effects.PresetEntry;
import blob.legacy.RenameRequestV180;
import blob.legacy.SceneNamesReplyV180;
import blob.packet.SysHeader;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/** System packets (scene list in both firmware layouts, remote info; a rename request as the scene entry it names): written, then read back past their 0x7F header. */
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

	@Test
	void renameRequestIsReadAsTheSceneEntryItNames() {
		SceneNamesReplyV190 got = new SceneNamesReplyV190();
		got.header = new SysHeader();
		got.header.length = 2 + 2 * 40;
		byte[] wire = new byte[got.header.length];
		for (int i = 0; i < 2; i++) {
			RenameRequest sent = new RenameRequest();
			sent.header = new SysHeader();
			sent.index = 7 + i;
			sent.label = "Intro";
			sent.enabled = i == 0;
			PacketBuffer request = sent.write();
			assertEquals(4 + 40, request.getWritePos());
			System.arraycopy(request.getData(), 4, wire, 2 + i * 40, 40);
		}
		got.read(new PacketBuffer(wire));
		assertEquals("7: Intro,8: Intro (empty),", text(got));
	}

	@Test
	void olderRenameRequestIsReadAsAnOlderSceneEntry() {
		RenameRequestV180 sent = new RenameRequestV180();
		sent.header = new SysHeader();
		sent.index = 7;
		sent.label = "Intro";
		sent.enabled = true;
		PacketBuffer wire = sent.write();
		PacketBuffer in = new PacketBuffer(Arrays.copyOf(wire.getData(), wire.getWritePos()));
		assertEquals(0x7F, in.readByte());
		SceneNamesReplyV180 got = new SceneNamesReplyV180();
		got.header = new SysHeader();
		got.header.read(in);
		got.read(in);
		assertEquals("7: Intro,", text(got));
	}

	@Test
	void remoteInfoReadsBackItsFixedNameField() {
		RemoteInfoReply sent = new RemoteInfoReply();
		sent.header = new SysHeader();
		sent.ip = new byte[] {10, 0, 0, 5};
		sent.mask = new byte[] {-1, -1, -1, 0};
		sent.gateway = new byte[] {10, 0, 0, 1};
		sent.channel = 3;
		sent.name = "Desk";
		PacketBuffer wire = sent.write();
		PacketBuffer in = new PacketBuffer(Arrays.copyOf(wire.getData(), wire.getWritePos()));
		assertEquals(0x7F, in.readByte());
		RemoteInfoReply got = new RemoteInfoReply();
		got.header = new SysHeader();
		got.header.read(in);
		assertEquals(32, got.header.length);
		got.read(in);
		assertEquals("Desk", got.name);
		assertEquals(3, got.channel);
		assertEquals(4 + 32, wire.getWritePos());
	}
}
