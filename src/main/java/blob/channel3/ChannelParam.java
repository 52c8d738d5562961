/*
 * Binds a control to a value that lives under a mixer channel (a Track) rather than under the
 * console root. bindChannel stores the target channel and, when the control is wanted active,
 * queues PathParam's refresh. resolveRootAndPath then pairs the channel's host with the stored
 * path, after remapping mix.* keys for the current SoF source. With followSof set, onStart
 * subscribes to the session's SoF selector, and each selector change queues a fresh resolution.
 * Templates can show the channel's number and name, and the nested listener forwards name changes
 * to this control's listeners.
 */
package blob.channel3;

import blob.settings3.ItemList;
import blob.common.Pair;
import blob.choice.TextChoice;
import blob.menu.MenuNode;
import blob.property.ViewProperty;
import blob.devson.JsonObject;
import blob.legacy.LegacyPaths;
import blob.migrate.InsertMigration;
import blob.migrate.RoutingMigration;
import blob.mixer13.ParamKeys;
import blob.mixer31.MixerColor;
import blob.mixer34.DataModelNode;
import blob.mixer34.PathUtil;
import blob.mixer34.RootNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixservice.ServiceContext;
import blob.track.Track;
import blob.nodes2.GroupNode;
import blob.nodes2.Node2;

import java.util.ArrayList;

public abstract class ChannelParam extends PathParam implements DataListener {
    /**
     * When true, mix.* paths are resolved against the source read from the session SoF selector.
     * The flag is persisted under "SoF".
     */
    public boolean followSof;
    Track channel;
    /**
     * Source index captured at the last effective bindChannel; -1 means no SoF source. Subclasses
     * compare it with currentSource to skip redundant rebinds.
     */
    protected int chIndex = -1;
    private Model<Integer> levelWatch;
    /**
     * While suspended, bindChannel only records the newest channel in pendingChannel, and
     * onToggled applies it later.
     */
    private boolean suspended;
    private Track pendingChannel;
    final ChannelListener listener = new ChannelListener();

    public ChannelParam(String name, ServiceContext context) {
        super(name, context);
    }

    @Override
    public final void setPath(String path) {
        if (path != null) {
            // Normalises older spellings before the migration maps run, e.g. "peq*bands*-1_3"
            // becomes "peq.bands.-1_3", then "peq.selBand_3", then "peq.selBand" once the first
            // underscore-digit run is dropped.
            path = path.replace('*', '.').replace("phan", ParamKeys.phantom.name).replace("peq.bands.-1", "peq.selBand").replaceFirst("_\\d+", "");
            // A null result means no legacy mapping exists, so the normalised path is kept.
            String mapped = LegacyPaths.map(path);
            if (mapped != null) {
                path = mapped;
            }

            // Insert keys are mapped first and routing keys second, each applied to the output of
            // the step before.
            path = InsertMigration.mapInsertKey(path);
            path = RoutingMigration.mapKey(path);
        }
        super.setPath(path);
    }

    @Override
    public final void onToggled(boolean fromUi) {
        // A UI toggle suspends binding. A later non-UI toggle resumes it and binds the channel
        // that arrived in the meantime, but only if that channel differs from the current one; in
        // every other case suspended simply follows fromUi.
        if (suspended && !fromUi && pendingChannel != channel) {
            suspended = false;
            bindChannel(pendingChannel);
        } else {
            suspended = fromUi;
        }
    }

    @Override
    public void onStart() {
        subscribeSof();
        onSubscribe();
    }

    /**
     * Leaves levelWatch null when not following SoF, and currentSource then reports -1.
     */
    protected final void subscribeSof() {
        if (followSof) {
            levelWatch = context.getSession().getSofSelector();
            levelWatch.addListener(this);
        }
    }

    protected abstract void onSubscribe();

    /**
     * pendingChannel is set before the suspended check so that a rebind requested during
     * suspension is not lost.
     */
    protected final void bindChannel(Track channel) {
        this.pendingChannel = channel;

        if (suspended)
            return;

        // Must run before channel is replaced, because detach removes the name listener from
        // whatever this.channel currently holds.
        listener.detach();

        this.chIndex = currentSource();
        this.channel = channel;

        // When not wanted active, the channel is stored but no path resolution is queued.
        if (!wantsActive)
            return;

        scheduleRefresh();
    }

    @Override
    public void onStop() {
        if (levelWatch != null) {
            levelWatch.removeListener(this);
            levelWatch = null;
        }

        // Detach runs while channel still points at the old track; clearing channel first would
        // leave the name listener registered.
        listener.detach();

        channel = null;

        super.onStop();
    }

