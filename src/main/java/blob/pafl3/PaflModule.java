/*
 * Builds a PaflState for a mixer device. The mode and route models are created with null codes and
 * passed together, with the lead and trail codes, to a SceneKeyBinding. A boolean flag model is
 * read from the flag code. configure runs last, once all three models exist, and installs a
 * ModeParameter as the state's delay setting; subclasses override configure to install their own.
 * ModeParameter folds mode and route into one selection: -2 for "Off", -1 for "PAFL", or a
 * channel's route index. Its options come from buildModeOptions.
 */
package blob.pafl3;

import blob.mixer13.ChannelBase;
import blob.choice.ChoiceScale;
import blob.mixer21.BaseCodes;
import blob.adapter.DelegatingModel;
import blob.routing17.Item;
import blob.mixer38.MixerDevice;
import blob.mixer38.MixerDeviceSimple;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.kx.SceneKeyBinding;
import blob.track.Track;

public class PaflModule extends ChannelBase<PaflState, MixerDevice> {
    public PaflModule(MixerDeviceSimple device) {
        super(device);
    }

    public final PaflState build() {
        PaflState s = new PaflState(context);
        BaseCodes ks = context.processor;
        s.mode = context.adapterFactory.forInt(null, 0);
        s.route = context.adapterFactory.forInt(null, 0);
        // The binding is registered after both models exist because it takes both of them.
        registry.addHandler(new SceneKeyBinding(registry, ks.getLeadCode(), ks.getTrailCode(), s.route, s.mode));
        s.enabled16 = context.adapterFactory.boolModel(ks.getFlagCode(), false);
        registry.addHandler(s.enabled16);
        // Called last so an override sees mode, route and enabled16 already set.
        configure(s);
        return s;
    }

    protected void configure(PaflState s) {
        s.setDelaySetting(new ModeParameter(s.route, s.mode, s.enabled16, Item.toSource(buildModeOptions())));
    }

    protected final blob.routing17.Track<Item> buildModeOptions() {
        // Children are added in order: Off (-2), PAFL (-1), then each channel of context.channels
        // that is not auxiliary, under its route index.
        blob.routing17.Track<Item> opts = new blob.routing17.Track<>("", 0);
        opts.children.add(new Item(-2, "Off"));
        opts.children.add(new Item(-1, "PAFL"));
        for (Track track : context.channels) {
            if (!track.isAuxiliary()) opts.children.add(Item.create(track.route.index, track));
        }
        return opts;
    }

    static final class ModeParameter extends DelegatingModel {
        private final Model<Integer> modeValue;
        private final Model<Boolean> initialized;
        private final BaseScale options;

        /**
         * The route becomes the delegate source, the mode is read and written directly, and
         * enabled16 serves as the initialized flag.
         */
        ModeParameter(Model route, Model mode, Model enabled16, ChoiceScale opts) {
            super(route);
            this.initialized = enabled16;
            this.options = opts;
            this.modeValue = mode;
        }

        @Override
        public final BaseScale getInfo() {
            return options;
        }

        private Integer computeValue() {
            // A mode of 0 reads as -1 (PAFL). Otherwise a route of -1 reads as -2 (Off), and any
            // other route is returned unchanged.
            if (modeValue.getValue() == 0) return -1;
            int v;
            if ((v = (Integer) source.getValue()) == -1) return -2;
            return v;
        }

        private void applyValue(Integer select, Object tok) {
            // Off is stored as mode 2 with route -1, which computeValue reads back as -2.
            if (select == -2) {
                modeValue.setValue((Integer) 2, tok);
                source.setValue(-1, tok);
                // The flag is written with this as the token, not the caller's token.
                if (!initialized.getValue()) initialized.setValue(true, this);
                return;
            }
            // Every selection other than -2 also reaches this line, so the first write of any kind
            // sets the flag; nothing here clears it.
            if (!initialized.getValue()) initialized.setValue(true, this);
            if (select == -1) {
                modeValue.setValue((Integer) 0, tok);
                source.setValue(-1, tok);
                return;
            }

            // The mode is written only when it is not already 2. For example, selecting 7 with
            // mode 0 sets mode 2 and route 7, and getValue then returns 7.
            if (modeValue.getValue() != 2)
                modeValue.setValue((Integer) 2, tok);
            source.setValue(select, tok);
        }

        @Override
        public final void attachSource() {
            super.attachSource();
            // Listening to the mode as well means a mode change alone updates the folded value
            // seen by this model's listeners.
            modeValue.addListener(this);
        }

        @Override
        public final void detachSource() {
            super.detachSource();
            modeValue.removeListener(this);
        }

        @Override
        public final Object getValue() {
            return computeValue();
        }

        @Override
        public final void setValue(Object v, Object tok) {
            applyValue((Integer) v, tok);
        }
    }
}
