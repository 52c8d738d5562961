/*
 * A Channel given its channelIndex at construction; onSelected(Track) would still replace it with
 * the track's route index.
 */
package blob.buttons;

import blob.mixer31.MixerColor;
import blob.screen2.ScreenManager;

public final class IndexedChannel extends Channel {
  public IndexedChannel(ScreenManager game, int index) {
    super(game);
    channelIndex = index;
  }

  @Override
  public final void onSelected(MixerColor mixerColor) {
    super.onSelected(mixerColor);
  }
}