    @Override
    public final String expandTemplate(String text) {
        text = super.expandTemplate(text);
        final Track mixerChannel = channel;

        // Replaced by the 1-based route index, e.g. route index 4 gives "5". Each placeholder
        // becomes empty when no channel is bound.
        if (text.contains("[chnumShort]")) {
            if (mixerChannel == null) {
                text = text.replace("[chnumShort]", "");
            } else {
                String chNum = String.valueOf(mixerChannel.route.index + 1);
                text = text.replace("[chnumShort]", chNum);
            }
        }

        if (text.contains("[chnum]")) {
            if (mixerChannel == null) {
                text = text.replace("[chnum]", "");
            } else {
                String name = mixerChannel.config.nameValue.getShortName();
                text = text.replace("[chnum]", name);
            }
        }

        // Expanding the name also attaches the rename listener, so later renames notify listeners.
        // attach does nothing while it is already active.
        if (text.contains("[chname]")) {
            if (mixerChannel != null) {
                listener.attach(mixerChannel);

                String name = mixerChannel.toString();
                text = text.replace("[chname]", name);
            } else {
                text = text.replace("[chname]", "");
            }
        }

        return text;
    }

    @Override
    public final String getDefaultLabel() {
        return "CH " + getShortLabel();
    }

    @Override
    public final String getTitle() {
        return "CH " + super.getTitle();
    }

    @Override
    protected final Pair<RootNode, String> resolveRootAndPath() {
        // Returning null makes PathParam clear its binding and notify. A disabled channel is
        // treated the same as no channel.
        if (channel == null || !channel.isEnabled()) {
            return null;
        }

        int source = currentSource();
        String path = mapLevelKey(this.path, source);
        return new Pair<>(channel.host, path);
    }

    @Override
    public ItemList<MenuNode> createResults() {
        ItemList<MenuNode> results = super.createResults();
        MenuNode group = MenuNode.create("Value").setKey("path").setHelp("chActValuePath.help");
        group.counter = MenuNode.GROUP;

        // Starts at level 0, so the channel root's own key is not part of the built paths. Only
        // the root's children are moved into the "Value" group.
        MenuNode tree = buildNode(context.getConsole().getChannelRoot(), context.getConsole().document, null, 0);
        group.children.addAll(tree.children);

        results.add(group);
        results.add(MenuNode.create("Follow SoF").setKey("SoF").setCounter(0).setHelp("chActFollowSof.help"));
        return results;
    }

    @Override
    public Track getFormatter() {
        return this.channel;
    }

    @Override
    public final Model<MixerColor> getPreset() {
        // Column -1 gets a view-backed colour model; other columns use the base behaviour.
        if (column == -1) {
            return new ViewProperty(this);
        }
        return super.getPreset();
    }

    @Override
    public void writeConfig(JsonObject root) {
        super.writeConfig(root);
        root.putBoolean("SoF", followSof);
    }

    @Override
    public void readConfig(JsonObject root, boolean byNumber) {
        // A missing "SoF" key keeps the current flag.
        followSof = root.getBoolean("SoF", followSof);
        super.readConfig(root, byNumber);
    }

    protected int currentSource() {
        // -1 when SoF is off or the selector is not yet subscribed; otherwise the selector's
        // current value.
        if (!followSof || levelWatch == null) {
            return -1;
        }
        return levelWatch.getValue();
    }

    private void refreshIfOn() {
        if (!followSof) {
            return;
        }
        scheduleRefresh();
    }

    /**
     * Maps the three mix.* keys into per-source level data, e.g. source 3 with "mix.pan" joins
     * "levelData", 3 and the pan key. For "mix.lvl", source -2 gives headamp gain and -4 gives
     * preamp trim instead. Any other path passes through unchanged.
     */
    private static String mapLevelKey(String path, int source) {
        if (source == -2 && path.equals("mix.lvl")) {
            return PathUtil.join(ParamKeys.HeadampParams.headamp, ParamKeys.gain);
        }
        if (source == -4 && path.equals("mix.lvl")) {
            return PathUtil.join("preamp", ParamKeys.InputParams.trim);
        }
        switch (path) {
            case "mix.lvl":
                return PathUtil.join("levelData", source, "level");
            case "mix.pan":
                return PathUtil.join("levelData", source, ParamKeys.MeterParams.pan);
            case "mix.on":
                return PathUtil.join("levelData", source, ParamKeys.MeterParams.on);
        }

        return path;
    }

    /**
     * Public entry for callers outside this class; level 0 keeps the given root's key out of every
     * path.
     */
    public static MenuNode buildTree(GroupNode properties, RootNode modelRoot) {
        return buildNode(properties, modelRoot, null, 0);
    }

