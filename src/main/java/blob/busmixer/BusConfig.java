/*
 * Describes the channel layout of a bus mixer family. Each nested subclass passes its input, bus
 * and DCA counts to the one constructor, which sizes the channel types, fixes three mains and no
 * matrices, routes inputs to buses and reindexes. The scene classes pick a subclass and return it
 * as their model.
 */
package blob.busmixer;

import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.routing5.SequenceRouting;

import java.util.ArrayList;
import java.util.List;

/**
 * Routing for Bus mixers
 *
 */
public abstract class BusConfig extends AbstractMixer {

  /**
   * Set last in the constructor, after reindexing. Vi1k and Vi5k always pass true; the other two
   * take it from the caller.
   */
  public final boolean busEnabled;

  protected BusConfig(int inputCount, int busCount, int dcaCount,
      boolean busEnabled) {
    this.inputType.length = inputCount;
    this.mixType.length = busCount;
    this.matrixType.length = 0;
    this.mainType.length = 3;
    this.dcaType.length = dcaCount;
    inputType.addRoute(mixType);
    reindex();
    this.busEnabled = busEnabled;
  }

  @Override
  public final List<Channel> allChannels() {
    // Order is inputs, buses, mains, DCAs; the matrix type, whose length is always zero here, is
    // left out.
    List<Channel> out;
    (out = new ArrayList<Channel>()).add(inputType);
    out.add(mixType);
    out.add(mainType);
    out.add(dcaType);
    return out;
  }

  @Override
  public final float defaultLevel() {
    return 18f;
  }

  public static final class Vi1Config extends BusConfig {
    protected Vi1Config(boolean bmode) {
      super(64, 24, 8, bmode);
    }

    @Override
    public final String describe() {
      return "vi1";
    }
  }

  public static final class Vi1kConfig extends BusConfig {
    protected Vi1kConfig() {
      super(96, 24, 16, true);
    }

    @Override
    public final String describe() {
      return "vi1k";
    }
  }

  public static final class Vi4Config extends BusConfig {
    protected Vi4Config(boolean bmode) {
      super(96, 32, 16, bmode);
    }

    @Override
    public final String describe() {
      return "vi4";
    }
  }

  public static final class Vi5kConfig extends BusConfig {
    protected Vi5kConfig() {
      super(128, 32, 16, true);
    }

    @Override
    public final String describe() {
      return "vi5k";
    }
  }

  @Override
  public final ConsoleSpec createLayout() {
    return new SequenceRouting();
  }
}
