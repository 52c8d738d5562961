/*
 * Builds two talkback channels, A and B, under a list node keyed "ch" and returns them as the
 * strips of a channel bank. Each TalkChannel binds adapter models to paths under its base address
 * and registers them with the session's event router. It holds an on switch bound to the channel
 * node itself, auto-dim levels, mode switches, and a destination list with one boolean per mix
 * bus, matrix and main. The lengths of the session model's three type arrays set the size of that
 * list. getSends collects mixer controls for those three blocks in the same block order.
 */
package blob.monitor;

import blob.binding3.MaxFloatProperty;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.ek.ConverterProvider;
import blob.ek.LinearAxis;
import blob.mixer33.ChannelBank;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.sessions.TalkbackMixerSession;
import blob.paths.EventRouter;
import blob.scale.BaseScale;
import blob.validation.Validator;
import blob.controls3.MixerControl;

import java.util.ArrayList;
import java.util.List;

public final class TalkSettings extends DataModelNode implements ChannelBank {
    private final TalkChannel talkA;
    private final TalkChannel talkB;

    public TalkSettings(final TalkbackMixerSession model) {
        // channels
        DataModelNode channels;
        (channels = new ListModel()).getProperties().key = "ch";

        // The base address prefixes every path of the channel, e.g. "cfg.talk.A" gives
        // "cfg.talk.A.busdim".
        talkA = new TalkChannel(model, "cfg.talk.A");
        talkA.getProperties().name = "A";
        channels.addChild(talkA, false);
        talkB = new TalkChannel(model, "cfg.talk.B");
        talkB.getProperties().name = "B";
        channels.addChild(talkB, false);

        addChild(channels, false);
    }

    @Override
    public final ChannelBank.Strip[] getStrips() {
        // A new array is returned on each call, always with A before B.
        return new ChannelBank.Strip[]{
            talkA,
            talkB
        };
    }

    public static final class TalkChannel extends DataModelNode implements ConverterProvider, ChannelBank.Strip {
        private final MixerBase<?> model;

        public TalkChannel(final TalkbackMixerSession model, final String baseAddr) {
            this.model = model;

            final EventRouter router = model.getController();

            Model tmp;
            final DataModelNode fa = this;

            // The on flag is bound straight to the channel node with bindModel instead of being
            // stored under a key.
            tmp = model.adapterFactory.forBoolean(baseAddr + ".$on", false);
            bindModel(tmp);
            router.addHandler(tmp);

            // auto dim
            DataModelNode grp;
            (grp = new DataModelNode()).getProperties().key = "dim";
            grp.getProperties().name = "Auto Dim";
            // Both dim levels default to 0 and share the same LinearAxis arguments, differing only
            // in label.
            tmp = model.adapterFactory.forFloat(baseAddr + ".busdim", 0f,
                new LinearAxis(40f, 0f, 1f, " dB", 0, "Bus Dim", 0f));
            grp.setParam("busDim", tmp).name = "Bus Dim";
            router.addHandler(tmp);
            tmp = model.adapterFactory.forFloat(baseAddr + ".mondim", 0f,
                new LinearAxis(40f, 0f, 1f, " dB", 0, "Mon Dim", 0f));
            grp.setParam("monDim", tmp).name = "Mon Dim";
            router.addHandler(tmp);

            // switches
            final DataModelNode sw;
            (sw = new DataModelNode()).getProperties().key = "sw";
            sw.getProperties().name = "Mode";
            tmp = model.adapterFactory.forString(baseAddr + ".mode", "AUTO", new Validator[0]);
            // Passing this makes getConverter supply the scale; tokens pair by position, e.g.
            // "LATCH" at 2 with "Latch" index 2.
            sw.setParam("mode", new ChoiceOption(tmp, new String[]{"AUTO", "PUSH", "LATCH"}, this)).name = "Mode";
            router.addHandler(tmp);
            tmp = model.adapterFactory.forBoolean(baseAddr + ".indiv", false);
            sw.setParam("sLvl", tmp).name = "Use Send Levels";
            router.addHandler(tmp);
            // Both groups are attached only after they have been filled.
            fa.addChild(grp, false);
            fa.addChild(sw, false);

            // destinations
            final ListModel dest;
            (dest = new ListModel()).getProperties().key = "dest";

            // Destinations are appended as mix buses, then matrices, then mains, numbered from 1.
            // With two mix, one matrix and one main entry the list is B1, B2, MX1, M1. Every entry
            // has an empty key, so only its position identifies it.
            for (int i = 0; i < model.model.mixType.length; ++i) {
                tmp = model.adapterFactory.forBoolean(baseAddr + ".B" + (i + 1), false);
                router.addHandler(tmp);
                dest.setParam("", tmp);
            }

            for (int i = 0; i < model.model.matrixType.length; ++i) {
                tmp = model.adapterFactory.forBoolean(baseAddr + ".MX" + (i + 1), false);
                router.addHandler(tmp);
                dest.setParam("", tmp);
            }

            for (int i = 0; i < model.model.mainType.length; ++i) {
                tmp = model.adapterFactory.forBoolean(baseAddr + ".M" + (i + 1), false);
                router.addHandler(tmp);
                dest.setParam("", tmp);
            }

            fa.addChild(dest, false);
        }

        @Override
        public final List<MixerControl> getSends() {
            final List<MixerControl> sends = new ArrayList<>();
            sends.addAll(model.channelsInBlock(model.model.mixType));
            sends.addAll(model.channelsInBlock(model.model.matrixType));
            sends.addAll(model.channelsInBlock(model.model.mainType));
            return sends;
        }

        @Override
        public final MaxFloatProperty getOutput() {
            // Talk strips offer no output property, so callers receive null here.
            return null;
        }

        @Override
        public final BaseScale getConverter() {
            return new ChoiceScale("Switch Mode", new TextChoice[]{
                new TextChoice("Auto", 0, 0),
                new TextChoice("Push", 1, 1),
                new TextChoice("Latch", 2, 2),
            });
        }
    }
}
