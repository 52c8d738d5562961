/*
 * Wires a DeviceSession to the console model. Outgoing bytes go straight to the session, and each
 * incoming Chunk is routed by its header mode to the scene model, the MixerParamCodec or the
 * ShowLoader. Parameter blocks (mode 0x13) and name lists (mode 0x18) are turned into labelled
 * values by the codec. Mode 7 record commands and the short load acknowledgements drive the
 * ShowLoader. The constructor runs first, then onCodec(Options) creates the scene model that
 * createCodec returns; before that call createCodec returns null.
 */
package blob.device4;

import blob.callbacks.Callback;
import blob.connection.BaseConnection;
import blob.connection.Options;
import blob.consolesync.ConsoleSession;
import blob.eqmodule.FilterCurveWriter;
import blob.netinfo.AddressInfo;
import blob.mixer32.ChannelListener;
import blob.showfile.Chunk;
import blob.throttle.AbstractConnection;
import blob.util.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * Connection to a console over a {@link DeviceSession}. Owns the parameter codec and the
 * {@link ShowLoader} and dispatches incoming binary chunks to them.
 */
public final class MixerConnection extends BaseConnection implements DeviceSession.DeviceListener {
    private final ShowLoader state;
    private FilterCurveWriter mixerState;

    /**
     * The codec is stored in session before the ShowLoader is built, because the loader takes that
     * same codec. setListener makes this object receive the session's callbacks.
     */
    public MixerConnection(final DeviceSession mc) {
        super(mc);
        this.session = new MixerParamCodec();
        mc.setListener(this);
        this.state = new ShowLoader(mc, (MixerParamCodec) this.session);
    }

    @Override
    public final void onCodec(Options options) {
        // The scene model comes from the renderer and is kept so createCodec can hand it out and
        // flag-8 parameter chunks can be applied to it.
        this.mixerState = (FilterCurveWriter) renderer.createSceneModel();
        this.state.setRequest(renderer);
        // Loading is sequential exactly when the options are not compressed.
        this.state.setSequential(!options.compressed);
        super.onCodec(options);
    }

    @Override
    public final ChannelListener createCodec() {
        // Null until onCodec(Options) has run.
        return this.mixerState;
    }

    @Override
    public final ConsoleSession getChannel() {
        return this.state;
    }

    @Override
    public final void send(final byte[] data) {
        ((DeviceSession) this.config).sendBytes(data);
    }

