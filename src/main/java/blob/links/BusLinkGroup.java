/*
 * Builds one link group for output buses as a list of named filter entries, each pairing an on/off
 * model at a per-group address with a predicate over parameter paths. Fader, mute, mute-group and
 * DCA entries are always present; processing, pan and per-matrix send entries are added only when
 * the configuration supports full channels. Every entry's model is then registered with the
 * controller, and bindingOf resolves a track's link-group selection.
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

public final class BusLinkGroup extends ChannelFilter {
    BusLinkGroup(int index, MixerChannel control, Channel[] matrixToMixers) {
        super(index, control, matrixToMixers);

        final EventRouter owner = control.getController();
        final AdapterFactory events = control.adapterFactory;

        // Each predicate returns false only for the path or path prefix its entry covers and true
        // for all others; here only the exact mix level path is excluded.
        entries.add(new FilterEntry("Fader",
            events.forBoolean(MixAddresses.outputFaderPath(index), true),
            (p, item) -> !p.equals(PathUtil.join(ParamKeys.mix, ParamKeys.level))));

        entries.add(new FilterEntry("Mute",
            events.forBoolean(MixAddresses.outputOnPath(index), true),
            (p, item) -> !p.equals(PathUtil.join(
                ParamKeys.mix,
                ParamKeys.meter.rawOn))));

        entries.add(new FilterEntry("Mute Groups",
            events.forBoolean(MixAddresses.outputMuteAssignPath(index), true),
            (p, item) -> !p.startsWith(PathUtil.join(
                "grp", ParamKeys.mute))));

        entries.add(new FilterEntry("DCA Groups",
            events.forBoolean(MixAddresses.outputDcaAssignPath(index), true),
            (p, item) -> !p.startsWith(PathUtil.join(
                "grp", "dca"))));


        if (control.config.features.supportsFullChannel()) {
            entries.add(new FilterEntry("Hpf/Lpf",
                events.forBoolean(MixAddresses.outputFiltersPath(index), true),
                (p, item) -> !p.startsWith(PathUtil.join(
                    "preamp", "filter"))));

            entries.add(new FilterEntry("Dyn 1",
                events.forBoolean(MixAddresses.outputDynamicsPath(index), true),
                (p, item) -> !p.startsWith("dyn.")));

            entries.add(new FilterEntry("EQ",
                events.forBoolean(MixAddresses.outputEqPath(index), true),
                (p, item) -> !p.startsWith("peq") && !p.startsWith("geq")));

            // An always-true predicate excludes no path by itself.
            entries.add(new FilterEntry("EQ/Dyn Order",
                events.forBoolean(MixAddresses.outputProcPath(index), true),
                (p, item) -> true));

            entries.add(new FilterEntry("Insert",
                events.forBoolean(MixAddresses.outputInsertPath(index), true),
                (p, item) -> !p.startsWith(ParamKeys.rack.insX + ".")));

            entries.add(new FilterEntry("Delay",
                events.forBoolean(MixAddresses.outputDelayPath(index), true),
                (p, item) -> !p.startsWith(ParamKeys.delay.name)));

            entries.add(new FilterEntry("Pan/Routing",
                events.forBoolean(MixAddresses.outputPanPath(index), true),
                (p, item) -> !p.equals(PathUtil.join(
                    ParamKeys.mix,
                    ParamKeys.meter.pan))));

            // Created once and handed to every per-matrix entry below, so all matrix filters hold
            // the same two model instances.
            Model<Boolean> matrixSend = events.forBoolean(MixAddresses.outputMatrixSendPath(index), true);
            Model<Boolean> matrixOn = events.forBoolean(MixAddresses.outputMatrixOnPath(index), true);

            entries.add(new FilterEntry("Matrix Send",
                matrixSend,
                (p, item) -> true));

            entries.add(new FilterEntry("Matrix Send On",
                matrixOn,
                (p, item) -> true));

            // One entry per matrix channel, labelled from 1; each SendItemFilter gets the first
            // element of the channel array, the matrix type, its zero-based matrix number and both
            // shared switches.
            for (int i = 0; i < control.model.matrixType.length; i++) {
                entries.add(new FilterEntry("Matrix " + (i+1),
                    events.forBoolean(MixAddresses.outputToMatrixOnPath(index, i), true),
                    new SendItemFilter(
                        matrixToMixers[0],
                        control.model.matrixType,
                        i,
                        matrixOn,
                        matrixSend
                )));
            }
        }

        // Runs after every entry, including the conditional ones, has been added, so each entry's
        // enabled model is registered with the controller.
        for (FilterEntry entry : entries) {
            owner.addHandler(entry.enabled);
        }
    }

    @Override
    public final ValueBinding bindingOf(Track track) {
        // Treats the track's link as a ChannelState; a track without a link yields null instead of
        // a binding.
        ChannelState stateLink = (ChannelState) track.link;
        if (stateLink == null) {
            return null;
        }
        return stateLink.linkModel;
    }
}
