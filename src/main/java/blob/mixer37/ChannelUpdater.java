/*
 * Switches each track's main-mix sends on or off, and sets them pre or post fader, from the group
 * of the model channel that each send targets. MixerBase.initialize runs it once, near its end,
 * after settings and channel processors are in place.
 */
package blob.mixer37;

import blob.timing3.BindingHelper;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.sends.SendPoint;
import blob.sends.SendSlot;
import blob.track.Track;

public final class ChannelUpdater {

    private final MixerBase<?> owner;

    public ChannelUpdater(MixerBase<?> owner) {
        this.owner = owner;
    }

     final void processChannels() {
        for (Track ch : owner.channels) {
            for (SendSlot send : ch.mainMix.sends) {
                Channel slot = owner.model.channelAt(send.sendIndex);
                // A send whose target is in group 5 is switched off and its tap is left as it is;
                // a target in any other group turns the send on.
                if (slot.group == 5) {
                    BindingHelper.setBoolean(send.getOn(), false);
                    continue;
                } else {
                    BindingHelper.setBoolean(send.getOn(), true);
                }

                boolean postFader = slot.group == 2;
                applyChannelSetting(send, postFader);
            }
        }

    }

    /**
     * Picks the first tap choice whose pre flag matches the wanted side; for example, post picks
     * the first non-pre choice. With no tap or no matching choice, the tap stays unchanged.
     */
    private static void applyChannelSetting(SendSlot slot, boolean post) {
        Model preSlot = slot.tap;
        if (preSlot == null) {
            return;
        }
        SendPoint[] options = (SendPoint[]) preSlot.getInfo().getChoices();
        if (post) {
            for (SendPoint o : options) {
                if (!o.isPre()) {
                    preSlot.setValue(Integer.valueOf(o.choiceValue), null);
                    break;
                }
            }
        } else {
            for (SendPoint option : options) {
                if (option.isPre()) {
                    preSlot.setValue(Integer.valueOf(option.choiceValue), null);
                    break;
                }
            }
        }

    }
}
