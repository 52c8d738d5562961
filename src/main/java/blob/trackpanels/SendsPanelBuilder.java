/*
 * Builds a track's send group: the main send level and on flag, then one SendStrip per channel of
 * every route segment of the track's channel, each with level and on bindings, an optional meter
 * and tap, and, on non-single pipelines, stereo pairing or mono balance setup. Stereo assign, mono
 * assign and pan are added only when their feature applies. The strips are collected in route
 * order into the group's sends array.
 */
package blob.trackpanels;

import blob.balance.BalanceLaw;
import blob.balance.BalanceModel;
import blob.balance.ToggleGroup;
import blob.balance.ToggleUnion;
import blob.bindings.ModelRef;
import blob.mixer14.Segment;
import blob.model3.Model;
import blob.ek.ConverterProvider;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.sends.SendGroup;
import blob.stereo.LinkedPair;
import blob.tracks.TrackPipeline;

import java.util.ArrayList;
import java.util.List;

public final class SendsPanelBuilder extends SendGroupBuilder<TrackPipeline> {

    public SendsPanelBuilder(TrackPipeline node) {
        super(node);
    }

    @Override
    public final SendGroup create() {
        // Send level and enable are always built; stereo assign, mono assign and pan depend on
        // feature support and on the pipeline not being secondary.
        SendGroup fx= new SendGroup();

        fx.setFader(floatParam(factory.pathBuilder.horizontalLine(), io.levelScale));
        fx.setOn(boolParam(factory.pathBuilder.verticalLine(), true));

        if (!factory.isSingle && factory.hasChannel(10)) {
            fx.setStereo(boolParam(factory.pathBuilder.moveTo(), true));
        }
        if (!factory.isSingle && factory.hasChannel(14)) {
            fx.setMono(boolParam(factory.pathBuilder.sourceType(), true));
        }

        // The tap scale is looked up on each use through this provider rather than once here.
        ConverterProvider debugPosition= () -> io.getScale("sndTap");

        List<SendSlot> sends= new ArrayList<>();
        for (Segment pipe : factory.channel.routes) {
            int length= pipe.channel.length;

            for (int i = 0; i < length; i++) {
                // Example: start 3 numbers a three-channel segment 3, 4, 5; start -1 numbers it
                // -1, -2, -3.
                int dbLevelLogo= pipe.channel.start + i;
                // Negative offsets count downwards.
                if (pipe.channel.start < 0) {
                    dbLevelLogo= pipe.channel.start - i;
                }

                SendStrip send= new SendStrip(dbLevelLogo);

                // The last argument 0 addresses this strip's main level; the linked-pair branch
                // uses 1 for its second level.
                send.setLevel(floatParam(factory.pathBuilder.cubicTo(pipe.channel, i, 0), io.levelScale));
                send.setOn(boolParam(factory.pathBuilder.addPoint(pipe.channel, i, 0), true));

                // Meter and tap are only bound when the path builder returns a path; null leaves
                // the strip without them.
                String ammTap= factory.pathBuilder.sendBusMeterPath(pipe.channel, i);
                if (ammTap != null) {
                    Model<Float> amm= paramSource.forFloat(ammTap, 0f, io.levelScale);
                    send.setMeter(amm);
                    // The meter is both set on the strip and kept in its meter field.
                    send.meter= amm;

                    registry.addHandler(amm);
                }

                String phaser= factory.pathBuilder.addCorner(pipe.channel, i, 0);
                if (phaser != null) {
                    Model<Integer> phaserTap= paramSource.forIntConverter(phaser, 0, debugPosition);
                    send.setTap(phaserTap);

                    registry.addHandler(phaserTap);
                }

                // True only for a stereo track sending to a mono segment.
                boolean linkedPair= factory.channel.stereo && !pipe.channel.stereo;
                if (!factory.isSingle) {
                    if (linkedPair) {
                        // Second level of the pair, at index 1 of the same send.
                        Model<Float> balanceW= floatParam(factory.pathBuilder.cubicTo(pipe.channel, i, 1), io.levelScale);
                        send.pair= new LinkedPair<>(send.level, balanceW);

                        send.pair.setLinks(true, false);
                        send.linkedLevel= send.level;

                        // Balance is derived from the two levels through BalanceLaw, and the strip
                        // starts unbalanced.
                        BalanceLaw side= new BalanceLaw(new ModelRef<>(send.level), new ModelRef<>(balanceW));
                        send.balanceLaw= side;
                        send.balanceModel= new BalanceModel(side);
                        send.setBalanced(false);

                        Model<Boolean> invert= boolParam(factory.pathBuilder.addPoint(pipe.channel, i, 1), true);
                        // The strip's enable group combines its own on flag with the second side's
                        // on flag.
                        ToggleGroup invertSwitch= new ToggleUnion();
                        invertSwitch.add(send.getOn());
                        invertSwitch.add(invert);

                        send.setEnabledGroup(invertSwitch);
                    } else if (!pipe.channel.stereo) {
                        send.balanceLaw= null;
                        send.linkedLevel= send.level;
                        send.balanceModel= send.level;
                        send.setBalanced(false);
                    }
                }
                // For the second pipeline of group 6 (sequence 1), each strip's linked level comes
                // from the strip at the same position in the previous output's main mix, found by
                // how many strips were added so far. Example: the third strip (sends.size() 2)
                // links to sends[2] there. This runs after the pairing branch, so it replaces any
                // linked level set above.
                if (factory.channel.group == 6 && factory.sequence == 1) {
                    send.linkedLevel= factory.previousOutput.mainMix.sends[sends.size()].level;
                }

                sends.add(send);
            }
        }
        fx.sends= sends.toArray(new SendSlot[0]);

        // Pan only when the pipeline is not single and feature 11 applies.
        if (!factory.isSingle && factory.hasChannel(11)) {
            fx.setPan(floatParam(factory.pathBuilder.lineTo(), io.pan));
        }

        return fx;
    }

}
