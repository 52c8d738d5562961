package blob.qb;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.track.Track;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The X32's icon list (the scribble strip's Icon button, screens/ScribbleStripScreen.NameEditor): an entry picked from the console's bus map names sets the channel's icon to that entry's number, and the icon reads back as that entry. */
class ChannelLabelsTest {

    @SuppressWarnings("unchecked")
    private static <T> Model<T> param(Track track, String path) {
        List<blob.mixer34.Node2> nodes = track.host.getChildrenByPath(path);
        return (Model<T>) nodes.get(nodes.size() - 1).getDefaultBinding();
    }

    @Test
    void aPickedIconSetsTheChannelsIconNumber() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            Track ch1 = x32.console.channels[0];
            List<String> names = x32.console.model.getColorSet().colors.get(0).names;
            x32.onBus(() -> {
                ch1.config.icon.setValue(names.get(9), null);
                return null;
            });
            x32.settle();

            assertEquals(10, ((Number) param(ch1, "cfg.icon").getValue()).intValue());
            assertEquals(names.get(9), ch1.config.icon.getValue());
        }
    }
}
