/*
 * Builds a channel's configuration handler by creating the name, colour and source models under
 * the channel path plus "/config", registering them with the registry and returning them inside an
 * ItemHandler. The name reaches the handler through IndexedPropertyBinding, which splits the
 * stored name into a plain name and a numeric index and keeps the two in step. Source groups are
 * appended in a fixed order: the input group or a placeholder first, then the return group.
 * ItemHandler relies on that order when it writes to the second group.
 */
package blob.channelconfig;

import blob.adapter2.BindableAdapter;
import blob.adapter2.DataAdapter;
import blob.strips2.ChannelMixer;
import blob.base2.BoolIntConverter;
import blob.mixer13.AbstractModule;
import blob.mixer13.SignalGroupSink;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.handlers.ParamHelper;
import blob.params.ValueParser;
import blob.channel17.ChannelParams;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.ep.SignalSourceList;
import blob.util.ArrayUtils;
import blob.util.StringUtils;
import blob.validation.MaxLengthValidator;
import blob.validation.Validator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConfigFactory extends AbstractModule<ItemHandler, ChannelMixer> {
    /**
     * Passed to the BindableAdapter that wraps the name binding in build.
     */
    private final String nameProperty;

    public ConfigFactory(ChannelMixer d, String nameProperty) {
        super(d);
        this.nameProperty = nameProperty;
    }

    public final ItemHandler build() {

        ItemHandler o = new ItemHandler();
        String l = factory.stripParams.getChannelPath();
        int mode = factory.stereo;
        // This helper is registered only when mode is 1, further down, while every model here is
        // dispatched with mode in all cases.
        ParamHelper pp = new ParamHelper(l + "/config", o);
        {
            Model<String> pn = this.paramSource.forString(l + "/config/name", "",
                    ChannelParams.nameConverters);
            registry.dispatch(pn, mode);
            o.nameProperty = pn;
        }
        // The index that the binding splits off the stored name, with its ValueParser registered
        // on the handler next.
        o.levelProperty = DataAdapter.ofNumber(0, io.nameIndex);
        o.addParser(o.levelProperty, new ValueParser(o.levelProperty));

        // Both models must exist before this line because the binding's constructor attaches a
        // listener to each of them.
        o.setName(new BindableAdapter<>(new IndexedPropertyBinding(o.nameProperty, o.levelProperty), nameProperty));
        {
            Model<Integer> cp = this.paramSource.forIntConverter(l + "/config/color", 7, io::getSecondaryAlt);
            registry.dispatch(cp, mode);
            o.setColor(cp);
        }
        if (mode == 1) {
            registry.addHandler(pp);
        }

        final boolean si = factory.hasChannel(2),
                sp = factory.hasChannel(3);

        // Starts empty and grows one group at a time, so the handler gets one group without a
        // return feature and two with it.
        SignalGroupSink[] d = new SignalGroupSink[0];
        if (si) {
            {
                Model<Integer> isr = this.paramSource.forIntConverter(l + "/config/insrc",
                        factory.sequence, new SignalSourceList.SignalSourceListProvider(this.context, factory.output, 0));
                registry.dispatch(isr, mode);
                SignalGroupSink a = new SignalGroupSink("A/D", new Routable[]{
                        new RouteKey(isr, "")
                });
                d = ArrayUtils.concat(d, new SignalGroupSink[]{a});
            }
        } else {
            // Without an input feature, a placeholder group with a null route still fills the
            // first slot, which keeps the return group at index 1.
            SignalGroupSink a = new SignalGroupSink("", new Routable[]{
                    new RouteKey(null, "")
            });
            d = ArrayUtils.concat(d, new SignalGroupSink[]{a});
        }
        if (sp) {
            Model<Boolean> rtnOn = factory.output.preamp.getBinding(ReturnSection.RETURN_ON);
            // Source selection follows the return-on model through a BoolIntConverter given 1 and
            // 0.
            o.setSourceSelect(new BoolIntConverter(rtnOn, 1, 0));
            {
                Model<Integer> prt = this.paramSource.forIntConverter(l + "/config/rtnsrc",
                        factory.defaultReturnSource, new SignalSourceList.SignalSourceListProvider(this.context, factory.output, 1));
                registry.dispatch(prt, mode);
                SignalGroupSink a = new SignalGroupSink("Ret", new Routable[]{new RouteKey(prt, "")});
                d = ArrayUtils.concat(d, new SignalGroupSink[]{a});
            }
        }
        o.setSources(d);
        return o;
    }

    /**
     * Presents the name model without its "_N" suffix while the level model holds N, and rewrites
     * each side when the other changes.
     */
    final static class IndexedPropertyBinding extends DataAdapter implements DataListener {

        private final Model<Integer> levelProperty;
        private final Model<String> nameProperty;
        private final IndexListener indexListener = new IndexListener();
        private final Pattern indexPattern = Pattern.compile("^(.*)_(\\d+)$");
        /**
         * Defaults to 100; the constructor replaces it with the limit of any MaxLengthValidator on
         * the name model, and the last one found wins.
         */
        private int maxLength = 100;

        IndexedPropertyBinding(Model<String> nameProperty, DataAdapter<Integer> levelProperty) {
            super("");
            this.nameProperty = nameProperty;
            this.levelProperty = levelProperty;
            for (Validator v: nameProperty.getItems()) {
                if (v instanceof MaxLengthValidator) {
                    maxLength = ((MaxLengthValidator) v).maxLength;
                }
            }
            nameProperty.addListener(this);
            levelProperty.addListener(indexListener);
        }

        @Override
        public final byte[] getBytes() {
            return this.nameProperty.getBytes();
        }

        @Override
        public final String getLabel() {
            return this.nameProperty.getLabel();
        }

        @Override
        public final Validator[] getItems() {
            return this.nameProperty.getItems();
        }

        /**
         * Store the value from the field
         *
         * @param value New value
         * @param src   Source object
         */
        private void storeValue(String value, Object src) {
            // Example: with level 3 and value "Kick", the binding keeps "Kick" and the name model
            // receives "Kick_3"; the value is first cut to maxLength - 3 characters.
            Integer lv = this.levelProperty.getValue();
            if (lv <= 1) {
                super.setValue(value, src);
                this.nameProperty.setValue(value, src);
            } else {
                String nx = StringUtils.truncate(value, maxLength - 3);
                super.setValue(nx, src);
                this.nameProperty.setValue(nx + "_" + this.levelProperty.getValue(), src);
            }
        }

        /**
         * Store a value from the name property, splitting off a trailing "_index"
         *
         * @param value New value
         * @param src   Source object
         */
        private void storeIndexed(String value, Object src) {
            // Writes made by updateName carry this binding as source and are skipped here, which
            // stops the two listeners from feeding each other.
            if (src == this)
                return;
            // Example: "Snare_12" matches, so the binding holds "Snare" and the level becomes 12;
            // "Snare" does not match and resets the level to 0.
            final Matcher m = this.indexPattern.matcher(value);
            if (m.matches()) {
                // Digits too large for an int throw here, and the empty catch falls through so the
                // whole text is kept and the level is set to 0.
                try {
                    int q = Integer.parseInt(m.group(2));
                    super.setValue(m.group(1), src);
                    // Passing this as the source makes IndexListener ignore the change instead of
                    // rewriting the name.
                    this.levelProperty.setValue(q, this);
                    return;
                } catch (NumberFormatException ignore) {

                }

            }
            super.setValue(value, src);
            this.levelProperty.setValue(0, this);
        }

        /**
         * Write the name to the name property
         *
         * @param value Index
         */
        private void updateName(int value) {
            String v = (String) getValue();
            if (value <= 1)
                nameProperty.setValue(v, this);
            else
                nameProperty.setValue(v + "_" + value, this);
        }

        @Override
        public final void setValue(Object value, Object src) {
            this.storeValue((String) value, src);
        }

        @Override
        public final void dataChanged(Object value, Object src) {
            this.storeIndexed((String) value, src);
        }

        final class IndexListener implements DataListener {
            private void onIndexChanged(Integer value, Object src) {
                // Changes made by the binding itself, or with a null source, do not rewrite the
                // name.
                if (src == IndexedPropertyBinding.this || src == null) {
                    return;
                }
                updateName(value);
            }

            @Override
            public final void dataChanged(Object value, Object source) {
                onIndexChanged((Integer) value, source);
            }

        }
    }
}
