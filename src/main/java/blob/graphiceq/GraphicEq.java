package blob.graphiceq;

import blob.effect7.LevelsEffect;
import blob.equalizer4.ParamGroup;
import blob.model3.Model;

/**
 * The graphic EQ of a track's second EQ. Its graphic part is an equalizer4.ParamGroup (the on
 * switch and one level per band); Unit is the whole second EQ.
 */
public final class GraphicEq {

    private GraphicEq() {
    }

    /**
     * A second EQ made of a graphic part and a parametric part, with a mode choosing between
     * them.
     */
    public abstract static class Unit extends LevelsEffect {

        public final ParamGroup graphic;
        public final ParametricPart parametric;
        private final Model<Integer> mode;

        protected Unit(ParamGroup graphic, ParametricPart parametric, Model<Integer> mode) {
            this.graphic = graphic;
            this.parametric = parametric;
            this.mode = mode;
        }

        public final Model<Integer> getMode() {
            return mode;
        }
    }
}
