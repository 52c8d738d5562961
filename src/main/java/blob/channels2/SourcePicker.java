/*
 * Picker whose choices are tracks, bound to an integer model. loadSources stores the tracks, hands
 * them to indexMapper, binds the model and applies its current value. selectItem treats each track
 * as a MixerControl, so SelectorBase can show its name and range. showDialog opens a
 * BoundSelectionPopup over the tracks, and a pick goes back through onItemPicked.
 */
package blob.channels2;

import java.util.ArrayList;
import java.util.List;

import blob.controls3.MixerControl;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.popup.BoundSelectionPopup;
import blob.screen2.ScreenManager;
import blob.track.Track;

public class SourcePicker extends SelectorBase {

    public SourcePicker(ScreenManager screenMgr, String title) {
        super(screenMgr, title);
    }

    private Holder<Track>[] tracks;
    private MixerBase<?> mixer;

    public final void loadSources(Model<Integer> linkedEnum, Holder<Track>[] tracks, MixerBase<?> mixer) {
        this.mixer = mixer;
        // A null model hides the picker; the mixer is still stored, but the earlier tracks are
        // kept.
        if(linkedEnum == null) {
            setVisible(false);
            return;
        }
        this.tracks = tracks;
        indexMapper.setChannels(tracks);

        bindSource(linkedEnum);

        // The model's current value is applied right away, so the button shows the bound track
        // without waiting for a change.
        selectItem(linkedEnum.getValue());
    }

    @Override
    public final Holder<String> selectItem(int itemIndex) {
        int index = indexMapper.toLocalIndex(itemIndex);
        if(index >= 0 && index < tracks.length) {
            selectedIndex = index;
            Holder<Track> holder = tracks[index];
            // The track is cast to MixerControl, and the holder's own index is kept in the new
            // holder.
            applyItem(Holder.of((MixerControl) holder.get(), holder.index));
        }
        return null;
    }

    @Override
    public void showDialog(int itemIndex) {

        List<Track> list = new ArrayList<>(tracks.length);
        for(Holder<? extends Track> holder : tracks) {
            list.add(holder.get());
        }

        BoundSelectionPopup popup = new BoundSelectionPopup(screenMgr, list, mixer);
        popup.setTitle(title);
        // The popup reports the picked index straight to onItemPicked.
        popup.listener = this::onItemPicked;
        popup.selectIndex(itemIndex);
        popup.show();
    }
}
