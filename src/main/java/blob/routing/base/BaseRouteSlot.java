/*
 * Abstract base for route slots that keep a ChannelLayout and leave all widths and counts to
 * subclasses; its one concrete helper turns a channel of a track into a flat index by walking the
 * layout table's channel list.
 */
package blob.routing.base;

import blob.app.Route;
import blob.app.RouteInfo;
import blob.mixer14.Channel;
import blob.layout3.ChannelLayout;
import blob.layout3.RoutingTable;

import java.util.List;

public abstract class BaseRouteSlot extends RouteInfo
{
  protected final ChannelLayout config;

  public abstract int getOffset();
  public abstract int getWidth();
  public abstract int getWidthAt (int channel);
  public abstract int getWidthWith (Channel track, int channel, int width, RoutingTable table);
  public abstract int getWidthFor (Channel track, int channel);
  public abstract int getInputCount();
  public abstract int getOutputCount();
  public abstract int getSendCount();
  public abstract int getReturnCount();
  public abstract int getTapCount();
  public abstract int getBusCount();
  public abstract int getPortCount();
  public abstract int getGainCount();
  public abstract int getMixCount();


  public BaseRouteSlot(final Route bank, final ChannelLayout config)
  {
    super(bank);
    this.config = config;
  }


  /**
   * Finds the track by identity, so an equal but distinct Channel gives -1. Each earlier channel
   * adds its length, twice when stereo, and the main type adds one more when its length is odd.
   * Example: a mono main type of length 3, then a stereo track at channel 2, gives 3 + 1 + 2*2 =
   * 8.
   */
  final protected int offsetOf (final Channel track, final int channel)
  {
    int index = 0;
    final List<Channel> channels = config.getTable().channelsFor(null);
    for (final Channel item : channels)
    {
      if (item == track)
      {
        if (track.stereo)
        {
          return index + (channel << 1);
        }
        return index + channel;
      }
      index += item.length;
      if (item.stereo)
      {
        index += item.length;
      }
      if (item == config.mainType)
      {
        // The center/mono channel is padded to an even width
        index += config.mainType.length % 2;
      }
    }

    return -1;
  }
}
