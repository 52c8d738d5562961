/*
 * Runs a staged sync after connecting, advanced by the frame-data replies that MessageDispatcher
 * passes to handleResponse. Stage 0 requests the extensions index; a reply with blockCount 0 may
 * embed compressed JSON whose activated products rebuild the mixer's plugin list, and then the
 * connection's model is walked into the listener (stage 1). If the mixer has a preset manager,
 * stage 2 requests the project list and stage 3 requests each real project's presets under
 * numbered sequences, matching replies by blockCount until all have arrived. walkTree turns nested
 * values/children objects into slash-separated paths, and timeout names the stage that was
 * reached.
 */
package blob.routing11;

import blob.consolesync.ConsoleSession;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.data.LongBuffer;
import blob.mixer37.MixerBase;
import blob.mixer27.ConsoleMixer;
import blob.mixer27.PluginEntry;
import blob.slparams.ParameterSet;
import blob.paths.EventRouter;
import blob.presets5.PresetManager;
import blob.section.CompressedSection;
import blob.section.FrameDataSection;
import blob.section.FrameRecordSection;
import blob.section.NamePair;
import blob.section.SectionHeader;
import blob.tree2.TaggedValue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Synchronizes the activated extensions, the project presets and the parameter tree from the console.
 */
public final class PresetSyncer extends ConsoleSession {
    /**
     * Reused for every leaf that walkTree reports.
     */
    private final TaggedValue pendingEntry = new TaggedValue();

    /**
     * Maps a request sequence number to its project; filled in stage 2 and emptied as stage-3
     * replies arrive.
     */
    private final Map<Integer,NamePair> pendingRequests = new HashMap<>();
    private int receivedCount = 0;
    private int expectedCount = 0;
    /**
     * 0 means extensions requested, 1 parsing the model, 2 projects requested, 3 project presets
     * requested.
     */
    private int stage = 0;

    private final ConsoleConnection connection;
    private final EventRouter listener;

    private MixerBase<?> current;
    private PresetManager presetStore;
    private ConsoleMixer projectModel;
    private ParameterSet sceneModel;

    public PresetSyncer(ConsoleConnection connection, EventRouter listener) {
        super(10000);
        this.connection = connection;
        this.listener = listener;
    }

    /**
     * Sets current active mixer model
     */
    public final void setCurrent(MixerBase<?> mixer) {
        // Must be called before startWork, since the reply handlers use these fields without null
        // checks; the casts fail if the mixer's parts are of other types.
        current = mixer;
        presetStore = (PresetManager) mixer.channelDsp;
        projectModel = (ConsoleMixer) mixer.model;
        sceneModel = (ParameterSet) mixer.meters;
    }

    @Override
    public final void startWork() {
        pendingRequests.clear();
        // The first request is sent from a new thread named "sync", while replies arrive on
        // whatever thread delivers frame-data sections; stage and the counters are plain fields
        // shared between those threads.
        new Thread(this::requestExtensionsIndex, "sync").start();
    }

    @Override
    public final void notifyWaiters() {
    }

    /**
     * Asks for extension list.
     */
    private void requestExtensionsIndex() {
        stage = 0;
        receivedCount = 0;
        expectedCount = 0;

        var e = new FrameRecordSection(new SectionHeader());
        e.sequence = 0;
        e.text = "ZRtrextensions/extensions.index";
        connection.sendPacket(e);
    }

    private void parseExtensions() {
        stage = 1;
        // The model is the one ConsoleConnection parsed at connect. If it was already taken, the
        // method returns with stage 1 and sends no further request.
        JsonObject presets = connection.takeModel();
        if (null == presets) {
            return;
        }

        walkTree(presets, "");
        // Without a preset manager there are no projects to fetch, so the sync ends here.
        if (null == current.channelDsp) {
            finish();
        }
        else {
            requestProjects();
        }
    }

    private void requestProjects() {
        stage = 2;
        receivedCount = 0;
        expectedCount = 0;

        var e = new FrameRecordSection(new SectionHeader());
        e.sequence = 0;
        e.text = "Listpresets/proj";
        connection.sendPacket(e);
    }

    public final void handleResponse(FrameDataSection te) {
        // Replies are ignored unless the inherited session reports that it is running.
        if (!isRunning()) { return; }

        if (stage == 0) {
            if (te.blockCount == 0 /* here we have embedded model of extensions list */) {
                var bbz = new CompressedSection(new SectionHeader());
                // currentSize bytes are decompressed and parsed. Only a JSON array is applied, a
                // parse failure is ignored, and parseExtensions runs in every case.
                bbz.readCompressed(te.buffer, (int) te.currentSize);
                try {
                    Object presets = (new blob.common.JsonParser()).parse(new LongBuffer(bbz.data));
                    if (presets instanceof DevsonArray) {
                        applyProducts((DevsonArray) presets);
                    }
                } catch (DevsonException ajax) { }
            }
            parseExtensions();
        }
        else if (stage == 2) {
            presetStore.presets.clear();
            presetStore.projects.clear();
            var contents = parseFileList(te);
            stage = 3;
            // Sequence numbers start at 1 and grow by one per requested project. For files [empty
            // placeholder, B, C], B gets 1, C gets 2, and expectedCount becomes 2.
            int qq = 1;
            int count = 0;

            presetStore.projects.addAll(contents);
            List<FrameRecordSection> packets = new ArrayList<>();
            for (var s : contents) {
                // Placeholder slots stay in the project list but are not requested.
                if (!"* Empty Location *".equals(s.value)) {
                    var q = new FrameRecordSection(new SectionHeader());
                    q.sequence = qq;
                    qq += 1;
                    q.text = "Listpresets/proj/" + s.key;
                    pendingRequests.put(q.sequence, s);
                    packets.add(q);
                    count += 1;
                }
            }
            if (0 == count) {
                // no projects to load
                finish();
                return;
            }
            flush();
            // expectedCount is set before any request goes out, so every stage-3 reply is compared
            // against the full count.
            expectedCount = count;
            for (var packet : packets) {
                connection.sendPacket(packet);
            }
        }
        else if (stage == 3) {
            // Every reply is counted, even one whose sequence is not pending, and the sync
            // finishes when the count reaches expectedCount.
            receivedCount += 1;
            flush();
            updateProgress();
            handleSceneResponse(te);
            if (receivedCount == expectedCount) {
                clearPresets();
                finish();
            }
        }
    }

