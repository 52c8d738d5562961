package blob.mixer34;

import blob.events.DispatchQueue;
import blob.util2.SerialExecutor;
import blob.mixer37.MixerBase;
import blob.mixservice.SelectionState;
import blob.util.Supplier;
import java.io.IOException;

public final class RootNode extends DataModelNode
{	
	static final class Subscription
	{
		final ChangeListener target;
		final String path;

		Subscription(ChangeListener target, String path)
		{
			this.target = target;
			this.path = path;
		}

		/**
		 * A subscription matches when it is "*" or when its own path begins with the event path; a
		 * change at "ch" therefore matches a subscription to "ch.0".
		 */
		public final boolean matches(String eventPath)
	    {
	        if (!"*".equals(path) && !path.startsWith(eventPath))
	        {
	        	return false;
	        }
	        
	        return true;
	    }

		final boolean isWildcard()
		{
			return "*".equals(path);
		}
	}

	private final DispatchQueue<Subscription> subscriptions = new DispatchQueue<>(this::addSubscription, this::removeSubscription);
	private final SerialExecutor scheduler;
	private MixerBase<?> currentTrack;
	private SelectionState context;
	
	public RootNode(SerialExecutor scheduler)
	{
		this.scheduler = scheduler;
	}
	
	@Override
	public final void attach(MixerBase<?> track, SelectionState context)
	{
		// Only the first attach counts; later calls are ignored so the root stays bound to one
		// track.
		if (currentTrack != null)
		{
			return;
		}
		
		currentTrack = track;
		this.context = context;
		super.attach(track, context);
	}
	
	/** The console this tree is attached to, or null before attach. */
	@Override
	public final MixerBase<?> getNode()
	{
		return currentTrack;
	}

	// Root 자체가 루트
	@Override
	public final Node2 getRoot()
	{
		return this;
	}

	// Root는 부모가 없음
	@Override
	public final void setParent(DataModelNode parent) {}

	/**
	 * The child under the id, for callers that rely on it being there: unlike getChild, a missing
	 * child is an error rather than null.
	 */
	public final Node2 requireChild(String id)
	{
		Node2 child = getChild(id);
		if (child == null)
		{
			throw new IllegalStateException("No child " + id);
		}
		return child;
	}

	@Override
	public final void attachChild(Node2 child, boolean isLeaf)
	{
		if (currentTrack != null)
		{
			child.attach(currentTrack, context);
		}
		
		// Attaching runs at once, but subscription matching and notification are deferred to the
		// scheduler thread.
		scheduler.runOnThread(() ->
		{
			String path = child.getPath();

            boolean hasWildcard = false;
            // A wildcard subscription marks the whole new subtree with mode -1, and no path
            // subscription is looked at.
            for (Subscription subscription : subscriptions.items)
            {
                if (subscription.isWildcard())
                {
                    child.visit((node, param) ->
                    {
                        node.setMode(-1);
                        return Boolean.TRUE;
                    });
                    hasWildcard = true;
                    break;
                }
            }

            if (!hasWildcard)
            {
                // 경로가 일치하는 첫 구독만 반영
                for (Subscription subscription : subscriptions.items)
                {
                    if (subscription.path.startsWith(path))
                    {
                        // Strips the child's path from the subscription path to get a path
                        // relative to the child; only the leading prefix is removed.
                        Node2 subNode = child.findChild(subscription.path.substring(path.length()));
                        if (subNode != null)
                        {
                            subNode.setMode(0);
                        }
                        break;
                    }
                }
            }
            
            // Only leaf additions notify listeners; containers are matched to subscriptions but
            // stay silent.
            if (!isLeaf)
            {
                return;
            }
            
            notifyChange(child, path);
		});
	}

	@Override
	protected final void removeChild(Node2 child, boolean isLeaf)
	{
        scheduler.runOnThread(() ->
        {
        	child.clearMode(0);
            child.reset();
            
            if (isLeaf)
            {
                // The source is null on removal because the node is no longer part of the tree.
                notifyChange(null, child.getPath());
            }
        });
	}

	@Override
	protected final void notifyChange(Node2 source, String path)
	{
		scheduler.runOnThread(() ->
		{
			// Iterates under the queue's lock so subscriptions cannot change while listeners are
			// called; closing the guard may throw IOException, which is rethrown unchecked.
			try (DispatchQueue.Guard guard = subscriptions.lock())
			{
				if (false) throw (IOException) null;
				for (Object item : guard.queue.items)
				{
					Subscription subscription = (Subscription) item;
					if (subscription.matches(path))
					{
						subscription.target.onValueChanged(source, path, this);
					}
				}
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		});
	}

	@Override
	public final void subscribe(ChangeListener listener, String path)
	{
		scheduler.runOnThread(() ->
		{
			subscriptions.add(new Subscription(listener, path));
		});
	}
	
	/**
	 * Runs as the queue's add callback; "*" raises the mode of every node, otherwise only the node
	 * found at the path.
	 */
	final void addSubscription(Subscription subscription)
	{
		if ("*".equals(subscription.path))
		{
            visit((node, param) ->
            {
                node.setMode(-1);
                return Boolean.TRUE;
            });
            return;
		}
		
		Node2 node = findChild(subscription.path);
		if (node != null)
		{
			node.setMode(0);
		}
	}

	@Override
	public final void unsubscribe(ChangeListener listener, String path)
	{
		scheduler.runOnThread(() ->
		{
			subscriptions.removeIf(subscription ->
			{
				return subscription.target == listener
					&& subscription.path.equals(path);
			});
		});
	}
	
	/**
	 * Mirror of addSubscription: undoes the same mode change on the same nodes.
	 */
	final void removeSubscription(Subscription subscription)
	{
		if ("*".equals(subscription.path))
		{
            visit((node, param) ->
            {
            	node.clearMode(-1);
                return Boolean.TRUE;
            });
            return;
		}
		
	    Node2 node = findChild(subscription.path);
        if (node != null)
        {
        	node.clearMode(0);
        }
	}
	
    @Override
    public final void visitWithPath(Supplier.BiFunction<Boolean, Node2, String> visitor, String path)
    {
        // Holds the root's lock for the whole walk so the child list is not changed in the middle.
        synchronized (this)
        {
            for (Node2 child : getChildren())
            {
                child.visitWithPath(visitor, path);
            }
        }
    }
    
    @Override
    public final void post(Runnable action)
    {
    	scheduler.runOnThread(action);
    }

	/**
	 * Same as {@link #lookup(Key)}: the section stored under the key's name, or null; nothing is
	 * created. The caller names the type it expects.
	 */
	@SuppressWarnings("unchecked")
	public final <T> T get(Key<?> key)
	{
		return (T) getChild(key.name);
	}

	/**
	 * The node at the path given as the first argument, as a scope whose keys get reads; no path
	 * means this root. A path that finds no node gives a scope where every key is missing.
	 */
	public final Scope withArgs(Object[] args)
	{
		Node2 node = args == null || args.length == 0 || args[0] == null ? this : findChild(String.valueOf(args[0]));
		return new Scope(node);
	}

	/** A node of the tree as withArgs finds it, read by key. */
	public static final class Scope
	{
		private final Node2 node;

		Scope(Node2 node)
		{
			this.node = node;
		}

		/** The child under the key's name, or null; the caller names the type it expects. */
		@SuppressWarnings("unchecked")
		public final <T> T get(Key<?> key)
		{
			return node == null ? null : (T) node.getChild(key.name);
		}
	}
}
