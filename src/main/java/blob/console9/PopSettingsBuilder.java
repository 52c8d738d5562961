/*
 * Builds mute, DCA and POP group settings for an input channel. The result is a PopSettings, which
 * adds POP as group index 2 on top of the groups of MuteDcaGroups. When hasChannel(9) holds, one
 * boolean source is made per DCA type and per mute group, all starting false. When hasChannel(15)
 * holds, one POP source is made per POP group, starting false, and the same models are listed in a
 * child node keyed pop.
 */
package blob.console9;

import blob.no.GraphNodeFactory;
import blob.mixer39.MixerModule;
import blob.midas.MidasDevice;
import blob.mixer37.MixerBase;
import blob.util.ArrayUtils;

/**
 * Module definition that builds A {@link blob.console9.PopSettingsBuilder.PopSettings}, used to expose POP,
 * DCA and MUTE group states for an input channel.
 */
public final class PopSettingsBuilder
        extends blob.mixer13.AbstractModule<blob.mixer13.MuteDcaGroups, blob.no.GraphNodeFactory> {
    public PopSettingsBuilder(final GraphNodeFactory factory) {
        super(factory);
    }

    /**
     * The return type narrows the generic result to PopSettings so callers can reach popStates.
     */
    public PopSettings build() {
        final PopSettingsBuilder.PopSettings settings = new PopSettingsBuilder.PopSettings(this.context);
        // Feature 9 adds one local DCA and mute switch per group, kept in step by the route selectors.
        if (this.factory.hasChannel(9)) {
            final blob.model3.Model<Boolean>[] dcaLinks;
            dcaLinks = new blob.model3.Model[this.context.model.dcaType.length];
            for (int i = 0; i < this.context.model.dcaType.length; i++) {
                dcaLinks[i] = blob.adapter2.DataAdapter.of(false);
            }
            settings.setDcaSources(dcaLinks);

            final blob.model3.Model<Boolean>[] muteLinks;
            muteLinks = new blob.model3.Model[this.context.muteGroups.length];
            for (int i = 0; i < this.context.muteGroups.length; i++) {
                muteLinks[i] = blob.adapter2.DataAdapter.of(false);
            }
            settings.setMuteSources(muteLinks);
        }

        // Without this branch popStates stays null, and getSources(2) then returns null.
        if (this.factory.hasChannel(15)) {
            settings.popStates = new blob.model3.Model[((MidasDevice) this.factory.channelSet.model).popGroup.length];
            for (int i = 0; i < settings.popStates.length; i++) {
                settings.popStates[i] = blob.adapter2.DataAdapter.of(false);
            }

            final blob.mixer34.DataModelNode popNode = new blob.mixer34.ListModel();
            final blob.nodes2.Node2 properties = popNode.getProperties();
            properties.key = "pop";
            properties.name = "POP";
            for (final blob.model3.Model<Boolean> model : settings.popStates) {
                // Every model is added under an empty key, in POP group order.
                popNode.setParam("", model);
            }
            settings.addChild(popNode, false);
        }

        return settings;
    }

    /**
     * Settings class which has {@link blob.mixer13.MuteDcaGroups}
     * but has additional POP button(s).
     */
    static final class PopSettings extends blob.mixer13.MuteDcaGroups {
        /** All POP button bindings. */
        blob.model3.Model<Boolean>[] popStates;

        public PopSettings(final MixerBase<?> context) {
            super(context);
        }

        @Override
        public blob.mixer13.MuteDcaGroups.GroupInfo[] getGroupInfos() {
            // The POP entry is appended after the inherited group infos, and its index 2 is the
            // one getSources answers from popStates.
            return ArrayUtils.concat(
                    super.getGroupInfos(),
                    new GroupInfo[]{
                            new GroupInfo(2, "POP", 101),
                    });
        }

        @Override
        public blob.model3.Model<Boolean>[] getSources(final int groupIndex) {
            // Index 2 is answered here for POP; all other indices go to the inherited sources.
            if (groupIndex == 2) {
                return this.popStates;
            }
            return super.getSources(groupIndex);
        }
    }
}
