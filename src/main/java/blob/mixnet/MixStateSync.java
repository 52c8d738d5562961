/*
 * Keeps a grouped table of value assigners and applies incoming float arrays through it.
 * onNoteOn(1) builds a color-entry layout from the TouchMixModel channel counts, splits it into
 * batches and passes them to buildUpdates. buildUpdates records where each batch's assigners
 * start, so group g in an update selects the g-th batch. applyUpdate hands the assigners of one
 * group a shared cursor, and the cursor gives out the array's values in order. In an entry, red
 * selects the assigner kind, and blue with green selects the target track through resolveTarget.
 */
package blob.mixnet;

import blob.automation.Assigner;
import blob.automation.AssignerBinding;
import blob.automation.ValueSource;
import blob.touchmix.MixEngine;
import blob.mixer32.ListenerHub;
import blob.mixmodel.TouchMixModel;
import blob.device3.MeasurementDevice;
import blob.section2.ChunkHeader;
import blob.section2.EntryListChunk;
import blob.section2.EntryListChunk.ColorEntry;
import blob.section2.FloatArrayChunk;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies grouped value updates from the mixer to the channel tracks.
 */
public final class MixStateSync extends ListenerHub {

  private final MixEngine device;
  
  // value assigners, in update group order
  private List<AssignerBinding> items = new ArrayList<AssignerBinding>();
  // start index in items for each group
  private int[] itemOffsets = new int[0];
  // reusable value provider
  private final ValueCursor cursor = new ValueCursor();

  public MixStateSync(MixEngine device) {
    super();
    this.device = device;
  }

  /**
   * Applies state from an incoming event.
   */
  public final void applyUpdate(FloatArrayChunk msg) {
    // The cursor is reset for each update; every getValue call moves it on one value, so the
    // assigners use up the array in list order.
    cursor.index = 0;
    cursor.source = msg;
    // determine group
    int pos = msg.group - 1;
    // Groups are one-based: group 0 or a group past the batch count is ignored, and so is every
    // update before onNoteOn(1) has built the table.
    if (pos < 0 || pos >= itemOffsets.length) return;
    // get mappings
    int groupStart = itemOffsets[pos];
    // the last group runs to the end of the list
    int groupEnd = (pos + 1 < itemOffsets.length) ? itemOffsets[pos + 1] : items.size();
    int produced = msg.values.length;
    // With offsets {0, 5} and 9 items, group 2 runs items 5 to 8.
    for (int i = groupStart; i < groupEnd; i++) {
      items.get(i).assignTo(cursor);
    }
    notifyListeners();
  }

  @Override
  public final void onNoteOn(int pitch, int... payload) {
    // The layout is built only for pitch 1, and only when counter.acquire accepts it.
    if (!counter.acquire(pitch)) return;
    if (pitch == 1) {
      EntryListChunk colorConfig = new EntryListChunk(new ChunkHeader());
      colorConfig.group = 1;
      TouchMixModel model = (TouchMixModel) device.model;

      // Each input gets three entries with target code 1, of kinds 0, 2 and 5.
      for (int i = 0; i < model.inputType.length; i++) {
        colorConfig.entries.add(new ColorEntry(0, i, 1));
        colorConfig.entries.add(new ColorEntry(2, i, 1));
        colorConfig.entries.add(new ColorEntry(5, i, 1));
      }

      for (int i = 0; i < model.auxType.length; i++) {
        colorConfig.entries.add(new ColorEntry(0, i, 14));
        colorConfig.entries.add(new ColorEntry(10, i, 14));
      }

      // Track and track record each add one pair at index 0 whenever their length is above zero.
      if (model.track.length > 0) {
        colorConfig.entries.add(new ColorEntry(0, 0, 15));
        colorConfig.entries.add(new ColorEntry(10, 0, 15));
      }

      if (model.trackRecord.length > 0) {
        colorConfig.entries.add(new ColorEntry(0, 0, 18));
        colorConfig.entries.add(new ColorEntry(10, 0, 18));
      }

      for (int i = 0; i < model.fxReturnType.length; i++) {
        colorConfig.entries.add(new ColorEntry(0, i, 8));
        colorConfig.entries.add(new ColorEntry(10, i, 8));
      }

      for (int i = 0; i < model.mixType.length; i++) {
        colorConfig.entries.add(new ColorEntry(0, i, 2));
        colorConfig.entries.add(new ColorEntry(2, i, 2));
      }

      for (int i = 0; i < model.groupType.length; i++) {
        colorConfig.entries.add(new ColorEntry(0, i, 4));
        colorConfig.entries.add(new ColorEntry(2, i, 4));
      }

      for (int i = 0; i < model.stereoMix.length; i++) {
        colorConfig.entries.add(new ColorEntry(0, i, 16));
        colorConfig.entries.add(new ColorEntry(10, i, 16));
        colorConfig.entries.add(new ColorEntry(2, i, 2));
      }

      // The main bus always gets its three entries at index 0.
      colorConfig.entries.add(new ColorEntry(0, 0, 3));
      colorConfig.entries.add(new ColorEntry(10, 0, 3));
      colorConfig.entries.add(new ColorEntry(2, 0, 3));

      List<EntryListChunk> batches = colorConfig.split();
      buildUpdates(batches);
      // The assigner table is rebuilt even when the device is ready; only sending the layout is
      // skipped.
      if (device.isReady()) return;
      // send the group layout to the mixer
      MeasurementDevice mixer = (MeasurementDevice) device.getTransport().getConfig();
      mixer.setChannels(batches);
    }
  }

