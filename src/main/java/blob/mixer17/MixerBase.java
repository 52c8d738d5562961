/*
 * A mixer base that stores ConsoleSettings as a JSON object under mixConfig in the current preset.
 * It also links adjacent tracks into pairs from a byte flag array, connects aux, return and insert
 * tracks to effect bank ports, and maps mix indices to channel positions. loadConfig reads from
 * the preset when the transport is offline and from the transport otherwise, and in the online
 * case it writes the result back through setRta. setEnabledFlags changes the pair links and then
 * rebuilds the slots and reconnects.
 */
package blob.mixer17;

import blob.mixer18.ConsoleSettings;
import blob.crash.CrashHandler;
import blob.devson.Binder;
import blob.devson.DevsonException;
import blob.devson.DevsonMapper;
import blob.devson.JsonObject;
import blob.rack2.ModuleBank;
import blob.errors.MixerException;
import blob.mixer14.Block;
import blob.layout3.ChannelLayout;
import blob.mixer.config.MixerComponentFactory;
import blob.settings.AppSettings;
import blob.track.Track;

import java.io.IOException;

public abstract class MixerBase<T extends ChannelLayout>
    extends blob.mixer37.MixerBase<T>
{
        public MixerBase(blob.device10.PartBase ca)
        {
                super(ca);
        }

    /**
     * Returns null when nothing is stored, when the object is empty, or when binding fails. A
     * binding failure is sent to the crash handler only when online.
     */
    protected final ConsoleSettings loadConfig(AppSettings sn)
    {
        final ConsoleSettings mc = new ConsoleSettings();
        final JsonObject obj;
        if(transport.isOffline())
        {
            if((obj = sn.extraSettings.getObject("mixConfig")) == null)
                return null;
        } else obj = transport.createOptions();

        if(obj.size() == 0)
            return null;
        else try {
                Binder.bind(mc, obj, false);
            } catch (DevsonException ex) {
            if(!transport.isOffline())
                    CrashHandler.handleThrowable(ex);
                return null;
            }

        // Online settings are also saved under the preset key that the offline path reads. A
        // failed save is ignored, and the bound settings are still returned.
        if(!transport.isOffline())
        {
            try {
                setRta(mc);
            } catch (IOException | DevsonException ex) {
                // continue
            }
        }
        return mc;
    }

    /**
     * Replaces the preset's mixConfig object with the serialised settings and schedules a save.
     * Serialisation errors propagate to the caller.
     */
    public final void setRta(ConsoleSettings sx) throws IOException, DevsonException {
        final JsonObject obj = DevsonMapper.toDevsonObject(sx, false);
        final AppSettings sn = session.getCurrentPreset();
        sn.extraSettings.putObject("mixConfig", obj);
        sn.scheduleSave();
    }

    public final ConsoleSettings initChannelProcessors()
    {
        final ConsoleSettings mc = new ConsoleSettings();
        model.exportTo(mc);
        // Adds one link flag per track pair on top of the state exported by the model.
        mc.inputSendMix = initDocument();
        return mc;
    }

    private byte[] initDocument()
    {
        // Byte i covers tracks 2i and 2i+1 and is 1 when the route of track 2i is enabled,
        // otherwise 0. For example, 8 input entries give 4 bytes, and an odd length leaves the
        // last input without a byte.
        final byte[] bytes = new byte[model.inputType.length / 2];
        for(int i = 0; i < model.inputType.length / 2; ++i)
        {
            final Track tc = channels[i << 1];
            if(tc.route.enabled)
                bytes[i] = 1;
        }
        return bytes;
    }

    public final void setEnabledFlags(byte[] flags)
    {
        // Extra flags are ignored, and pairs beyond the array keep their current link state.
        final int maxLen = Math.min(flags.length, model.inputType.length / 2);
        for(int i = 0; i < maxLen; ++i)
        {
            final Track top = channels[i << 1],
                    bottom = channels[(i << 1) | 1];
                final boolean b = flags[i] != 0;
            top.route.enabled = b;
            // When linked, the top track takes the bottom track's pre as its post and its aux as
            // its extra, and the bottom track is disabled. Unlinking clears both fields and
            // re-enables the bottom track.
            if(b)
            {
                top.post = bottom.pre;
                top.extra = bottom.aux;
            } else {
                top.post = null;
                top.extra = null;
            }
            bottom.enabled = !b;
        }
        refresh();
    }

    /**
     * Rebuilds the slots and reconnects, so a changed link takes effect.
     */
    private void refresh()
    {
        initSlots();
        connect();
    }

    protected final void applyRouting()
    {
        if(effects == null) {
            return;
        }
        // Aux tracks, then fx return tracks, each take the next effect bank in turn. Output 0 goes
        // to aux, and output 1 replaces extra only on tracks that already have one, which are the
        // linked tops. When the banks run out, the method returns before any inserts are wired.
        int j = 0;
        final int l = effects.banks.length;
        for(Block group : new Block[]{model.auxType, model.fxReturnType}) {
            for(int i1 = 0; i1 < group.length; i1++) {
                ModuleBank channel = effects.banks[j];
                Track track = channels[group.start + i1];
                track.aux = channel.outputs[0];
                if(track.extra != null) {
                    track.extra = channel.outputs[1];
                }
                j++;
                if(j >= l) {
                    return;
                }
            }

        }

        // The insert loop starts again from bank 0, so insert tracks use the same leading banks as
        // the aux tracks, taking inputs 0 and 1 as pre and post.
        int k = 0;
        Block inserts = model.fxSendType;
        for(int j1 = 0; j1 < inserts.length; j1++)
        {
            ModuleBank  pair = effects.banks[k];
            Track track = channels[inserts.start + j1];
            track.pre = pair.inputs[0];
            track.post = pair.inputs[1];
            k++;
        }
    }

    public int resolveIndex(int i1)
        throws MixerException
    {
        // j counts the channels in all sorted blocks before the first block of group 4, which
        // forms the base offset.
        int j = 0;
        for(blob.mixer14.Channel i : model.sortedChannels()) {
            int c = i.group;
            if(c == 4) {
                break;
            }
            j += i.length;
        }
        int count = model.busCount();
        if(i1 < count) {
            if(i1 < model.mixType.length) {
                j += i1;
            } else {
                throw new MixerException("Mix", i1 + 1, model.mixType.length);
            }
            return j;
        }
        // Above the mix range, stereo mixes start at count + 1, so index count itself is skipped
        // and rejected.
        int idx = i1 - (count + 1);
        // For example, with base 40, count 16, 16 mixes and 2 stereo mixes, i1 = 17 gives idx 0
        // and returns 40 + 16 + 0 = 56.
        j += model.mixType.length;
        if(idx >= 0 && idx < model.stMix.length) {
            return idx + j;
        }
        throw new MixerException("StMix", idx + 1,
                                model.stMix.length);
    }

    /**
     * The screen factory of this mixer's pages, for the given desktop.
     */
    public blob.factory6.ActorFactory createComponentFactory(blob.screen.DesktopScreen screen)
    {
        return new MixerComponentFactory(screen);
    }
}
