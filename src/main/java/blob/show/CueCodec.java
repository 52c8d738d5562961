package blob.show;

import blob.devson.Binder;
import blob.devson.DevsonArray;
import blob.devson.DevsonMapper;
import blob.model3.ListLoader;

/**
 * Stores and restores a cue list; only number and step are labelled fields.
 */
public final class CueCodec extends ListLoader<Cue> {

    @Override
    public final DevsonArray getPage() {
        DevsonArray array = new DevsonArray();
        for (Cue cue : list)
            array.add(DevsonMapper.toDevsonObject(cue, false));
        return array;
    }

    @Override
    protected final Cue createItem(DevsonArray array, int item, int identity) {
        Cue cue = new Cue(identity);
        Binder.bind(cue, array.getObject(item), false);
        return cue;
    }
}
