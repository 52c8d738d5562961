/*
 * Describes a mixer control as a bindable name, a range model and whether it is routed to a
 * channel. NamedControl supplies only the name and answers null and false; ChannelControl adds a
 * track and reports itself routed.
 */
package blob.controls3;

import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.model3.Model;
import blob.track.Track;

public interface MixerControl {

  BindableAdapter<String> getName();

  Model<Integer> getRange();

  boolean isRouted();

  class NamedControl implements MixerControl {

    final BindableAdapter<String> nameParameter;

    public NamedControl(String name) {
      nameParameter = new BindableAdapter<>(DataAdapter.ofString(name), "");
    }

    @Override
    public final BindableAdapter<String> getName() {
      return nameParameter;
    }

    @Override
    public Model<Integer> getRange() {
      return null;
    }

    @Override
    public boolean isRouted() {
      return false;
    }
  }

  final class ChannelControl extends NamedControl {

    private final Track sourceControl;

    public ChannelControl(Track track, String name) {
      super(name);
      sourceControl = track;
    }

    @Override
    public final Model<Integer> getRange() {
      // The range is the track's config color model, read again on each call.
      return sourceControl.config.color;
    }

    @Override
    public final boolean isRouted() {
      return true;
    }
  }
}
