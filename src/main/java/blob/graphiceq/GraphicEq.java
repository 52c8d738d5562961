package blob.graphiceq;

import blob.effect7.LevelsEffect;
import blob.model3.Model;

import java.util.List;

/**
 * Graphic equalizer part of a track's second EQ: its on switch and one gain per band. The models
 * come from the device that builds the equalizer.
 */
public final class GraphicEq {

    private final Model<Boolean> enabled;
    /** One gain per graphic band, lowest band first. */
    public final List<Model<Float>> gains;

    public GraphicEq(Model<Boolean> enabled, List<Model<Float>> gains) {
        this.enabled = enabled;
        this.gains = gains;
    }

    public Model<Boolean> getEnabled() {
        return enabled;
    }

    /**
     * A second EQ made of a graphic part and a parametric part, with a mode choosing between
     * them.
     */
    public abstract static class Unit extends LevelsEffect {

        public final GraphicEq graphic;
        public final ParametricPart parametric;
        private final Model<Integer> mode;

        protected Unit(GraphicEq graphic, ParametricPart parametric, Model<Integer> mode) {
            this.graphic = graphic;
            this.parametric = parametric;
            this.mode = mode;
        }

        public final Model<Integer> getMode() {
            return mode;
        }
    }
}
