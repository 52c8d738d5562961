/*
 * Defines the mixer-mode surface that reports type id 2. Its control list is the eight channel
 * strips from addChannelControls, then fixed transport, navigation, function and modifier buttons,
 * a ninth master fader with its touch control, and two seven-segment text displays. createBinder
 * returns a ButtonBinder that registers actions under the same uid strings that accepts gives the
 * controls, so a uid changed in one place must be changed in the other.
 */
package blob.surface2;

import blob.control3.Control;
import blob.device.MidiDevice2;
import blob.mixservice.ServiceContext;
import blob.surface.ControlBinding;
import blob.lcdpanel.Button;
import blob.lcdpanel.FaderTouch;
import blob.lcdpanel.LcdText;
import blob.lcdpanel.TouchFader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ButtonSurface extends SurfaceBase {
    /**
     * MODE_MIXER becomes the surface type byte that SurfaceBase sends in its version query and
     * passes to every strip's DisplayText.
     */
    public ButtonSurface(MidiDevice2 context) { super(context, SurfaceBase.MODE_MIXER); }

    /**
     * SurfaceBase.attach swaps controls in place only between type ids 2 and 3; TouchSurface uses
     * 3.
     */
    @Override public int getTypeId() { return 2; }

    /**
     * Builds new control instances on every call. SurfaceBase.attach also calls it to learn the
     * target set of uids.
     */
    @Override public List<Control> accepts(ServiceContext ctx) {
        List<Control> list = new ArrayList<>();
        addChannelControls(list, ctx);

        // Every button here passes 4, with numbers 40 to 101 in list order. This stays above the 0
        // to 31 that the strip buttons use.
        list.add(new Button(ctx, context, "assign-1-btn", "Assign-1", 4, 40));
        list.add(new Button(ctx, context, "assign-2-btn", "Assign-2", 4, 41));
        list.add(new Button(ctx, context, "pan-btn", "Pan", 4, 42));
        list.add(new Button(ctx, context, "plugins-btn", "Plugins", 4, 43));
        list.add(new Button(ctx, context, "eq-btn", "EQ", 4, 44));
        list.add(new Button(ctx, context, "inst-btn", "Instr.", 4, 45));
        list.add(new Button(ctx, context, "bnk-l-btn", "Bank prev", 4, 46));
        list.add(new Button(ctx, context, "bnk-r-btn", "Bank next", 4, 47));
        list.add(new Button(ctx, context, "ch-l-btn", "Ch prev", 4, 48));
        list.add(new Button(ctx, context, "ch-r-btn", "Ch next", 4, 49));

        list.add(new Button(ctx, context, "flip-btn", "Flip", 4, 50));
        list.add(new Button(ctx, context, "edit-btn", "Edit", 4, 51));
        list.add(new Button(ctx, context, "name-btn", "Name/Value", 4, 52));
        list.add(new Button(ctx, context, "smpte-btn", "Smpte", 4, 53));
        // Uids are zero-based and display names one-based: f-btn-0 is F1 with number 54, and
        // f-btn-15 is F16 with 69, leaving 70 for Ctrl.
        for (int i = 0; i < 16; i++)
            list.add(new Button(ctx, context, "f-btn-".concat(Integer.toString(i)), "F".concat(Integer.toString(i+1)), 4, 54 + i));
        list.add(new Button(ctx, context, "ctrl-btn", "Ctrl", 4, 70));
        list.add(new Button(ctx, context, "option-btn", "Option", 4, 71));
        list.add(new Button(ctx, context, "snap-btn", "Snapshot", 4, 72));
        list.add(new Button(ctx, context, "shift-btn", "Shift", 4, 73));

        list.add(new Button(ctx, context, "read-btn", "Read/Off", 4, 74));
        list.add(new Button(ctx, context, "write-btn", "Write", 4, 75));
        list.add(new Button(ctx, context, "undo-btn", "Undo", 4, 76));
        list.add(new Button(ctx, context, "save-btn", "Save", 4, 77));
        list.add(new Button(ctx, context, "touch-btn", "Touch", 4, 78));
        list.add(new Button(ctx, context, "redo-btn", "Redo", 4, 79));
        list.add(new Button(ctx, context, "fdr-grp-btn", "Fdr grp", 4, 80));
        list.add(new Button(ctx, context, "clr-solo-btn", "Clr solo", 4, 81));
        list.add(new Button(ctx, context, "mrkr-btn", "Marker", 4, 82));
        list.add(new Button(ctx, context, "mixer-btn", "Mixer", 4, 83));
        list.add(new Button(ctx, context, "from-l-btn", "From <-", 4, 84));
        list.add(new Button(ctx, context, "from-r-btn", "From ->", 4, 85));
        list.add(new Button(ctx, context, "end-btn", "End", 4, 86));
        list.add(new Button(ctx, context, "pi-btn", "Pi", 4, 87));
        list.add(new Button(ctx, context, "po-btn", "Po", 4, 88));
        list.add(new Button(ctx, context, "loop-btn", "Loop", 4, 89));
        list.add(new Button(ctx, context, "home-btn", "Home", 4, 90));
        list.add(new Button(ctx, context, "rewind-btn", "Rewind", 4, 91));
        list.add(new Button(ctx, context, "ff-btn", "Fast forwd", 4, 92));
        list.add(new Button(ctx, context, "stop-btn", "Stop", 4, 93));
        list.add(new Button(ctx, context, "play-btn", "Play", 4, 94));
        list.add(new Button(ctx, context, "rec-btn", "Record", 4, 95));
        list.add(new Button(ctx, context, "arr-u-btn", "Arrow Up", 4, 96));
        list.add(new Button(ctx, context, "arr-d-btn", "Arrow down", 4, 97));
        list.add(new Button(ctx, context, "arr-l-btn", "Arrow left", 4, 98));
        list.add(new Button(ctx, context, "arr-r-btn", "Arrow right", 4, 99));
        list.add(new Button(ctx, context, "zoom-btn", "Zoom", 4, 100));
        list.add(new Button(ctx, context, "scrub-btn", "Scrub", 4, 101));

        // Index 8 follows the eight strips. It must join children after addChannelControls,
        // because that method replaces children with a new list and would drop an earlier entry.
        TouchFader masterFader = new TouchFader(ctx, context, 8, "fdr-8");
        children.add(masterFader);
        list.add(masterFader);
        list.add(new FaderTouch(ctx, context, 8, "fdr-touch-8", masterFader));
        // This sorts before the LcdText controls are appended. The touch controls for faders 0 to
        // 8 therefore follow every other control except seg-tc and seg-as, which stay last.
        moveToEnd(list, "fdr-touch-");

        list.add(new LcdText(ctx, context, 73, 10, "7-Segment Time", "seg-tc"));
        list.add(new LcdText(ctx, context, 75, 2, "7-Segment Assign", "seg-as"));
        return list;
    }

    // Sorts controls whose uid starts with the prefix after all others.
    public static void moveToEnd(List<Control> list, String prefix) {
        // Collections.sort is stable, so each group keeps its relative order. A matching uid ranks
        // -1, and i2 - i1 gives 1 when only c1 matches, placing c1 after c2. A null uid counts as
        // non-matching.
        Collections.sort(list, (c1, c2) -> {
            int i1 = 0, i2 = 0;
            if (c1.getUid() != null && c1.getUid().startsWith(prefix)) i1 = -1;
            if (c2.getUid() != null && c2.getUid().startsWith(prefix)) i2 = -1;
            return i2 - i1;
        });
    }

    /**
     * Maps the ids assign-1 and assign-2 to this surface's button uids. Any other id, null
     * included, goes to the base mapping.
     */
    @Override public final String mapName(String uid) {
        if ("assign-1".equals(uid)) return "assign-1-btn";
        if ("assign-2".equals(uid)) return "assign-2-btn";
        return super.mapName(uid);
    }

    @Override public ControlBinding createBinder(ServiceContext ctx) { return new ButtonBinder(context, ctx); }

    static final class ButtonBinder extends SurfaceBase.ChannelBinder {
        public ButtonBinder(MidiDevice2 context, ServiceContext ctx) { super(context, ctx); }

        @Override public final void populate() {
            // Strip entries go in first. None of the keys added below equals a strip key, so no
            // strip binding is overwritten.
            super.populate();
            for (int i = 0; i < 16; i++) {
                final int index = i;
                pending.put("f-btn-".concat(Integer.toString(i)),
                        new ControlBinding.IndexedAssignable(index) { @Override public final void assign(Control b) { b.dispatchToFirstSlot(config.functionKey(index)); } });
            }
            // These four buttons pick indexes 0 to 3 of the Ch knob- layer: Pan, Plugins, Instr.
            // and Assign-1. The prefix matches the display names that addChannelControls gives the
            // eight strip encoders.
            pending.put("pan-btn", (ControlBinding.Assignable) b -> b.dispatchToFirstSlot(config.getActionLayerChange("Ch knob-", 0)));
            pending.put("plugins-btn", (ControlBinding.Assignable) b -> b.dispatchToFirstSlot(config.getActionLayerChange("Ch knob-", 1)));
            pending.put("inst-btn", (ControlBinding.Assignable) b -> b.dispatchToFirstSlot(config.getActionLayerChange("Ch knob-", 2)));
            pending.put("assign-1-btn", (ControlBinding.Assignable) b -> b.dispatchToFirstSlot(config.getActionLayerChange("Ch knob-", 3)));
            pending.put("bnk-l-btn", (ControlBinding.Assignable) b -> b.dispatchToFirstSlot(config.getSelectLayer(-127)));
            pending.put("bnk-r-btn", (ControlBinding.Assignable) b -> b.dispatchToFirstSlot(config.getSelectLayer(-128)));
            pending.put("ch-r-btn", (ControlBinding.Assignable) b -> b.dispatchToFirstSlot(config.getMidiScrollLayer(-4)));
            pending.put("ch-l-btn", (ControlBinding.Assignable) b -> b.dispatchToFirstSlot(config.getMidiScrollLayer(4)));
        }
    }
}
