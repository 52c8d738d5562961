/*
 * Gives routing builders two helpers. One turns a flat list of source keys into a selectable port
 * parameter; the other produces that key list from grouped entries.
 */
package blob.routing28;

import blob.mixer13.ChannelBase;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.scale.BaseScale;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRouting<T, C extends MixerBase<?>> extends ChannelBase<T, C> {

    public BaseRouting(C ctrl) {
        super(ctrl);
    }

    protected final Endpoint createPort(
            String[] names, String key, String defVal, String description) {
        // The port's value is a string parameter under key, starting at defVal; the choice option
        // limits it to names, with no scale.
        final Model<String> value = stringParam(key, defVal, new Validator[0]);
        final ChoiceOption option = new ChoiceOption(value, names, (BaseScale) null);
        return new Endpoint(option, null, description);
    }

    public static String[] flattenNames(TrackList<Item> groups) {
        final List<String> names = new ArrayList<>();
        for (Track<Item> group : groups) {
            for (Item value : group.children) {
                // Every child must be an InputRouting.Entry or the cast fails; keys come out in
                // group order, then child order.
                names.add(((InputRouting.Entry) value).key);
            }
        }
        return names.toArray(new String[]{});
    }
}
