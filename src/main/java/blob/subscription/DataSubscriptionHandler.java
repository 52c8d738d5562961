/*
 * Keeps client path subscriptions in sync with the node tree under a RootNode and pushes binding
 * values to a ConnectionListener. Each client pattern becomes a PathGroup. applyGroup and refresh
 * walk the tree with forEachMatch, and for each enabled container node whose path the pattern
 * accepts they create a Subscription. That Subscription listens to the node's default binding and
 * publishes its value, read through BindingAccessor in the group's mode. attach must run before
 * tree events arrive, because it installs the executor that onValueChanged hands refresh work to.
 * The subscriptions map and the groups are guarded by this object's monitor, and metering is
 * delegated to MeterSubscriptionHandler.
 */
package blob.subscription;

import blob.util2.SerialExecutor;
import blob.devson.DevsonException;
import blob.mixer37.MixerBase;
import blob.log.LogDispatcher;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.mixer34.RootNode;
import blob.sync2.ConnectionListener;
import blob.util.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Matches subscribed paths with bindings in RootNode.
 */
public final class DataSubscriptionHandler implements ChangeListener
{
    /**
     * One group per pattern string, so subscribing to the same pattern again updates its mode
     * instead of adding a group.
     */
    final Map<String, PathGroup> groups = new HashMap<>();
    /** used to extract data from bindings */
    final BindingAccessor accessor = new BindingAccessor();

    /** Path to subscription */
    final Map<String, Subscription> subscriptions = new HashMap<>();
    /**
     * Receives every status message: values, removals (null mode and value) and _tree notices
     * carrying the changed path.
     */
    final ConnectionListener publisher;
    public final MeterSubscriptionHandler meterHandler;
    /**
     * Set by subscribing to the special path _tree; while set, every tree change is forwarded
     * before its refresh is queued.
     */
    private boolean treeSubscribed;
    /** true to send initial data when subscribes to a path */
    public boolean sendInitial = true;

    public DataSubscriptionHandler(ConnectionListener publisher)
    {
        this.publisher = publisher;
        this.meterHandler = new MeterSubscriptionHandler(publisher);
    }

    /**
     * While null, applyGroup does nothing; groups created before attach are bound by the full
     * refresh that attach queues.
     */
    RootNode rootNode;
    MixerBase<?> dataSource;
    /**
     * Taken from the data source's session; refresh work runs on it rather than on the thread
     * reporting the change.
     */
    private SerialExecutor executor;

    public final void attach(RootNode rootNode, MixerBase<?> dataSource)
    {
        if(this.rootNode != null)
        {
            // The previous root is unsubscribed first so its tree stops calling in while bindings
            // are torn down.
            this.rootNode.unsubscribe(this, "*");
        }
        // Only bindings are released; groups stay, so the refresh queued below rebinds them
        // against the new tree.
        clearSubscriptions();
        this.rootNode = rootNode;
        this.dataSource = dataSource;

        // Must be set before subscribing to the root, since every onValueChanged, including the
        // call below, queues onto it.
        this.executor = dataSource.session.getEventBus();
        this.meterHandler.attach(dataSource, dataSource.session);
        this.rootNode.subscribe(this, "*");
        // An empty path matches every group and every subscription key, so this queues a full scan
        // of the new tree.
        onValueChanged(rootNode, "", this);
    }

    public final void detach()
    {
        if(rootNode != null)
        {
            this.rootNode.unsubscribe(this, "*");
        }
        this.meterHandler.detach();
        // Groups survive detach, so a later attach restores the same client patterns.
        clearSubscriptions();
    }

    private void clearSubscriptions()
    {
        synchronized(this)
        {
            // Iterates a copy because unbind removes each entry from subscriptions and from its
            // group.
            for(Subscription s : new ArrayList<>(subscriptions.values()))
            {
                s.unbind();
            }
            for(Map.Entry<String, PathGroup> g : groups.entrySet())
            {
                g.getValue().clear();
            }
            subscriptions.clear();
        }
    }

