/*
 * Per-channel index, value, active flag and name holders.
 */
package blob.lcdpanel;

import blob.choice.Holder;

public interface ChannelState {
    public int getIndex();
    public void setIndex(int value);

    public int getValue();
    public void setValue(int value);

    public boolean isChannelActive();
    public void setActive(boolean value);

    public Holder<String>[] getNames();
}
