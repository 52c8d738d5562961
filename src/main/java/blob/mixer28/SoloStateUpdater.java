package blob.mixer28;

import blob.adapter2.AdapterFactory;
import blob.slmixer.MixerDevice;
import blob.mixer37.MixerBase;
import blob.mixer13.MuteDcaGroups;
import blob.mixer14.Channel;
import blob.mixer27.ConsoleMixer;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.routing11.ControlPaths;
import blob.validation.Validator;

/**
 * Applies the mute states of one mute group to the channels of the mixer.
 */
public final class SoloStateUpdater implements DataListener {
    /**
     * Mute group slot this updater writes; used as the index into each channel's mute source
     * array.
     */
    private final int index;
    private final Channel[] channels;
    private final MixerBase<?> context;

    public SoloStateUpdater(MixerDevice mixer, int index) {
        context  = mixer;
        this.index = index;

        AdapterFactory access = mixer.adapterFactory;
        ControlPaths paths = mixer.state;
        // Registers a string model on the mute-states path of this group, so every change arrives
        // through dataChanged.
        Model model = access.forString(
                paths.muteGroupMutesPath(index), "", new Validator[0]);
        mixer.getController().addHandler(model);
        model.addListener(this);
        // Bank order here must match the order of flags in the mute string: the flag index runs
        // across these banks in sequence.
        channels = new Channel[] {
                ((ConsoleMixer) mixer.model).inputType,
                ((ConsoleMixer) mixer.model).returnBank,
                ((ConsoleMixer) mixer.model).fxReturnType,
                ((ConsoleMixer) mixer.model).groupType,
                ((ConsoleMixer) mixer.model).fxSendType,
                ((ConsoleMixer) mixer.model).subBank,
                ((ConsoleMixer) mixer.model).stMain,
                ((ConsoleMixer) mixer.model).talkback,
        };
    }

    // ---- Data Listener ----

    /**
     * Apply all of the data to the mix. The mute values come across as a
     * sequence of ones and zeros, one per channel in bank order.
     * @param mutes String of mute flags.
     */
    private void applySoloStates(String mutes) {
        // Running position in the flag string across all banks, not reset per bank.
        int i = 0;
        for (Channel ch : channels) {
            for (int j=0; j<ch.length; j++) {
                int st = 0;
                // A string shorter than the channel count leaves the remaining channels unmuted by
                // this group; an empty string clears them all.
                if (i < mutes.length()) {
                    // Any character above '0' counts as muted; for example "1" gives 1 and "0"
                    // gives 0, while characters below '0' give a negative value and read as
                    // unmuted.
                    st = mutes.charAt(i) - '0';
                }
                MuteDcaGroups groups;
                // Channels without mute/DCA groups are skipped, but their flag is still consumed
                // so later positions stay aligned.
                if ((groups = context.channels[ch.start + j].groups) != null) {
                    groups.getMuteSources()[index]
                            .setValue(Boolean.valueOf(st > 0), null);
                }
                i++;
            }
        }
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        // The model is built for strings, so the value is cast directly; a null value would fail
        // in length().
        applySoloStates((String) value);
    }
}
