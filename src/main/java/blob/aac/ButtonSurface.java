/*
 * Describes a MIDI surface made of buttons. accepts builds its controls: one fixed fader, one free
 * knob and 24 CcControl buttons, each with a uid, a label and two numeric codes. setup later looks
 * up some of those buttons by uid and dispatches actions into each one's first slot. The two
 * methods share only these uid strings, so the lookups in setup depend on the exact strings used
 * in accepts. The surface reports itself as disabled and uses type id 6.
 */
package blob.aac;

import blob.builder.ControlBuilder;
import blob.control3.Control;
import blob.control3.ControlList;
import blob.registry2.ControlProvider;
import blob.channel3.SelectChannelControl;
import blob.channel3.SelectLayer;
import blob.device.MidiDevice2;
import blob.mixer13.ParamKeys;
import blob.mixer34.PathUtil;
import blob.mixservice.ServiceContext;
import blob.module.SurfaceModule;
import blob.surface.SurfaceBase;
import blob.simplesurface.CcControl;
import blob.simplesurface.FaderControl;
import blob.simplesurface.KnobControl;

import java.util.List;

public final class ButtonSurface extends SurfaceBase
{
    public ButtonSurface(final MidiDevice2 device)
    {
        super(device);
    }

    /**
     * Always reports false, whatever device or context the surface was built with.
     */
    @Override
    public final boolean isEnabled()
    {
        return false;
    }

    /**
     * Fixed id for this surface kind; ChannelSurface uses 8.
     */
    @Override
    public final int getTypeId()
    {
        return 6;
    }

    /**
     * Returns a new list each call with 26 entries: the fader, the knob and 24 CcControl buttons.
     * Each button gets the caller's service context, this surface's own context, a uid, a label
     * and two codes. List order is the order of the add calls.
     */
    @Override
    public final List<Control> accepts(final ServiceContext context)
    {
        // A plain ArrayList, so duplicate uids are kept as separate entries rather than merged.
        final List<Control> controls = new java.util.ArrayList<>();

        // Fixed Faders
        controls.add(new FaderControl(context, this.context, ""));
        // Free Pot
        controls.add(new KnobControl(context, this.context, ""));

        // Group Buttons
        controls.add(new CcControl(context, this.context, "btn-mute", "Mute", 0x12, 0x15));
        controls.add(new CcControl(context, this.context, "btn-solo", "Solo", 0x11, 0x16));
        controls.add(new CcControl(context, this.context, "btn-rec-arm", "", 0x10, 0x17));

        // Nav Panel
        controls.add(new CcControl(context, this.context, "btn-left", "Scroll-Left", 0x13, 0x14));
        controls.add(new CcControl(context, this.context, "btn-bank", "Bank", 0x14, 0x13));
        controls.add(new CcControl(context, this.context, "btn-right", "Scroll-Right", 0x15, 0x12));
        controls.add(new CcControl(context, this.context, "btn-output", "Output", 0x16, 0x11));

        controls.add(new CcControl(context, this.context, "btn-read", "Read", 0xA, 0xD));
        controls.add(new CcControl(context, this.context, "btn-write", "Write", 0x9, 0xE));
        controls.add(new CcControl(context, this.context, "btn-touch", "Touch", 0x8, 0xF));
        controls.add(new CcControl(context, this.context, "btn-off", "Off", 0x17, 0x10));

        controls.add(new CcControl(context, this.context, "btn-mix", "Mix", 0xB, 0xC));
        controls.add(new CcControl(context, this.context, "", "Proj", 0xC, 0xB));
        controls.add(new CcControl(context, this.context, "", "", 0xD, 0xA));
        controls.add(new CcControl(context, this.context, "btn-undo", "Undo", 0xE, 9));

        controls.add(new CcControl(context, this.context, "btn-shift", "Shift", 0x2, 0x5));
        controls.add(new CcControl(context, this.context, "btn-punch", "Punch", 0x1, 0x6));
        controls.add(new CcControl(context, this.context, "btn-user", "User", 0, 7));
        controls.add(new CcControl(context, this.context, "btn-loop", "Loop", 0xF, 0x8));

        controls.add(new CcControl(context, this.context, "", "", 0x3, 0x4));

        controls.add(new CcControl(context, this.context, "", "", 0x4, 0x3));
        controls.add(new CcControl(context, this.context, "btn-stop", "Stop", 0x5, 0x2));
        controls.add(new CcControl(context, this.context, "btn-play", "Play", 0x6, 0x1));
        controls.add(new CcControl(context, this.context, "btn-rec", "Rec", 0x7, 0));

        return controls;
    }

    /**
     * Wires actions onto buttons that accepts created, finding each one through the host's
     * controller list by uid. Each dispatchToFirstSlot call adds one action to that control's
     * first slot. btn-left and btn-right therefore each end up carrying two actions: a channel
     * selector and a layer selector.
     */
    @Override
    public final void setup(final SurfaceModule surface)
    {
        // Provider of named action objects for this surface, used further down to fetch selectCh
        // and selectLayer.
        final ControlProvider cr = surface.resolveSelf();
        // Buttons are looked up through the host's controller list, not through the list returned
        // by accepts.
        final ControlList controlList = context.host.controllers;

        // The builder is bound to this surface module and supplies the ready-made actions
        // dispatched below.
        final ControlBuilder cb = new ControlBuilder(surface);

        // Mute and solo get the channel-on and channel-off actions, both built with the argument
        // -1.
        controlList.findByUid("btn-mute").dispatchToFirstSlot(
            cb.getLayerChannelOn(-1)
        );
        controlList.findByUid("btn-solo").dispatchToFirstSlot(
            cb.getLayerChannelOff(-1)
        );
        controlList.findByUid("").dispatchToFirstSlot(
            cb.getLayerChannel(-1)
        );
        // Bank gets a layer change over the "Scroll-" group with step 1.
        controlList.findByUid("btn-bank").dispatchToFirstSlot(
            cb.getActionLayerChange("Scroll-", 1)
        );
        controlList.findByUid("").dispatchToFirstSlot(
            cb.loadActionLayer(PathUtil.join(ParamKeys.MAIN, ParamKeys.level), -1)
        );
        // resolveName returns a general object, so it is cast to SelectChannelControl before its
        // value field can be set.
        final SelectChannelControl left = (SelectChannelControl) cr.resolveName("selectCh");
        // The value set here is what separates the left selector (4) from the right one (3).
        left.value = 4;
        controlList.findByUid("btn-left").dispatchToFirstSlot(left);

        // The layer selector is marked disabled before it is dispatched, so it joins btn-left's
        // first slot in an inactive state.
        final SelectLayer left2 = cr.resolveName("selectLayer");
        left2.layerIndex = -127;
        left2.enabled.setValue(false, this);
        controlList.findByUid("btn-left").dispatchToFirstSlot(left2);

        // A fresh resolveName call, configured with value 3 for the right button.
        final SelectChannelControl right = (SelectChannelControl) cr.resolveName("selectCh");
        right.value = 3;
        controlList.findByUid("btn-right").dispatchToFirstSlot(right);

        // Same pattern as the left button, with layerIndex -128 instead of -127.
        final SelectLayer right2 = cr.resolveName("selectLayer");
        right2.layerIndex = -128;
        right2.enabled.setValue(false, this);
        controlList.findByUid("btn-right").dispatchToFirstSlot(right2);
    }
}
