/*
 * Builds one link group for input channels as a list of named filter entries, each pairing an
 * on/off model at a per-group address with a predicate over parameter paths. Fader, mute, group
 * assignment and one entry per mix send are always present. Head amp, patch, trim, filters, both
 * dynamics stages, EQ, insert, delay, pan and per-matrix sends are added only with full-channel
 * support. After that every entry's enabled model is registered with the controller.
 */
package blob.links;

import blob.adapter2.AdapterFactory;
import blob.dm7.addr.MixAddresses;
import blob.mixer13.ParamKeys;
import blob.mixer14.Channel;
import blob.mixer34.PathUtil;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.track.Track;
import blob.track2.MixerChannel;
import blob.trackpanels.ValueBinding;
import blob.strips4.ChannelFilter;

/**
 * Link group for input channels.
 */
public final class ChannelLinkGroup extends ChannelFilter {
    /**
     * Only the first element of matrixToMixers is read here, and it is handed to every send
     * filter.
     */
    ChannelLinkGroup(int index, MixerChannel control, Channel[] matrixToMixers) {
        super(index, control, matrixToMixers);

        final EventRouter owner = control.getController();
        final AdapterFactory events = control.adapterFactory;

        // A predicate returns false just for the path or prefix its entry governs; the fader entry
        // excludes only the exact mix level path.
        entries.add(new FilterEntry("Fader",
            events.forBoolean(MixAddresses.channelFaderPath(index), true),
            (p, item) -> !p.equals(PathUtil.join(ParamKeys.mix, ParamKeys.level))));

        entries.add(new FilterEntry("Mute",
            events.forBoolean(MixAddresses.channelOnPath(index), true),
            (p, item) -> !p.equals(PathUtil.join(
                ParamKeys.mix,
                ParamKeys.meter.rawOn))));

        entries.add(new FilterEntry("Mute Groups",
            events.forBoolean(MixAddresses.channelMuteAssignPath(index), true),
            (p, item) -> !p.startsWith(PathUtil.join(
                "grp", ParamKeys.mute))));

        entries.add(new FilterEntry("DCA Groups",
            events.forBoolean(MixAddresses.channelDcaAssignPath(index), true),
            (p, item) -> !p.startsWith(PathUtil.join(
                "grp", "dca"))));

        // Both switches are created once and passed to every per-mix send filter, so all those
        // filters hold the same two model instances.
        Model<Boolean> sendAll = events.forBoolean(MixAddresses.channelMixSendPath(index), true);
        Model<Boolean> sendOn = events.forBoolean(MixAddresses.channelMixOnPath(index), true);

        entries.add(new FilterEntry("Mix Send", sendAll, (p, item) -> true));
        entries.add(new FilterEntry("Mix Send On", sendOn, (p, item) -> true));

        // One entry per mix type channel, labelled from 1 while the filter receives the zero-based
        // number; with a mix length of 48, for example, this adds Mix 1 to Mix 48.
        for (int i = 0; i < control.model.mixType.length; i++) {
            entries.add(new FilterEntry("Mix " + (i+1),
                events.forBoolean(MixAddresses.channelToMixOnPath(index, i), true),
                new SendItemFilter(
                    matrixToMixers[0],
                    control.model.mixType,
                    i,
                    sendOn,
                    sendAll
                )));
        }

        if (control.config.features.supportsFullChannel()) {
            // The head amp prefix is tested with a trailing dot, so only paths below that node are
            // excluded.
            entries.add(new FilterEntry("Gain",
                events.forBoolean(MixAddresses.channelHeadAmpGainPath(index), true),
                (p, item) -> !p.startsWith(ParamKeys.headamp.headamp.name + ".")));

            entries.add(new FilterEntry("Input A/B",
                events.forBoolean(MixAddresses.channelPatchPath(index), true),
                (p, item) -> !p.equals(PathUtil.join("cfg",
                    ParamKeys.channel.srcSel))));

            entries.add(new FilterEntry("Trim",
                events.forBoolean(MixAddresses.channelGainPath(index), true),
                (p, item) -> !p.equals(PathUtil.join("preamp",
                    ParamKeys.input.trim))));

            entries.add(new FilterEntry("Hpf/Lpf",
                events.forBoolean(MixAddresses.channelFiltersPath(index), true),
                (p, item) -> !p.startsWith(PathUtil.join(
                    "preamp", "filter"))));

            // The two dynamics stages use addresses with stage 0 and stage 1, and exclude the gate
            // and dyn path prefixes respectively.
            entries.add(new FilterEntry("Dyn 1",
                events.forBoolean(MixAddresses.channelDynamicsPath(index, 0), true),
                (p, item) -> !p.startsWith("gate.")));

            // Both parametric and graphic EQ prefixes are excluded; the test has no trailing dot,
            // so any path starting with those letters matches.
            entries.add(new FilterEntry("EQ",
                events.forBoolean(MixAddresses.channelEqPath(index), true),
                (p, item) -> !p.startsWith("peq") && !p.startsWith("geq")));

            entries.add(new FilterEntry("Dyn 2",
                events.forBoolean(MixAddresses.channelDynamicsPath(index, 1), true),
                (p, item) -> !p.startsWith("dyn.")));

            // An always-true predicate excludes no path.
            entries.add(new FilterEntry("EQ/Dyn Order",
                events.forBoolean(MixAddresses.channelProcPath(index), true),
                (p, item) -> true));

            entries.add(new FilterEntry("Insert",
                events.forBoolean(MixAddresses.channelInsertPath(index), true),
                (p, item) -> !p.startsWith(ParamKeys.rack.insX + ".")));

            entries.add(new FilterEntry("Delay",
                events.forBoolean(MixAddresses.channelDelayPath(index), true),
                (p, item) -> !p.startsWith(ParamKeys.delay.name)));

            entries.add(new FilterEntry("Pan/Routing",
                events.forBoolean(MixAddresses.channelPanPath(index), true),
                (p, item) -> !p.equals(PathUtil.join(
                    ParamKeys.mix,
                    ParamKeys.meter.pan))));

            Model<Boolean> matrixSend = events.forBoolean(MixAddresses.channelMatrixSendPath(index), true);
            Model<Boolean> matrixOn = events.forBoolean(MixAddresses.channelMatrixOnPath(index), true);

            entries.add(new FilterEntry("Matrix Send",
                matrixSend,
                (p, item) -> true));

            entries.add(new FilterEntry("Matrix Send On",
                matrixOn,
                (p, item) -> true));

            // Per-matrix entries mirror the mix loop but use the matrix type and the matrix switch
            // pair.
            for (int i = 0; i < control.model.matrixType.length; i++) {
                entries.add(new FilterEntry("Matrix " + (i+1),
                    events.forBoolean(MixAddresses.channelToMatrixOnPath(index, i), true),
                    new SendItemFilter(
                        matrixToMixers[0],
                        control.model.matrixType,
                        i,
                        matrixOn,
                        matrixSend
                )));
            }
        }

        // Registration happens last so the optional full-channel entries are included.
        for (FilterEntry entry : entries) {
            owner.addHandler(entry.enabled);
        }
    }

    @Override
    public final ValueBinding bindingOf(Track track) {
        // Casts the link to ChannelState; tracks with no link get null.
        ChannelState stateLink = (ChannelState) track.link;
        if (stateLink == null) {
            return null;
        }
        return stateLink.linkModel;
    }
}
