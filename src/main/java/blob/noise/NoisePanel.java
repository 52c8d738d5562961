/*
 * Builds a channel holding one strip whose parameters are bound to device paths under "21/". The
 * strip's constructor creates boolean and float preferences for an eq node and a preamp node, plus
 * one toggle bound to the strip itself. Each one is registered with the controller's event router
 * so incoming updates reach it. It then adds a destination list with one boolean per send. The
 * send count comes from collecting the controls of five fixed channel types from the routing
 * module.
 */
package blob.noise;

import blob.binding3.MaxFloatProperty;
import blob.layout3.MixerBase;
import blob.controls3.MixerControl;
import blob.fxrouting.FxRoutingModule;
import blob.merge.LinkedSource;
import blob.mixer14.Channel;
import blob.mixer33.ChannelBank.Strip;
import blob.mixer33.TalkbackChannel;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.mixer13.ParamKeys;
import blob.prefs.BoolPref;
import blob.prefs.FloatPref;
import blob.paths.EventRouter;
import blob.model3.Model;
import blob.range.ShapedRange;

import java.util.ArrayList;
import java.util.List;

public final class NoisePanel extends TalkbackChannel {

    public NoisePanel(FxRoutingModule config) {
        // The panel has exactly one strip.
        NoiseSection section = new NoiseSection(config);
        setStrips(new Strip[]{section});
    }

    @Override
    public final LinkedSource getAux() {
        return null;
    }

    public static final class NoiseSection extends DataModelNode implements Strip {

        public final MaxFloatProperty layout = new MaxFloatProperty();

        private final FxRoutingModule config;

        private NoiseSection(FxRoutingModule settings) {
            // config must be set before getSends runs further down, because getSends reads it.
            this.config = settings;
            getProperties().name = "A";

            DataModelNode node;
            // Every model created in this constructor is added to this router as a handler right
            // after it is built.
            EventRouter dispatcher = settings.getController();

            (node = new DataModelNode()).getProperties().key = "eq";
            Model  model = new BoolPref(dispatcher, "21/26", 0);
            dispatcher.addHandler(model);
            node.setParam(ParamKeys.on, model);
            FloatPref floatPref = new FloatPref(dispatcher, "21/28", 0f, settings.meters.freqScale, 2);
            dispatcher.addHandler(floatPref);
            node.setParam(ParamKeys.freq, floatPref);
            addChild(node, false);

            (node = new DataModelNode()).getProperties().key = "preamp";
            model = new BoolPref(dispatcher, "21/27", 0);
            dispatcher.addHandler(model);
            node.setParam(ParamKeys.phantom, model);
            floatPref = new FloatPref(dispatcher, "21/29", 0f, new ShapedRange(), 2);
            dispatcher.addHandler(floatPref);
            node.setParam(ParamKeys.gain, floatPref);
            addChild(node, false);

            model = new BoolPref(dispatcher, "21/32", 0);
            dispatcher.addHandler(model);
            // This toggle is bound to the section itself rather than to a child node.
            bindToggle(model);

            (node = new ListModel()).getProperties().key = "dest";
            // The destination list gets one entry per send, numbered from 0 in the path. For
            // example, with 12 sends the paths run from "21/30/0/0" to "21/30/0/11".
            int sends = getSends().size();
            for (int i = 0; i < sends; i++) {
                model = settings.adapterFactory.forBoolean("21/30/0/" + i, false);
                dispatcher.addHandler(model);
                node.setParam("", model);
            }
            this.addChild(node, false);
        }

        /**
         * Builds a new list on each call by appending the controls of each of the five channel
         * types in turn, in the order getChannelStrips returns them.
         */
        @Override
        public final List<MixerControl> getSends() {
            List<MixerControl> controls = new ArrayList<>();
            Channel[] channels = getChannelStrips();
            int count = channels.length;
            // Exactly five iterations, matching the five-element array that getChannelStrips
            // returns.
            for (int i = 0; i < 5; i++) {
                Channel channel = channels[i];
                controls.addAll(config.channelsInBlock(channel));
            }
            return controls;
        }

        @Override
        public final MaxFloatProperty getOutput() {
            return layout;
        }

        /**
         * The order is mono mix, stereo mix, group, matrix, main, and getSends depends on it.
         */
        private Channel[] getChannelStrips() {
            return new Channel[]{config.mixer.mixType, config.mixer.stMix, config.mixer.stGroup, config.mixer.stMatrix, config.mixer.mainType};
        }
    }
}