    /**
     * Dispatches an incoming chunk by its header mode and command id. Handshake
     * acknowledgments are recognised by their exact payload length and values.
     */
    @Override
    public final void onCodec(final Chunk data) {
        // Mode 0x13 carries parameter values; 19 is also the mode MixerParamCodec writes for
        // outgoing values.
        if (data.header.mode == 0x13) {
            // Chunks with flag bit 8 set bypass the codec and go straight to the scene model.
            if ((data.header.flags & 8) != 0) {
                this.mixerState.apply(data);
                return;
            } else if (data.header.isPlain()) {
                final int blockType;
                // The block type picks the label prefix: 0 and 5 use bare ids, 2 goes under /cfg/
                // and 3 under /show/. The number of values read is added to the loader's progress.
                // Any other type reaches the trailing checks, matches none and is dropped.
                if ((blockType = Chunk.highByte(data.secondValue())) == 0) {
                    this.state.addProgress(((MixerParamCodec) this.session).readParamBlock(data, ""));
                    return;
                } else if (blockType == 2) {
                    this.state.addProgress(((MixerParamCodec) this.session).readParamBlock(data, "/cfg/"));
                    return;
                } else if (blockType == 3) {
                    this.state.addProgress(((MixerParamCodec) this.session).readParamBlock(data, "/show/"));
                    return;
                } else if (blockType == 5) {
                    this.state.addProgress(((MixerParamCodec) this.session).readParamBlock(data, ""));
                    return;
                }
            }
        } else if (data.header.mode == 0x18) {
            // Mode 0x18 carries a run of channel names, and the first value is the id of the first
            // name. Outgoing /name/ labels use the same mode (24).
            int num = data.firstValue();
            // Chunks with a data offset below 16 are ignored.
            if (data.header.dataOffset - 8 < 8) {
                return;
            }
            // Byte 1 of the second value must be 5 for a name list, and byte 2 gives how many
            // names follow. Name chunks with any other byte 1 fall through and are dropped.
            int user1 = (data.secondValue() >> 8) & 0xFF;
            int user2 = (data.secondValue() >> 16) & 0xFF;
            if (user1 == 5) {
                try {
                    byte[] payload = data.payload;
                    // Names start at payload offset 8 as NUL-terminated UTF-8 strings, each taking
                    // the next id. Example: first value 4, count 3 and bytes "A\0\0B\0" give 4 =
                    // "A", 5 = "" and 6 = "B". Once no terminator remains past fp, later passes
                    // find none and no further names are set.
                    int fp = 8;
                    scanFor:
                    for (int i = 0; i < user2; ++i) {
                        for (int j = fp; j < payload.length; ++j) {
                            if ((payload[j]) == 0) {
                                int len = j - fp;
                                if (len > 0) {
                                    String msg = new String(payload, fp, len, "utf-8");
                                    ((MixerParamCodec) this.session).setChannelName(num, msg);
                                } else {
                                    ((MixerParamCodec) this.session).setChannelName(num, "");
                                }
                                ++num;
                                fp = j + 1;
                                continue scanFor;
                            }
                        }
                    }
                    return;
                } catch (UnsupportedEncodingException e) {
                    return;
                }
            }
        } else if (data.header.mode == 0x7) {
            int type;
            // Mode 7 holds record commands keyed by the first value, the same numbers the codec
            // sends. 1 finishes with the record in the second value, 2 updates it, 3 removes it, 5
            // sets its text and 12 is ignored. Type 6 falls through to the acknowledgement check
            // below.
            if ((type = data.firstValue()) == 1) {
                if (data.entryCount() < 0) {
                    return;
                }
                int targetId = data.secondValue();
                this.state.finishWithResult(targetId);
                return;
            } else if (type == 2) {
                if (data.entryCount() < 0) {
                    return;
                }
                int idx = data.secondValue();
                this.state.updateItem(idx);
                return;
            } else if (type == 3) {
                if (data.entryCount() < 0) {
                    return;
                }
                int idx = data.secondValue();
                this.state.removeItem(idx);
                return;
            } else if (type == 5) {
                // Type 5 text starts at offset 12, after the type, the record and a third word,
                // and is cut at the first NUL. Shorter payloads are ignored.
                if (data.payload.length < 12) {
                    return;
                }
                String text = StringUtils.truncateAtNull(new String(data.payload, 12, data.payload.length - 12));
                this.state.setItemText(data.secondValue(), text);
                return;
            } else if (type == 12) {
                return;
            }
        }
        // An 8-byte acknowledgement lets the loader continue: type 6 with value 1 in mode 7, or
        // type 3 with value 1 in mode 6.
        if (data.header.mode == 0x7 && data.payload.length == 8) {
            if (data.firstValue() == 6 && data.secondValue() == 1) {
                this.state.continueLoad();
                return;
            }
        } else if (data.header.mode == 0x6 && data.payload.length == 8) {
            if (data.firstValue() == 3 && data.secondValue() == 1) {
                this.state.continueLoad();
                return;
            }
        } else if (data.header.mode == 0xC) {
            // Mode 0xC chunks reach the loader only when encrypted. Others are dropped, as are
            // chunks of any mode not matched above.
            if (data.header.isEncrypted()) {
                this.state.onMessage(data);
                return;
            }
            return;
        }
    }

    @Override
    public final AddressInfo getAddress() {
        return new AddressInfo(((DeviceSession) this.config).getAddress());
    }

    /**
     * A lost connection and an error both only log "Connection lost". The two timeout callbacks
     * instead report a status with the flag set.
     */
    @Override
    public final void onConnectionLost(final Callback session) {
        final DeviceSession mc = (DeviceSession) session;
        this.onLog("Connection lost");
    }

    @Override
    public final void onHeartbeatTimeout(final Callback session) {
        final DeviceSession mc = (DeviceSession) session;
        this.onStatus("Connection timeout", true);
    }

    @Override
    public final void onError(final AbstractConnection session, final String error) {
        // The error text is not passed on; the log line is the same as for a lost connection.
        final DeviceSession mc = (DeviceSession) session;
        this.onLog("Connection lost");
    }

    @Override
    public final void onTimeout(final AbstractConnection session) {
        final DeviceSession mc = (DeviceSession) session;
        this.onStatus("Connection timeout", true);
    }
}
