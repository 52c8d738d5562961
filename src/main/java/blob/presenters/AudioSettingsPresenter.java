/*
 * Binds console follow settings to channel selection through a two-sided index binding. start
 * caches the sync state and follow settings and builds a ChannelMap from the model's six
 * channel-type values before calling super.start. The create and map overrides read those cached
 * fields, so they depend on start having run first. Indices are converted in both directions by
 * the same ChannelMap, one direction the inverse of the other.
 */
package blob.presenters;

import blob.lookup.ArrayElementBinding;
import blob.binding5.IndexBinding;
import blob.mixer14.ChannelMap;
import blob.mixer37.FollowSettings;
import blob.mixer37.MixerBase;
import blob.mixer31.AbstractMixer;
import blob.mixservice.SelectionState;
import blob.mixservice.ServiceContext;
import blob.model3.Model;

import java.util.ArrayList;
import java.util.List;

public final class AudioSettingsPresenter extends IndexBinding {

    /**
     * These three fields stay null until start assigns them.
     */
    private FollowSettings options;
    private ChannelMap channelMapper;
    private SelectionState mixerState;

    public AudioSettingsPresenter(ServiceContext svc) {
        super(svc);
    }

    @Override
    public final void start() {
        this.mixerState = this.context.getSync();
        MixerBase state = this.context.getConsole();

        this.options = state.follow;
        AbstractMixer layout = state.model;
        // The six channel types are passed to ChannelMap in this fixed order: input, aux, FX
        // return, mix, matrix, main.
        List types = new ArrayList<>();
        types.add(layout.inputType);
        types.add(layout.auxType);
        types.add(layout.fxReturnType);
        types.add(layout.mixType);
        types.add(layout.matrixType);
        types.add(layout.mainType);
        this.channelMapper = new ChannelMap(types);
        // The superclass start runs last, after every field the overrides read has been set.
        super.start();
    }

    @Override
    public final Model<Boolean> createSecondaryFlag() {
        return this.options.getSoloFollowChannel();
    }

    @Override
    public final Model<Boolean> createPrimaryFlag() {
        return this.options.getSoloFollowSof();
    }

    @Override
    public final Model<Integer> createPrimaryIndex() {
        return this.options.getHeadampGain();
    }

    @Override
    public final Model<Integer> createSecondaryIndex() {
        // Builds a new ArrayElementBinding over the sync channel selection and the console on each
        // call.
        return new ArrayElementBinding(this.mixerState.channelSelection, this.context.getConsole());
    }

    @Override
    public final int mapToSecondary(int primary) {
        return this.channelMapper.mapIndex(primary);
    }

    @Override
    public final int mapToPrimary(int secondary) {
        return this.channelMapper.unmapIndex(secondary);
    }
}
