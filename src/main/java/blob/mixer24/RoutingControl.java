/*
 * Binds a switch-style control to the console's routing switch, lit when the switch matches the
 * chosen block. The mode, set from the "type" config key or the menu built by createResults, picks
 * Playback (switch value 1) or Recording (switch value 0). onStart builds that binding, and
 * triggers, toggles and state reads all pass through the dispatcher.
 */
package blob.mixer24;

import blob.base2.IntMatchBinding;
import blob.settings3.ItemList;
import blob.control4.Control;
import blob.devson.JsonObject;
import blob.binding4.BooleanControl;
import blob.menu.MenuNode;
import blob.mixservice.ServiceContext;
import blob.routing27.Aes50ChannelGroup;
import blob.routing27.PlaybackRouting;

public final class RoutingControl extends Control {
    private final BooleanControl dispatcher = new BooleanControl(this);
    private PlaybackRouting routingSource;

    public RoutingControl(ServiceContext context) {
        super("routing", context);
    }

    private int mode = 0;

    @Override
    public final String getDefaultLabel() {
        switch (mode) {
            default:
                return "";
            case 0:
                return "Playback";
            case 1:
                return "Recording";
        }
    }

    @Override
    public final String getValueText() {
        return "";
    }

    @Override
    public final void onStart() {
        // If the "routing" child is not playback routing, onStart returns before binding and
        // before super.onStart.
        final Aes50ChannelGroup data = (Aes50ChannelGroup) context.getConsole().document.findChild("routing");
        if (!(data instanceof PlaybackRouting)) {
            return;
        }

        routingSource = (PlaybackRouting) data;

        // A mode other than 0 or 1 leaves the dispatcher unbound.
        switch (mode) {
            case 0:
                dispatcher.bind(new IntMatchBinding(routingSource.routeSwitch, 0x1));
                break;
            case 1:
                dispatcher.bind(new IntMatchBinding(routingSource.routeSwitch, 0x0));
                break;
        }

        super.onStart();
    }

    @Override
    public final void onStop() {
        dispatcher.unbind();
        super.onStop();
    }

    @Override
    public final ItemList<MenuNode> createResults() {
        final ItemList<MenuNode> ret = super.createResults();

        // The leaf values 0 and 1 are the mode numbers that readConfig later reads from "type".
        ret.add(MenuNode.create("Routing")
                .setKey("type")
                .add(MenuNode.create("Blocks").setKey("type")
                                .add(MenuNode.create("Playback").setValue(0).setFlag(1))
                                .add(MenuNode.create("Recording").setValue(1).setFlag(1))

                )

        );

        return ret;
    }

    @Override
    public final void writeConfig(JsonObject obj) {
        // Only the mode is stored; readConfig keeps the current mode when "type" is absent, and a
        // new mode takes effect at the next onStart, where the binding is made.
        obj.putInt("type", this.mode);
    }

    @Override
    public final void readConfig(JsonObject obj, boolean byNumericId) {
        this.mode = obj.getInt("type", this.mode);
    }

    @Override
    public final void step(int delta) {

    }

    @Override
    public final boolean applyTrigger(boolean on, Object source) {
        // The dispatcher gets this control as source rather than the caller's, and false is
        // returned whatever the outcome.
        dispatcher.trigger(on, this);
        return false;
    }

    @Override
    public final float getNormalizedValue() {
        return dispatcher.getNormalizedValue();
    }

    @Override
    public final boolean isOn() {
        return dispatcher.isOn();
    }

    @Override
    public final void toggle(Object source) {
        dispatcher.toggle(this);
    }

    @Override
    public final void applyNormalized(float value, Object source) {

    }
}
