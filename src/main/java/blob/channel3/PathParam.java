/*
 * Binds a control to a node located by a textual path under a RootNode that subclasses supply
 * through resolveRootAndPath. scheduleRefresh queues work on exec that drops any old registration,
 * resolves the root and path, and registers a RegisteredListener on the root. It then looks up the
 * node and binds that node's default model through createState. Node change callbacks repeat the
 * lookup and binding. The pending flag, set by onStop, makes queued tasks and later callbacks
 * return early. All of this work runs under the instance lock.
 */
package blob.channel3;

import blob.common.Pair;
import blob.binding4.ControlBinding;
import blob.binding4.NullControl;
import blob.devson.JsonObject;
import blob.mixer34.ChangeListener;
import blob.mixer34.RootNode;
import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.traversal.RegisteredListener;

public abstract class PathParam extends DelegatingControl implements ChangeListener {
    protected RegisteredListener labelSource;
    protected String path = "";
    /**
     * Property-tree title for path; cleared by setPath so it is looked up again.
     */
    private String cachedName;
    private blob.mixer34.Node2 node;
    private RootNode boundItem;
    /**
     * Volatile because scheduleRefresh writes it without the lock while executor tasks read it.
     */
    private volatile boolean pending;

    public PathParam(String name, ServiceContext context) {
        super(name, context);
    }

    public void setPath(String path) {
        this.path = path;
        this.cachedName = null;
    }

    @Override
    public String expandTemplate(String text) {
        text = super.expandTemplate(text);
        if (node != null) {
            text = node.resolveName(text);
        }
        return text;
    }

    /**
     * Prefers the live node's non-empty display name, then the property title found at path, then
     * the raw path.
     */
    @Override
    public final String getShortLabel() {
        if (node != null && !pending) {
            String result = node.getDisplayName();

            if (!result.isEmpty()) {
                return result;
            }
        }

        if (this.cachedName == null && boundItem != null) {
            Node2 _node = boundItem.getProperties().getByPath(path);
            if (_node != null)
                this.cachedName = _node.getTitle();
        }
        if (cachedName == null)
            return path;

        return cachedName;
    }

    @Override
    public String getTitle() {
        String result = "";
        if (node != null) {
            if (node.getParent() != null) {
                result += node.getParent().getName() + " ";
            }

            result += node.getName();
        } else {
            result += this.path;
        }

        result += "\n" + getShortLabel();
        return result;
    }

    @Override
    public void onStop() {
        synchronized (this) {
            this.pending = true;
            releaseSource();
        }
        super.onStop();
    }

    protected final void scheduleRefresh() {
        // Cleared before queueing so a refresh asked for after onStop still runs. An onStop that
        // lands before the task runs cancels it.
        this.pending = false;
        exec.execute(() -> {
            synchronized (this) {
                if (pending)
                    return;
                releaseSource();
                if (path == null)
                    return;

                Pair result = resolveRootAndPath();
                // With no root, the control clears its node and root, stops the base, and notifies
                // listeners.
                if (result == null) {
                    boundItem = null;
                    node = null;
                    super.onStop();

                    notifyListeners(true, true, false, this, 0);
                    return;
                }

                bind((RootNode) result.first, (String) result.second);
                startIfEnabled();
            }
        });
    }

    private void startIfEnabled() {
        if (labelSource == null || boundItem == null) {
            return;
        }

        // The node is looked up by the registered name. The previous binding is unbound and
        // replaced with NullControl first, so a failed rebind leaves no stale model bound.
        node = boundItem.findChild(labelSource.name);

        valueState.unbind();
        valueState = NullControl.INSTANCE;
        updateBinding();
    }

    protected abstract Pair<RootNode, String> resolveRootAndPath();

    private void bind(RootNode root, String source) {
        this.boundItem = root;
        this.labelSource = new RegisteredListener(source, this);
        this.labelSource.register(boundItem);
    }

    /**
     * Each failure deactivates the control and notifies. On success, the first activation goes
     * through setActive(true) without the extra notify, while an already active control notifies
     * with the value flag set.
     */
    private void updateBinding() {
        if (this.node == null) {
            setActive(false);
            notifyListeners(true, true, false, this, 0);
            return;
        }

        Model model = node.getDefaultBinding();
        if (model == null) {
            valueState = NullControl.INSTANCE;
            setActive(false);
            notifyListeners(true, true, false, this, 0);
            return;
        }

        ControlBinding valueState = createState(model);
        if (valueState == null) {
            setActive(false);
            notifyListeners(true, true, false, this, 0);
            return;
        }

        valueState.bind(model);
        this.valueState = valueState;
        if (!active) {
            setActive(true);
            return;
        }

        notifyListeners(true, true, true, this, 0);
    }

    private void releaseSource() {
        if (this.labelSource == null) {
            return;
        }

        labelSource.unregister();
        labelSource = null;
        // Clearing node makes labels and sort order fall back until the next successful lookup.
        node = null;
    }

    @Override
    public final int getSortOrder() {
        if (node == null) {
            return 0;
        }
        // 0 while unbound; otherwise the node's value type.
        return node.getProperties().valueType;
    }

    @Override
    public void writeConfig(JsonObject root) {
        root.putString("path", path);
    }

    @Override
    public void readConfig(JsonObject root, boolean byNumber) {
        // Goes through setPath so subclass path mapping also applies to stored paths; the current
        // path is kept when the key is missing.
        setPath(root.getString("path", path));
    }

    /**
     * Each change under the registered source redoes the lookup and binding unless the control has
     * been stopped.
     */
    @Override
    public final void onValueChanged(blob.mixer34.Node2 node, String key, Object value) {
        synchronized (this) {
            if (pending)
                return;

            startIfEnabled();
        }
    }
}
