/*
 * A FrameListener with one more callback, invoked when a parser sees a completing packet.
 */
package blob.parser;

public interface CompleteListener extends FrameListener{
    void onComplete();
}
