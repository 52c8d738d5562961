/*
 * Represents one routed output: source and tap names parsed from the mixer are turned into integer
 * indices and written into the bindings that RoutingChannel attaches. RoutingChannel registers a
 * ParamHelper for its path. configureSource, and optionally configurePosition, then create the
 * /src and /pos models, bind them to the item and dispatch them, and Routing.Builder reads item
 * afterwards.
 */
package blob.routing8;

import blob.mixer37.MixerBase;
import blob.format.Formats;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.mixer34.DataModelNode;
import blob.paths.Dispatcher;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;

public final class RoutingSource extends DataModelNode implements ItemListener {
  @Override
  public void itemParsed(final int arg, final String path) {
    switch (arg) {
      // Maps the parsed source name to a source index.
      case 1: {
        int varData = 0;
        // The first character picks a base index and later characters add offsets. The text must
        // be non-empty, names starting with A or F need at least four characters, bad digits throw
        // NumberFormatException, and an unknown first character gives 0.
        switch(path.charAt(0)) {
          case 'A':
            varData = 16;
            if (path.charAt(3) == 'R') {
              varData += 1;
            }
            break;
          case 'M':
            varData = 1;
            break;
          case 'O':
          	varData = 16;
            break;
          case 'B':
            // Takes the digits from index 3, subtracts one and adds 26, so "BUS03" would give 28.
            varData = (Integer.parseInt(path.substring(3)) - 1) + 26;
            break;
          case 'C':
            // Takes the digits from index 2 and subtracts one, so "CH05" would give 4.
            varData = Integer.parseInt(path.substring(2)) - 1;
            break;
          case 'S':
            // Takes the digits from index 4, subtracts one and adds 32.
            varData = (Integer.parseInt(path.substring(4)) - 1) + 32;
            break;
          case 'L':
            if (path.length() == 2) {
              varData = 0;
            } else {
              varData = 36;
            }
            break;
          case 'R':
            varData = 37;
            break;
          case 'U':
            // A three-character name gives 38 plus its number minus one, so "U05" gives 42. Longer
            // names take the two digits at indices 1 and 2, halve them with integer division and
            // add 2, so "U1718" gives 10.
            if (path.length() == 3) {
              varData = 38 + (Integer.parseInt(path.substring(1)) - 1); 
            } else {
              varData = 2 + (Integer.parseInt(path.substring(1, 3)) / 2);
            }
            break;
          case 'F':
            // Index 2 holds a digit d and index 3 an optional R; the result is 18 + 2(d-1), plus 1
            // for R, so "FX2R" gives 21.
            if (path.charAt(3) == 'R') {
              varData += 1;
            }
            varData += 18 + ((path.charAt(2) - '0' - 1) << 1);
            break;
          default:
            break;
        }
        getBinding(ParamKeys.SourceParams.src).setValue(Integer.valueOf(varData), null);
        break;
      }
      case 2: {
        int varData = 0;
        // Maps tap names to 0 to 10 in the order of Routing.getInsertNames; an unmatched name
        // leaves 0.
        switch (path) {
          case "AIN":
            varData = 0;
            break;
          case "AIN+M":
            varData = 1;
            break;
          case "IN":
            varData = 2;
            break;
          case "IN+M":
            varData = 3;
            break;
          case "PREEQ":
            varData = 4;
            break;
          case "PREEQ+M":
            varData = 5;
            break;
          case "POSTEQ":
            varData = 6;
            break;
          case "POSTEQ+M":
            varData = 7;
            break;
          case "PRE":
            varData = 8;
            break;
          case "PRE+M":
            varData = 9;
            break;
          case "POST":
            varData = 10;
            break;
        }
        getBinding(ParamKeys.MeterParams.tap).setValue(Integer.valueOf(varData), null);
        break;
      }
    }
  }

  public static final class RoutingChannel {
    private final String prefix;
    private final String channelNumber;
    private final MixerBase<?> device;
    private final Dispatcher hub;
    final RoutingSource item = new RoutingSource();

    public RoutingChannel(final String prefix, final int ch, final MixerBase<?> mixer, final Dispatcher dispatcher) {
      this.prefix = prefix;
      // Paths number channels from 1: ch 0 is formatted from 1 by Formats.twoDigits.
      channelNumber = Formats.twoDigits(ch + 1);
      device = mixer;
      hub = dispatcher;
      // Parsed replies for this channel's path are passed to item.itemParsed.
      dispatcher.addHandler(new ParamHelper(prefix + channelNumber, item));
    }

    /**
     * Both configure methods return this, so Builder can chain them before reading item.
     */
    final RoutingChannel configureSource() {
      final Model<Integer> src = device.adapterFactory.forInt(prefix + channelNumber + "/src", 0);
      item.setParam(ParamKeys.SourceParams.src, src);
      hub.dispatch(src, 1);
      return this;
    }

    final RoutingChannel configurePosition() {
      final Model<Integer> pos = device.adapterFactory.forInt(prefix + channelNumber + "/pos", 0);
      item.setParam(ParamKeys.MeterParams.tap, pos);
      hub.dispatch(pos, 1);
      return this;
    }

  }

}
