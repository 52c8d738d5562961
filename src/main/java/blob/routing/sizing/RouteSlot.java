/*
 * Maps one channel of a route to a range of codes. getPosition gives the start, offset 4096 plus a
 * position that depends on the route, and getLength gives the end, that start plus a count chosen
 * by the route's group.
 */
package blob.routing.sizing;

import blob.app.Route;
import blob.app.RouteInfo;
import blob.mixer14.Channel;
import blob.layout3.ChannelLayout;

public class RouteSlot extends RouteInfo
{

  protected final int channel;
  protected final Channel route;
  protected final ChannelLayout config;
  protected int offset = 4096;

  public RouteSlot (final ChannelLayout config, final Route slot, final Channel track, final int channel)
  {
    super(slot);
    this.config = config;
    this.route = track;
    this.channel = channel;
  }


  /**
   * Group 6 routes take their position from the layout table's offsetOf. The aux type places its
   * channels in pairs after its parent, e.g. parent length 8 and channel 3 give 8 + 6 = 14, so
   * 4110.
   */
  public final int getPosition()
  {
    int position = channel;
    if (route.group == 6)
    {
      position = config.getTable().offsetOf(route, channel);
    }
    else if (route == config.auxType)
    {
      position = route.parent.length + (channel << 1);
    }

    return offset + position;
  }

  /** The code of the channel's name: the start of its range (getPosition). */
  public int name()
  {
    return getPosition();
  }

  /** The code of the channel's colour: the first code after its range (getLength). */
  public int mode()
  {
    return getLength();
  }

  /** The parameter id of the given code of this route; same as labelFor. */
  public final String resolve(final int code)
  {
    return labelFor(code);
  }

  /**
   * Returns the end of the range, not its length. Groups outside 0-8 and -1 throw. A stereo bus
   * group halves its count, e.g. 16 buses give 8.
   */
  public int getLength()
  {
    int length;
    if (route.group == 0 || route.group == 1)
    {
      length = config.inputCount();
    }
    else if (route.group == 2 || route.group == 3)
    {
      length = config.matrixCount();
    }
    else if (route.group == 8 || route.group == -1)
    {
      length = route.length;
    }
    else if (route.group == 4 || route.group == 5)
    {
      length =
          config.busCount();
      if (route.stereo)
      {
        length /= 2;
      }
    }
    else if (route.group == 6)
    {
      length = config.monitorCount();
    }
    else if (route.group == 7)
    {
      length = config.buildBusMap();
      if (route.stereo)
      {
        length /=2;
      }
    }
    else
    {
      throw new RuntimeException("Not implemented: " + route);
    }

    return getPosition() + length;
  }
}
