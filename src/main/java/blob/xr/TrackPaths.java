/*
 * Maps a channel strip to its OSC addresses. getPath picks a prefix from the channel type's number
 * and the strip's one-based sequence, and the preamp paths append fixed suffixes to
 * getChannelPath. The solo address uses a flat index instead, built by getChannelIndex from the
 * owning mixer's channel types.
 */
package blob.xr;

import blob.oscconsole.OscPathProvider;
import blob.format.Formats;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.pipeline.ChannelBuilder;

import java.util.ArrayList;
import java.util.List;

public final class TrackPaths extends OscPathProvider {
    public TrackPaths(ChannelBuilder<?> channel) {
        super(channel);
    }

    @Override
    public final String getPath() {
        var t = channel.channel;
        // Type numbers 5 and 7 and any above 8 have no case and give null; example: type 0 with
        // sequence 4 gives '/ch/' plus Formats.twoDigits(5).
        switch (t.number) {
            case 0:
                return "/ch/" + Formats.twoDigits(1 + channel.sequence);
            case 1:
                return "/rtn/aux";
            case 2:
                return "/fxsend/" + (1 + channel.sequence);
            case 3:
                return "/rtn/" + (1 + channel.sequence);
            case 4:
                return "/bus/" + (1 + channel.sequence);
            case 6:
                return "/lr";
            case 8:
                return "/dca/" + (1 + channel.sequence);
        }
        return null;
    }

    @Override
    public final String curveTo() { // get the solo
        // A type missing from getChannelIndex gives -1 there, so the index then equals the
        // sequence minus one before the one-based step.
        int index = getChannelIndex() + channel.sequence;
        return "/-stat/solosw/" + Formats.twoDigits(1 + index);
    }

    @Override
    public final int getChannelIndex() {
        AbstractMixer mixer = channel.ownerData;
        List<Channel> channels = new ArrayList<>();
        channels.add(mixer.inputType);
        channels.add(mixer.auxType);
        channels.add(mixer.fxReturnType);
        // The unnamed placeholder fills a block of 18 between the fx returns and the mixes; being
        // a new object it never matches by identity, so it only shifts later offsets.
        Channel type = new Channel("", "", 0);
        type.length = 18;
        channels.add(type);
        channels.add(mixer.mixType);
        channels.add(mixer.fxSendType);
        channels.add(mixer.mainType);
        channels.add(mixer.dcaType);
        int position = 0;
        // Each offset is the sum of the lengths of the types listed before the match, compared by
        // identity; example: the mix type starts after the input, aux and fx return lengths plus
        // the placeholder's 18.
        for (Channel t : channels) {
            if (t == channel.channel)
                return position;
            position += t.length;
        }
        return -1;
    }

    @Override
    public final String arcTo() {
        return getChannelPath() + "/preamp/rtntrim";
    }

    public final String rtnSwitchPath() {
        return getChannelPath() + "/preamp/rtnsw";
    }

    @Override
    public final String smoothCurveTo() { // invert
        return getChannelPath() + "/preamp/invert";
    }

    @Override
    public final String quadTo() {
        return getChannelPath() + "/preamp/hpf";
    }

    @Override
    public final String quadToRelative() {
        return getChannelPath() + "/preamp/hpon";
    }
}
