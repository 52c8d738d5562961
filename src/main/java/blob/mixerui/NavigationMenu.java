/*
 * Adds console-specific entries to the mixer menu and turns the numeric action codes of those
 * entries into screen changes. Each addItem call registers a code that handleAction later switches
 * on: "Safes" is added with 14, and code 14 opens screen 114. Some entries appear only when the
 * channel has a DSP object, or when the settings flags "usrrout" or "amix" are true, which
 * requires the flag to be present since both reads default to false. Codes not handled here, such
 * as 26, 34 and 50, go to the superclass.
 */
package blob.mixerui;

import blob.scene5.Actor;
import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.dialogs.AssignmentsPanel;
import blob.menu3.MenuItem;
import blob.log3.Log;
import blob.atlas.PathPrefix;
import blob.screen2.ScreenManager;

public final class NavigationMenu extends blob.menu.MixerMenu {

    public NavigationMenu(ScreenManager ctx) {
        super(ctx);
    }

    @Override
    public final void addMixerItems(MenuItem menu) {
        // Without a DSP object, none of the Cue, Scene, Snippets or Safes entries is added.
        // handleAction still checks the same field again for codes 31 to 33.
        if (this.channel.channelDsp == null) {
            return;
        }
        menu.addItem(32, "Cue", PathPrefix.PREFIX, 2);
        menu.addItem(31, "Scene", PathPrefix.PREFIX, 2);
        menu.addItem(33, "Snippets", PathPrefix.PREFIX, 2);
        menu.addItem(14, "Safes", PathPrefix.PREFIX, 2);
    }

    @Override
    public final void addSceneItems(MenuItem menu) {
        // The superclass entries come first, and "Offline Scenes" (code 34) is appended after
        // them. Code 34 is handled by the superclass.
        super.addSceneItems(menu);
        menu.addItem(34, "Offline Scenes", PathPrefix.PREFIX, 2);
    }

    @Override
    public final void addMatrixItems(MenuItem menu) {
        MixerBase mx = this.channel;
        JsonObject obj = mx.getContext().getSettings();
        // Input Matrix uses code 26, which falls through to the superclass. Output Matrix uses
        // code 20, which opens screen 105.
        menu.addItem(26, "Input Matrix", "routing", 2);
        menu.addItem(52, "Input Blocks", PathPrefix.PREFIX, 2);
        menu.addItem(20, "Output Matrix", "routing", 2);
        if (obj.getBoolean("usrrout", false)) {
            menu.addItem(40, "User Routing", PathPrefix.PREFIX, 2);
        }
    }

    @Override
    public final void addChannelDelayItem(MenuItem menu) {
        // The Output Delay entry is added before the superclass's own delay entries, so it comes
        // ahead of them in the menu.
        menu.addItem(55, "Output Delay", "delay", 2);
        super.addChannelDelayItem(menu);
    }

    @Override
    public final void addAutomixItem(MenuItem menu) {
        MixerBase mx = this.channel;
        JsonObject obj = mx.getContext().getSettings();
        // The Automix entry appears only when "amix" is true. The other three entries are always
        // added, and their codes 28, 51 and 35 open screens 67, 123 and 75.
        if (obj.getBoolean("amix", false)) {
            menu.addItem(50, "Automix", PathPrefix.PREFIX, 2);
        }
        menu.addItem(28, "USB Player", "usb_stick", 2);
        menu.addItem(51, "XLive", "card", 2);
        menu.addItem(35, "Mixer Setup", "wing_ch_0005", 2);
    }

    @Override
    public final boolean handleAction(int action, Actor actor) {
        // Every case that is handled here breaks out of the switch to return true. Only the
        // default case returns the superclass's result.
        switch (action) {
            // No entry added in this class uses code 3. It opens a new AssignmentsPanel for the
            // current context and channel.
            case 3:
                new AssignmentsPanel(this.context, this.channel).show();
                break;
            case 14:
                this.context.setScreen(this.context.getScreen(114));
                break;

            case 20:
                this.context.setScreen(this.context.getScreen(105));
                break;

            case 28:
                this.context.setScreen(this.context.getScreen(67));
                break;

            // Codes 31 and 32 open their screens only when the channel has a DSP object; otherwise
            // they log the firmware message at level 1 and still report the action as handled.
            case 31:
                if (this.channel.channelDsp != null) {
                    this.context.setScreen(this.context.getScreen(57));
                    break;
                }
                Log.log(this.context, "Update your firmware to use this feature", 1);
                break;

            case 32:
                if (this.channel.channelDsp != null) {
                    this.context.setScreen(this.context.getScreen(111));
                    break;
                }
                Log.log(this.context, "Update your firmware to use this feature", 1);
                break;

            // Unlike 31 and 32, code 33 does nothing and logs nothing when there is no DSP object,
            // yet it still returns true.
            case 33:
                if (this.channel.channelDsp != null) {
                    this.context.setScreen(this.context.getScreen(113));
                }
                break;

            case 35:
                this.context.setScreen(this.context.getScreen(75));
                break;

            case 40:
                this.context.setScreen(this.context.getScreen(129));
                break;

            case 51:
                this.context.setScreen(this.context.getScreen(123));
                break;

            case 52:
                this.context.setScreen(this.context.getScreen(116));
                break;

            case 55:
                this.context.setScreen(this.context.getScreen(120));
                break;

            default:
                return super.handleAction(action, actor);
        }
        return true;
    }
}
