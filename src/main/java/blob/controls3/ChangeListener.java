/*
 * Callback that receives the channel object that has just been updated.
 */
package blob.controls3;

public interface ChangeListener {
  void onChanged(ChannelBase value);
}
