/*
 * Resolves the device's ids behind a fixed list of slash-separated paths. startWork builds the
 * local path tree and a set of inner nodes not yet answered. A background thread then sends a
 * request for each such node whose id is known, asking its parent or probing the top level when it
 * is not. It keeps requesting children as nodeDone reports nodes answered. Progress counts
 * resolved paths, and the session finishes once no node is pending and every path has reported a
 * value.
 */
package blob.sync;

import blob.consolesync.ConsoleSession;
import blob.consolesync.SessionListener;
import blob.model3.Model;
import blob.sync.PathTree.Node2;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public final class ConsoleSync extends ConsoleSession {

    private Device device;
    private PathTree tree;
    /**
     * Inner nodes whose answer is still awaited.
     */
    private final Set<Node2> pendingNodes = new HashSet<Node2>();
    /**
     * Filled by nodeDone with answered nodes; a node with a null name is the stop marker for
     * runLoop.
     */
    private final LinkedBlockingQueue<Node2> readyQueue = new LinkedBlockingQueue<Node2>();
    private final Set<String> remainingPaths = new HashSet<String>();
    int total;
    public Model<?>[] paths;

    public ConsoleSync() {
        super(8000);
    }

    public final void attach(Device device) {
        this.device = device;
        this.tree = device.tree;
    }

    @Override
    public final void startWork() {
        for (Model<?> model : this.paths) {
            String path = model.getLabel();
            this.remainingPaths.add(path);
            String[] array = path.split("/");
            this.tree.addPath(array);
        }
        collectPending(this.tree.root);
        // Counts distinct paths, so a path listed twice counts once.
        this.total = this.remainingPaths.size();
        new Thread(this::runLoop, "sync").start();
    }

    private void runLoop() {
        queueNodes(this.tree.root);
        while (!this.remainingPaths.isEmpty()) {
            try {
                Node2 node = this.readyQueue.take();
                if (node.name != null) {
                    enqueue(node);
                } else {
                    return;
                }
            } catch (InterruptedException e) {
            }
        }
    }

    private void collectPending(Node2 node) {
        for (Node2 child : node.children) {
            if (child.isLeaf())
                continue;
            // A node is skipped only if it has an id and was already requested.
            if (!child.hasValue() || !child.queued) {
                this.pendingNodes.add(child);
            }
            collectPending(child);
        }
    }

    public final void onPathDone(String path) {
        this.remainingPaths.remove(path);
        updateProgress();
    }

    public final void nodeDone(Node2 node) {
        flush();
        // An answer for this node means its parent was answered too, so the parent stops being
        // pending.
        if (node.parent != null) {
            this.pendingNodes.remove(node.parent);
        }
        // Only a node that was still pending is handed to the worker thread, which then requests
        // its children.
        if (this.pendingNodes.remove(node)) {
            synchronized (this) {
                this.readyQueue.add(node);
                notifyAll();
            }
        }
        updateProgress();
    }

    private void updateProgress() {
        // Example: total 4 with one path left gives (4 - 1) * 100 / 4 = 75.
        int percent = (this.total - this.remainingPaths.size()) * 100 / this.total;
        setProgress(percent);
        if (this.pendingNodes.isEmpty() && this.remainingPaths.isEmpty()) {
            // runLoop returns when it takes this marker.
            this.readyQueue.add(new Node2(null));
            finish();
        }
    }

    private void queueNodes(Node2 node) {
        for (Node2 child : node.children) {
            if (this.pendingNodes.contains(child)) {
                // A pending node with a known id is requested directly; one without an id gets its
                // parent requested so that the device names its children.
                if (child.hasValue()) {
                    enqueue(child);
                } else {
                    queueParent(child);
                }
            } else {
                queueNodes(child);
            }
        }
    }

    private void queueParent(Node2 node) {
        Node2 parent;
        // Top-level nodes have a null parent, so the device is probed from its root instead.
        if ((parent = node.parent) == null) {
            this.device.sendProbe();
            return;
        }
        if (parent.queued)
            return;
        parent.queued = true;
        sendNode(parent);
    }

    private void enqueue(Node2 node) {
        // The queued flag keeps each node from being requested more than once.
        if (node.queued)
            return;
        node.queued = true;
        sendNode(node);
    }

    private void sendNode(Node2 node) {
        int[] pathIds = node.pathIds();
        this.device.sendPath(pathIds);
    }

    @Override
    public final void notifyWaiters() {
        this.running = false;
    }

    @Override
    public final void timeout() {
        fail("Console did not reply: " + this.pendingNodes.size() + "," + this.remainingPaths.size() + " pending");
    }
}
