package blob.devices2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.common.Pair;
import blob.devson.DevsonArray;
import blob.model3.ListLoader;
import blob.observable.ObservableList;
import blob.player2.DisplayText;
import blob.protocol.ParamDescriptor;
import blob.tree2.TaggedValue;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The USB player's song list: filled page by page from the device, then set whole from the parameter's enum labels. */
class SongListLoaderTest {

	@Test
	void pagesFillSlotsAndEnumLabelsSetTheWholeList() {
		ObservableList<DisplayText> songs = new ObservableList<>("play.$songs", new SongListLoader()); // as devices2.UsbPlayer builds it
		ListLoader<DisplayText> loader = songs.getLoader();
		loader.loadPage(page("Intro", "Verse", "Outro"), 0);
		loader.loadPage(page("Bridge", "Coda"), 2);
		assertEquals(List.of("Intro", "Verse", "Bridge", "Coda"), List.of(loader.getPage().toStringArray()));

		ParamDescriptor descriptor = new ParamDescriptor();
		descriptor.enums.add(new Pair<>("0", "Song A"));
		descriptor.enums.add(new Pair<>("1", "Song B"));
		TaggedValue tag = new TaggedValue("play.$songs");
		tag.value = descriptor;
		loader.setTag(tag);
		assertEquals(List.of("Song A", "Song B"), List.of(loader.getPage().toStringArray()));

		loader.setTag(new TaggedValue("play.$songs"));
		assertEquals(2, songs.size());
		descriptor.enums.add(new Pair<>("2", "Song C")); // a longer enum list grows the list
		loader.setTag(tag);
		assertEquals(List.of("Song A", "Song B", "Song C"), List.of(loader.getPage().toStringArray()));
	}

	private static DevsonArray page(String... names) {
		DevsonArray page = new DevsonArray();
		for (String name : names)
			page.add(name);
		return page;
	}
}