    public final void subscribe(String path, String mode)
    {
        LogDispatcher.info("DataSubscriptionHandler", "Subscribe to " + path);
        synchronized(this)
        {
            // _tree is a flag, not a pattern, and never creates a group.
            if("_tree".equals(path))
            {
                treeSubscribed = true;
                return;
            }

            PathGroup group;
            if((group = groups.get(path)) != null)
            {
                // Repeating a pattern only switches its mode and republishes every bound value in
                // the new mode; no tree scan is done here.
                group.target = mode;
                for(Subscription s : group.subscriptions)
                {
                    publishValue(s.path, s.binding, group.target);
                }
            }
            else
            {
                group = new PathGroup(path, mode);
                // Existing matches are bound before the group is put into groups.
                applyGroup(group);
                groups.put(path, group);
            }
        }
    }

    public final void unsubscribe(String path)
    {
        LogDispatcher.info("DataSubscriptionHandler", "Unsubscribe from " + path);
        synchronized(this)
        {
            if("_tree".equals(path))
            {
                treeSubscribed = false;
                return;
            }

            PathGroup group;
            // An unknown path is ignored; otherwise clear unbinds every subscription of the
            // removed group.
            if((group = groups.remove(path)) == null)
            {
                return;
            }
            group.clear();
        }
    }

    private void applyGroup(PathGroup group)
    {
        if(rootNode == null)
        {
            return;
        }

        synchronized(this)
        {
            forEachMatch(rootNode, "", group, (path, node) ->
            {
                Subscription sub;
                // A path already bound by another group stays with that group, so the first group
                // to bind a path keeps it.
                if((sub = subscriptions.get(path)) != null)
                {
                    return;
                }

                group.add(path, node);
            });
        }
    }

    @Override
    public final void onValueChanged(Node2 node, String path, Object vce)
    {
        if(treeSubscribed)
        {
            publisher.notifyStatus("_tree", null, path);
        }

        // The tree scan is deferred to the executor; only the _tree notice above is sent on the
        // calling thread.
        executor.offerTask(() -> refresh(node, path));
    }

    private void refresh(Node2 node, String path)
    {
        synchronized(this)
        {
            // first check and remove expired bindings
            Iterator<Map.Entry<String, Subscription>> it = subscriptions.entrySet().iterator();
            while(it.hasNext())
            {
                Map.Entry<String, Subscription> ph2 = it.next();
                String eventpath;
                // A substring test: a change at "ch.1" also checks "ch.10.fader", and an empty
                // path checks every subscription.
                if((eventpath = ph2.getKey()).contains(path))
                {
                    if(rootNode.findChild(eventpath) == null)
                    {
                        publishRemoval(eventpath);
                        // Removing through the iterator first means unbind's own
                        // subscriptions.remove finds nothing, so the map is not changed behind the
                        // iterator.
                        it.remove();
                        ph2.getValue().unbind();
                    }
                }
            }

            // second, find new bindings to apply
            for(PathGroup group : groups.values())
            {
                // matches compares only leading segments, so a group whose pattern lies above or
                // below the changed path rescans from that node.
                if(group.matches(path))
                {
                    forEachMatch(node, path, group, (eventpath, node2) ->
                    {
                        Subscription sub;
                        if((sub = subscriptions.get(eventpath)) == null)
                        {
                            group.add(eventpath, node2);
                        }
                        else
                        {
                            // An already bound path is republished from the node's current default
                            // binding in this group's mode, not rebound.
                            publishValue(eventpath, node2.getDefaultBinding(), group.target);
                        }
                    });
                }
            }
        }
    }

