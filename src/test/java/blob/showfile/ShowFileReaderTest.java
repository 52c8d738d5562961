package blob.showfile;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.mixerdefs.DMixDevice;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;

/** A show archive as device4.ShowLoader reads it from the console: the Show.dat entry after the 16-byte header gives the title, one flag per channel of the model and one more, and the names of the cues in use. */
class ShowFileReaderTest {

	@Test
	void showEntryGivesTitleFlagsAndUsedCues() throws IOException {
		DMixDevice model = new DMixDevice();
		int flags = model.totalWidth() + 1;
		ByteBuffer dat = ByteBuffer.allocate(8 + 72 + flags * 4 + 88 + 3 * 72).order(ByteOrder.LITTLE_ENDIAN);
		dat.position(8).put("Sunday".getBytes(US_ASCII));
		dat.position(80).putInt(1);
		dat.position(80 + (flags - 1) * 4).putInt(1);
		int cues = 80 + flags * 4 + 88;
		cue(dat, cues, "Intro", 1);
		cue(dat, cues + 72, "Spare", 0);
		cue(dat, cues + 144, "Band", 7);

		ShowFileReader.Show show = new ShowFileReader(model).readShow(archive("Other.dat", new byte[4], "Show.dat", dat.array()));
		assertEquals("Sunday", show.title);
		assertEquals(flags, show.flags.length);
		assertTrue(show.flags[0] && show.flags[flags - 1]);
		assertFalse(show.flags[1] || show.flags[flags - 2]);
		assertEquals(List.of("Intro", "Band"), show.cueNames);

		assertThrows(IOException.class, () -> new ShowFileReader(model).readShow(archive("Other.dat", new byte[4])));
	}

	private static void cue(ByteBuffer dat, int at, String name, int used) {
		dat.position(at).put(name.getBytes(US_ASCII));
		dat.position(at + 64).putInt(9);
		dat.putInt(used);
	}

	private static byte[] archive(Object... entries) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[16]);
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (int i = 0; i < entries.length; i += 2) {
				zip.putNextEntry(new ZipEntry((String) entries[i]));
				zip.write((byte[]) entries[i + 1]);
				zip.closeEntry();
			}
		}
		return out.toByteArray();
	}
}
