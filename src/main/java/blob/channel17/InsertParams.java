/*
 * Sets up a channel strip's insert: an on/off switch at "/insert/on", a tap position at
 * "/insert/pos" on the "itap" scale published under tapKey, and a processor selection at
 * "/insert/sel". handleEvent resets the selection to 0.
 */
package blob.channel17;

import blob.mixerapp.BaseMixerApp;
import blob.nodes2.Node2;
import blob.mixer34.Key;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.InsertSlot;
import blob.routing17.Endpoint;
import blob.channel6.ChannelStrip;
import blob.track.Track;

public class InsertParams extends InsertSlot {
    public static final Key<Integer> tapKey = Key.ofInteger("tap");
    protected boolean stereo;

    /**
     * This constructor creates no parameters and leaves stereo false.
     */
    public InsertParams(Track track, MixerBase<?> mixerBase) {
        super(track, mixerBase);
    }

    public InsertParams(ChannelStrip channelStrip) {
        super(channelStrip.output, channelStrip.channelSet);
        // Stereo is copied from the output route.
        this.stereo = channelStrip.output.route.stereo;
        String name3 = channelStrip.stripParams.getChannelPath();
        Model<Boolean> insertOnParam = channelStrip.channelSet.adapterFactory.forBoolean(name3 + "/insert/on", false);
        channelStrip.lookup.addHandler(insertOnParam);
        setInsertOn(insertOnParam);
        Model<Integer> insertPosParam = channelStrip.channelSet.adapterFactory.forIntFormatter(name3 + "/insert/pos", 0, channelStrip.clock.getScale("itap"));
        channelStrip.lookup.addHandler(insertPosParam);
        Node2 tapBinding = setParam(tapKey, insertPosParam);
        // The tap binding is given category 17 and marked shown, static and mirrored.
        tapBinding.category = 17;
        tapBinding.show().setStatic().setMirrored();
        Model<Integer> insertSelParam = channelStrip.channelSet.adapterFactory.forInt(name3 + "/insert/sel", 0);
        channelStrip.lookup.addHandler(insertSelParam);
        setProcessor(new Endpoint(insertSelParam, null, ""));
    }

    @Override
    public final void handleEvent(Object obj) {
        // The processor selection goes back to 0, passing the event object on as the source.
        this.processor.getPrimaryIndex().setValue(Integer.valueOf(0), obj);
    }
}
