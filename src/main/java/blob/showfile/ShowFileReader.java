/*
 * Opens a show archive whose zip data starts after a 16-byte prefix, finds the entry named
 * Show.dat and parses it into a Show holding a title, context.totalWidth() + 1 flags and the names
 * of cues marked in use. Parsing reads fixed-size fields in sequence, so the skips and record
 * sizes must stay in step with the file layout.
 */
package blob.showfile;

import blob.data.ByteBuffer2;
import blob.mixer31.AbstractMixer;
import blob.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Reads the provided show file archive */
public final class ShowFileReader {

    private final AbstractMixer context;

    public ShowFileReader(AbstractMixer device) {
        this.context = device;
    }

    public final Show readShow(byte[] data) throws IOException {
        // Skip the 16-byte header
        try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(data, 16, data.length - 16))) {
            ZipEntry entry = zis.getNextEntry();

            while (entry != null) {
                if (entry.getName().equals("Show.dat")) {
                    return readShowEntry(zis);
                }

                entry = zis.getNextEntry();
            }
        }

        throw new IOException("No show file found");
    }

    private Show readShowEntry(ZipInputStream zis) throws IOException {
        Show show = new Show();
        byte[] buffer = new byte[128];
        BufferedInputStream is = new BufferedInputStream(zis);

        // The first 8 bytes are discarded; the 72-byte title read then overwrites buffer, and
        // fromCString takes the title from its start.
        is.read(buffer, 0, 8);
        is.read(buffer, 0, 72);

        show.title = StringUtils.fromCString(buffer);

        // Read show flags
        int flagCount = context.totalWidth() + 1;
        show.flags = new boolean[flagCount];

        for (int i = 0; i < flagCount; i++) {
            // A short read stops the loop and leaves later flags false; only the first byte of
            // each 4-byte field is tested.
            if (is.read(buffer, 0, 4) != 4) break;
            show.flags[i] = buffer[0] != 0;
        }

        // Skip the next 88 bytes
        int dataLimit = 88;
        while (dataLimit > 0) {
            int read = is.read(buffer, 0, Math.min(dataLimit, buffer.length));
            if (read < 0) break;
            dataLimit -= read;
        }

        // Read up to 99 cue records; each holds a name followed by two ints
        for (int i = 0; i < 99; i++) {
            if (is.read(buffer, 0, 72) != 72) break;

            ByteStream stream = new ByteStream(buffer);
            String s = StringUtils.fromCString(buffer);
            // Moves to offset 64 of the 72-byte record; the first int is read only to advance, and
            // a nonzero second int adds the cue name.
            stream.setReadPos(56 + 8);

            ByteBuffer2.LittleEndian.readInt32LE(stream);
            if (ByteBuffer2.LittleEndian.readInt32LE(stream) != 0) {
                show.cueNames.add(s);
            }
        }

        return show;
    }

    public static final class Show {
        public String title;
        public List<String> cueNames = new ArrayList<>();
        public boolean[] flags;
    }
}
