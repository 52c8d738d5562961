/*
 * Base for one channel preset section: loading takes the section named by presetKeys, lets a
 * ProcessingHandler migrate it, applies its values to the items a filtered visitor finds under the
 * channel's root node, and turns collected issues into a PresetException. Post-processing walks
 * the same tree to rebuild the section as "mixer" and "generic" objects. While applying, the
 * handler registers itself as a ChangeListener and repeats application passes until no value
 * change is reported or ten passes have run, waiting for the session's event bus to go idle after
 * each pass. The volatile changed flag is the state shared between onValueChanged and those loops.
 */
package blob.channel14;

import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.effect7.Toggleable;
import blob.util2.SerialExecutor;
import blob.mixer34.ChangeListener;
import blob.mixer34.DataModelLeaf;
import blob.mixer34.Node2;
import blob.mixer34.RootNode;
import blob.mixing.NullProcessor;
import blob.mixing.ProcessingHandler;
import blob.model3.Model;
import blob.mixer15.BaseMixer;
import blob.mixer15.Mixer;
import blob.mixer13.ParamKeys;
import blob.sync5.PresetBase;
import blob.sync5.PresetException;
import blob.track.Track;
import blob.traversal.CollectingVisitor;
import blob.traversal.FilteredItemVisitor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;
import lombok.SneakyThrows;

/**
 * scope-aware parameter handler for preset sections
 */
public abstract class ChannelPresetHandler extends PresetBase implements ChannelHandler, ChangeListener {

    /**
     * Cleared at the start of each loadIntoChannel call, and filled during loadChannel.
     */
    public final List<String>
            pendingErrors = new ArrayList<>(),
            warnings2 = new ArrayList<>();

    /**
     * preset entries for this channel
     */
    protected final String[] presetKeys;
    /**
     * type ID for parameter tagging
     */
    protected final String tag;
    /**
     * observer flag
     */
    protected volatile boolean changed;

    /**
     * Single-key form; basePreset then returns that one section directly.
     */
    protected ChannelPresetHandler(PresetBase preset, String presetKey, String type) {
        this(preset, new String[]{presetKey}, type);
    }

    /**
     * @param preset    presets storage
     * @param presetKey key for this section in settings
     * @param tag       type ID for parameter tagging
     */
    public ChannelPresetHandler(PresetBase preset, String[] presetKey, String tag) {
        // presetKeys must hold at least one key, since postProcess always writes to presetKeys[0].
        super(preset);
        this.presetKeys = presetKey;
        this.tag = tag;
    }

    @Override
    public final JsonObject buildSettings() {
        // Returns the settings object held by PresetBase itself, so sections written by
        // postProcess show up in it.
        return settings;
    }

    @Override
    @SneakyThrows
    public void loadIntoChannel(Track channel) {
        // Cleared first so that only issues from this call are reported.
        pendingErrors.clear();
        warnings2.clear();

        loadChannel(channel);

        if (!pendingErrors.isEmpty() || !warnings2.isEmpty())
            throw new PresetException(pendingErrors, warnings2);
    }

    /**
     * applies track-specific settings
     */
    protected void loadChannel(Track channel) throws DevsonException, TimeoutException {
        // NullProcessor is the default; DynHandler and GateHandler override this method to pass a
        // MixerProcessor instead.
        applyPresetTo(channel, basePreset(), tag, new NullProcessor());
    }

    /**
     * constructs the preset section. Uses whole section if only one ID given, otherwise combines items
     */
    protected final JsonObject basePreset() {
        // With one key the stored section is returned as-is, null when it is absent.
        if (presetKeys.length == 1)
            return settings.getObject(presetKeys[0]);

        JsonObject out = new JsonObject();
        // Sections are merged in reverse key order, so presetKeys[0] is merged last; missing
        // sections are skipped.
        for (int i = presetKeys.length - 1; i >= 0; --i) {
            JsonObject section = settings.getObject(presetKeys[i]);
            if (section != null) {
                out.merge(section);
            }
        }
        // Null when no key had a section, which applyPresetTo treats as "nothing to load", the
        // same as a missing single section.
        return out.size() == 0 ? null : out;
    }

