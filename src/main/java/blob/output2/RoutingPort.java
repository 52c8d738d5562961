/*
 * One routing endpoint whose settings live in models under pathRoot plus a two-digit number from
 * id + 1. The constructor creates and pins an int source model and an int tap model, and it
 * creates a boolean invert model only when the outInv setting is on. It dispatches each model to
 * the router at the given priority. At priority 1 a ParamHelper is registered for the port's path,
 * and text parsed for it is routed to itemParsed, which writes into the bound models.
 */
package blob.output2;

import blob.format.Formats;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.paths.Dispatcher;

public class RoutingPort extends DataModelNode implements ItemListener {
  public RoutingPort(String pathRoot, int id, MixerBase<?> context, Dispatcher router, int priority) {
    String n = Formats.twoDigits(id + 1);

    Model<Integer> src = context.adapterFactory.forInt(pathRoot + n + "/src", 0);
    setParam(ParamKeys.SourceParams.src, src).setPinned();
    router.dispatch(src, priority);

    Model<Integer> tap = context.adapterFactory.forInt(pathRoot + n + "/pos", 0);
    setParam(ParamKeys.MeterParams.tap, tap).setPinned();
    router.dispatch(tap, priority);

    // The setting is read once, at construction, so a port built while outInv was false never gets
    // an inv binding.
    boolean outInv = context.getContext().getSettings().getBoolean("outInv", false);
    if (outInv) {
      Model<Boolean> inv = context.adapterFactory.forBoolean(pathRoot + n + "/invert", false);
      setParam(ParamKeys.InputParams.inv, inv);
      router.dispatch(inv, priority);
    }

    // Only priority-1 ports register a text handler, so ports at other priorities get no parsed
    // updates through this path.
    if (priority == 1) {
      router.addHandler(new ParamHelper(pathRoot + n, this));
    }
  }

  /**
   * op 1 sets the source, op 2 sets the tap point and op 3 sets invert; any other op is ignored.
   */
  @Override
  public void itemParsed(int op, String value) {
    switch (op) {
      case 1:
        // Integer.parseInt throws NumberFormatException when the text is not a plain integer.
        getBinding(ParamKeys.SourceParams.src).setValue(Integer.parseInt(value), null);
        break;
      case 2:
        // Each tap name maps to its position 0 to 8; for example "EQ->+M" sets 5. Text that
        // matches none of them leaves the tap unchanged.
        if (value.equals("IN/LC")) {
          getBinding(ParamKeys.MeterParams.tap).setValue(0, null);
        } else if (value.equals("IN/LC+M")) {
          getBinding(ParamKeys.MeterParams.tap).setValue(1, null);
        } else if (value.equals("<-EQ")) {
          getBinding(ParamKeys.MeterParams.tap).setValue(2, null);
        } else if (value.equals("<-EQ+M")) {
          getBinding(ParamKeys.MeterParams.tap).setValue(3, null);
        } else if (value.equals("EQ->")) {
          getBinding(ParamKeys.MeterParams.tap).setValue(4, null);
        } else if (value.equals("EQ->+M")) {
          getBinding(ParamKeys.MeterParams.tap).setValue(5, null);
        } else if (value.equals("PRE")) {
          getBinding(ParamKeys.MeterParams.tap).setValue(6, null);
        } else if (value.equals("PRE+M")) {
          getBinding(ParamKeys.MeterParams.tap).setValue(7, null);
        } else if (value.equals("POST")) {
          getBinding(ParamKeys.MeterParams.tap).setValue(8, null);
        }
        break;
      case 3:
        // This is null when outInv was off at construction, so the invert text is dropped.
        Model<Boolean> inv = getBinding(ParamKeys.InputParams.inv);
        if (inv != null) {
          inv.setValue(ParamHelper.parseBoolean(value), null);
        }
        break;
    }
  }
}
