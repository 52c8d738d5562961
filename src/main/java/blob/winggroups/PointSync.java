/*
 * Keeps a text list on each channel in step with its DCA and mute group toggles, using short tags:
 * "#D" plus the number for DCA i+1 and "#M" plus the number for mute group i+1. A change on a
 * channel's DCA or mute output rebuilds the text from the toggles. A change to the text sets the
 * toggles from the tags found in it. Every write carries this object as sender, and the listeners
 * ignore events sent by this object, so the text write in updateLabels does not run refreshPoints.
 */
package blob.winggroups;

import blob.mixer13.MuteDcaGroups;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.sessions.ProfileMixerSession;
import blob.effectcore.EffectProcessor;
import blob.track.Track;

public final class PointSync {
    private final MixerBase<?> mixer;
    private final RouteSync.SyncSource fieldSync;
    private final RouteSync.SyncSource nameSync;

    public PointSync(ProfileMixerSession session) {
        mixer = session;
        nameSync = new RouteSync.NameSync();
        fieldSync = new RouteSync.FieldSync();

        // With no mute groups on the session, no listeners are registered and the object stays
        // idle.
        if (session.muteGroups == null)
            return;

        for (Track obj : session.channels) {
            EffectProcessor ch = (EffectProcessor) obj;
            // Channels without group assignments get no listeners.
            if (ch.groups == null)
                continue;

            ch.groups.getDcaOutput().addListener((value, sender) -> {
                if (sender != this)
                    updateLabels(ch);
            });
            Model<Boolean> sr = ch.groups.muteOutput;
            if (sr != null)
                sr.addListener((DataListener<Boolean>) ((value, sender) -> {
                    if (sender != this)
                        updateLabels(ch);
                }));
            ch.extraData.items.addListener((text, sender) -> {
                if (sender != this)
                    refreshPoints(ch);
            });
        }
    }

    private void updateLabels(EffectProcessor ch) {
        MuteDcaGroups strip = ch.groups;
        Model<Boolean>[] nameFlags = strip.getDcaSources();
        Model<Boolean>[] fieldFlags = strip.getMuteSources();

        StringBuilder sb = new StringBuilder();
        // DCA tags come first, then mute group tags, joined by commas. DCAs 1 and 3 plus mute
        // group 2 on gives "#D1,#D3,#M2"; with nothing on, the text is empty.
        for (int i = 0; i < nameFlags.length; i++) {
            if (nameFlags[i].getValue()) {
                if (sb.length() > 0)
                    sb.append(",");
                sb.append(pointLabel(i));
            }
        }
        for (int i = 0; i < fieldFlags.length; i++) {
            if (fieldFlags[i].getValue()) {
                if (sb.length() > 0)
                    sb.append(",");
                sb.append(muteGroupTag(i));
            }
        }
        ch.extraData.items.setValue(sb.toString(), this);
    }

    private void refreshPoints(EffectProcessor ch) {
        Model<Boolean>[] flags = nameSync.getStates(ch);
        // Stops here when the channel has no groups. Each tag present in the text turns its toggle
        // on and each absent tag turns it off. The loop bounds come from the DCA block length and
        // the mute group count, so the source arrays need at least that many entries.
        if (flags == null)
            return;

        for (int i = 0; i < mixer.model.dcaType.length; i++)
            RouteSync.SyncSource.applyToggle(ch, pointLabel(i), flags[i], this);

        Model<Boolean>[] fieldFlags = fieldSync.getStates(ch);
        for (int i = 0; i < mixer.muteGroups.length; i++)
            RouteSync.SyncSource.applyToggle(ch, muteGroupTag(i), fieldFlags[i], this);
    }

    private static String pointLabel(int i) {
        return "#D" + (i + 1);
    }

    private static String muteGroupTag(int i) {
        return "#M" + (i + 1);
    }
}