    private void updateProgress() {
        if (stage == 0) {
            setProgress(10);
            return;
        }
        else if (stage == 2) {
            setProgress(20);
        }
        // In stage 3 this maps replies onto 30 to 100: 3 of 4 gives round(52.5) = 53, plus 30,
        // which is 83; the last reply gives 100.
        setProgress(Math.round((70.0f * receivedCount) / expectedCount) + 30);
    }

    private void applyProducts(DevsonArray presets) {
        List<String> products = new ArrayList<>();
        // Collects the ids of every product with status "activated", from the products array of
        // each object in the list.
        for (Object e : presets.values) {
            if (e instanceof JsonObject) {
                JsonObject k = (JsonObject) e;
                var p = k.getValue("products");
                if (p != null)
                    for (Object q : p.values) {
                        if (q instanceof JsonObject) {
                            JsonObject r = (JsonObject) q;
                            final String id = r.getString("id", "");
                            final String st = r.getString("status", "");
                            if (st.equals("activated")) {
                                products.add(id);
                            }
                        }
                    }
            }
        }
        final ConsoleMixer mixer = projectModel;
        // The plugin list is replaced by the catalogue entries whose pluginId was activated, in
        // catalogue order, and then the scene models are refreshed.
        mixer.channels.clear();
        for (PluginEntry chx : PluginEntry.allEntries()) {
            if (products.contains(chx.pluginId)) {
                mixer.channels.add(chx);
            }
        }
        sceneModel.refreshModels();
    }

    private void clearPresets() {
        final var mgr = presetStore;
        mgr.onSceneChanged(null);
    }

    private void handleSceneResponse(FrameDataSection te) {
        var contents = parseFileList(te);
        // The reply's blockCount echoes the request sequence. An unknown or repeated number finds
        // no entry and is skipped.
        final NamePair j = pendingRequests.remove(te.blockCount);
        if (null == j) return;
        presetStore.addProjectPresets(j, contents);
    }

    /**
     * Entry point for tree syncer
     *
     * @param c root value
     * @param id partial id to prefix to all leaves; a trailing slash is appended
     */
    public final void syncTree(JsonObject c, String id) {
        // For example, id "mix" with value key "vol" reports "mix/vol".
        walkTree(c, id + "/");
    }

    /**
     * @param c object whose values and children are reported
     * @param title prefixed string xpath
     */
    final void walkTree(JsonObject c, String title) {
        // Each value key reports the first element of its array under title plus key. Each child
        // recurses with title plus key plus "/". With title "",
        // {"values":{"a":[1]},"children":{"ch":[{"values":{"b":[2]}}]}} reports a=1 and ch/b=2.
        var k = c.getObject("values");
        if (k != null)
        for (Map.Entry<String, DevsonArray> x : k) {
            // provide full path
            pendingEntry.name = title + x.getKey();
            pendingEntry.value = x.getValue().values.get(0);
            listener.applyValue(pendingEntry);
        }
        k = c.getObject("children");
        if (k != null)
        for (Map.Entry<String, DevsonArray> x : k) {
            String id = title + x.getKey() + "/";
            var value = x.getValue();
            var arr = value.getObject(0);
            walkTree(arr, id);
        }
    }

    private static List<NamePair> parseFileList(FrameDataSection te) {
        List<NamePair> contents = new ArrayList<>();
        final JsonParser parser = new JsonParser();
        JsonObject presets;
        try {
            // Reads currentSize bytes of the buffer as UTF-8 JSON; a parse error yields an empty
            // list.
            presets = parser.parse(te.buffer.readFixedString((int) te.currentSize, StandardCharsets.UTF_8));
        } catch (IOException e) {
            return contents;
        }
        // Each entry's name becomes the key and its title becomes the value; a missing "files"
        // array yields an empty list.
        for (JsonObject entry : presets.getObjectArray("files", new JsonObject[0])) {
            var s = new NamePair();
            s.key = entry.getString("name", (String) null);
            s.value = entry.getString("title", (String) null);
            contents.add(s);
        }
        return contents;
    }

    @Override
    public final void timeout() {
        String target = "";
        switch(stage) {
            case 0:
                target += "extensions";
                break;
            case 1:
                target += "parsing state";
                break;
            case 2:
                target += "projects";
                break;
            case 3:
                target += "scenes " + receivedCount + "/" + expectedCount;
                break;
        }
        // For example, a timeout in stage 3 after 2 of 5 replies fails with "Timeout while waiting
        // for scenes 2/5".
        fail("Timeout while waiting for " + target);
    }
}
