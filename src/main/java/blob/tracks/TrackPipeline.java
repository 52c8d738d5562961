/*
 * Decides, per channel, which track sections to build, mostly by asking the shared filter whether
 * a feature number applies, and hands each section to its panel builder. Many sections are also
 * skipped on single pipelines. attach adds an automixer strip for low sequences, createParams
 * derives the track's label, and sections this track type lacks come back as null.
 */
package blob.tracks;

import blob.alternates.AlternateAuxPanelBuilder;
import blob.mixer37.MixerBase;
import blob.effect7.IntControl;
import blob.equalizer4.BandEditor;
import blob.equalizer4.ParamGroup;
import blob.editors.LinkEditor;
import blob.link3.AbstractSendToggle;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer11.Channel;
import blob.model3.Model;
import blob.mixaddress.OscAddressApi;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.DynamicsSettings;
import blob.mixer13.GateModule;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.PreFilter;
import blob.mixer13.ParamKeys;
import blob.paths.PathBuilderFactory;
import blob.pipeline.BatchBuilder;
import blob.sends.SendGroupBuilder;
import blob.track.Track;
import blob.trackpanels.AmmPanel;
import blob.trackpanels.AuxPanelBuilder;
import blob.trackpanels.BandEditorBuilder;
import blob.trackpanels.BusValuesPanel;
import blob.trackpanels.CompPanel;
import blob.trackpanels.DynamicsPanel;
import blob.trackpanels.GatePanel;
import blob.trackpanels.InsertPanel;
import blob.trackpanels.LinkEditorBuilder;
import blob.trackpanels.SendsPanelBuilder;
import blob.trackpanels.TrackHeaderPanel;

public class TrackPipeline extends BasePipeline<OscAddressApi, MixerBase<?>> {

    /**
     * Passes on the path builder factory, which BasePipeline calls with this pipeline.
     */
    public TrackPipeline(BatchBuilder<MixerBase<?>> owner, blob.mixer14.Channel flag, ChannelMap filters, PathBuilderFactory<OscAddressApi> pathBuilder) {
        super(owner, flag, filters, pathBuilder);
    }

    @Override
    public final void attach(Track target) {
        super.attach(target);

        // Automixer strip only when the feature entry exists, the pipeline is not single and its
        // sequence is below the entry's start; with start 8, sequences 0 to 7 qualify.
        ChannelFilter message= findChannel(16);
        if (message != null && sequence < message.start && !isSingle) {
            Channel.Basic ammSource= new AmmPanel(this).build();
            // Given order 23 and added under the automixer key, which is where ChannelGroup looks
            // each channel's strip up.
            ammSource.getProperties().order= 23;

            target.host.addNode(ammSource, ParamKeys.MixParams.amm);
        }
    }

    @Override
    public AbstractSendToggle createFooter() {
        // Feature 13 wins over feature 8; a track with neither gets no footer.
        if (hasChannel(13)) {
            return new AuxPanelBuilder(this, pathBuilder.auxPath()).build();
        }

        if (hasChannel(8)) {
            return new AlternateAuxPanelBuilder(this).build();
        }

        return null;
    }

    @Override
    public final Model<Boolean> createMaskFlag() {
        if (hasChannel(9)) {
            // Treats the channel set as a MixerBase; the mask flag uses the same path as the send
            // group's main on flag and is registered with the lookup.
            MixerBase<?> owner= (MixerBase<?>) channelSet;

            Model<Boolean> mute= owner.adapterFactory.forBoolean(pathBuilder.verticalLine(), false);
            lookup.addHandler(mute);

            return mute;
        }

        return null;
    }

    @Override
    public final ChannelSettings createParams() {
        String label= describe();
        // Group 1 tracks are named from the channel name plus a side: even sequences L, odd R.
        // With more than two channels a pair number goes first: sequence 5 gives pair 3 and suffix
        // "3 R"; in a two-channel block sequence 0 gives just " L".
        if (channel.group == 1) {
            String suffix= (sequence % 2 == 0) ? " L" : " R";
            if (channel.length > 2) {
                int pairNumber= 1 + (sequence/2);
                suffix= pairNumber + suffix;
            }

            label= channel.name + suffix;
        }

        return new TrackHeaderPanel(this, label).build();
    }

    @Override
    public final PreFilter createStyle() {
        // Insert only when the pipeline is not single and feature 4 applies.
        if (!isSingle && hasChannel(4)) {
            return new InsertPanel(this).build();
        }

        return null;
    }

        @Override
    public BandEditor createFilterF() {
        if (hasChannel(5)) {
            return new BandEditorBuilder(this, 4).build();
        }

        return null;
    }


    @Override
    public final DynamicsSettings createFilterD() {
        // No dynamics section from here; compression comes through createFilterC, whose panel sets
        // the track's dynamics itself.
        return null;
    }

    @Override
    public final SendGroupBuilder<?> createExtra() {
        // Always returned, unlike the other sections; SendsPanelBuilder does its own feature
        // checks.
        return new SendsPanelBuilder(this);
    }

    @Override
    public final IntControl createFilterC() {
        if (!isSingle && hasChannel(1)) {
            return new CompPanel(this).buildCompPanel();
        }

        return null;
    }

    @Override
    public GateModule createFilterB() {
        // No gate module from here; the gate comes through createFilterA as a switcher.
        return null;
    }

    @Override
    public IntControl createFilterA() {
        // Gate and ducking for any track with feature 0, single or not.
        if (hasChannel(0)) {
            return new GatePanel(this).buildSwitcher();
        }

        return null;
    }

    @Override
    public final DelaySettings createFilterI() {
        if (!isSingle && hasChannel(3)) {
            // Hands its own path builder to DynamicsPanel explicitly.
            return new DynamicsPanel(this, pathBuilder).build();
        }

        return null;
    }

    @Override
    public final MuteDcaGroups createHeader() {
        if (hasChannel(2)) {
            // Mute groups need feature 2, and BusValuesPanel may still return null.
            return new BusValuesPanel(this).build();
        }

        return null;
    }


    /**
     * None of the features this pipeline checks is a graphic EQ, so, as in
     * modules2/ModuleController, there is none to build.
     */
    @Override
    public final ParamGroup createFilterH() {
        return null;
    }

    @Override
    public final LinkEditor createLinkEditor() {
        // Link editor only when the pipeline is not single and feature 6 applies.
        if (!isSingle && hasChannel(6)) {
            return new LinkEditorBuilder(this).build();
        }

        return null;
    }

}
