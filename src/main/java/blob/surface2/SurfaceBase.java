/*
 * Shared base for both MIDI surfaces. It builds the eight channel strips, queries the device
 * version and parses the reply. It also swaps controls in place when one of these surfaces
 * replaces the other, and splits old single lcd-N configuration into lcd-0-N and lcd-1-N slots.
 * Subclasses add controls through accepts and bindings through createBinder; setup binds
 * everything with refresh, while attach refreshes only the keys it adds. The uids built in
 * addChannelControls are the keys ChannelBinder registers under.
 */
package blob.surface2;

import blob.util2.Promise;
import blob.control3.Control;
import blob.controllers.ControllerManager;
import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;
import blob.mapping.ControllerSlots;
import blob.midi4.MidiBuffer;
import blob.midi4.Ticker;
import blob.mixer13.ParamKeys;
import blob.mixer13.ParamKeys.DynamicsParams;
import blob.mixer34.PathUtil;
import blob.mixservice.ServiceContext;
import blob.module.SurfaceModule;
import blob.press.PressTimer;
import blob.slots4.LayerList;
import blob.slots4.ActionSlot;
import blob.surface.ControlBinding;
import blob.timeout.PeriodicTask;
import blob.util.StringUtils;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;
import blob.lcdpanel.Button;
import blob.lcdpanel.DisplayLabel;
import blob.lcdpanel.DisplayText;
import blob.lcdpanel.FaderTouch;
import blob.lcdpanel.KnobPress;
import blob.lcdpanel.Meter;
import blob.lcdpanel.PanEncoder;
import blob.lcdpanel.TouchFader;

import java.util.ArrayList;
import java.util.List;

public abstract class SurfaceBase extends blob.surface.SurfaceBase {
    public static byte MODE_MIXER = 20, MODE_PLUGIN = 21;
    protected final byte surfaceType;
    /**
     * Set by onSysex once a version reply has been parsed.
     */
    protected VersionNumber patch;
    /** The features of the surface that keep state on its device (such as its strip colours). */
    protected final List<blob.features.Feature> owners = new ArrayList<>();
    /**
     * Holds the promise from requestVersion until the reply or the timeout completes it. Whichever
     * comes first clears it under the instance lock, so the other does nothing.
     */
    private Promise<Void> pendingTimer;

    public SurfaceBase(MidiDevice2 context, byte surfaceType) {
        super(context);
        this.surfaceType = surfaceType;
    }

    /**
     * If the old surface is absent or not type 2 or 3, the full base attach runs. Otherwise
     * controls are matched by uid. For example, going from TouchSurface to ButtonSurface keeps
     * every strip control with its bindings, and adds and binds only the buttons, fdr-8,
     * fdr-touch-8, seg-tc and seg-as. Going back removes them.
     */
    @Override public final void attach(blob.surface.SurfaceBase old, ControllerManager manager, boolean initial) {
        if (old == null || (old.getTypeId() != 2 && old.getTypeId() != 3)) {
            super.attach(old, manager, initial);
            return;
        }

        // prune removed controls

        List<Control> list = accepts((ServiceContext) manager.executor);
        List<Integer> removeIndices = new ArrayList<>();
        int i = 0;
        for (Control c : manager.controllers) {
            String controlUid = c.getUid();
            boolean contains = false;
            // An existing control with a null uid never matches, so it is always removed.
            if (controlUid != null) for (Control c2 : list) if (contains = controlUid.equals(c2.getUid())) break;
            if (!contains) removeIndices.add(i);
            ++i;
        }
        // Removing from the highest index down keeps the lower recorded indices pointing at the
        // same controls. Each removal is awaited before the next.
        for (i = removeIndices.size() - 1; i >= 0; --i) manager.removeController(removeIndices.get(i)).await();

        // add new controls

        List<String> popKeys = new ArrayList<>();
        for (Control c : list) {
            String controlUid = c.getUid();
            boolean contains = false;
            // For uids already present, the existing instance stays and the new one is discarded.
            // A null uid never matches, so that control is added and null is passed to refreshKey.
            if (controlUid != null) for (Control c2 : manager.controllers) if (contains = controlUid.equals(c2.getUid())) break;
            if (!contains) {
                manager.addController(c).await();
                popKeys.add(controlUid);
            }
        }

        // populate the new ones

        ControlBinding cb = createBinder(manager.executor);
        for (String key : popKeys) cb.refreshKey(key);
    }

