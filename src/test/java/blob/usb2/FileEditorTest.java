package blob.usb2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.filelist.FileEntry;
import blob.observable.ObservableList;
import org.junit.jupiter.api.Test;

/** The USB player's file list (usb2.StereoUsbPlayer's editor): an entry goes to the slot of its index, gaps are filled with empty rows, and an index more than 200 past the end is dropped. */
class FileEditorTest {

	@Test
	void entriesLandAtTheirIndex() {
		ObservableList<FileEntry> files = new ObservableList<>();
		FileEditor editor = new FileEditor(files);
		editor.applyFile(new FileEntry(0, "Song.wav"));
		editor.applyFile(new FileEntry(2, "Intro.wav"));
		editor.applyFile(new FileEntry(2, "Outro.wav"));
		assertEquals("[Song.wav, , Outro.wav]", files.toString());
		editor.applyFile(new FileEntry(203, "Bad.wav")); // 201 new rows: dropped
		assertEquals(3, files.size());
		editor.applyFile(new FileEntry(202, "Last.wav")); // 200 new rows: kept
		assertEquals("Last.wav", files.get(202).name);
	}
}