    @Override
    public void postProcess(Track channel) {
        // create preset with "mixer" and "generic" sections
        JsonObject out = new PresetApplier().buildPreset(channel, tag);
        // Nothing was collected: the stored section is kept rather than cleared.
        if (out == null)
            return;

        // Only the first key is written, even when several keys were read.
        settings.putObject(presetKeys[0], out);
    }

    /**
     * Builds preset sections from the live node tree; paths matching any pattern added through
     * addPattern are left out.
     */
    final class PresetApplier {
        private final List<Pattern> p2 = new ArrayList<>();

        /**
         * Adds the source's processingType under "generic"; a null source or an empty collection
         * gives null. getObject("generic") can't be null here, because buildPreset adds "generic"
         * whenever it returns an object.
         */
        final JsonObject buildGeneric(Track ch, Toggleable src, String type) {
            if (src == null)
                return null;
            JsonObject out = buildPreset(ch, type);
            if (out == null)
                return null;

            out.getObject("generic").putInt("processingType", src.getProcessingType());
            return out;
        }

        public final void addPattern(String pattern) {
            p2.add(Pattern.compile(pattern));
        }

        final JsonObject buildPreset(Track ch, String type) {
            // Falls back to the device document when no channel is given.
            RootNode host = device.document;
            if (ch != null)
                host = ch.host;

            FilteredItemVisitor<Node2> u = createObserver(type);

            // collect generic parameters
            JsonObject out = new JsonObject();
            {
                // The same visitor is walked twice: mode 0 fills out, then mode 1 with
                // applyReplacements fills out2.
                u.mode = 0;
                u.traverse(host, (node, path, index) -> {
                    collectParam(out, node, path);
                    return true;
                });
            }

            // collect mixer-specific parameters
            JsonObject out2 = new JsonObject();
            {
                u.mode = 1;
                u.applyReplacements = true;
                u.traverse(host, (node, path, index) -> {
                    collectParam(out2, node, path);
                    return true;
                });
            }

            // merge output
            JsonObject out3 = new JsonObject();
            {
                // Example: no generic items and two mixer items give {"mixer":{two
                // items},"generic":{}}; zero items in both give null.
                if (out2.size() > 0)
                    out3.putObject("mixer", out2);

                // don't create empty preset
                if (out.size() == 0 && out2.size() == 0)
                    return null;

                // add as last key
                out3.putObject("generic", out);
            }
            return out3;
        }

        final void collectParam(JsonObject data, Node2 node, String path) {
            // matches() needs the whole path to match; a pattern that fits only part of the path
            // doesn't exclude it.
            for (Pattern p : p2) {
                if (p.matcher(path).matches())
                    return;
            }
            Model<?> t2 = node.getDefaultBinding();
            // A conversion error drops just this parameter, so one bad item doesn't stop the
            // section from being built.
            try {
                applyValue(data, path, t2, node.getProperties().valueType);
            } catch (DevsonException ignored) {
            }
        }
    }

    /**
     * builds & applies parameters for the given list
     */
    protected final void applyEntries(List<ParamSpec> entries, JsonObject data) {
        // Each spec gets a fresh DataModelLeaf of its type named after the spec, so no tree walk
        // is needed; the spec's resolver is passed along for conversion.
        for (ParamSpec e : entries) {
            Node2 item = new DataModelLeaf(new blob.nodes2.Node2(), e.type);
            applyBindingWith(new CollectingVisitor.CollectedItem<Node2>(item, e.name), data, e.resolver);
        }
    }

