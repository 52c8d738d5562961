package blob.filelist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.buffer.PacketBuffer;
import blob.packet.SysHeader;
import blob.packet.SysPacket;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The file list replies: names shorter than their fixed field are written and read back entry by entry. */
class FileListReplyTest {

	/** Writes the reply, then reads it as the console link does: the 0x7f mark, the sys header, the body. */
	private static <T extends SysPacket> T readBack(SysPacket sent, T got) {
		sent.header = new SysHeader();
		PacketBuffer wire = new PacketBuffer(sent.write().toByteArray());
		wire.readByte();
		got.header = new SysHeader();
		got.header.read(wire);
		got.read(wire);
		return got;
	}

	private static String names(List<FileEntry> entries) {
		StringBuilder text = new StringBuilder();
		for (FileEntry entry : entries) {
			text.append(entry.index).append(' ').append(entry.name).append(';');
		}
		return text.toString();
	}

	@Test
	void shortNamesComeBackFromEachFileList() {
		MtFileListReply mt = new MtFileListReply();
		StFileListReply st = new StFileListReply();
		StPlayFileListReply play = new StPlayFileListReply();
		for (List<FileEntry> entries : List.of(mt.entries, st.entries, play.entries)) {
			entries.add(new FileEntry(1, "Song"));
			entries.add(new FileEntry(2, "Take 2"));
		}

		assertEquals("1 Song;2 Take 2;", names(readBack(mt, new MtFileListReply()).entries));
		assertEquals("1 Song;2 Take 2;", names(readBack(st, new StFileListReply()).entries));
		assertEquals("1 Song;2 Take 2;", names(readBack(play, new StPlayFileListReply()).entries));
	}
}
