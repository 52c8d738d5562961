package blob.widget3;

import blob.scene5.Actor;
import blob.screen2.ScreenManager;

/**
 * Actor group that holds plain actors.
 */
public class ActorPanel extends ActorGroup<Actor>
{
    /**
     * Children are plain actors, so getChild needs no narrower type.
     */
    public ActorPanel(final ScreenManager sb)
    {
        super(sb);
    }

    /**
     * Same as addChild (the name the effect panels use for their widgets).
     */
    protected void addWidget(final Actor widget)
    {
        addChild(widget);
    }
}