    /**
     * The strips' faders and meters are this surface's tickers and send their levels on each tick,
     * so the MIDI timer has to run while the surface is in use.
     */
    @Override public final boolean isEnabled() { return true; }

    protected final void addChannelControls(List<Control> list, ServiceContext ctx) {
        // Collects each strip's fader and meter. These replace children at the end of the method.
        List<Ticker> masterChildren = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // For strip i from 0 to 7, uids are zero-based and names one-based. Strip 2 gets knb-2
            // named Ch knob-3, and its four buttons take 2, 10, 18 and 26, so strip buttons fill 0
            // to 31.
            list.add(new PanEncoder(ctx, context, i, "knb-".concat(Integer.toString(i)), "Ch knob-".concat(Integer.toString(i + 1))));
            list.add(new KnobPress(ctx, context, i, "knb-btn-".concat(Integer.toString(i))));
            list.add(new Button(ctx, context, "rec-rdy-".concat(Integer.toString(i)), "Rec Ready-".concat(Integer.toString(i + 1)), 4, i));
            list.add(new Button(ctx, context, "solo-".concat(Integer.toString(i)), "Solo-".concat(Integer.toString(i + 1)), 4, 8 + i));
            list.add(new Button(ctx, context, "mute-".concat(Integer.toString(i)), "Mute-".concat(Integer.toString(i + 1)), 4, 16 + i));
            list.add(new Button(ctx, context, "sel-".concat(Integer.toString(i)), "Select-".concat(Integer.toString(i + 1)), 4, 24 + i));
            TouchFader fdr = new TouchFader(ctx, context, i, "fdr-".concat(Integer.toString(i)));
            masterChildren.add(fdr);
            list.add(fdr);
            list.add(new FaderTouch(ctx, context, i, "fdr-touch-".concat(Integer.toString(i)), fdr));
            // One DisplayText per strip is shared by its row 0 and row 1 labels. These carry the
            // lcd-0- and lcd-1- uids that migrateLcdActions and ChannelBinder use.
            DisplayText text = new DisplayText(i, surfaceType, context);
            list.add(new DisplayLabel(ctx, context, "LCD-1-".concat(Integer.toString(i+1)), 0, "lcd-0-".concat(Integer.toString(i)), text));
            list.add(new DisplayLabel(ctx, context, "LCD-2-".concat(Integer.toString(i+1)), 1, "lcd-1-".concat(Integer.toString(i)), text));
            Meter meter = new Meter(ctx, context, (byte) i, "meter-".concat(Integer.toString(i)));
            masterChildren.add(meter);
            list.add(meter);
        }
        children = masterChildren;
    }

    @Override public final void setup(SurfaceModule ch) { createBinder(ch).refresh(); }

    protected abstract ControlBinding createBinder(ServiceContext ctx);

    // Sends the version query sysex and resolves once the reply arrives or after 1500 ms.
    protected final Promise<Void> requestVersion(MidiSender<?> snd) {
        Promise<Void> p = pendingTimer = new Promise<>();
        // The query is sent three times back to back, with surfaceType as its fifth byte.
        for (int i = 0; i < 3; i++) snd.sendBytes(new byte[]{ (byte) 0xf0, 0, 0, 0x66, surfaceType, 0x13, 0, (byte) 0xf7 });
        // This is the timeout path. Its listener completes the pending promise unless the reply
        // already did and cleared the field.
        PeriodicTask pt = new PressTimer(1500, (byte) 0);
        pt.listener = () -> {
            synchronized (SurfaceBase.this) {
                if (pendingTimer != null) {
                    pendingTimer.complete(null);
                    pendingTimer = null;
                }
            }
        };
        pt.start();
        return p;
    }

    @Override public final void onSysex(MidiBuffer mb) {
        // Only a 12-byte message whose sixth byte is 0x14 counts as the version reply. Every other
        // sysex goes to the base handler.
        if (mb.getWritePos() != 12 || mb.getData()[5] != (byte) 0x14) super.onSysex(mb);
        else {
            // Skips six header bytes and reads five version bytes. Control characters are stripped
            // and then the first character is dropped, so at least one character must remain for
            // substring.
            mb.skipRead(6);
            String ver = StringUtils.stripControlChars(new String(mb.readBytes(5)));
            patch = DottedVersion.parse(ver.substring(1), 2, 10);
            // Uses the same lock and null check as the timer listener, so the promise is completed
            // once even if the timeout and the reply race.
            synchronized (this) {
                if (pendingTimer != null) {
                    pendingTimer.complete(null);
                    pendingTimer = null;
                }
            }
        }
    }

    @Override public boolean migrateConfig(JsonObject root) {
        boolean upgraded = super.migrateConfig(root);
        return migrateLcdActions(root) | upgraded;
    }

    /**
     * Example: old slot lcd-3 with actions [midiLabelRef, A, B] becomes lcd-0-3 labelled [value]
     * holding midiLabelRef, and lcd-1-3 labelled [chname] holding A and B. If the first action has
     * another key, the two labels swap.
     */
    private static boolean migrateLcdActions(JsonObject root) {
        DevsonArray slots = root.getValue("controllers");
        for (int i = 0; i < 8; i++) {
            JsonObject lcdX = ControllerSlots.find(slots, "lcd-".concat(Integer.toString(i)));
            // A missing old slot ends the loop with false, and strips already rewritten stay
            // rewritten. The method returns true only when all eight old slots exist, even if none
            // had actions.
            if (lcdX == null) return false;
            JsonObject[] actions = ControllerSlots.getActions(lcdX);
            if (actions == null || actions.length == 0) continue;
            boolean value = actions[0].getString("key", "").equals("midiLabelRef");

            JsonObject lcd0 = ControllerSlots.findOrCreate(slots, "lcd-0-".concat(Integer.toString(i)));
            lcd0.putString("label", value ? "[value]" : "[chname]");
            JsonObject lcd1 = ControllerSlots.findOrCreate(slots, "lcd-1-".concat(Integer.toString(i)));
            lcd1.putString("label", value ? "[chname]" : "[value]");

            List<JsonObject> list = new ArrayList<>();
            list.add(actions[0]);
            ControllerSlots.setActions(lcd0, "main", list);
            // With a single action, lcd-1-N still gets its label, but setActions is not called for
            // it.
            if (actions.length > 1) {
                list = new ArrayList<>();
                for (int j = 1; j < actions.length; j++) list.add(actions[j]);
                ControllerSlots.setActions(lcd1, "main", list);
            }
        }
        return true;
    }

    public static class DelegatingBinder extends ControlBinding {
        protected final ControlBinding delegate;
        public DelegatingBinder(MidiDevice2 context, ServiceContext ctx, ControlBinding delegate) {
            super(context, ctx);
            this.delegate = delegate;
        }

        /**
         * The delegate refreshes before this binder's own entries, so for a shared key this
         * binder's assignment runs last.
         */
        @Override public final void refresh() { delegate.refresh(); super.refresh(); }
        @Override public final void refreshKey(String key) { delegate.refreshKey(key); super.refreshKey(key); }
        /**
         * Empty here, so entries come only from subclasses that override populate.
         */
        @Override public void populate() { }
    }

    protected static abstract class KnobBinderBase extends ControlBinding {
        protected final String[] knobNames;
        public KnobBinderBase(MidiDevice2 context, ServiceContext ctx) {
            super(context, ctx);
            knobNames = new String[8];
            // Resolves knb-0 to knb-7 once, at construction. The lcd-0 bindings in ChannelBinder
            // pass these results to getMidiLabel.
            for (int i = 0; i < knobNames.length; i++) knobNames[i] = registry.findUuid("knb-".concat(Integer.toString(i)));
        }
    }

    protected static class ChannelBinder extends KnobBinderBase {
        /**
         * Indexed by strip: knob i loads gateNames[i] and dynNames[i]. Knob 0 gets both
         * thresholds, knob 1 gets gate range and dyn ratio, and knob 2 gets only dyn gain. A null
         * entry marks a knob with no parameter in that set.
         */
        final String[] gateNames = new String[] { PathUtil.join("gate", DynamicsParams.thr), PathUtil.join("gate", DynamicsParams.range), null, null,
                PathUtil.join("gate", DynamicsParams.attack), PathUtil.join("gate", DynamicsParams.hold), PathUtil.join("gate", DynamicsParams.release), null };
        final String[] dynNames = new String[] { PathUtil.join("dyn", DynamicsParams.thr), PathUtil.join("dyn", DynamicsParams.ratio),
                PathUtil.join("dyn", ParamKeys.gain), null, PathUtil.join("dyn", DynamicsParams.attack), PathUtil.join("dyn", DynamicsParams.hold),
                PathUtil.join("dyn", DynamicsParams.release), null};
        public ChannelBinder(MidiDevice2 context, ServiceContext ctx) {
            super(context, ctx);
        }

        @Override public void populate() {
            for (int i = 0; i < 8; i++) {
                final int index = i;
                pending.put("fdr-".concat(Integer.toString(index)),
                        new ControlBinding.IndexedAssignable(index) { @Override public final void assign(Control b) { b.dispatchToFirstSlot(config.getLayerChannel(index)); } });
                pending.put("mute-".concat(Integer.toString(index)),
                        new ControlBinding.IndexedAssignable(index) { @Override public final void assign(Control b) { b.dispatchToFirstSlot(config.getLayerChannelOn(index)); } });
                pending.put("solo-".concat(Integer.toString(index)),
                        new ControlBinding.IndexedAssignable(index) { @Override public final void assign(Control b) { b.dispatchToFirstSlot(config.getLayerChannelOff(index)); } });
                pending.put("sel-".concat(Integer.toString(index)),
                        new ControlBinding.IndexedAssignable(index) { @Override public final void assign(Control b) { b.dispatchToFirstSlot(config.getSelectCh(index)); } });
                pending.put("meter-".concat(Integer.toString(index)),
                        new ControlBinding.IndexedAssignable(index) { @Override public final void assign(Control b) { b.dispatchToFirstSlot(config.meter(index)); } });
                // The channel action is dispatched first, ahead of the gate, dynamics and push
                // actions. The loop below leaves only index 0 of the first slot enabled.
                pending.put("knb-".concat(Integer.toString(index)), new ControlBinding.IndexedAssignable(index) { @Override public final void assign(Control b) {
                    b.dispatchToFirstSlot(config.getCurrentLayerChannel(index));
                    b.dispatchToFirstSlot(config.loadActionLayer(gateNames[index], -1).withFlags(1));
                    b.dispatchToFirstSlot(config.loadActionLayer(dynNames[index], -1).withFlags(8));
                    b.dispatchToFirstSlot(config.knobPush(index));
                    // only the first action of the first slot stays enabled
                    LayerList<blob.control4.Control> cs = b.getSubNodes().get(0).layers;
                    for (int i = 1; i < cs.size(); i++) {
                        cs.get(i).enabled.setValue(Boolean.FALSE, this);
                    }
                } });

                pending.put("lcd-0-".concat(Integer.toString(index)), new ControlBinding.IndexedAssignable(index) {
                    @Override public final void assign(Control b) {
                        ((DisplayLabel) b).label = "[value]";
                        b.dispatchToFirstSlot(config.getMidiLabel(name, knobNames[index], 0));
                    }
                });
                pending.put("lcd-1-".concat(Integer.toString(index)), new ControlBinding.IndexedAssignable(index) {
                    @Override public final void assign(Control b) {
                        ((DisplayLabel) b).label = "[chname]";
                        b.dispatchToFirstSlot(config.getLayerChannelOn(index));
                    }
                });
            }
        }
    }
}
