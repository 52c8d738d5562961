/*
 * Derives a float from a source model: the source's display value becomes a note duration in
 * milliseconds, which is then passed through the item chosen by a separate integer index model.
 * Index changes are relayed as change notifications so that readers derive the value again. The
 * index listener is added and removed together with the inherited source attachment. The reported
 * scale shows values unchanged and gives no unit or formatted text.
 */
package blob.derived;

import blob.adapter.DelegatingModel;
import blob.ek.SourceItem;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rhythm.TempoMath;
import blob.scale.BaseScale;

public final class ScaledValue extends DelegatingModel<Float, Float> {
    private final Model<Integer> indexSource;
    /**
     * A change to the index alters which item converts the value, so observers are notified with
     * the index change's origin.
     */
    private final DataListener<Integer> indexListener = (index, origin) -> notifyChanged(origin);

    public ScaledValue(Model<Float> source, Model<Integer> index) {
        super(source);

        indexSource = index;
    }

    @Override
    public final void attachSource() {
        super.attachSource();
        indexSource.addListener(indexListener);
    }

    @Override
    public final void detachSource() {
        super.detachSource();
        indexSource.removeListener(indexListener);
    }

    private Float convert(Float duration) {
        float value = TempoMath.noteDurationMs(source.getInfo().toDisplay(duration), 4.0F);
        // The index model's scale maps the current index to a choice, which must be a SourceItem
        // or the cast throws; that item's source then maps the millisecond value.
        return ((SourceItem) indexSource.getInfo().getChoice(indexSource.getValue())).source.durationMs(value);
    }

    @Override
    public final BaseScale getInfo() {
        // A new scale is built on every call, so two calls never return the same instance.
        return new IdentityScale();
    }

    @Override
    public final Float fromSource(Float value) {
        return convert(value);
    }

    static final class IdentityScale extends BaseScale {
        public IdentityScale() {
            super(0.0F);
        }

        @Override
        public final int getDigits() {
            return 1;
        }

        @Override
        public final float toDisplay(float a) {
            return a;
        }

        @Override
        public final float valueToPosition(float b) {
            return 0;
        }

        @Override
        public final float fractionToRaw(float f) {
            return 0;
        }

        @Override
        public final String getUnit() {
            return "";
        }

        @Override
        public final String formatValue(float a) {
            return "";
        }

        @Override
        public final String formatNumber(float a) {
            return "";
        }
    }
}
