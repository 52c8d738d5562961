/*
 * Callback that receives each decoded message the stream parser produces.
 */
package blob.stream3;

import blob.frame2.Message;

public interface FrameListener
{
    void onFrame(Message frame);
}
