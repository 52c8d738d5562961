package blob.routing.input;

import blob.fs.DeviceBase;
import blob.layout3.ChannelLayout;

/**
 * Fixed sizes and bases for input routing, the same whatever the layout. Counts of -1 and an empty
 * section array are returned as constants.
 */
public final class FixedRouteLimits extends DeviceBase
{

  protected FixedRouteLimits(final ChannelLayout config)
  {
    super(config);
  }


  @Override
  public final int getWidth()
  {
    return 16;
  }


  @Override
  public final int getOffset()
  {
    return 8;
  }


  @Override
  public final int getInputBase()
  {
    return 9;
  }


  @Override
  public final int getAuxBase()
  {
    return 10;
  }


  @Override
  public final int getBusBase()
  {
    return 11;
  }


  @Override
  public final int getTapBase()
  {
    return 12;
  }


  @Override
  public final int getGainBase()
  {
    return 13;
  }


  @Override
  public final int getMixBase()
  {
    return 14;
  }


  @Override
  public final int getOutputBase()
  {
    // The output base does not follow the 8 to 14 run of the bases above it.
    return 25;
  }


  @Override
  public final int getSendCount()
  {
    return -1;
  }


  @Override
  public final int getInputCount()
  {
    return -1;
  }


  @Override
  public final Section[] getSections()
  {
    return new Section[0];
  }
}