    /**
     * Recursively turns a property tree into menu nodes. From level 1 down, each node's key is
     * appended with dots, so children "eq" then "gain" give a leaf whose value is "eq.gain". A
     * group with no surviving children returns null, and its parent skips it.
     */
    private static MenuNode buildNode(Node2 node, DataModelNode modelRoot, String parentPath, int startLevel) {
        if (startLevel > 0) {
            parentPath = (parentPath == null ? node.key : parentPath + "." + node.key);
        }

        // Children of a group-valid parent are labelled by their numeric key shown 1-based.
        boolean useIndexLabel = node.parent != null && node.parent.isGroupValid();

        if (node.isLeaf()) {
            MenuNode result = MenuNode.create(node.getTitle()).setValue(parentPath).setCounter(node.animType);
            if (useIndexLabel) {
                applyIndex(result, node);
            }

            return result;
        }

        MenuNode result = MenuNode.create(node.getTitle()).setKey("path");
        result.counter = MenuNode.GROUP;
        result.grouped = node.isGroupValid();
        if (useIndexLabel) {
            applyIndex(result, node);
        }

        MenuNode self = result;
        // Stays -1 unless a split happens, and is then the first choice's value. self is where
        // children without a matching target land; it is result when there is no split.
        int value = -1;

        // The first child with a bound model splits the tree into one group per choice
        ArrayList<Pair<Integer, MenuNode>> targets = new ArrayList<>();
        // Only the first visible child whose model exists under modelRoot defines the split. It
        // expects at least one choice, and the first choice's group is titled "Generic".
        for (Node2 child : node.getChildren().values()) {
            if (!child.isVisible() || child.modelRef == null) {
                continue;
            }
            blob.mixer34.Node2 modelNode = modelRoot.findChild(child.modelRef.modelName);
            if (modelNode == null) {
                continue;
            }

            TextChoice[] choices = modelNode.getDefaultBinding().getInfo().getChoices();

            value = choices[0].choiceValue;
            self = MenuNode.create("Generic").setKey("path");
            targets.add(new Pair<>(value, self));

            for (int k = 1; k < choices.length; k++) {
                TextChoice choice = choices[k];
                int nextValue = choice.choiceValue;

                MenuNode targetSelf = MenuNode.create(choice.get()).setKey("path");
                targets.add(new Pair<>(nextValue, targetSelf));
            }
            self = targets.get(0).second;
            break;
        }

        // Places each visible child. A child whose model ids include the first choice's value goes
        // only into self. Otherwise it is added to every target whose value matches one of its
        // ids. For example, with choices 0, 1 and 2, ids [1, 2] put the child under targets 1 and
        // 2, while ids [0, 1] put it in self only.
        for (Node2 child : node.getChildren().values()) {
            if (!child.isVisible()) {
                continue;
            }

            MenuNode childNode = buildNode(child, modelRoot, parentPath, startLevel + 1);
            if (childNode == null) {
                continue;
            }

            if (child.modelRef != null) {
                // Without a split, targets is empty, so a model-bound child is kept only if one of
                // its ids equals -1.
                for (int k : child.modelRef.modelIds) {
                    boolean found = false;
                    if (k == value) {
                        self.add(childNode);
                        found = true;
                    }

                    if (found) {
                        break;
                    }

                    for (Pair<Integer, MenuNode> pair2 : targets) {
                        if (k == pair2.first) {
                            pair2.second.add(childNode);
                        }
                    }
                }
            } else {
                self.add(childNode);
            }
        }

        // Only choice groups that received children are attached, marked as groups, in choice
        // order.
        for (Pair<Integer, MenuNode> pair : targets) {
            if (!pair.second.children.isEmpty()) {
                pair.second.counter = MenuNode.GROUP;
                result.add(pair.second);
            }
        }

        if (result.children.isEmpty()) {
            return null;
        }

        return result;
    }

    /**
     * A key of "3" gives index 3 and title "4".
     */
    private static void applyIndex(MenuNode result, Node2 node) {
        try {
            result.index = Integer.parseInt(node.key);
            result.title = String.valueOf(result.index + 1);
        } catch (NumberFormatException e) {
            // non-numeric keys keep their title
        }
    }

    /**
     * Selector changes re-resolve only while SoF following is on.
     */
    @Override
    public void dataChanged(Object before, Object after) {
        refreshIfOn();
    }

    /**
     * Forwards renames of the bound channel to the owning control. The active flag stops attach
     * from registering twice.
     */
    final class ChannelListener implements DataListener {
        private boolean active = false;

        private void notifyOwner(Object result) {
            ChannelParam.this.notifyListeners(false, true, false, result, 0);
        }

        public final void attach(Track channel) {
            if (active)
                return;

            channel.config.nameValue.addListener(this);
            active = true;
        }

        final void detach() {
            // Works on the owner's current channel, so it must run before that channel is replaced
            // or cleared.
            Track channel = ChannelParam.this.channel;
            if (channel == null)
                return;

            channel.config.nameValue.removeListener(listener);

            active = false;
        }

        /**
         * Passes the new value to the owner's listeners.
         */
        @Override
        public final void dataChanged(Object before, Object after) {
            String path = (String) before;
            notifyOwner(after);
        }
    }
}
