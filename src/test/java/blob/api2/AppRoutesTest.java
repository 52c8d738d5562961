package blob.api2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.errors.RequestException;
import blob.http.Request;
import blob.http.Responses;
import blob.http.WsRequest;
import blob.member.Member;
import blob.mixer15.Mixer;
import blob.mixer34.RootNode;
import blob.mixer34.TrackBuilder;
import blob.mixservice.MixService;
import blob.mixservice.OfflineConsoles;
import blob.model.ChannelEntry;
import blob.protocol5.GroupDescriptor;
import blob.protocol5.IndexSet;
import blob.protocol5.MemberList;
import blob.track.Track;
import blob.version.VersionInfo;
import blob.ws.Frame;
import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The web API's app routes on a connected X32 (bound as api2.WebServer.bind binds them): app DCAs are answered and listed by their index and their mute switches their members off; the selected channel is named by its route. */
class AppRoutesTest {

    private static final Request REQUEST = new WsRequest(null, new Frame());

    /** The routes' handler, bound to the X32's mix service and console as the web API binds it. */
    private static <T extends ApiBase> T bound(T handler, OfflineConsoles x32) throws Exception {
        handler.setApp(new Endpoints() {
            @Override
            public void setConsole(Mixer x) {
            }

            @Override
            public MixService getApp() {
                return x32.service;
            }

            @Override
            public VersionInfo getRouter() {
                return null;
            }
        });
        RootNode root = new RootNode(x32.service.bus);
        x32.onBus(() -> {
            new TrackBuilder(x32.console, x32.service.getConnection(), root).build();
            handler.setConsole(x32.console, root);
            return null;
        });
        return handler;
    }

    private static MemberList channels(int... offsets) {
        MemberList list = new MemberList();
        for (int offset : offsets) {
            list.members.add(new Member(0, offset));
        }
        return list;
    }

    @Test
    void createdIdcaIsAnsweredWithItsIndexInTheList() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            IdcaRoutes idcas = bound(new IdcaRoutes(), x32);
            assertEquals(0, ((GroupDescriptor) Responses.data(idcas.createIdca(REQUEST, channels(0)))).index);
            assertEquals(1, ((GroupDescriptor) Responses.data(idcas.createIdca(REQUEST, channels(2)))).index);
            List<GroupDescriptor> listed = ((GroupDescriptor.GroupList) Responses.data(idcas.getIdcas(REQUEST))).dcas;
            assertEquals(1, listed.get(1).index);
            assertEquals(2, listed.get(1).members.get(0).offset);
        }
    }

    /** The saved IDCAs (settings-default/layer.json, the layer document's effects) follow a reorder. */
    @Test
    void reorderedIdcasAreSavedInTheirNewOrder() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            IdcaRoutes idcas = bound(new IdcaRoutes(), x32);
            idcas.createIdca(REQUEST, channels(0));
            idcas.createIdca(REQUEST, channels(5));
            IndexSet order = new IndexSet();
            order.newIndices.addAll(List.of(1, 0));
            idcas.reorderIdcas(REQUEST, order);
            String saved = Files.readString(x32.service.saver.listSettings().get(0).folder.fileFor("layer.json").toPath()).replaceAll("\\s", "");
            String effects = saved.substring(saved.indexOf("\"effects\""), saved.indexOf("\"buses\""));
            assertEquals(true, effects.indexOf("\"offset\":5") < effects.indexOf("\"offset\":0"), effects);
        }
    }

    /** An update or a create naming a block that the console lacks fails and leaves the IDCAs as they were. */
    @Test
    void failedIdcaRequestLeavesTheIdcasAsTheyWere() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            IdcaRoutes idcas = bound(new IdcaRoutes(), x32);
            idcas.createIdca(REQUEST, channels(1, 2));
            MemberList bad = channels(3);
            bad.members.add(new Member(99, 0));
            assertThrows(RequestException.class, () -> idcas.updateIdca(REQUEST, 0, bad));
            assertThrows(RequestException.class, () -> idcas.createIdca(REQUEST, bad));
            List<GroupDescriptor> listed = ((GroupDescriptor.GroupList) Responses.data(idcas.getIdcas(REQUEST))).dcas;
            assertEquals("1 [1, 2]", listed.size() + " " + listed.get(0).members.stream().map(m -> m.offset).toList());
        }
    }

    @Test
    void idcaMuteSwitchesItsMembersOff() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            bound(new IdcaRoutes(), x32).createIdca(REQUEST, channels(0, 1));
            x32.onBus(() -> {
                x32.service.consoleLink.tracks.get(0).mainMix.on.setValue(false, null);
                return null;
            });
            Track member = x32.console.channels[1];
            assertEquals(false, member.mainMix.on.getValue());
            assertEquals(true, member.mainMix.sends[1].on.getValue());
            assertEquals(true, x32.console.channels[2].mainMix.on.getValue());
        }
    }

    @Test
    void selectedChannelIsNamedByItsRoute() throws Exception {
        try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
            ChannelSelectionHandler selection = bound(new ChannelSelectionHandler(), x32);
            selection.selectChannel(REQUEST, "2");
            assertEquals("/ch/03", ((ChannelEntry) Responses.data(selection.getSelectedChannel(REQUEST))).id);
        }
    }
}
