/*
 * Works like PointSync, but the text holds real names: the DCA channel names and mute group labels
 * that a channel's toggles point to. Three kinds of event drive it. A channel's DCA or mute output
 * changing rebuilds that channel's text (syncNames). The channel's text changing re-applies the
 * text to its toggles (syncTrack). Any DCA channel name or mute group label changing re-applies
 * every channel's text (refreshAll). Writes carry this object as sender, and the per-channel
 * listeners skip such events.
 */
package blob.winggroups;

import blob.mixer13.MuteDcaGroups;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.sessions.MixerSession;
import blob.effectcore.EffectProcessor;
import blob.track.Track;

import java.util.List;

// Keeps each channel's DCA and mute group toggles in step with its comma-separated list of group names
public final class RouteSync implements DataListener {
    /**
     * The mixer session, which supplies the DCA channels, the mute groups and the full channel
     * list.
     */
    private final MixerBase<?> selectedNames;
    /**
     * fieldSync reads mute group toggles (FieldSync), while fieldStates reads DCA toggles
     * (NameSync).
     */
    private final SyncSource fieldSync;
    private final SyncSource fieldStates;

    protected static final class NameSync extends SyncSource {
        @Override
        protected final Model<Boolean>[] getStates(Track ch) {
            if (ch.groups == null)
                return null;
            return ch.groups.getDcaSources();
        }
    }

    protected static final class FieldSync extends SyncSource {
        @Override
        protected final Model<Boolean>[] getStates(Track ch) {
            if (ch.groups == null)
                return null;
            return ch.groups.getMuteSources();
        }
    }

    public RouteSync(MixerSession mixer) {
        selectedNames = mixer;
        fieldStates = new NameSync();
        fieldSync = new FieldSync();

        // Without mute groups, no listeners are registered at all.
        if (mixer.muteGroups == null)
            return;

        // The DCA block's channels in order: position i is DCA i, matching index i of each
        // channel's DCA toggle array.
        List<? extends Track> channels = mixer.channelsInBlock(mixer.model.dcaType);
        for (Track ch : channels)
            ch.getName().addListener(this);

        for (MuteGroupBase mg : mixer.muteGroups)
            mg.labelSource.addListener(this);

        for (Track obj : mixer.channels) {
            EffectProcessor ch = (EffectProcessor) obj;
            if (ch.groups == null)
                continue;

            ch.groups.getDcaOutput().addListener((value, sender) -> {
                if (sender != this)
                    syncNames(ch);
            });
            Model<Boolean> sr = ch.groups.muteOutput;
            if (sr != null)
                sr.addListener((DataListener<Boolean>) ((value, sender) -> {
                    if (sender != this)
                        syncNames(ch);
                }));
            ch.extraData.items.addListener((text, sender) -> {
                if (sender != this)
                    syncTrack((Track) ch);
            });
        }
    }

    private void syncNames(EffectProcessor ch) {
        MuteDcaGroups strip = ch.groups;
        Model<Boolean>[] nameToggles = strip.getDcaSources();
        Model<Boolean>[] fieldToggles = strip.getMuteSources();

        List<? extends Track> channels = selectedNames.channelsInBlock(selectedNames.model.dcaType);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nameToggles.length; i++) {
            if (nameToggles[i].getValue()) {
                if (sb.length() > 0)
                    sb.append(",");
                // Takes the name of DCA i, so the toggle array and the DCA channel list must line
                // up by index. DCA "Drums" on plus mute group "Band" on gives "Drums,Band".
                sb.append((channels.get(i)).getName().getValue());
            }
        }
        MuteGroupBase[] groups = selectedNames.muteGroups;
        for (int i = 0; i < fieldToggles.length; i++) {
            if (fieldToggles[i].getValue()) {
                if (sb.length() > 0)
                    sb.append(",");
                sb.append(groups[i].labelSource.getValue());
            }
        }
        ch.extraData.items.setValue(sb.toString(), this);
    }

    /**
     * Runs syncTrack on every channel; channels without groups return early there.
     */
    private void refreshAll() {
        for (Track ch : selectedNames.channels)
            syncTrack(ch);
    }

    private void syncTrack(Track ch) {
        Model<Boolean>[] toggles = fieldStates.getStates(ch);
        if (toggles == null)
            return;

        // idx walks the DCA toggle array in step with the DCA channels; the mute loop below does
        // the same with the mute groups.
        int idx = 0;
        for (Track ref : selectedNames.channelsInBlock(selectedNames.model.dcaType))
            SyncSource.applyToggle(ch, ref.getName().getValue(), toggles[idx++], this);

        Model<Boolean>[] groupToggles = fieldSync.getStates(ch);
        idx = 0;
        for (MuteGroupBase mg : selectedNames.muteGroups)
            SyncSource.applyToggle(ch, mg.labelSource.getValue(), groupToggles[idx++], this);
    }

    @Override
    public final void dataChanged(Object obj, Object sender) {
        // Any DCA name or mute label change re-applies every channel's text, because a rename
        // changes which toggle each listed name matches.
        String name = (String) obj;
        refreshAll();
    }

    protected static abstract class SyncSource {
        protected abstract Model<Boolean>[] getStates(Track ch);

        /**
         * Turns the flag on when name exactly matches one of the channel's items and off when none
         * does, writing only when the value changes. An empty name leaves the flag as it is. With
         * items ["Drums","Vox"], name "Vox" turns its flag on and "Keys" turns its flag off.
         */
        public static void applyToggle(Track ch, String name, Model<Boolean> flag, Object sender) {
            if (name.isEmpty())
                return;

            String[] toggleNames = ((EffectProcessor) ch).extraData.getItems();
            for (String tn : toggleNames) {
                if (tn.equals(name)) {
                    if (flag.getValue())
                        return;
                    flag.setValue(Boolean.TRUE, sender);
                    return;
                }
            }
            if (flag.getValue())
                flag.setValue(Boolean.FALSE, sender);
        }
    }
}
