package blob.channel3;

import blob.binding3.FloatProperty;
import blob.control4.Control;
import blob.control4.ControlListener;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;
import blob.settings3.ItemList;
import blob.track.Track;

public final class MeterControl extends Control implements ControlListener {
    /** {@code fixed} (static channel) or {@code dynamic} (dynamically selected channel). */
    private String sourceType = "fixed";

    /** Which metering point on the Track is sampled; persisted so the value survives save/load. */
    private String meterType = "mixerL";

    /** Handles channel selection: wraps DynamicChannelSelect or ChannelSelect depending on sourceType. */
    private Control delegate;

    /** The FloatProperty currently observed; re-resolved in bindTrack whenever the channel changes. */
    private FloatProperty meterValue;

    /** The track currently bound. */
    private Track channelState;

    /** Whether the delegate has been activated by onStart and not yet stopped. */
    private boolean started;

    public MeterControl(ServiceContext s) {
        super("chMeters", s);
    }

    @Override
    public final void onUpdate() {
        // Forward the update to the channel selector.
        delegate.onUpdate();
    }

    @Override
    public final String getDefaultLabel() {
        return "Meter";
    }

    @Override
    public final String getValueText() {
        return "";
    }

    @Override
    public final String getVarName() {
        return "Meter";
    }

    @Override
    public final boolean applyTrigger(boolean action, Object model) {
        // Meters do not accept triggers.
        return false;
    }

    @Override
    public final void onStart() {
        // Nothing to start until readConfig has created the delegate.
        if (delegate == null) {
            // Before readConfig runs there is no delegate and no channel to follow, so starting is
            // skipped entirely.
            return;
        }

        delegate.activate();
        started = true;
        super.onStart();
    }

    @Override
    public final void onStop() {
        if (delegate != null) {
            delegate.deactivate();
        }

        started = false;
        super.onStop();
    }

    @Override
    public final ItemList<MenuNode> createResults() {
        ItemList<MenuNode> list = super.createResults();

        // Build the two channel-source options (dynamic vs fixed) by delegating to the respective
        // delegate classes, then reuse their already-constructed child lists rather than re-building.
        MenuNode c = MenuNode.create("Channel");
        c.key = "sourceType";

        // A throwaway selector is built only to borrow its first menu group; its key and children
        // are copied under a node whose value selects the source type.
        MenuNode dynamic =
                new DynamicChannelSelect(this.context).createResults().items.get(0);
        MenuNode d2 = MenuNode.create("Dynamic channel");
        d2.key = dynamic.key;
        d2.value = "dynamic";
        d2.children.addAll(dynamic.children);
        c.add(d2);

        MenuNode fixed =
                new ChannelSelect(this.context).createResults().items.get(0);
        MenuNode f2 = MenuNode.create("Fixed channel");
        f2.key = fixed.key;
        f2.value = "fixed";
        f2.children.addAll(fixed.children);
        c.add(f2);

        list.add(c);

        // The eight selectable signal-path tap points. Each value name matches a case in selectProperty().
        MenuNode port = MenuNode.create("Meter");
        port.key = "meterType";
        MenuNode mixerL = MenuNode.create("Mixer L");
        mixerL.value = "mixerL";
        port.add(mixerL);
        MenuNode mixerR = MenuNode.create("Mixer R");
        mixerR.value = "mixerR";
        port.add(mixerR);
        MenuNode inL = MenuNode.create("Pre Fader L");
        inL.value = "inL";
        port.add(inL);
        MenuNode inR = MenuNode.create("Pre Fader R");
        inR.value = "inR";
        port.add(inR);
        MenuNode outL = MenuNode.create("Post Fader L");
        outL.value = "outL";
        port.add(outL);
        MenuNode outR = MenuNode.create("Post Fader R");
        outR.value = "outR";
        port.add(outR);
        MenuNode grGate = MenuNode.create("Gate GR");
        grGate.value = "grGate";
        port.add(grGate);
        MenuNode grDyn = MenuNode.create("Comp GR");
        grDyn.value = "grDyn";
        port.add(grDyn);
        list.add(port);

        return list;
    }

