package blob.widget3;

import blob.scene5.Actor;
import blob.geom.Vector2;
import blob.element.LayoutItem;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.abs.LayoutSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Container {@link Actor} that owns child actors and can lay them out
 * through an optional {@link LayoutItem} tree.
 */
public abstract class ActorGroup<T extends Actor> extends Actor
{
    /**
     * Ordered list of child actors; drawn in list order.
     */
    public final List<T> children = new ArrayList<T>();

    /**
     * Root layout description item.
     */
    public LayoutItem scene;

    /**
     * Creates a new actor group.
     *
     * @param sb active screen service
     */
    public ActorGroup(final ScreenManager sb)
    {
        // The position field here caches the group's computed size, not a location.
        super(sb);
        // Zero marks the cached size as not yet computed
        position.x = 0F;
        position.y = 0F;
    }

    /**
     * Typed accessor for child actor at the given index.
     *
     * @param idx child index
     * @return typed actor instance
     */
    @SuppressWarnings("unchecked")
    public final T getChild(int idx)
    {
        // The unchecked cast holds because addChild only accepts T.
        return children.get(idx);
    }

    /**
     * Number of currently added child actors.
     *
     * @return child count
     */
    public final int getChildCount()
    {
        return children.size();
    }

    @Override
    public void onLayer(int depth)
    {
        // Pass the value on to every child
        for (int i = 0, len = children.size(); i < len; i++ )
            children.get(i).onLayer(depth);
    }

    /**
     * The cache can't tell apart an unset size and a computed size of 0 by 0. A zero-sized tree is
     * read again on every call.
     */
    @Override
    public Vector2 getBytes()
    {
        // Computed once from the layout tree while the cached value is unset
        if (position.x == 0F && position.y == 0F)
        {
            LayoutItem actualScene;
            // Without a tree the cached pair stays at 0 by 0, so later calls try the tree again.
            if ((actualScene = getScene()) == null)
                return position; // no layout tree: return the value as it is
            
            position.set(actualScene.getBytes());
        }
        return position;
    }

    /**
     * Creates a {@link LayoutSelector} from the current bounds size.
     *
     * @return boundaries selector
     */
    protected final LayoutSelector layoutSelector()
    {
        return new LayoutSelector(boundsWidth, boundsHeight);
    }

    /**
     * Returns the root {@link LayoutItem}, creating it through
     * {@link #createScene()} on first use.
     *
     * @return scene root item, or {@code null} if unused
     * @see #onBoundsChanged()
     */
    protected LayoutItem getScene()
    {
        // Only create and cache the layout graph on the very first request
        if (scene == null)
            scene = createScene();

        return scene;
    }

    protected LayoutItem createScene()
    {
        // No layout tree by default
        return null;
    }

    /**
     * The layout tree of this group, under the name the panels that build and lay it out
     * themselves (in onBoundsChanged) override; by default the same tree as {@link #createScene()}.
     */
    protected LayoutItem createLayout()
    {
        return createScene();
    }

    /**
     * Rebuilds {@link #scene} via {@link #createScene()}, clears the cached
     * size and lays the new scene out in the current bounds.
     */
    public void resetScene()
    {
        // The size is cleared before the rebuild so the next getBytes reads it from the new tree.
        position.x = 0F;
        position.y = 0F;

        scene = createScene();

        // This goes through getScene, so if createScene returned null it is called once more here.
        onBoundsChanged();
    }

    /**
     * Drops the cached scene and size so both are rebuilt on next use.
     */
    public final void clearScene()
    {
        position.x = 0F;
        position.y = 0F;
        // Nothing is laid out here; the next getScene or onBoundsChanged builds the tree again.
        scene = null;
    }

    /**
     * Lays {@link #scene}, if there is one, out in the current origin and size.
     */
    @Override
    public void onBoundsChanged()
    {
        LayoutItem actualScene;
        
        if ((actualScene = getScene()) != null)
        {
            actualScene.layout(originX, originY, boundsWidth, boundsHeight);
        }
    }

    /**
     * Register a child actor to this group.
     *
     * @param actor children actor element
     */
    public void addChild(final T actor)
    {
        if (actor == null)
        {
            // A null child would later break the draw and input loops, which call it without
            // checks.
            throw new RuntimeException("Null actor");
        }

        children.add(actor);
    }

    /**
     * Remove a specific child actor cleanly, disposing and detaching it.
     *
     * @param actor target actor element
     */
    public void removeChild(final T actor)
    {
        if (actor == null)
        {
            throw new RuntimeException("Null actor");
        }

        // The child is disposed and its listeners fired before it leaves the list.
        actor.dispose();
        actor.fireListeners();

        // Only the first equal entry is removed if the actor was added twice.
        children.remove(actor);
    }

    /**
     * Disposes and removes all children.
     */
    public void clearSelection()
    {
        // Every child is disposed before the list is cleared. An exception midway leaves the whole
        // list in place.
        for (Actor actor : children)
        {
            actor.dispose();
            actor.fireListeners();
        }
        children.clear();
    }

    /**
     * Disposes and removes the given children.
     *
     * @param list children to remove
     */
    public void removeChildren(final List<? extends Actor> list)
    {
        for (Actor a : list)
        {
            a.dispose();
            a.fireListeners();
        }
        // Children are disposed and notified even if they aren't in this group.
        children.removeAll(list);
    }

    @Override
    public void dispose()
    {
        // Children are disposed but kept in the list; removing them is up to the caller.
        for (int i = 0, len = children.size(); i < len; i++)
        {
            children.get(i).dispose();
        }
    }