    /**
     * Walks the subtree under node through visit, whose callback returns false to prune a branch
     * and true to descend.
     */
    private static void forEachMatch(Node2 node, String path, PathGroup group, Action.Action2<String, Node2> action)
    {
        if(node == null)
        {
            return;
        }

        String nodePath = node.getPath();

        node.visit((node2, eventpath) ->
        {
            // With a non-empty path the node's own path prefix is rewritten to the path the caller
            // used; the root scan passes an empty path and keeps visit's paths as they are.
            if(!path.isEmpty())
            {
                // maps event path to eventpath @ node path
                eventpath = eventpath.replaceFirst(nodePath, path);
            }

            if(!group.matches(eventpath))
            {
                return false; // was pruned by condition
            }
            else if(!node2.getProperties().isContainer())
            {
                return true; // should go deeper
            }
            if(node2.getProperties().isEnabled())
            {
                action.exec(eventpath, node2);
            }
            // go deeper even treeNode is disabled
            return true;
        });
    }

    /**
     * A failed read is logged and nothing is sent for that path.
     */
    final void publishValue(String eventpath, Model<?> binding, String mode)
    {
        Object value;
        try
        {
            value = accessor.read(binding, mode);
        }
        catch(DevsonException dex)
        {
            LogDispatcher.error("DataSubscriptionHandler",
                                "Could not get value " + eventpath + ": " + dex.getMessage());
            return;
        }
        publisher.notifyStatus(eventpath, mode, value);
    }

    private void publishRemoval(String eventpath)
    {
        publisher.notifyStatus(eventpath, null, null);
    }

    /**
     * Maps path to a single binding.
     */
    final class Subscription implements DataListener
    {
        final String path;
        final Node2 node;
        final PathGroup group;
        /**
         * Set only by bind, so unbind requires a prior bind.
         */
        Model<?> binding;

        Subscription(String path, Node2 node, PathGroup group)
        {
            this.path = path;
            this.node = node;
            this.group = group;
        }

        public final void bind()
        {
            this.binding = node.getDefaultBinding();
            binding.addListener(this);
            // The map entry is what applyGroup and refresh check to avoid binding a path twice.
            subscriptions.put(path, this);
        }

        public final void unbind()
        {
            subscriptions.remove(path);
            group.removeSubscription(this);
            binding.removeListener(this);
        }

        @Override
        public final void dataChanged(Object newValue, Object caller)
        {
            // Reads group.target at each change, so a mode switch by a later subscribe applies to
            // later updates.
            publishValue(path, binding, group.target);
        }
    }

    /**
     Requested wildcard data to subscribe.
     */
    final class PathGroup
    {
        public final String pattern;
        public String target;
        final List<Subscription> subscriptions = new ArrayList<>();
        private final String[] parts;

        PathGroup(String pattern, String target)
        {
            this.pattern = pattern;
            this.target = target;
            // Pattern segments split on dots; a segment "*" accepts any single segment.
            this.parts = pattern.split("\\.");
        }

        /**
         * Only the first min(pattern, target) segments are compared: pattern "ch.*.gain" accepts
         * "ch", "ch.3", "ch.3.gain" and "ch.3.gain.x", and rejects "bus.3" at the first segment.
         */
        final boolean matches(String target)
        {
            if(target.isEmpty())
            {
                return true; // empty target always matches the group
            }
            String[] segments = target.split("\\.");
            int len = parts.length;
            int len2 = Math.min(segments.length, len);
            for(int i = 0; i < len2; i++)
            {
                String spart = parts[i];
                String seg = segments[i];
                if(spart.equals("*") || spart.equals(seg))
                {

                }
                else
                {
                    return false;
                }
            }
            return true;
        }

        final void removeSubscription(Subscription s)
        {
            subscriptions.remove(s);
        }

        final void add(String eventpath, Node2 node)
        {
            Subscription s = new Subscription(eventpath, node, PathGroup.this);
            subscriptions.add(s);
            s.bind();
            // sendInitial is read at bind time, so changing it affects only later bindings.
            if(sendInitial)
            {
                publishValue(eventpath, node.getDefaultBinding(), target);
            }
        }

        public final void clear()
        {
            for(Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); )
            {
                Subscription s = it.next();
                // Removing through the iterator before unbind keeps unbind's removeSubscription
                // from altering the list mid-iteration.
                it.remove();
                DataSubscriptionHandler.this.subscriptions.remove(s.path);
                s.unbind();
            }
        }
    }
}
