/*
 * Mirrors a left track onto a right track. Each visited non-static leaf of the left host is bound
 * to the same path on the right host, and for every source channel the sends to the two tracks'
 * routes are bound in pairs. The with methods fill the shared options, which are read when
 * bindings are made. start builds everything, change events rebuild links under the changed key,
 * and stop unbinds all. Locks are taken as lock, then this.
 */
package blob.link4;

import blob.mixer37.MixerBase;
import blob.sends.SendSlot;
import blob.mixer13.ParamKeys;
import blob.track.ItemFilter;
import blob.track.Track;
import blob.surround.PanLinker;
import blob.mixer34.ChangeListener;
import blob.nodes2.GroupNode;
import blob.nodes2.Node2;
import blob.traversal.TreeTraversal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SurroundLinker implements ChangeListener {
    private final MixerBase<?> source;
    private final Track leftSource;
    private final Track rightSource;
    /**
     * True between start and stop; it makes repeated start or stop calls return early.
     */
    private boolean active = false;
    /**
     * True while start or stop runs; change events seen then are re-queued.
     */
    private boolean updating;
    /**
     * When true, each collection also replaces the surround pan link.
     */
    public boolean surround;
    private final ItemFilter excluder;
    private final LinkOptions options = new LinkOptions();
    private final BindingManager bindingManager;
    /**
     * Guarded by the monitor on this.
     */
    private final List<Link> links = new ArrayList<>();
    private final Object lock = new Object();

    public SurroundLinker(
            MixerBase<?> source,
            Track leftSource,
            Track rightSource,
            BindingManager bindingManager,
            ItemFilter excluder
    ) {
        this.source = source;
        this.leftSource = leftSource;
        this.rightSource = rightSource;
        this.bindingManager = bindingManager;
        // The manager reads this same options object, so later with calls reach it too.
        bindingManager.options = options;
        this.excluder = excluder;
    }

    public final SurroundLinker withMode(int mode) {
        options.mode = mode;
        return this;
    }

    /**
     * createBinding passes these as (invert, relative) in dirty mode and swapped otherwise.
     */
    public final SurroundLinker withDirection(boolean invert, boolean relative) {
        options.invert = invert;
        options.relative = relative;
        return this;
    }

    /**
     * Sets mirror, the second argument each new chain's activate receives.
     */
    public final SurroundLinker withRelative(boolean mirror) {
        options.mirror = mirror;
        return this;
    }

    public final SurroundLinker withInPlace() {
        options.inPlace = true;
        return this;
    }

    public final SurroundLinker withSmooth() {
        options.smooth = true;
        return this;
    }

    /**
     * Locks on lock, like stop and change events; updating stays true during the
     * initial collection so events that arrive then are deferred.
     */
    public final void start(boolean dirty) {
        synchronized (lock) {
            if (active) return;
            updating = true;
            active = true;
            // Decides which side of each binding is the chain source.
            options.dirty = dirty;
            leftSource.host.subscribe(this, "*");
            rightSource.host.subscribe(this, "*");
            // An empty key collects every path.
            collectLinks("");
            // A new category-17 group is checked with the excluder; if it is excluded, send
            // bindings are skipped and only property links are made.
            GroupNode g = new GroupNode();
            g.category = 17;
            if (!excluder.excludeItem("", g)) {
                applyBindings();
            }
            updating = false;
        }
    }

    public final void stop() {
        synchronized (lock) {
            if (!active) return;
            updating = true;
            leftSource.host.unsubscribe(this, "*");
            rightSource.host.unsubscribe(this, "*");
            // Nested inside lock in the same order that start and change events use; links are
            // unbound before the manager clears the chains that remain.
            synchronized (this) {
                for (Link link : links) {
                    link.unbind();
                }
                links.clear();
                bindingManager.clearBindings();
            }
            active = false;
            updating = false;
        }
    }

    @Override
    public final void onValueChanged(blob.mixer34.Node2 node, String key, Object value) {
        synchronized (lock) {
            if (!active) return;
            // The re-posted call runs later through the event bus and checks active and updating
            // again.
            if (updating) {
                // Deferred until the running update has finished
                source.session.getEventBus().execute(() -> onValueChanged(node, key, value));
                return;
            }
            // Runs under lock; relinkFrom takes the monitor on this.
            relinkFrom(key);
        }
    }

    /**
     * Links under the key are removed, then collectLinks rebuilds them with the same key as a path
     * prefix.
     */
    private void relinkFrom(String key) {
        synchronized (this) {
            Iterator<Link> iterator = links.iterator();
            while (iterator.hasNext()) {
                Link link;
                // Prefix match: a change under "eq" drops "eq.gain" and "eq.freq", and an empty
                // key drops every link.
                if ((link = iterator.next()).getKey().startsWith(key)) {
                    link.unbind();
                    iterator.remove();
                }
            }
        }
        collectLinks(key);
    }

    private void collectLinks(String key) {
        synchronized (this) {
            TreeTraversal traversal = new TreeTraversal.NodeTraversal();
            // Only nodes for which isNotLockedUpward holds are visited.
            traversal.filter = (n, m) -> m.isNotLockedUpward();
            traversal.traverse(leftSource.host.getProperties(), (TreeTraversal.ItemVisitor<Node2>) (node, path, depth) -> {
                        // Every visit returns true, so the walk never stops early; only non-static
                        // leaves can become links.
                        if (node.isLeaf() && !node.isStatic()) {
                            if (shouldSkip(path, node)) {
                                return true;
                            }
                            if (!key.isEmpty() && !path.startsWith(key)) {
                                return true;
                            }
                            PropertyLink propertyLink = new PropertyLink(path, source, bindingManager);
                            // Only links that actually bound are kept.
                            if (propertyLink.bind(leftSource, rightSource)) {
                                links.add(propertyLink);
                            }
                            return true;
                        }
                        return true;
                    }
            );
            if (surround) {
                addSurroundLink(leftSource, rightSource);
            }
        }
    }

    private void addSurroundLink(Track leftTrack, Track rightTrack) {
        // Earlier pan links are dropped first, so repeated collection keeps at most one.
        Iterator<Link> iterator = links.iterator();
        while (iterator.hasNext()) {
            Link link = iterator.next();
            if (link instanceof PanLinker) {
                link.unbind();
                iterator.remove();
            }
        }
        blob.mixer34.Node2 left = leftTrack.host.getChild("surroundPan");
        blob.mixer34.Node2 right = rightTrack.host.getChild("surroundPan");
        // Both hosts need a surroundPan child; otherwise no pan link is made.
        if (left == null || right == null) return;
        links.add(new PanLinker(left, right));
    }

    /**
     * For each source channel, finds the main-mix sends aimed at the two routes and binds their
     * level, on, tap and pan. With route indexes 3 and 4 and sends indexed 1, 3, 4, the scan stops
     * at the third slot; a channel missing either send is skipped.
     */
    private void applyBindings() {
        int leftIndex = leftSource.route.index;
        int rightIndex = rightSource.route.index;
        for (Track track : source.channels) {
            SendSlot left = null;
            SendSlot right = null;
            for (SendSlot slot : track.mainMix.sends) {
                if (slot.sendIndex == leftIndex) {
                    left = slot;
                }
                if (slot.sendIndex == rightIndex) {
                    right = slot;
                }
                if (right != null && left != null) {
                    break;
                }
            }
            if (right == null || left == null) {
                continue;
            }
            // Results are ignored; a pair whose left model already has a chain is added to that
            // chain.
            bindingManager.createBinding(left.level, right.level);
            bindingManager.createBinding(left.on, right.on);
            bindingManager.createBinding(left.tap, right.tap);
            bindingManager.createBinding(left.pan, right.pan);
        }
    }

    private boolean shouldSkip(String path, Node2 node) {
        // The link flag path itself and category-17 nodes are never linked; the excluder decides
        // the rest.
        if (path.equals("link." + ParamKeys.linked.name)) {
            return true;
        }
        else if (node.getEffectiveCategory() == 17) {
            return true;
        }
        return excluder.excludeItem(path, node);
    }
}
