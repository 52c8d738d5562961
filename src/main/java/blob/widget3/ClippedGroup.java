package blob.widget3;

import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;

/**
 * Panel that draws its children between the renderer's
 * {@code endFrame()} and {@code restoreState()} calls.
 */
public class ClippedGroup extends ActorPanel
{
    /**
     * Construct a new ClippedGroup.
     *
     * @param sb ScreenManager instance
     */
    public ClippedGroup(final ScreenManager sb)
    {
        super(sb);
    }

    @Override
    public final void draw(final BatchRenderer batch, final float parentAlpha)
    {
        // Children are drawn after endFrame and before restoreState. Both calls run even when the
        // group is disabled.
        batch.endFrame();

        super.draw(batch, parentAlpha);

        // This does not run if a child's draw throws.
        batch.restoreState();
    }
}
