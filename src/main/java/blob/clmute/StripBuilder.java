/*
 * Builds the host's eight mute groups. Each group i gets an on/off parameter keyed by
 * ArtKeys.formatKey(37, 0, i) and a title. The title is assembled from two integer parameters,
 * RefKeys.fontKey(0, i) and fontKey(1, i), each defaulting to 0 with no scale, and passed through
 * the default text filters.
 */
package blob.clmute;

import blob.refkey.ArtKeys;
import blob.refkey.RefKeys;
import blob.vj.DynamicsEffect;
import blob.cltext.Labels;
import blob.mixer13.ChannelBase;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.scale.BaseScale;
import blob.text.TextFilters;

public final class StripBuilder extends ChannelBase<MuteGroupBase[], DynamicsEffect> {
    public StripBuilder(DynamicsEffect strip) {
        super(strip);
    }

    public MuteGroupBase[] buildStrips() {
        MuteGroupBase[] list = new MuteGroupBase[8];
        for (int i = 0; i < list.length; i++) {
            Labels.ChunkedText title = new Labels.ChunkedText(
                    new Model[]{intParam(RefKeys.fontKey(0, i), 0, (BaseScale) null),
                            intParam(RefKeys.fontKey(1, i), 0, (BaseScale) null)
                    }, TextFilters.defaultFilters
            );
            // The group's position i is passed in along with its parameter and title.
            list[i] = new MuteGroupBase(boolParam(ArtKeys.formatKey(37, 0, i), false), title, i);
        }
        return list;
    }
}
