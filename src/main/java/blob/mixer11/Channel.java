/*
 * Gives a mixer channel a parameter node, with two ready implementations. Silent has neither a
 * processor nor a track. Basic wraps a Track and exposes a float processor that maps each value to
 * itself. The bind methods attach models to the node under fixed parameter keys through setParam,
 * and only the send binding commits the result at once.
 */
package blob.mixer11;

import blob.adapter2.DataAdapter;
import blob.binding3.FloatProperty;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ParamNode;
import blob.model3.Model;
import blob.track.Track;

public interface Channel extends ParamNode {

    final class Silent extends DataModelNode implements Channel {
        /**
         * The lane model starts with a null value and is handed out through getLane.
         */
        private final Model<Lane> processor = DataAdapter.of(null);

        @Override
        public final FloatProperty getProcessor() {
            return null;
        }

        @Override
        public final Model<Lane> getLane() {
            return processor;
        }
    }

    class Basic extends DataModelNode implements Channel {
        private final Model<Lane> lane = DataAdapter.of(null);
        private final Track track;
        public FloatProperty processor = new FloatProperty();

        public Basic(final Track track) {
            this.track = track;
            // Every value maps to itself, so the processor passes values through unchanged.
            processor.source = value -> value;
        }

        @Override
        public final Track getTrack() {
            return track;
        }

        @Override
        public FloatProperty getProcessor() {
            return processor;
        }

        @Override
        public final Model<Lane> getLane() {
            return lane;
        }
    }

    default void bindMute(final Model<Boolean> model) {
        setParam(ParamKeys.on, model);
    }

    default void bindPan(final Model<Integer> model) {
        setParam(ParamKeys.mode, model);
    }

    default void bindSolo(final Model<Boolean> model) {
        setParam(ParamKeys.solo, model);
    }

    default void bindSend(final Model<Integer> model) {
        // Unlike the other bind methods, this one commits the result of setParam at once.
        setParam(ParamKeys.MixParams.source, model).commit();
    }

    default void bindLevel(final Model<Float> model) {
        setParam(ParamKeys.MixParams.weight, model);
    }

    default boolean isActive() {
        return true;
    }

    default Track getTrack() {
        return null;
    }

    FloatProperty getProcessor();

    Model<Lane> getLane();
}
