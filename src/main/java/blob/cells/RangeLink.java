package blob.cells;

import blob.linkmodes.LinkMode;
import blob.model3.DataListener;
import blob.model3.Model;

/**
 * Ties a split parameter to the two end values of its split cell: with {@link LinkMode#DEFAULT}
 * all three move together, so a change of one by some amount shifts the other two by the same
 * amount. The link lives as long as the models it listens to.
 */
public final class RangeLink {
    private final Model<Number> split;
    private final Model<Number> low;
    private final Model<Number> high;
    private final LinkMode mode;
    private boolean applying;

    @SuppressWarnings("unchecked")
    public RangeLink(Model<? extends Number> split, Model<? extends Number> low, Model<? extends Number> high, LinkMode mode) {
        this.split = (Model<Number>) split;
        this.low = (Model<Number>) low;
        this.high = (Model<Number>) high;
        this.mode = mode;
        follow(this.split);
        follow(this.low);
        follow(this.high);
    }

    private void follow(Model<Number> model) {
        final double[] last = {value(model)};
        model.addListener(new DataListener<Number>() {
            @Override
            public void dataChanged(Number value, Object payload) {
                double now = value == null ? 0 : value.doubleValue();
                double delta = now - last[0];
                last[0] = now;
                if (applying || delta == 0 || mode != LinkMode.DEFAULT) return;
                applying = true;
                try {
                    shift(split, model, delta);
                    shift(low, model, delta);
                    shift(high, model, delta);
                } finally {
                    applying = false;
                }
            }
        });
    }

    private static double value(Model<Number> model) {
        Number n = model.getValue();
        return n == null ? 0 : n.doubleValue();
    }

    private void shift(Model<Number> target, Model<Number> source, double delta) {
        if (target == source) return;
        double moved = value(target) + delta;
        Number current = target.getValue();
        target.setValue(current instanceof Integer ? Integer.valueOf((int) Math.round(moved)) : Float.valueOf((float) moved), this);
    }
}
