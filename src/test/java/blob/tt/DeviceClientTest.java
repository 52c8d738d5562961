package blob.tt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.platform.AppEnvironment;
import blob.session5.SessionManager;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The device's raw line stream as DeviceClient takes it: carets split a line into command, key and value, SETD values become numbers, model and firmware complete the handshake, and messages that come before a listener are held and replayed. */
class DeviceClientTest {

    private static DeviceClient client() {
        if (SessionManager.engine == null) SessionManager.engine = new AppEnvironment(); // the ALIVE timer's executor
        return new DeviceClient();
    }

    private static List<String> listen(DeviceClient client) {
        List<String> got = new ArrayList<>();
        client.listener = (m, remote, port) -> got.add(m.name + "=" + m.value + (m.value instanceof Float ? "f" : ""));
        return got;
    }

    private static void feed(DeviceClient client, String text) {
        byte[] bs = text.getBytes(StandardCharsets.UTF_8);
        client.onReceive(bs, bs.length, null, 0);
    }

    @Test
    void linesSplitAtCaretsIntoMessagesByCommand() {
        DeviceClient client = client();
        List<String> got = listen(client);
        feed(client, "SETD^mix.1.vol^-12.5\nSETS^mix.1.na");
        feed(client, "me^Vox^1\nMSG^STATUS^ok\nBLINK^a^b\nkey^val\nPING\nab\nALIVE\n");
        assertEquals(List.of("mix.1.vol=-12.5f", "mix.1.name=Vox^1", "MSG^STATUS=ok", "BLINK=a^b", "key=val", "PING=PING"), got);
    }

    @Test
    void aSetdLineWithoutANumberIsNotPassedOn() {
        DeviceClient client = client();
        List<String> got = listen(client);
        feed(client, "SETD^ch.1.mix^0.5\nSETD^ch.2.mix^-\nSETD^ch.3.mix^1\n");
        assertEquals(List.of("ch.1.mix=0.5f", "ch.3.mix=1.0f"), got);
    }

    @Test
    void aChunkThatWouldGrowTheLineBeyondItsLimitIsDropped() {
        DeviceClient client = client();
        List<String> got = listen(client);
        feed(client, "SETS^a^");
        feed(client, "x".repeat(5_001) + "\n");
        feed(client, "SETS^b^c\n");
        assertEquals(List.of("b=c"), got);
    }

    @Test
    void modelAndFirmwareCompleteTheHandshakeAndEarlyMessagesWaitForTheListener() {
        DeviceClient client = client();
        feed(client, "SETS^model^TT24\nSETD^ch.1.mute^1\nSETS^ch.2.name^Kick\n");
        assertEquals("TT24", client.model);
        assertEquals(0, client.state.status);
        feed(client, "SETS^firmware^2.1\n");
        assertEquals(100, client.state.status);

        List<String> got = listen(client);
        client.flushPending();
        assertEquals(List.of("ch.1.mute=1.0f", "ch.2.name=Kick"), got);
        client.flushPending();
        assertEquals(2, got.size());
    }

    @Test
    void headerSplitterPassesOnOnlyWhatFollowsTheBlankLine() {
        List<byte[]> got = new ArrayList<>();
        DeviceClient.HeaderSplitter splitter = new DeviceClient.HeaderSplitter(got::add);
        byte[] partial = "HTTP/1.1 200 OK\r\n".getBytes(StandardCharsets.US_ASCII);
        splitter.onReceive(partial, partial.length, null, 0);
        assertEquals(0, got.size());

        byte[] whole = "HTTP/1.1 200 OK\r\n\r\nSETS^a^b\nzz".getBytes(StandardCharsets.US_ASCII);
        splitter.onReceive(whole, whole.length - 2, null, 0);
        assertArrayEquals("SETS^a^b\n".getBytes(StandardCharsets.US_ASCII), got.get(0));

        byte[] bare = "HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
        splitter.onReceive(bare, bare.length, null, 0);
        assertNull(got.get(1));
    }

    @Test
    void headerSplitterFindsABlankLineSplitAcrossChunks() {
        List<byte[]> got = new ArrayList<>();
        DeviceClient.HeaderSplitter splitter = new DeviceClient.HeaderSplitter(got::add);
        byte[] first = "HTTP/1.1 200 OK\r\n\r".getBytes(StandardCharsets.US_ASCII);
        byte[] second = "\nSETS^a^b\n".getBytes(StandardCharsets.US_ASCII);
        splitter.onReceive(first, first.length, null, 0);
        splitter.onReceive(second, second.length, null, 0);
        assertEquals(1, got.size());
        assertArrayEquals("SETS^a^b\n".getBytes(StandardCharsets.US_ASCII), got.get(0));
    }
}
