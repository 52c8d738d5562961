package blob.scene2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import blob.devson.DevsonArray;
import blob.observable.ObservableList;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A show's scene list (show.Show, scenes.SceneController) saved as a flat list of names, an empty name for a slot without one, and loaded back from a position on, overwriting and then appending. */
class SlotListCodecTest {

    @Test
    void scenesSaveAsNamesAndLoadBackFromAPosition() {
        ObservableList<BasicSlot> saved = new ObservableList<>("scenes", new SlotListCodec());
        for (int i = 0; i < 3; i++) saved.add(new BasicSlot(i));
        saved.get(0).nameProperty.setValue("Intro", null);
        saved.get(2).nameProperty.setValue("Outro", null);
        DevsonArray page = saved.getLoader().getPage();
        assertEquals(3, page.size());
        assertEquals("", page.getString(1, null));

        ObservableList<BasicSlot> loaded = new ObservableList<>("scenes", new SlotListCodec());
        loaded.add(new BasicSlot(0));
        loaded.add(new BasicSlot(1));
        loaded.getLoader().loadPage(page, 1);
        List<String> got = new ArrayList<>();
        for (BasicSlot slot : loaded) got.add(slot.getIndex() + " " + slot.nameProperty.getValue());
        assertEquals(List.of("0 null", "1 Intro", "2 null", "3 Outro"), got);
        assertFalse(loaded.get(2).isEnabled());
    }
}
