package blob.device4;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.callbacks.Callback;
import blob.connection.BaseConnection;
import blob.consolesync.ConsoleSession;
import blob.mixer32.ChannelListener;
import blob.model3.Model;
import blob.netinfo.AddressInfo;
import blob.scale2.FloatSettingBase;
import blob.showfile.Chunk;
import blob.showfile.ChunkHeader;
import blob.validation.Validator;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The console's parameter codec: blocks from the console (values under consecutive or listed ids of a block's path, channel names) reach the models under those paths, and a changed value goes out as a block write keyed by its path. */
class MixerParamCodecTest {

    private static Chunk chunk(int mode, int first, int second, byte[] entries) {
        Chunk c = new Chunk();
        c.header = new ChunkHeader();
        c.header.mode = (byte) mode;
        c.payload = ByteBuffer.allocate(8 + entries.length).order(ByteOrder.LITTLE_ENDIAN).putInt(first).putInt(second).put(entries).array();
        c.header.dataOffset = 8 + c.payload.length + 4;
        return c;
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : values) {
            b.putInt(v);
        }
        return b.array();
    }

    @Test
    void blocksAndNamesReachTheModelsUnderTheirPaths() {
        MixerParamCodec codec = new MixerParamCodec(); // as device4.MixerConnection
        FloatSettingBase params = new FloatSettingBase(codec); // as node.BaseNode's adapter factory
        Model<Boolean> mute = params.forBoolean("/cfg/100", false);
        Model<Float> gain = params.forFloat("/cfg/101", 0f, null);
        Model<Integer> scene = params.forInt("/show/7", 0);
        Model<Integer> level = params.forInt("40", 0);
        Model<String> name3 = params.forString("/name/3", "");
        Model<String> name4 = params.forString("/name/4", "old");
        for (Model<?> m : new Model<?>[] {mute, gain, scene, level, name3, name4}) {
            codec.addHandler(m);
        }

        assertEquals(2, codec.readParamBlock(chunk(0x13, 100, 0x0001_0200, ints(1, Float.floatToIntBits(0.5f))), "/cfg/")); // as the connection reads config blocks
        assertEquals(true, mute.getValue());
        assertEquals(0.5f, gain.getValue());

        codec.readParamBlock(chunk(0x13, 7, 0x0001_0300, ints(12)), "/show/");
        assertEquals(12, scene.getValue());

        assertEquals(3, codec.readParamBlock(chunk(0x13, 5, 0x2000_0000, ints(-1, 40, 9, 41, -2)), "")); // value, id, value, id, value
        assertEquals(9, level.getValue());

        codec.setChannelName(3, "Vox"); // as the connection reads a name record
        codec.setChannelName(4, "");
        assertEquals("Vox", name3.getValue());
        assertEquals("", name4.getValue());
    }

    @Test
    void aChangedValueGoesOutAsABlockWriteKeyedByItsPath() {
        List<ByteBuffer> sent = new ArrayList<>();
        BaseConnection<MixerParamCodec, Callback> connection = new BaseConnection<>(new Callback.NoOpCallback()) {
            @Override
            public ChannelListener createCodec() {
                return null;
            }

            @Override
            public void send(byte[] data) {
                sent.add(ByteBuffer.wrap(data));
            }

            @Override
            public AddressInfo getAddress() {
                return null;
            }

            @Override
            public ConsoleSession getChannel() {
                return null;
            }
        };
        MixerParamCodec codec = new MixerParamCodec();
        codec.bind(connection, null);
        FloatSettingBase params = new FloatSettingBase(codec);
        params.forBoolean("/cfg/12", false).setValue(true, "ui");
        params.forInt("/show/7", 0).setValue(3, "ui");
        params.forString("/name/5", "", new Validator[0]).setValue("Vox", "ui");
        params.forFloat("/cfg/13", 0f, null).setValue(0.5f, "ui"); // held back to be sent once the fader rests

        assertEquals(3, sent.size());
        ByteBuffer mute = sent.get(0), scene = sent.get(1), name = sent.get(2);
        assertEquals("19 12 66048 1", mute.get(5) + " " + mute.getInt(8) + " " + mute.getInt(12) + " " + mute.getInt(16));
        assertEquals("19 7 66304 3", scene.get(5) + " " + scene.getInt(8) + " " + scene.getInt(12) + " " + scene.getInt(16));
        assertEquals("24 5 66816", name.get(5) + " " + name.getInt(8) + " " + name.getInt(12));
    }
}