    /**
     * applies preset to existing items
     *
     * @param preset   preset data
     * @param listener processing handler
     * @return whether the preset's mixer section was used
     */
    protected boolean applyPresetTo(Track channel, JsonObject preset, String type, ProcessingHandler listener) throws
            DevsonException, TimeoutException {

        // Returns false without touching the channel when there is no preset or the listener is
        // inactive.
        if (preset == null)
            return false;
        if (!listener.isActive())
            return false;

        // "generic" is required; a preset lacking it is rejected as corrupt.
        JsonObject c2 = preset.getObject("generic");
        if (c2 == null)
            throw new DevsonException("Preset data corrupt");

        // get ID in preset
        int suppliedId;
        {
            // consoleMeta is read from the handler's whole settings, not from the section; a
            // missing id becomes -1.
            JsonObject consoleMeta = settings.getObject("consoleMeta");
            if (consoleMeta == null)
                throw new DevsonException("Console meta data missing in preset");

            suppliedId = consoleMeta.getInt("id", -1);
        }

        Mixer source;
        // source is null when no model has the id, for example -1; the brand check below tests for
        // that.
        source = BaseMixer.buildBrands().findModelById(suppliedId);
        Mixer targetModel = device.getContext().mixer;

        // perform model-specific migration
        listener.applyParams(targetModel.getId(), suppliedId, c2);

        // out starts as the stored generic object, but it is replaced by a new or copied object
        // before anything is added, so c2 itself isn't modified here.
        JsonObject out = c2;
        FilteredItemVisitor<Node2> u;
        {
            u = createObserver(type);
            u.mode = 2;
            u.applyReplacements = true;
        }

        RootNode host = device.document;
        if (channel != null)
            host = channel.host;

        boolean matchingConsole = listener.hasChannelId(device, suppliedId);

        JsonObject mOut = preset.getObject("mixer");
        // Same console: mixer values are merged over generic values into a new object. Otherwise
        // mixer values are dropped, except that the model list is copied in when both consoles
        // share a brand.
        if (matchingConsole && mOut != null) {
            out = new JsonObject();
            out.merge(c2);
            out.merge(mOut);
        } else {
            if (mOut != null) {
                if (source != null &&
                        source.getBrand().id == targetModel.getBrand().id) {

                    // set model ID if used
                    DevsonArray modelList = mOut.getValue(ParamKeys.model.name);
                    if (modelList != null) {
                        out = out.copy();
                        out.putValue(ParamKeys.model.name, modelList);
                    }
                }
            }
        }

        // flush async queue
        SerialExecutor engine = device.session.getEventBus();
        // Registered before the first wait; it is removed again in the interrupt branch below and
        // in the finally block.
        listeners.setHandler(host);
        listeners.addListener(this);
        try {
            // An interrupt while waiting is reported as a TimeoutException.
            engine.awaitIdle(15000L);
        } catch (InterruptedException ex) {
            listeners.removeListener(this);
            throw new TimeoutException("Queue did not empty within time");
        }

        try {
            listener.process(matchingConsole, this.device, suppliedId, out, preset);

            int k = 0;
            // changed is reset at the start of each pass so that only changes from this pass
            // count, and the items are collected afresh each time.
            do {
                changed = false;
                // reload direct parameters
                CollectingVisitor<Node2> collector = new CollectingVisitor<Node2>();
                u.traverse(host, collector);

                applyEntriesSorted(collector.collected, out);

                ++k;
                try {
                    engine.awaitIdle(15000L);
                } catch (InterruptedException ex) {
                    throw new TimeoutException("Queue did not empty within time");
                }
            }
            // repeat while values keep changing, at most 10 passes
            while (changed && k < 10);

            // True only when the mixer section was actually merged into the applied values.
            return matchingConsole && mOut != null;
        } finally {
            listeners.removeListener(this);
        }
    }

    /**
     * applies values in ascending order; stops as soon as one of the entries reports a change
     *
     * @param out  collected entries
     * @param data data to apply
     */
    protected final void applyEntriesSorted(List<CollectingVisitor.CollectedItem<Node2>> out, JsonObject data) {
        // Sorts the caller's list in place by ascending getOrder.
        Collections.sort(out, (o1, o2) -> o1.item.getProperties().getOrder() - o2.item.getProperties().getOrder());
        for (CollectingVisitor.CollectedItem<Node2> item : out) {
            applyBinding(item, data);
            // Stops at the first reported change; applyPresetTo then starts another pass from the
            // lowest order again. Example: a change at the second of five items ends the pass, and
            // the next pass re-applies from the first item.
            if (changed)
                break;
        }
    }

    @Override
    public final void onValueChanged(Node2 item, String descriptor, Object prevValue) {
        // Any value change under the registered root sets the flag, whatever the item; volatile so
        // the apply loop sees writes from whichever thread delivers the notification.
        changed = true;
    }
}
