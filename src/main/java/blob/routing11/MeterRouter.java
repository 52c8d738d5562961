/*
 * Routes incoming meter updates to the mixer's channels and resets the meters of paths that stop
 * receiving updates. Each update is first counted against registered path keys, then dispatched by
 * its name: "levl" and "redu" entries are mapped by channel group and slot onto one of several
 * assigners, and "rtan" entries fill the analyzer frame. A LevelCursor reads each entry's linear
 * weights and turns them into decibels. timeout, the callback for the timer that onPlayStart
 * starts and onPlayStop cancels, sends an empty update to every path that was not counted since
 * the previous check.
 */
package blob.routing11;

import blob.automation.Assigner;
import blob.automation.ChannelAssigner;
import blob.automation.ValueSource;
import blob.slmixer.MixerDevice;
import blob.effect7.BaseEffect;
import blob.section.ScaledMorphSection;
import blob.section.SectionHeader;
import blob.mixer13.ParamKeys;
import blob.mixer14.Channel;
import blob.mixer27.ConsoleMixer;
import blob.mixer32.ListenerHub;
import blob.press.PressTimer;
import blob.timeout.TimeoutListener;
import blob.track.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MeterRouter
        extends ListenerHub
        implements TimeoutListener {
    private final MixerDevice context;
    private final ChannelAssigner meters;
    /**
     * Each assigner is picked per slot by fillLevels or fillReductions; meters applies the picked
     * one to a channel, reading values from the cursor.
     */
    private final Assigner preFaderLevels = new Assigner.PrimaryAssigner();
    private final Assigner preFaderReduction = new Assigner.ChainInAssigner();
    private final Assigner postFaderLevels = new Assigner.ChainOutAssigner();
    private final Assigner auxReduction = new Assigner.SendInAssigner();
    private final Assigner postFaderReduction = new Assigner.SendOutAssigner();
    private final Assigner mixLevels;
    private final Assigner busLevels;
    private final Assigner auxLevels = new Assigner.SecondaryAssigner();
    /**
     * Reused for every update from addListener; timeout builds its own cursor, so it never
     * disturbs this one.
     */
    private final LevelCursor scratch = new LevelCursor();
    /**
     * Keyed by meter name, index and slot, as in "levl3-1"; only updates whose key is present here
     * are counted.
     */
    private final Map<String, PathCounter> pathCounters = new HashMap<>();
    private final PressTimer buffer = new PressTimer(1500);

    public MeterRouter(MixerDevice mixer) {
        this.context = mixer;
        this.meters = new ChannelAssigner(mixer);
        buffer.listener = this;

        // Registers 9 indices with level slots 0, 1, 2 and 6 and reduction slots 1, 2 and 4, plus
        // one analyzer key, giving 64 counters in all.
        for (int i = 0; i<9; i++) {
            registerPath("levl", i, 0);
            registerPath("levl", i, 1);
            registerPath("levl", i, 2);
            registerPath("levl", i, 6);
            registerPath("redu", i, 1);
            registerPath("redu", i, 2);
            registerPath("redu", i, 4);
        }
        registerPath("rtan", 0, 0);
        List<BaseEffect> mixModels = new ArrayList();
        // One limiter entry per track, in channel-array order, so the indexed assigners can
        // address tracks by position.
        for (Track ch : mixer.channels) {
            mixModels.add(ch.host.getParam(ParamKeys.limiter));
        }
        mixLevels = new Assigner.IndexedPrimaryAssigner(mixModels).markSkipped();
        busLevels = new Assigner.IndexedSecondaryAssigner(mixModels).markSkipped();
    }

    @Override
    public final void onPlayStart() {
        buffer.start();
    }

    @Override
    public final void onPlayStop() {
        buffer.cancel();
    }

    // ---- Listener Management ----

    /**
     * Counts the update on its registered paths, then applies its values
     * to the channels.
     * @param listener The meter update.
     */
    public final void addListener(ScaledMorphSection listener) {
        // Counting comes first so that the next timeout sees this update as activity.
        removeListener(listener);
        dispatch(listener, scratch);
    }

    /**
     * Distribute the updates to their respective nodes by meter type.
     * @param layout The layout being sent.
     * @param visitor The visitor handling the updates.
     */
    private void dispatch(ScaledMorphSection layout, LevelCursor visitor) {
        // Only level updates notify listeners; reduction and analyzer updates do not, and any
        // other name is ignored.
        if ("levl".equals(layout.name)) {
            fillLevels(layout, visitor);
            notifyListeners();
        } else if ("redu".equals(layout.name)) {
            fillReductions(layout, visitor);
        } else if ("rtan".equals(layout.name)) {
            fillRta(layout, visitor);
            return;
        }
    }

    /**
     * Apply a frame of real time analyzer values to the analyzer.
     * @param update Update wrapper containing the RTA frame.
     * @param visitor The visitor handling the update.
     */
    private void fillRta(ScaledMorphSection update,
                         LevelCursor visitor) {
        // With no analyzer on the mixer, analyzer updates are dropped.
        if (context.rta == null) { return; }
        visitor.message = update;
        // The frame is filled in place and written back; each entry rewrites the whole frame, so
        // with several entries the last one wins.
        float[] frame = context.rta.values.getValue();
        for (int i = 0; i<update.entries.size(); i++) {
            ScaledMorphSection.MorphEntry map =
                    update.entries.get(i);
            visitor.entry = map;
            visitor.index = 0;
            visitor.defaultValue = -127.0f;
            // Example: fromValue 10, toValue 5, frame length 3: weights[10] is skipped and the
            // frame gets the decibel values of weights[11] to weights[13]; any frame slot past the
            // entry's values gets -127.
            visitor.getValue(); // Skip the first value.
            for (int j=0; j<frame.length; j++) {
                frame[j] = visitor.getValue();
            }
        }
        context.rta.values.setValue(frame, null);
    }

    /**
     * Apply a collection of gain reduction values to their respective
     * channels.
     * @param update The update to populate.
     * @param visitor Channel parameter listener.
     */
    private void fillReductions(ScaledMorphSection update,
                                LevelCursor visitor) {
        visitor.message = update;
        for (int i=0; i<update.entries.size(); i++) {
            ScaledMorphSection.MorphEntry map = update.entries.get(i);
            visitor.entry = map;
            visitor.index = 0;
            // Reductions fall back to 0 once an entry runs out of values, while levels fall back
            // to -127.
            visitor.defaultValue = 0;
            Channel channel;
            // Entries whose group maps to no channel are skipped, and slots other than 1, 2 and 4
            // are ignored.
            if ((channel = ((ConsoleMixer) context.model).channelForType(map.group)) != null) {
                if (map.slot == 1) {
                    meters.assignChannel(channel, preFaderReduction, visitor);
                } else if (map.slot == 2) {
                    meters.assignChannel(channel, auxReduction, visitor);
                } else if (map.slot == 4) {
                    meters.assignChannel(channel, mixLevels, visitor);
                }
            }
        }
    }

    /**
     * Apply a collection of level values to their respective channels.
     * @param update The update to populate.
     * @param visitor Channel parameter listener.
     */
    private void fillLevels(ScaledMorphSection update,
                            LevelCursor visitor) {
        visitor.message = update;
        for (int i=0; i<update.entries.size(); i++) {
            ScaledMorphSection.MorphEntry map = update.entries.get(i);
            visitor.entry = map;
            visitor.index = 0;
            visitor.defaultValue = -127.0f;
            Channel channel;
            if ((channel = ((ConsoleMixer) context.model).channelForType(map.group)) != null) {
                // Groups 4, 5 and 6, which RoutingPaths names aux, sub and main or mono, remap two
                // slots: slot 0 goes to auxLevels and slot 2 to preFaderLevels. Their slots 1, 4
                // and 6 fall through to the common mapping below.
                if ((channel.group == 4)
                        || (channel.group == 5)
                        || (channel.group == 6)) {
                    if (map.slot == 0) {
                        meters.assignChannel(channel, auxLevels, visitor);
                        continue;
                    } else if (map.slot == 2) {
                        meters.assignChannel(channel, preFaderLevels, visitor);
                        continue;
                    }
                }
                // Common mapping: for example, group 0 slot 2 reaches postFaderReduction, while
                // group 5 slot 2 was already handled above; unlisted slots are ignored.
                if (map.slot == 0) {
                    meters.assignChannel(channel, preFaderLevels, visitor);
                } else if (map.slot == 1) {
                    meters.assignChannel(channel, postFaderLevels, visitor);
                } else if (map.slot == 2) {
                    meters.assignChannel(channel, postFaderReduction, visitor);
                } else if (map.slot == 4) {
                    meters.assignChannel(channel, busLevels, visitor);
                } else if (map.slot == 6) {
                    meters.assignChannel(channel, auxLevels, visitor);
                }
            }
        }
    }

    @Override
    public final void onNoteOn(int index, int... values) {}

    @Override
    public final void onNoteOff(int index, int... values) {}

    /**
     * Paths that received no update since the last check are reset with
     * an empty update.
     */
    @Override
    public final void timeout() {
        // Compares each counter with the value seen at the previous timeout; a changed counter is
        // only recorded, while an unchanged one gets a synthetic update.
        for (PathCounter pc : pathCounters.values()) {
            if (pc.lastCount != pc.count) {
                pc.lastCount = pc.count;
            } else {
                LevelCursor visitor = new LevelCursor();
                ScaledMorphSection layout = new ScaledMorphSection(new SectionHeader());
                layout.name = pc.path;
                ScaledMorphSection.MorphEntry map = new ScaledMorphSection.MorphEntry();
                map.group = pc.kind;
                map.slot = pc.number;
                // With from and to at 0 and no weights, every cursor read returns the default:
                // -127 for levels and the analyzer, 0 for reductions. The synthetic update is not
                // counted, so the path is reset again on each timeout until real updates resume.
                map.toValue = map.fromValue = 0;
                layout.entries.add(map);
                layout.weights = new float[0];
                dispatch(layout, visitor);
            }
        }
    }

    /**
     * Count an update on the registered paths it covers.
     * @param protocol The received update.
     */
    private void removeListener(ScaledMorphSection protocol) {
        // Each entry counts once, so an update with two entries for the same key adds two.
        for (int i = 0; i<protocol.entries.size(); i++) {
            ScaledMorphSection.MorphEntry map = protocol.entries.get(i);
            String key = protocol.name + map.group + "-" + map.slot;
            // All analyzer entries share the key "rtan0-0", the single analyzer key registered in
            // the constructor.
            if ("rtan".equals(protocol.name)) {
                key = protocol.name + "0-0";
            }
            PathCounter entry;
            if ((entry = pathCounters.get(key)) != null) {
                entry.count += 1;
            }
        }
    }

    /**
     * Register a counter for a meter path.
     * @param path The meter type.
     * @param index The channel index.
     * @param slot The meter slot.
     */
    private void registerPath(String path, int index, int slot) {
        // The key format must match the one built in removeListener; registering the same key
        // again replaces its counter.
        String key = path + index + "-" + slot;
        pathCounters.put(key, new PathCounter(path, index, slot));
    }

    /**
     * Reads an entry's values in order from the message's weights, starting at entry.fromValue,
     * for at most entry.toValue values. Callers set message, entry, index and defaultValue before
     * reading.
     */
    static final class LevelCursor implements ValueSource {
        ScaledMorphSection.MorphEntry entry;
        ScaledMorphSection message;
        int index = 0;
        float defaultValue;

        @Override
        public final float getValue() {
            // Reading stops once toValue values have been read or the weights array runs out;
            // after that each call returns defaultValue.
            int pos = entry.fromValue + index;
            if ((index < entry.toValue)
                    && (pos < message.weights.length)) {
                float f = message.weights[pos];
                index += 1;
                // Zero maps to -128 instead of log10(0); any other value becomes 20·log10(f), so
                // 1.0 gives 0 and 0.1 gives -20.
                if (f == 0.0f) {
                    return -128.0f;
                } else {
                    return (float) (Math.log10(f) * 20.0);
                }
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * Update counter for one registered path; kind and number become the group and slot of the
     * synthetic entry built in timeout.
     */
    static final class PathCounter {
        public final String path;
        final int kind;
        final int number;
        int lastCount;
        /**
         * Changed only by removeListener and only compared for inequality, so wrapping past the
         * int range does not affect detection.
         */
        int count;

        public PathCounter(String path, int kind, int number) {
            this.path = path;
            this.kind = kind;
            this.number = number;
        }
    }
}