  @Override
  public final void onNoteOff(int pitch, int... payload) {
    if (!counter.release(pitch)) return;
  }

  private void buildUpdates(List<EntryListChunk> msgs) {
    List<AssignerBinding> mixerEvents = new ArrayList<AssignerBinding>();

    Assigner faderInput = new OffsetScaler(new FaderAssigner());
    Assigner muteInput = new OffsetScaler(new MuteAssigner());
    Assigner chainAssigner = new AttenuationScaler(new Assigner.ChainInAssigner().markSkipped());
    Assigner sendAssigner = new AttenuationScaler(new Assigner.SendInAssigner().markSkipped());

    // offsets[i] ends up as the number of bindings made for all batches before batch i.
    int[] offsets = new int[msgs.size()];
    // outer group index
    int outer = 0;
    for (int i = 0; i < msgs.size(); i++) {
      offsets[i] = outer;
      
      int before = mixerEvents.size();
      for (ColorEntry entry : msgs.get(i).entries) {
        Track model = resolveTarget(entry);
        // Red 0 is tested separately from the 10/2/5 chain, and each entry adds at most one
        // binding; a red value other than 0, 10, 2 or 5 adds none.
        if (entry.red == 0) {
          mixerEvents.add(new AssignerBinding(faderInput, model));
        }
        if (entry.red == 10) {
          mixerEvents.add(new AssignerBinding(muteInput, model));
        } else if (entry.red == 2) {
          // A red-2 entry with target code 1 (inputs) gets the chain assigner; any other target
          // gets the send assigner.
          if (entry.blue == 1) {
            mixerEvents.add(new AssignerBinding(chainAssigner, model));
          } else { 
            mixerEvents.add(new AssignerBinding(sendAssigner, model));
          }
        } else if (entry.red == 5) {
          mixerEvents.add(new AssignerBinding(sendAssigner, model));
        }
      }
      outer += mixerEvents.size() - before;
    }
    itemOffsets = offsets;
    items = mixerEvents;
  }

  private Track resolveTarget(ColorEntry entry) {
    TouchMixModel ma = (TouchMixModel) device.model;
    switch (entry.blue) {
      // Code 1 indexes channels from 0; the other codes add their type's start, e.g. a mix entry
      // with green 3 uses channels[mixType.start + 3].
      case 1: return device.channels[entry.green];
      case 2: return device.channels[ma.mixType.start + entry.green];
      case 14: return device.channels[ma.auxType.start + entry.green];
      case 3: return device.channels[ma.mainType.start + entry.green];
      case 4: return device.channels[ma.groupType.start + entry.green];
      case 15: return device.channels[ma.track.start + entry.green];
      case 18: return device.channels[ma.trackRecord.start + entry.green];
      case 8: return device.channels[ma.fxReturnType.start + entry.green];
      case 16: return device.channels[ma.stereoMix.start + entry.green];
    }
    return null;
  }

  public static final class ValueCursor implements ValueSource {
    FloatArrayChunk source;
    int index = 0;

    private ValueCursor() {
    }

    @Override
    public float getValue() {
      // Each call uses up the next value; calling more times than there are values throws
      // ArrayIndexOutOfBoundsException.
      return source.values[index++];
    }
  }

  /**
   * Wraps an assigner and passes itself to it as the source, mapping a value v to 40v - 40: 1
   * gives 0, 0.5 gives -20 and 0 gives -40.
   */
  static final class OffsetScaler implements Assigner, ValueSource {

    private final Assigner inner;
    private ValueSource source;

    private OffsetScaler(Assigner inner) {
      super();
      this.inner = inner;
    }

    @Override
    public void assign(Track target, ValueSource source) {
      // The source is stored before delegating, because the inner assigner reads through getValue
      // while assign is still running.
      this.source = source;
      inner.assign(target, this);
    }

    @Override
    public float getValue() {
      return (source.getValue() * 40) - 40;
    }
  }
  
  /**
   * Wraps an assigner in the same way as OffsetScaler but maps v to -40v, so 0 gives 0 and 0.5
   * gives -20.
   */
  static final class AttenuationScaler implements Assigner, ValueSource {

    private final Assigner inner;
    private ValueSource source;
    
    private AttenuationScaler(Assigner.AbstractAssigner inner) {
      super();
      this.inner = inner;
    }

    @Override
    public void assign(Track target, ValueSource source) {
      this.source = source;
      inner.assign(target, this);
    }
    
    @Override
    public float getValue() {
      return source.getValue() * -40;
    }
    
  }

  static final class FaderAssigner implements Assigner {

    private FaderAssigner() {
    }

    @Override
    public void assign(Track target, ValueSource source) {
      // The value is written to the target's pre sends; MuteAssigner writes its value to the post
      // sends.
      target.getPreSends().setValue(source.getValue());
    }
  }

  static final class MuteAssigner implements Assigner {

    private MuteAssigner() {
    }

    @Override
    public void assign(Track target, ValueSource source) {
      target.getPostSends().setValue(source.getValue());
    }
  }

}
