package blob.routing7;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import blob.mixer31.AbstractMixer;
import blob.mixservice.OfflineConsoles;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.sessions.MixerSession;
import blob.tree2.TaggedValue;
import blob.wing3.WingDevice;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** A Wing's input routing model (sessions.MixerSession.routing2, connected offline): the source list renumbers the base groups 0-16 in display order (sharing their ports) and appends the FX send and monitor groups, buses/mains/matrices list an L and R entry per track, user signals choose among None and the channel blocks, and a port in stereo mode is named after its pair. */
class RoutingModelTest {

    private static String describe(TrackList<Item> groups) {
        List<String> out = new ArrayList<>();
        for (Track<Item> group : groups) out.add(group.id + ":" + group.name + "/" + group.children.size());
        return String.join(", ", out);
    }

    @Test
    void sourceListRenumbersTheBaseGroups() throws Exception {
        try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
            RoutingModel routing = ((MixerSession) wing.console).routing2;
            AbstractMixer model = wing.console.model;
            TrackList<Item> list = routing.getRouteGroupAt(0);
            int buses = model.mixType.length * 2, mains = model.mainType.length * 2, matrices = model.matrixType.length * 2;
            assertEquals("0:None/1, 1:Local/8, 2:Aux/8, 3:AES/EBU/2, 4:AES A/48, 5:AES B/48, 6:AES C/48, 7:Stage Con/32, 8:USB/48, "
                    + "9:Card/64, 10:Module/64, 11:USB Player/4, 12:Oscillator/2, 13:Bus/" + buses + ", 14:Main/" + mains
                    + ", 15:Matrix/" + matrices + ", 16:User Signal/" + (24 + ((WingDevice) model).upMode) + ", 17:FX Snd/32, 18:Mon/4",
                    describe(list));
            assertSame(routing.baseGroups.findById(11).children.get(1), list.findById(3).children.get(1));
            assertSame(routing.localPorts[2].getParam(ChannelSettings.SOURCE_KEY), list.findById(1).children.get(2));
            assertNotSame(list.findById(1), routing.getRouteGroupAt(0).findById(1));

            Track<Item> bus = list.findById(13);
            String first = wing.console.channelsInBlock(model.mixType).get(0).getName().getValueOrDefault();
            assertEquals(List.of(1, 2, 3), List.of(bus.children.get(0).index, bus.children.get(1).index, bus.children.get(2).index));
            assertEquals(first + " L", bus.children.get(0).getDisplayedName());
            assertEquals(first + " R", bus.children.get(1).getDisplayedName());
            assertEquals("FX 2 R", list.findById(17).children.get(3).getDisplayedName());

            TrackList<Item> userSources = routing.userPorts[0].userInput.routes;
            assertEquals("0:None/1, 1:Input/" + model.inputType.length + ", 2:Aux/" + model.auxType.length + ", 3:Bus/"
                    + model.mixType.length + ", 4:Main/" + model.mainType.length + ", 5:Matrix/" + model.matrixType.length,
                    describe(userSources));
            assertSame(userSources.findById(0), routing.baseGroups.findById(0));
            assertSame(wing.console.channelsInBlock(model.auxType).get(1), userSources.findById(2).children.get(1).source);
            for (int i = 24; i < routing.userPorts.length; i++) {
                TrackList<Item> hardware = routing.userPorts[i].userInput.routes;
                assertEquals(12, hardware.size());
                for (int id = 0; id <= 11; id++) assertSame(routing.baseGroups.findById(id), hardware.get(id));
            }
        }
    }

    @Test
    void portsInStereoModeTakeThePairName() throws Exception {
        try (OfflineConsoles wing = OfflineConsoles.connect(OfflineConsoles.WING, "Wing")) {
            RoutingModel routing = ((MixerSession) wing.console).routing2;
            List<Item> local = routing.getRouteGroupAt(0).findById(1).children;
            assertEquals("03 04", local.get(2).getDisplayedName() + " " + local.get(3).getDisplayedName());
            wing.onBus(() -> {
                for (String[] value : new String[][] {{"io.in.LCL.3.name", "Kick"}, {"io.in.LCL.3.mode", "ST"}, {"io.in.LCL.4.mode", "ST"}}) {
                    TaggedValue message = new TaggedValue(value[0]);
                    message.value = value[1];
                    wing.console.getController().applyValue(message);
                }
                return null;
            });
            assertEquals("Kick/04 03/04", local.get(2).getDisplayedName() + " " + local.get(3).getDisplayedName());
        }
    }
}