    @Override
    public void fireListeners()
    {
        // The group's own listeners fire before those of its children.
        super.fireListeners();

        for (int i = 0, len = children.size(); i < len; i++)
        {
            children.get(i).fireListeners();
        }
    }

    //+-----------------------------------------------------------------------+//
    //|                                DRAW                                   |//
    //+-----------------------------------------------------------------------+//

    @Override
    public void draw(BatchRenderer batch, float parentAlpha)
    {
        // A disabled group draws none of its children.
        if (!enabled)
        {
            return;
        }

        // Children are drawn from first to last, so later children appear on top.
        for (int i = 0; i < children.size(); ++i)
        {
            children.get(i).draw(batch, parentAlpha);
        }
    }

    //+-----------------------------------------------------------------------+//
    //|                             INPUT EVENTS                              |//
    //+-----------------------------------------------------------------------+//

    @Override
    public boolean keyPressed(int keycode)
    {
        return touchChildren(keycode);
    }

    protected boolean touchChildren(int keycode)
    {
        if (!enabled)
        {
            return false;
        }

        // Key events go front to back by index, and the first child that handles one stops the
        // rest.
        for (int i = 0; i < children.size(); ++i)
        {
            if (children.get(i).keyPressed(keycode))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        if (!enabled)
        {
            return false;
        }

        for (int i = 0; i < children.size(); ++i)
        {
            if (children.get(i).keyUp(keycode))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean keyTyped(char character)
    {
        if (!enabled)
        {
            return false;
        }

        for (int i = 0; i < children.size(); ++i)
        {
            if (children.get(i).keyTyped(character))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean getPriority()
    {
        // This is true only if every child returns true, and also when there are no children.
        // Every child is still asked.
        boolean handled = true;

        for (int i = 0, len = children.size(); i < len; i++)
        {
            if (!children.get(i).getPriority())
            {
                handled = false;
            }
        }

        return handled;
    }

    @Override
    public boolean onDown(int screenX, int screenY, int pointer, int button)
    {
        if (!enabled)
            return false;

        boolean handled = false;
        // Every child gets the touch, even after one has handled it; the result is whether any
        // did.
        for (int i = 0, len = children.size(); i < len; i++)
        {
            if (children.get(i).onDown(screenX, screenY, pointer, button))
            {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public boolean onUp(int screenX, int screenY, int pointer, int button)
    {
        if (!enabled)
            return false;

        // touchKind 1: the child was taken over by a drag
        if (touchedChild != null && touchKind == 1)
        {
            // A child activated by hover stays active on release; only one activated by a drag is
            // deactivated.
            touchedChild.onActivate(false);
            touchedChild = null;
        }

        for (int i = 0, len = children.size(); i < len; i++)
            children.get(i).onUp(screenX, screenY, pointer, button);

        // The release always counts as handled once the group is enabled.
        return true;
    }

    @Override
    public void onActivate(boolean activate)
    {
        if (touchedChild != null && !activate)
        {
            touchedChild.onActivate(false);
            touchedChild = null;
        }
    }

    private T touchedChild;
    private int touchKind;

    @SuppressWarnings("unchecked")
    @Override
    public boolean onDragged(int screenX, int screenY, int pointer)
    {
        if (!enabled)
            return false;

        for (int i = 0, len = children.size(); i < len; i++)
        {
            Actor child = children.get(i);
            // Every child sees the drag. The last matching child in list order ends up as
            // touchedChild.
            child.onDragged(screenX, screenY, pointer);
            if (child.isHovered() && child.isVisible() && child.containsPoint(screenX, screenY))
            {
                if (touchedChild != child)
                {
                    if (touchedChild != null)
                    {
                        touchedChild.onActivate(false);
                    }
                    touchedChild = (T) child;
                    touchKind = 1;
                    child.onActivate(true);
                }
            }
        }
        // Drags always count as handled while the group is enabled.
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onMoved(int screenX, int screenY)
    {
        // Reverse iteration so higher overlays or visually closer items win
        for (int i = children.size() - 1; i >= 0; i--)
        {
            Actor child = children.get(i);
            if (child.isHovered() && child.isVisible() && child.containsPoint(screenX, screenY))
            {
                if (touchedChild != child)
                {
                    if (touchedChild != null)
                        touchedChild.onActivate(false);

                    touchedChild = (T) child;
                    touchKind = 0;
                    child.onActivate(true);
                }
                // Only the topmost matching child gets the move event.
                child.onMoved(screenX, screenY);
                return true;
            }
        }

        // No child under the pointer, so the previous one is deactivated.
        if (touchedChild != null)
        {
            touchedChild.onActivate(false);
            touchedChild = null;
        }
        return true;
    }

    // The group itself ignores these pointer callbacks.
    @Override
    public boolean touchDown(float x, float y, int pointer)
    {
        // Returning false lets touch-down go on to other handlers; children get touches through
        // onDown.
        return false;
    }
    @Override
    public void touchDragged(float x, float y) {}
    @Override
    public void touchUp(float x, float y, int pointer) {}

    @Override
    public final boolean isHovered()
    {
        // This always reports true, so a parent group's hover checks never skip this group.
        return true;
    }

    @Override
    public boolean onScroll(float x, float y)
    {
        // Scrolling goes from the topmost child down, and the first visible child that handles it
        // stops the rest.
        for (int i = children.size() - 1; i >= 0; i--)
        {
            Actor child = children.get(i);
            if (child.isVisible() && child.onScroll(x, y))
            {
                return true;
            }
        }
        return false;
    }
}
