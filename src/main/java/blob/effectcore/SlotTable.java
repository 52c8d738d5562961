/*
 * Lists, for each slot number, the device channel types it applies to, as ChannelFilter entries
 * holding the slot, 0 and the types. fill then builds the map from that list. Three settings
 * change the list: "flT" adds slot 20 for inputs, "dg" or "auxPeq2" choose the aux EQ and dynamics
 * slots, and "aChDly" widens delay slots 16 and 17.
 */
package blob.effectcore;

import blob.wing3.WingDevice;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.device10.PartBase;

import java.util.ArrayList;
import java.util.List;

public final class SlotTable extends ChannelMap
{
  public SlotTable(WingDevice dev,PartBase part)
  {
    List<ChannelFilter> filters;
    (filters = new ArrayList<>()).add(
      new ChannelFilter(4,0,
        new Channel[] {
                      dev.inputType,dev.auxType,dev.mixType,dev.mainType,dev.matrixType,
                      } ));
    // Slot 3, the panel builder flag, covers only inputs and aux.
    filters.add(
      new ChannelFilter(3,0,
        new Channel[] { dev.inputType,dev.auxType,} ));
    filters.add(
      new ChannelFilter(1,0,
        new Channel[] {
                      dev.inputType,dev.auxType,dev.mixType,dev.mainType,dev.matrixType,
                      } ));
    filters.add(
      new ChannelFilter(2,0,
        new Channel[] { dev.inputType,} ));
    // Slot 21, which gates the post-insert gain stage in EffectInstance.attach, applies to inputs
    // only.
    filters.add(
      new ChannelFilter(21,0,
        new Channel[] { dev.inputType,} ));
    if(part.getSettings().getBoolean("flT",false))
      filters.add(
        new ChannelFilter(20,0,
          new Channel[] { dev.inputType,} ));
    filters.add(
      new ChannelFilter(19,0,
        new Channel[] { dev.mixType,dev.mainType,dev.matrixType,} ));
    filters.add(
      new ChannelFilter(5,0,
        new Channel[] { dev.mixType,dev.mainType,dev.matrixType,} ));
    filters.add(
      new ChannelFilter(0,0,
        new Channel[] { dev.inputType,} ));
    filters.add(
      new ChannelFilter(6,0,
        new Channel[] { dev.inputType,} ));
    // The checks run in order, so "dg" wins when both settings are set. "dg" gives aux EQ slot 9
    // with dynamics slot 22. "auxPeq2" gives slot 9 with compressor slot 12. With neither, aux
    // gets slot 8 and no dynamics slot.
    if(part.getSettings().getBoolean("dg",false))
      {
      filters.add(
        new ChannelFilter(9,0,
          new Channel[] { dev.auxType,} ));
      filters.add(
        new ChannelFilter(22,0,
          new Channel[] { dev.auxType,} ));
      }
    else if(part.getSettings().getBoolean("auxPeq2",false))
      {
      filters.add(
        new ChannelFilter(9,0,
          new Channel[] { dev.auxType,} ));
      filters.add(
        new ChannelFilter(12,0,
          new Channel[] { dev.auxType,} ));
      }
    else
      filters.add(
        new ChannelFilter(8,0,
          new Channel[] { dev.auxType,} ));
    filters.add(
      new ChannelFilter(7,0,
        new Channel[] { dev.mixType,dev.mainType,dev.matrixType,} ));
    filters.add(
      new ChannelFilter(10,0,
        new Channel[] { dev.inputType,} ));
    filters.add(
      new ChannelFilter(11,0,
        new Channel[] { dev.mixType,dev.mainType,dev.matrixType,} ));
    filters.add(
      new ChannelFilter(13,0,
        new Channel[] {
                      dev.inputType,dev.auxType,dev.mixType,dev.mainType,dev.matrixType,
                      } ));
    // Aux is left out of slot 14, so aux channels get only the single pre insert section.
    filters.add(
      new ChannelFilter(14,0,
        new Channel[] {
                      dev.inputType,dev.mixType,dev.mainType,dev.matrixType,
                      } ));
    filters.add(
      new ChannelFilter(15,0,
        new Channel[] { dev.inputType,} ));
    filters.add(
      new ChannelFilter(18,0,
        new Channel[] { dev.inputType,} ));
    filters.add(
      new ChannelFilter(16,0,
        new Channel[] { dev.inputType,} ));
    filters.add(
      new ChannelFilter(17,0,
        new Channel[] { dev.mainType,dev.matrixType,} ));
    // Adds second entries for slots 16 and 17, extending them to aux and mix channels
    // respectively.
    if(part.getSettings().getBoolean("aChDly",false))
      {
      filters.add(
        new ChannelFilter(16,0,
          new Channel[] { dev.auxType,} ));
      filters.add(
        new ChannelFilter(17,0,
          new Channel[] { dev.mixType,} ));
      }
    // fill receives the filters in the order they were added.
    fill(filters,dev);
  }
}
