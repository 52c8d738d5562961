package blob.extrapages;

import blob.mixer21.BaseCodes;
import blob.mixer33.ParameterProvider;
import blob.mixer34.DataModelNode;
import blob.mixer34.Key;
import blob.mixer37.MixerBase;
import blob.paths.EventRouter;
import blob.prefs.IntPref;
import blob.settings3.ItemList;
import blob.settings3.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * The direct-out console's extra page (mixer38.MixerDeviceDirectOut): the direct output's source,
 * return and insert selections of the first channel, each a console pref at the path the console's
 * codes give (BaseCodes.getSourceCode, getReturnPath and getInsertPath).
 */
public final class ExtraPage extends DataModelNode implements ParameterProvider {

    private static final Key<Integer> SOURCE = Key.ofInteger("src");
    private static final Key<Integer> RETURN = Key.ofInteger("ret");
    private static final Key<Integer> INSERT = Key.ofInteger("ins");

    public ExtraPage(MixerBase<?> device, BaseCodes codes) {
        EventRouter router = device.getController();
        setParam(SOURCE, pref(router, codes.getSourceCode(0)));
        setParam(RETURN, pref(router, codes.getReturnPath(0)));
        setParam(INSERT, pref(router, codes.getInsertPath(0)));
    }

    private static IntPref pref(EventRouter router, String path) {
        IntPref pref = new IntPref(router, path, 0, 0);
        router.addHandler(pref);
        return pref;
    }

    @Override
    public List<ItemList<Setting<?>>> getParameters() {
        List<ItemList<Setting<?>>> list = new ArrayList<>();
        ItemList<Setting<?>> out = new ItemList<>("Direct Out");
        out.add(new Setting<>("Source", readParam(SOURCE)));
        out.add(new Setting<>("Return", readParam(RETURN)));
        out.add(new Setting<>("Insert", readParam(INSERT)));
        list.add(out);
        return list;
    }
}
