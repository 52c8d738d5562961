/*
 * Lists, for each feature id, the channel types that get it, and fills the inherited map from that
 * list. ChannelMixer looks these ids up with hasChannel to decide which sections a strip builds.
 * Id 1 gives the link footer, 4 the return section, 10 dynamics, 12 the EQ, 16 the insert and 17
 * the mask flag. Id 3, the return trim, is added only when the device settings enable "chRet";
 * otherwise it is absent for every type.
 */
package blob.strips2;

import blob.devson.JsonObject;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.device10.PartBase;

import java.util.ArrayList;
import java.util.List;

public final class ChannelFeatures extends ChannelMap
{
    public ChannelFeatures(final AbstractMixer model, final PartBase context)
    {
        final List<ChannelFilter> mutators;
        final JsonObject config;

        mutators = new ArrayList<>();
        config = context.getSettings();
        // each entry: feature id, variant, channel types the feature applies to
        mutators.add(new ChannelFilter(17, 0, new Channel[] {model.inputType, model.auxType,
                model.fxReturnType, model.mixType, model.fxSendType, model.mainType, model.dcaType}));
        mutators.add(new ChannelFilter(0, 0, new Channel[] {
                model.inputType}));
        mutators.add(new ChannelFilter(1, 0, new Channel[] {
                model.inputType, model.mixType}));
        mutators.add(new ChannelFilter(2, 0, new Channel[] {
                model.inputType}));
        // The setting is read once, when the table is built, so changing it later has no effect on
        // this table.
        if (config.getBoolean("chRet", false)) {
            mutators.add(new ChannelFilter(3, 0, new Channel[] {
                    model.inputType, model.auxType, model.fxReturnType}));
        }
        mutators.add(new ChannelFilter(4, 0, new Channel[] {
                model.inputType, model.auxType, model.fxReturnType}));
        mutators.add(new ChannelFilter(5, 0, new Channel[] {
                model.inputType}));
        mutators.add(new ChannelFilter(6, 0, new Channel[] {
                model.inputType}));
        mutators.add(new ChannelFilter(7, 0, new Channel[] {
                model.inputType, model.auxType, model.fxReturnType, model.mixType}));
        mutators.add(new ChannelFilter(8, 0, new Channel[] {
                model.inputType, model.auxType, model.fxReturnType, model.mixType, model.mainType}));
        mutators.add(new ChannelFilter(9, 0, new Channel[] {
                model.inputType}));
        mutators.add(new ChannelFilter(10, 0, new Channel[] {
                model.inputType, model.mixType, model.mainType, model.matrixType}));
        mutators.add(new ChannelFilter(11, 0, new Channel[] {
                model.inputType, model.mixType}));
        // Id 12 has two entries with different variants, 4 for input, aux and FX return and 6 for
        // mix and main. ChannelMixer passes the matched entry's start value to the EQ section as
        // its band count.
        mutators.add(new ChannelFilter(12, 4, new Channel[] {
                model.inputType, model.auxType, model.fxReturnType}));
        mutators.add(new ChannelFilter(12, 6, new Channel[] {
                model.mixType, model.mainType}));
        mutators.add(new ChannelFilter(13, 0, new Channel[] {
                model.mixType, model.mainType}));
        // Id 15, the mute and DCA group header.
        mutators.add(new ChannelFilter(15, 0, new Channel[] {
                model.inputType, model.auxType, model.fxReturnType, model.mixType, model.fxSendType}));
        mutators.add(new ChannelFilter(16, 0, new Channel[] {
                model.inputType, model.mixType, model.mainType}));
        // Order matters only between entries with the same id; no id 14 entry is added.
        fill(mutators, model);
    }
}
