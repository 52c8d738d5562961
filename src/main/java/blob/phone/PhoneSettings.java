/*
 * Holds phone state for a CqModel host: an observable list of PhoneLine entries, the caller name,
 * an error text, and integer preferences registered with the host's event router. Two pairs of
 * preferences are combined into the on and disconnected boolean parameters. applyState and
 * applyResult update this state from server info, and requestRefresh writes 1 to the refresh
 * trigger. Changing lineId removes the first line whose index equals the new value.
 */
package blob.phone;

import blob.adapter2.DataAdapter;
import blob.base2.ForwardingBinding;
import blob.base2.IntMatchBinding;
import blob.cqmodel.CqModel;
import blob.encoder.ExtendedServerInfo;
import blob.encoder.ServerInfo;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.Key;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.model3.ObservableList;
import blob.paths.EventRouter;
import blob.prefs.IntPref;
import blob.commands2.ResponseCommands;
import blob.util.CollectionUtils;
import blob.util.Supplier;

public class PhoneSettings extends DataModelNode {
    public static final Key<PhoneSettings> SETTINGS_KEY = Key.of("bl", PhoneSettings.class);
    public static final Key<Boolean> DISCONNECTED_KEY = Key.ofBoolean("disc");
    public static final Key<String> CURRENT_KEY = Key.ofString("current");
    public ObservableList<PhoneLine> lines = new blob.observable.ObservableList<>();
    /**
     * callerName is also published as the CURRENT_KEY parameter at the end of the constructor.
     */
    public Model<String> callerName = DataAdapter.ofString("");
    public Model<String> errorText = DataAdapter.ofString("");
    public final Model<Integer> lineId;
    public final Model<Integer> activeTrigger;

    public static final class PhoneLine {
        public int index;
        public String name;
        public boolean selected;
    }

    public PhoneSettings(CqModel host) {
        EventRouter router = host.getController();
        // activeTrigger is keyed by the refresh code from ResponseCommands.
        this.activeTrigger = new IntPref(router, ResponseCommands.refreshCode(), 0, 3);
        router.addHandler(this.activeTrigger);

        this.lineId = new IntPref(router, "6930", 0, 3);
        router.addHandler(this.lineId);
        // Only the first line whose index field matches is removed, and the remaining lines keep
        // their old index values.
        this.lineId.addListener((id, other) -> CollectionUtils.removeFirstMatch(this.lines,
                        (Supplier.Function2<Boolean, PhoneLine>) line -> line.index == id.intValue()));

        Model<Integer> muteItem = host.adapterFactory.forInt("6936", 0);
        router.addHandler(muteItem);
        // Any change of muteItem clears callerName and passes the change's second argument on.
        muteItem.addListener((DataListener<Integer>) (id, other) -> this.callerName.setValue("", other));

        IntPref onPrimary = new IntPref(router, "6938", 0, 3);
        router.addHandler(onPrimary);
        IntPref onSecondary = new IntPref(router, "6939", 0, 3);
        router.addHandler(onSecondary);
        // The on parameter forwards between two IntMatchBindings built with 1 and 0, over the
        // secondary and primary preferences.
        this.<Boolean>setParam(ParamKeys.on, new ForwardingBinding(
                        new IntMatchBinding(onSecondary, 1, 0),
                        new IntMatchBinding(onPrimary, 1, 0)) {
                    // Without a source only the target binding is updated
                    private void setFlag(Boolean flag, Object value) {
                        // When the origin is null, as in applyState, only the binding's source
                        // field is written; any other origin goes through ForwardingBinding's own
                        // setValue.
                        if (value == null) {
                            source.setValue(flag, null);
                            return;
                        }
                        super.setValue(flag, value);
                    }

                    @Override
                    public final void setValue(Object value, Object other) {
                        // The value must be a Boolean or null, or the cast fails.
                        setFlag((Boolean) value, other);
                    }
                }
        );

        IntPref discPrimary = new IntPref(router, "6943", 0, 0);
        router.addHandler(discPrimary);
        IntPref discSecondary = new IntPref(router, "6944", 0, 0);
        router.addHandler(discSecondary);
        // Same pattern as the on parameter, over the disc preferences.
        this.<Boolean>setParam(DISCONNECTED_KEY, new ForwardingBinding(
                        new IntMatchBinding(discSecondary, 1, 0),
                        new IntMatchBinding(discPrimary, 1, 0)) {
                    // Without a source only the target binding is updated
                    private void setFlag(Boolean flag, Object value) {
                        if (value == null) {
                            source.setValue(flag, null);
                            return;
                        }
                        super.setValue(flag, value);
                    }

                    @Override
                    public final void setValue(Object value, Object other) {
                        setFlag((Boolean) value, other);
                    }
                }
        );

        this.setParam(CURRENT_KEY, this.callerName);
    }

    public final void setLine(PhoneLine line, int index) {
        // An index at or past the end first appends the line, then set writes it at that index;
        // for example, with 2 lines and index 2, the line is added at position 2 and set there
        // again.
        if (index >= this.lines.size()) {
            this.lines.add(line);
        }
        this.lines.set(index, line);
    }

    public final void requestRefresh() {
        // Writes 1 with this object as the origin.
        this.activeTrigger.setValue(1, this);
    }

    public final void applyState(ExtendedServerInfo info) {
        // The null origin sends both flags down setFlag's source-only path.
        getBinding(ParamKeys.on).setValue(info.visible, null);
        getBinding(DISCONNECTED_KEY).setValue(info.locked, null);
        if (info.enabled) {
            this.callerName.setValue(info.sessionKey, null);
        } else {
            this.callerName.setValue("", null);
        }
        if (info.slots >= this.lines.size()) {
            PhoneLine line = new PhoneLine();
            line.name = info.sessionKey;
            line.index = this.lines.size();
            this.lines.add(line);
            return;
        }
        PhoneLine item = this.lines.get(info.slots);
        item.name = info.sessionKey;
        this.lines.set(info.slots, item);
    }

    public final void applyResult(ServerInfo info) {
        // A nonzero timestamp marks an error: errorText becomes, for example, "name (Code 42)",
        // and callerName and lines are left untouched.
        if (info.timestamp != 0L) {
            this.errorText.setValue(info.sessionKey + " (Code " + info.timestamp + ")", null);
            return;
        }
        this.callerName.setValue(info.sessionKey, null);
        for (PhoneLine item : this.lines) {
            // Only the first line with a matching name is marked selected; the selected flags of
            // other lines are not cleared.
            if (item.name.equals(info.sessionKey)) {
                item.selected = true;
                return;
            }
        }
        // When no line's name matches, a new selected line is appended with index equal to the
        // current size.
        PhoneLine line = new PhoneLine();
        line.name = info.sessionKey;
        line.index = this.lines.size();
        line.selected = true;
        this.lines.add(line);
    }
}
