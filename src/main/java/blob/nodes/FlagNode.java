/*
 * A level send whose isFixed() returns true for every instance; ChannelGroup uses it for main and
 * matrix sends.
 */
package blob.nodes;

import blob.sends.LevelSend;

public final class FlagNode extends LevelSend
{
    public FlagNode(final int newTarget)
    {
        super(newTarget);
    }

    @Override
    public final boolean isFixed()
    {
        return true;
    }
}