    @Override
    public final JsonObject save() {
        JsonObject data = new JsonObject();

        if (delegate != null) {
            data = delegate.save();
        }

        // The delegate's channel config is written first, then this control's own keys are merged
        // over it, so both round-trip through one object.
        data.merge(super.save());
        return data;
    }

    @Override
    public final void writeConfig(JsonObject data) {
        data.putString("sourceType", sourceType);
        data.putString("meterType", meterType);
    }

    @Override
    public final void readConfig(JsonObject data, boolean forClone) {
        sourceType = data.getString("sourceType", sourceType);
        meterType = data.getString("meterType", meterType);

        // Wire up the delegate based on the persisted sourceType.
        // The delegate loads its own channel-reference config from data, and we listen to it
        // so notifyState() fires whenever the target channel changes.
        if (delegate != null) {
            delegate.removeListener(this);
            delegate.deactivate();
        }

        if (sourceType.equals("dynamic")) {
            delegate = new DynamicChannelSelect(this.context);
            delegate.load(data, forClone);
        } else {
            delegate = new ChannelSelect(this.context);
            delegate.load(data, forClone);
        }

        // Listening lets notifyState rebind whenever the selector's target channel changes; each
        // readConfig makes a new delegate and listener.
        delegate.addListener(this);

        if (started) {
            delegate.activate();
        }
    }

    private void bindTrack(Track t) {
        if (t != null) {
            channelState = t;
            // Resolve the meter of the new channel.
            meterValue = selectProperty(t);
        } else {
            channelState = null;
            // Channel target lost: clear the meter so getAttachment() returns null.
            meterValue = null;
        }

        // Listeners are told of every rebind, including a drop to no channel.
        notifyListeners(true, false, false, this, 0);
    }

    /**
     * Returns null when the track, or its gate or dynamics section, is absent, so getAttachment
     * yields null for a missing tap point.
     */
    private FloatProperty selectProperty(Track track) {
        if (track == null) {
            return null;
        }

        return switch (meterType) {
            // Mixer meters; "mixerL" and unknown types land here
            default -> track.getPreSends();
            case "mixerR" -> track.getPostSends();
            // Pre-fader meters
            case "inL" -> track.pre;
            case "inR" -> track.post;
            // Post-fader meters
            case "outL" -> track.aux;
            case "outR" -> track.extra;
            // Gate gain reduction
            case "grGate" -> {
                var e = track.getGate();

                if (e == null) {
                    yield null;
                }

                yield e.inputs;
            }
            // Compressor gain reduction
            case "grDyn" -> {
                var e = track.getDynamics();

                if (e == null) {
                    yield null;
                }

                yield e.inputs;
            }
        };
    }

    @Override
    public final Object getAttachment() {
        return meterValue;
    }

    @Override
    public final Track getFormatter() {
        return channelState;
    }

    @Override
    public final void notifyValue(Object source, int type, boolean doNotify) {
        bindTrack(delegate.getFormatter());
    }

    @Override
    public final int getSortOrder() {
        return 3;
    }

    @Override
    public final float getNormalizedValue() {
        return 0;
    }

    @Override
    public final boolean isOn() {
        return false;
    }

    @Override
    public final void toggle(Object p) {}

    @Override
    public final void step(int s) {}

    @Override
    public final void applyNormalized(float f, Object p) {}

    @Override
    public final void refresh() {}

    @Override
    public final void onActiveChanged(boolean enabled) {
        if (enabled) {
            // When active again, the selector's current track is re-resolved; when inactive, the
            // meter is detached.
            bindTrack(delegate.getFormatter());
        } else {
            bindTrack(null);
        }
    }
}
