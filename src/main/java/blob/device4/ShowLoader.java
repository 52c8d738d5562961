/*
 * Drives a show load to the device as a staged session with progress. startWork sends the opening
 * chunks and enters state 1, where addProgress counts finished handlers toward 60 percent. When
 * all are done, a suspended session finishes; otherwise a prepare request moves the load to state
 * 2. continueLoad then asks for the show file (state 3), and onMessage parses the returned
 * payload, applies it to the snapshot controller and finishes, which returns the state to 0.
 * timeout names the stage it was waiting on.
 */
package blob.device4;

import blob.data.ByteBuffer2;
import blob.consolesync.ConsoleSession;
import blob.eqmodule.FilterCurveWriter;
import blob.mixer37.MixerBase;
import blob.showfile.ByteArrays;
import blob.showfile.ByteStream;
import blob.showfile.Chunk;
import blob.showfile.ChunkHeader;
import blob.showfile.ShowFileReader;
import blob.console10.SnapshotController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class ShowLoader extends ConsoleSession {
    private final DeviceSession output;
    private final MixerParamCodec input;
    private MixerBase<?> request;
    private SnapshotController listener;
    private int total;
    private int done;
    /**
     * The states are 0 idle, 1 counting handler progress, 2 prepare sent and 3 show file
     * requested; addProgress, continueLoad and timeout all act on it.
     */
    private int state = 0;
    /**
     * Set by startSession and cleared by resume. While it is set, startWork skips the
     * device-specific opening chunks and the load ends after the data stage.
     */
    private boolean suspended;
    /** Set when a finish is asked for while the opening chunks are still being sent. */
    private boolean finishRequested;
    /** True while startWork is sending the opening chunks. */
    private boolean starting;

    public ShowLoader(DeviceSession deviceSession, MixerParamCodec mixerParamCodec) {
        super(10000);
        this.output = deviceSession;
        this.input = mixerParamCodec;
    }

    public final void setRequest(MixerBase<?> mixerBase) {
        this.request = mixerBase;
        // The cast fails with ClassCastException when the mixer's channelDsp is not a
        // SnapshotController. Call this before startWork, which reads request.model.
        this.listener = (SnapshotController) mixerBase.channelDsp;
    }

    @Override
    public final void startSession(boolean z) {
        this.suspended = true;
        super.startSession(z);
    }

    @Override
    public final void resume() {
        this.suspended = false;
        super.resume();
    }

    @Override
    public final void startWork() {
        this.starting = true;
        this.state = 1;
        // The data stage expects one progress unit per handler of the codec.
        this.total = this.input.getHandlers().size();
        this.done = 0;
        if (!this.suspended) {
            Chunk byType = Chunk.ofType((byte) 14);
            byType.payload = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 2};
            this.output.sendBytes(byType.serialize().getData());
        }
        // The default-payload chunk is sent whether or not the session is suspended.
        Chunk withDefaultPayload = Chunk.withDefaultPayload();
        this.output.sendBytes(withDefaultPayload.serialize().getData());
        if (!this.suspended) {
            Chunk block3 = new Chunk();
            block3.header = new ChunkHeader();
            block3.header.mode = (byte) 22;
            block3.payload = FilterCurveWriter.buildTable(this.request.model);
            this.output.sendBytes(block3.serialize().getData());
            block3 = new Chunk();
            block3.header = new ChunkHeader();
            block3.header.kind = (byte) 12;
            block3.header.mode = (byte) 21;
            block3.payload = ByteArrays.swapWordBytes(new byte[]{(byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0, (byte) 16, (byte) 1, (byte) 0, (byte) 90, (byte) 0}, 12);
            this.output.sendBytes(block3.serialize().getData());
        }
        this.starting = false;
        // A requestFinish made while starting was set is carried out here, after all the opening
        // chunks are sent.
        if (this.finishRequested) {
            this.finishRequested = false;
            finish();
        }
    }

    @Override
    public final void notifyWaiters() {
    }

    private void sendPrepare() {
        this.state = 2;
        Chunk block = new Chunk();
        block.header = new ChunkHeader();
        block.header.mode = (byte) 7;
        block.payload = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 6};
        this.output.sendBytes(block.serialize().getData());
    }

    public final void continueLoad() {
        // Ignored unless the prepare request is outstanding.
        if (this.state == 2) {
            flush();
            setProgress(60);
            sendZipHeader();
        }
    }

    private void sendZipHeader() {
        this.state = 3;
        Chunk block = new Chunk();
        block.header = new ChunkHeader();
        block.header.mode = (byte) 10;
        // The file name is padded by padToWordSize from its length plus one, swapped within words
        // and sent after a fixed four-byte prefix. A mode-12 chunk with a fixed payload follows.
        byte[] bytes = "Show.zip".getBytes(StandardCharsets.UTF_8);
        bytes = ByteArrays.padToWordSize(bytes, bytes.length + 1);
        bytes = ByteArrays.swapWordBytes(bytes, bytes.length);
        ByteBuffer2 byteBuffer2 = new ByteStream(4 + bytes.length);
        byteBuffer2.writeBytes(new byte[]{Byte.MIN_VALUE, (byte) 0, (byte) 0, (byte) 4});
        byteBuffer2.writeBytes(bytes);
        block.payload = byteBuffer2.getData();
        this.output.sendBytes(block.serialize().getData());
        block = new Chunk();
        block.header = new ChunkHeader();
        block.header.mode = (byte) 12;
        block.payload = new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 13, (byte) -63, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 13, (byte) -63};
        this.output.sendBytes(block.serialize().getData());
    }

    public final void onMessage(Chunk chunk) {
        flush();
        setProgress(95);
        MixerBase<?> mixerBase = this.request;
        ShowFileReader showFileReader = new ShowFileReader(mixerBase.model);
        // A payload that fails to parse is dropped, and the load still finishes.
        try {
            ShowFileReader.Show readShow = showFileReader.readShow(chunk.payload);
            SnapshotController showState = (SnapshotController) mixerBase.channelDsp;
            if (showState != null) {
                showState.applyState(readShow);
            }
        } catch (IOException e) {
        }
        finish();
    }

    @Override
    public final void finish() {
        this.state = 0;
        super.finish();
    }

    private void updateProgress() {
        // Data progress maps to 0 to 60 percent, so 5 of 10 done gives 30. With a total of 0 the
        // double division yields NaN or infinity, which casts to 0 or Integer.MAX_VALUE and is
        // clamped, so no exception occurs.
        setProgress(Math.min(60, (int) ((((double) this.done) / ((double) this.total)) * 60.0d)));
        // The state check makes the move out of the data stage happen only once, even if more
        // progress arrives.
        if (this.done >= this.total && this.state == 1) {
            if (this.suspended) {
                finish();
            } else {
                sendPrepare();
            }
        }
    }

    public final void addProgress(int i) {
        if (this.state == 1) {
            flush();
            this.done += i;
            updateProgress();
        }
    }

    @Override
    public final void timeout() {
        String stringBuilder = "";
        // State 0 leaves the stage text empty.
        switch (this.state) {
            case 1:
                stringBuilder = new StringBuilder().append("data (").append(this.done).append("/").append(this.total).append(")").toString();
                break;
            case 2:
                stringBuilder = "show load prepare";
                break;
            case 3:
                stringBuilder = "show load";
                break;
            default:
                break;
        }
        fail(new StringBuilder().append("Timeout while waiting for ").append(stringBuilder).toString());
    }

    /**
     * Asks the loader to finish: at once, or, while startWork is still sending the opening chunks,
     * right after them.
     */
    public final void requestFinish() {
        if (this.starting) {
            this.finishRequested = true;
        } else {
            this.finishRequested = false;
            finish();
        }
    }

    public final void finishWithResult(int i) {
        if (this.listener != null) {
            this.listener.selectedIndex.setValue(Integer.valueOf(i), null);
        }
        // startSession(true) also marks the loader suspended.
        startSession(true);
    }

    public final void updateItem(int i) {
        if (this.listener == null) {
            return;
        }
        this.listener.addEntry(i);
    }

    public final void removeItem(int i) {
        if (this.listener == null) {
            return;
        }
        this.listener.entries.remove(i);
    }

    public final void setItemText(int i, String str) {
        if (this.listener == null) {
            return;
        }
        // Indices outside the entry list are ignored.
        if (i >= 0 && i < this.listener.entries.size()) {
            this.listener.entries.get(i).label.setValue(str, null);
        }
    }
}
