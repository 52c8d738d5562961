/*
 * Exposes a channel's source selection and five follow switches as settings under the group names
 * "Source" and "Follow". The nested builder creates each pref from a BaseCodes code, adds it to
 * the registry and stores it on the node with setParam. getParameters later reads those prefs back
 * with readParam. The source uses the ParamKeys srcSel key, and the follow switches use the short
 * names "ff", "fm", "fdf", "fdm" and "fmg". Those names appear both in build and in getParameters,
 * so they have to be changed in both places together.
 */
package blob.controls2;

import blob.mixer13.ChannelBase;
import blob.mixer13.ParamKeys;
import blob.mixer21.BaseCodes;
import blob.mixer37.MixerBase;
import blob.mixer38.MixerDeviceDirectOut;
import blob.mixer34.DataModelNode;
import blob.settings3.ItemList;
import blob.settings3.Setting;
import blob.prefs.BoolPref;
import blob.prefs.IntPref;
import blob.mixer33.ParameterProvider;

import java.util.ArrayList;
import java.util.List;

public final class SourceFollowControls extends DataModelNode implements ParameterProvider {
    @Override
    public final List<ItemList<Setting<?>>> getParameters() {
        List<ItemList<Setting<?>>> list = new ArrayList<>();

        ItemList<Setting<?>> source;
        (source = new ItemList<>("Source")).add(new Setting<>("Source", readParam(ParamKeys.ChannelParams.srcSel)));
        list.add(source);

        ItemList<Setting<?>> f;
        (f = new ItemList<>("Follow")).add(new Setting<>("Follow Fader", modelFor("ff")));
        f.add(new Setting<>("Follow Mute", modelFor("fm")));
        f.add(new Setting<>("Follow DCA Fader", modelFor("fdf")));
        f.add(new Setting<>("Follow DCA Mute", modelFor("fdm")));
        f.add(new Setting<>("Follow Mute Group", modelFor("fmg")));
        list.add(f);
        return list;
    }

    /** The follow switch the builder stored under this name. */
    private blob.model3.Model<Boolean> modelFor(String name) {
        // Wraps the name in a boolean key so readParam hands back a Model<Boolean>; the names
        // passed in are the same strings the builder gives to setParam.
        return readParam(blob.mixer34.Key.ofBoolean(name));
    }

    public static final class FollowControlsBuilder extends ChannelBase<SourceFollowControls, MixerBase<?>> {
        private final BaseCodes params;

        public FollowControlsBuilder(MixerDeviceDirectOut device, BaseCodes r) {
            super(device);
            this.params = r;
        }

        /**
         * Each call creates a new node with new prefs. Each pref is registered before it is stored
         * on the node.
         */
        public final SourceFollowControls build() {
            SourceFollowControls f = new SourceFollowControls();
            // The source selector starts at 0 and takes its scale from io under the key shown.
            IntPref source = new IntPref(registry, params.getHintCode(), 0, 0, io.getScale(
                    "dos"));
            registry.addHandler(source);
            f.setParam(ParamKeys.ChannelParams.srcSel, source);
            // One variable is reused for all five switches. Each switch is registered and stored
            // before the variable is reassigned, so the node keeps five distinct prefs.
            BoolPref follow;
            follow = new BoolPref(registry, params.getWarnCode(), 0);
            registry.addHandler(follow);
            f.setParam("ff", follow);
            follow = new BoolPref(registry, params.getErrorCode(), 0);
            registry.addHandler(follow);
            f.setParam("fm", follow);
            follow = new BoolPref(registry, params.getDebugCode(), 0);
            registry.addHandler(follow);
            f.setParam("fdf", follow);
            follow = new BoolPref(registry, params.getNoticeCode(), 0);
            registry.addHandler(follow);
            f.setParam("fdm", follow);
            follow = new BoolPref(registry, params.getAlertCode(), 0);
            registry.addHandler(follow);
            f.setParam("fmg", follow);
            return f;
        }
    }
}
