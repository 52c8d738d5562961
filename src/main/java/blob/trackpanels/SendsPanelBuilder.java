package blob.trackpanels;

import blob.balance.BalanceLaw;
import blob.balance.BalanceModel;
import blob.balance.ToggleGroup;
import blob.balance.ToggleUnion;
import blob.nodes2.ModelRef;
import blob.channels.ChannelPipeline;
import blob.model3.Model;
import blob.options.OptionSource;
import blob.sends.SendEntry;
import blob.sends.SendGroupBuilder;
import blob.sends.SendsPanel;
import blob.stereo.LinkedPair;
import blob.tracks.TrackPipeline;

import java.util.ArrayList;
import java.util.List;

public final class SendsPanelBuilder extends SendGroupBuilder<TrackPipeline> {

    public SendsPanelBuilder(TrackPipeline node) {
        super(node);
    }

    @Override
    public final SendsPanel create() {
        // Send level and enable are always built; pre-fader, link and trim depend on feature
        // support and on the pipeline not being secondary.
        SendsPanel fx= new SendsPanel();

        fx.setLevel(scaledParam(((TrackPipeline) context).pathBuilder.sendLevelPath(), keys.levelFormat));
        fx.setEnabled(booleanParam(((TrackPipeline) context).pathBuilder.sendEnabledPath(), true));

        if (!((TrackPipeline) context).secondary && context.supports(10)) {
            fx.setPreFader(booleanParam(((TrackPipeline) context).pathBuilder.sendPreFaderPath(), true));
        }
        if (!((TrackPipeline) context).secondary && context.supports(14)) {
            fx.setLinked(booleanParam(((TrackPipeline) context).pathBuilder.sendLinkPath(), true));
        }

        OptionSource debugPosition= () -> keys.options("sndTap");

        List<SendEntry> sends= new ArrayList<>();
        for (ChannelPipeline pipe : ((TrackPipeline) context).channels.links) {
            int length= pipe.group.count;

            for (int i = 0; i < length; i++) {
                // Offset 4 gives send numbers 4, 5, 6; offset -4 gives -4, -5, -6.
                int dbLevelLogo= pipe.group.offset + i;
                // Negative offsets count downwards.
                if (pipe.group.offset < 0) {
                    dbLevelLogo= pipe.group.offset - i;
                }

                SendStrip send= new SendStrip(dbLevelLogo);

                send.setLevel(scaledParam(((TrackPipeline) context).pathBuilder.sendBusLevelPath(pipe.group, i, 0), keys.levelFormat));
                send.setEnabled(booleanParam(((TrackPipeline) context).pathBuilder.sendBusEnabledPath(pipe.group, i, 0), true));

                // Meter and tap are added only when the path builder has a path for them.
                String ammTap= ((TrackPipeline) context).pathBuilder.sendBusMeterPath(pipe.group, i);
                if (ammTap != null) {
                    Model<Float> amm= paramSource.forFloat(ammTap, 0f, keys.dbFormat);
                    send.setMeter(amm);
                    send.meter= amm;

                    registry.addHandler(amm);
                }

                String phaser= ((TrackPipeline) context).pathBuilder.sendBusTapPath(pipe.group, i, 0);
                if (phaser != null) {
                    Model<Integer> phaserTap= paramSource.createOption(phaser, 0, debugPosition);
                    send.setTap(phaserTap);

                    registry.addHandler(phaserTap);
                }

                // A stereo track sending to a mono group drives two levels, index 0 and 1, as one
                // linked pair.
                boolean linkedPair= ((TrackPipeline) context).channels.stereo && !pipe.group.stereo;
                if (!((TrackPipeline) context).secondary) {
                    if (linkedPair) {
                        Model<Float> balanceW= scaledParam(((TrackPipeline) context).pathBuilder.sendBusLevelPath(pipe.group, i, 1), keys.levelFormat);
                        send.pair= new LinkedPair<>(send.level, balanceW);

                        send.pair.setLinks(true, false);
                        send.linkedLevel= send.level;

                        BalanceLaw side= new BalanceLaw(new ModelRef<>(send.level), new ModelRef<>(balanceW));
                        send.balanceLaw= side;
                        send.balanceModel= new BalanceModel(side);
                        send.setBalanced(false);

                        Model<Boolean> invert= booleanParam(((TrackPipeline) context).pathBuilder.sendBusEnabledPath(pipe.group, i, 1), true);
                        // One switch turns both halves' enables on and off together.
                        ToggleGroup invertSwitch= new ToggleUnion();
                        invertSwitch.add(send.onModel());
                        invertSwitch.add(invert);

                        send.setEnabledGroup(invertSwitch);
                    } else if (!pipe.group.stereo) {
                        send.balanceLaw= null;
                        send.linkedLevel= send.level;
                        send.balanceModel= send.level;
                        send.setBalanced(false);
                    }
                }
                // The second half of a type 6 track follows its partner's send level, so the
                // partner's sends panel must already be built with at least as many entries.
                if (((TrackPipeline) context).channels.type == 6 && ((TrackPipeline) context).index == 1) {
                    send.linkedLevel= ((TrackPipeline) context).partner.sendsPanel.entries[i].level;
                }

                sends.add(send);
            }
        }
        fx.entries= sends.toArray(new SendEntry[0]);

        if (!((TrackPipeline) context).secondary && context.supports(11)) {
            fx.setTrim(scaledParam(((TrackPipeline) context).pathBuilder.sendTrimPath(), keys.dbFormat));
        }

        return fx;
    }

}
