/*
 * Gives DeviceBase fixed group ids for this routing: each getter returns a constant, the FX rack
 * and routing groups report -1, and the entry table is empty.
 */
package blob.routing.input;

import blob.fs.DeviceBase;
import blob.layout3.ChannelLayout;

public final class FixedRouteLimits extends DeviceBase
{

  protected FixedRouteLimits(final ChannelLayout config)
  {
    super(config);
  }


  @Override
  public final int getNoneGroupId()
  {
    // 16 is also the id that InputRouting gives its None track (GROUP_NONE).
    return 16;
  }


  @Override
  public final int getMonoAuxGroupId()
  {
    return 8;
  }


  @Override
  public final int getStereoAuxGroupId()
  {
    return 9;
  }


  @Override
  public final int getMonoGroupBusId()
  {
    return 10;
  }


  @Override
  public final int getStereoGroupBusId()
  {
    return 11;
  }


  @Override
  public final int getMonoMatrixGroupId()
  {
    return 12;
  }


  @Override
  public final int getStereoMatrixGroupId()
  {
    return 13;
  }


  @Override
  public final int getMainGroupId()
  {
    return 14;
  }


  @Override
  public final int getFxSendGroupId()
  {
    return 25;
  }


  @Override
  public final int getFxRackGroupId()
  {
    return -1;
  }


  @Override
  public final int getRoutingGroupId()
  {
    return -1;
  }


  @Override
  public final Entry[] getEntries()
  {
    // A new zero-length array on each call, so callers that iterate it do nothing.
    return new Entry[0];
  }
}
