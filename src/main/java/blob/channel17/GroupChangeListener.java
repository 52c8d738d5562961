/*
 * When visited with a send slot and a tap position, stages the new tap for the send with the same
 * send index on each channel that has a main mix. The staging goes through a meter view created
 * from the mixer, which is prepared at the start of each visit. Tap position 5 also stages that
 * send and the following one as off.
 */
package blob.channel17;

import blob.mixer37.MixerBase;
import blob.sends.SendSlot;
import blob.sends.SendVisitor;
import blob.sync7.Syncable;
import blob.track.Track;

public final class GroupChangeListener implements SendVisitor {
    private final MixerBase<?> host;
    private final Syncable levelMeter;

    public GroupChangeListener(MixerBase<?> mixerBase) {
        this.host = mixerBase;
        // Created once per listener and reused for every visit.
        this.levelMeter = mixerBase.createMeterView();
    }

    @Override
    public final void visit(SendSlot sendSlot, int tapPosition) {
        this.levelMeter.prepare();
        // position 5 also switches off the matching send and the send after it
        boolean exclusive = tapPosition == 5;
        int sendIndex = sendSlot.sendIndex;
        Track[] trackArr = this.host.channels;
        int length = trackArr.length;
        for (int trackIndex = 0; trackIndex < length; trackIndex++) {
            Track track = trackArr[trackIndex];
            if (track.hasMainMix()) {
                boolean matched = false;
                SendSlot[] sendSlotArr = track.mainMix.sends;
                int slotCount = sendSlotArr.length;
                for (int slotIndex = 0; slotIndex < slotCount; slotIndex++) {
                    SendSlot otherSlot = sendSlotArr[slotIndex];
                    if (otherSlot.sendIndex == sendIndex) {
                        // Any other tap position only sets the tap on the first matching slot,
                        // then moves on to the next channel.
                        if (!exclusive) {
                            this.levelMeter.store(otherSlot.tap, Integer.valueOf(tapPosition));
                            break;
                        } else {
                            // With tap 5, the match is switched off and takes the new tap; the
                            // next slot with a different index is then switched off too and the
                            // scan stops. E.g. for slots with indices 2 and 3 and send index 2,
                            // both end up off. If the match is the last slot, only it changes.
                            this.levelMeter.store(otherSlot.on, false);
                            this.levelMeter.store(otherSlot.tap, Integer.valueOf(tapPosition));
                            matched = true;
                        }
                    } else if (matched) {
                        this.levelMeter.store(otherSlot.on, false);
                        break;
                    }
                }
            }
        }
    }
}
