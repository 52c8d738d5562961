package blob.channel17;

import blob.mixerapp.BaseMixerApp;
import blob.binding.KeyBinding;
import blob.mixer34.Key;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.InsertSlot;
import blob.routing17.Endpoint;
import blob.channel6.ChannelStrip;
import blob.track.Track;

/**
 * Insert slot for a strip: on flag, tap position and processor selection.
 */
public class InsertParams extends InsertSlot {
    public static final Key<Integer> tapKey = Key.ofInteger("tap");
    protected boolean stereo;

    public InsertParams(Track track, MixerBase<?> mixerBase) {
        super(track, mixerBase);
    }

    public InsertParams(ChannelStrip channelStrip) {
        super(channelStrip.track, channelStrip.mixer);
        this.stereo = channelStrip.track.route.stereo;
        String name3 = channelStrip.settings2.getName3();
        Model<Boolean> insertOnParam = ((BaseMixerApp) channelStrip.mixer).clock.boolParam(name3 + "/insert/on", false);
        channelStrip.dispatcher.addHandler(insertOnParam);
        setInsertOn(insertOnParam);
        Model<Integer> insertPosParam = ((BaseMixerApp) channelStrip.mixer).clock.choiceParam(name3 + "/insert/pos", 0, channelStrip.keys.lookup("itap"));
        channelStrip.dispatcher.addHandler(insertPosParam);
        KeyBinding tapBinding = setParam(tapKey, insertPosParam);
        // The tap binding uses edit mode 17 and is exposed, static and mirrored.
        tapBinding.editMode = 17;
        tapBinding.exposed().setStatic().setMirrored();
        Model<Integer> insertSelParam = ((BaseMixerApp) channelStrip.mixer).clock.intParam(name3 + "/insert/sel", 0);
        channelStrip.dispatcher.addHandler(insertSelParam);
        setProcessor(new Endpoint(insertSelParam, null, ""));
    }

    @Override
    public final void handleEvent(Object obj) {
        // Any event resets the processor selection to 0, carrying the event as the change source.
        this.processor.getModel().setValue(Integer.valueOf(0), obj);
    }
}
