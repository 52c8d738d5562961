package blob.params2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.hd.HdDescriptor;
import blob.mixer14.Channel;
import blob.mixer39.MixerModule;
import blob.midas.MidasDevice;
import java.util.List;
import org.junit.jupiter.api.Test;
import serialisation.KeyOuterClass.SubKey;

/** The HD console names a channel by a block path ("enVirtualSubMixes/3") or by a typed sub-key; KeyBuilder turns both back into the channel's index in the mixer (nn.LinkedValueNode, console9.RouteSelector). */
class KeyBuilderTest {

    private static int index(Channel.Piece<?> piece) {
        return piece.getStart() + piece.offset;
    }

    @Test
    void blockPathsAndSubKeysNameTheSameChannel() {
        MixerModule mixer = (MixerModule) new HdDescriptor().getFirmwares(0)[0].createMixer();
        MidasDevice model = (MidasDevice) mixer.model;
        KeyBuilder keys = new KeyBuilder(mixer);

        assertEquals(model.mixType.start + 3, index(keys.parseKey("enVirtualSubMixes/3")));
        for (Channel block : List.of(model.inputType, model.mixType, model.matrixType, model.mainType, model.dcaType)) {
            Channel.Piece<?> piece = keys.parseKey(KeyBuilder.groupPath(block.number, 2));
            assertEquals(block, piece.source, block.name);
            assertEquals(block.start + 2, index(piece));
        }
        assertNull(keys.parseKey("enVirtualSubMixes"));
        assertNull(keys.parseKey("enVirtualSubMixes/x"));
        assertNull(keys.parseKey("enPopGroup/1"));

        assertEquals(model.mixType.start + 3, index(keys.fromSubKey(SubKey.newBuilder().setType(2).setPath(3).build())));
        assertEquals(model.mainType, keys.fromSubKey(SubKey.newBuilder().setType(3).build()).source);
        assertEquals(model.matrixType, keys.fromSubKey(SubKey.newBuilder().setType(4).build()).source);
        assertEquals(model.dcaType.start + 7, index(keys.fromSubKey(SubKey.newBuilder().setType(11).setPath(7).build())));
        assertNull(keys.fromSubKey(SubKey.newBuilder().setType(0).build()));
    }
}
