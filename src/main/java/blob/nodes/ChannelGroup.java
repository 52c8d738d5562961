/*
 * Builds a SendGroup for one channel strip. create() first fills the header: the main fader, the
 * on switch, an optional locked "ms" send, then the pan and the stereo/mono links when their flags
 * are set. It then adds one send slot per mix or matrix target, depending on which route the
 * channel has. The Preset supplies every parameter address and the DynamicsProcessor supplies the
 * scales, while the constructor's index chooses which preset side unlinked matrix sends read.
 */
package blob.nodes;

import blob.base2.DebouncedBinding;
import blob.device5.DeviceNode;
import blob.gain2.DynamicsProcessor;
import blob.model4.CrossfadeBinding;
import blob.model4.CrossfadeValue;
import blob.model4.MajorityValue;
import blob.preset.Preset;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.sends.SendSlot;
import blob.strips3.ChannelStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Build the bus send control group.
 */
public final class ChannelGroup extends SendGroupBuilder<DeviceNode<?,?>>
{
	/**
	 * Peer preset of the strip; every level, switch, name and label read in create() and its
	 * helpers comes from it.
	 */
	private final Preset state;
	/**
	 * The view's clock is cast to DynamicsProcessor here, so construction throws
	 * ClassCastException for any other clock type.
	 */
	private final DynamicsProcessor config;
	/**
	 * Second argument to getSendLevel and getOn for matrix sends when they are not linked; unused
	 * on the main/aux path.
	 */
	private final int index;
	
    public ChannelGroup(ChannelStrip view, int newIndex)
    {
    	super(view);
        
    	this.state = view.peer;
    	this.config = (DynamicsProcessor)view.clock;
    	this.index = newIndex;
    }

    /**
     * This builder with a strip's default send options (its pan, and its stereo and mono links,
     * as the Vi's strips ask of channels5.ParamsBuilder); build() on the result hands the builder
     * to the pipeline, which builds the group itself.
     */
    public final Defaults addDefaults()
    {
        withForceCopy().withSkipRouting();
        return new Defaults();
    }

    /** A channel group set up with its defaults, as addDefaults gives it. */
    public final class Defaults
    {
        /**
         * Returns the enclosing builder itself, so anything set on it after addDefaults is still
         * seen by the pipeline.
         */
        public ChannelGroup build()
        {
            return ChannelGroup.this;
        }
    }

    @Override
    public final SendGroup create()
    {
        final var group = new SendGroup();
        
        addHeader(group);
        
        // Route 4 is tested first, so a channel with both routes gets only main and aux sends.
        // With neither route the list stays empty and sends becomes a zero-length array.
        List<SendSlot> list = new ArrayList<>();
        // Feature 4: main sends followed by aux sends; feature 7: sends that may be linked in pairs
        if(factory.channel.hasRouteTo(4))
        {
        	final int mainBase = context.model.mixType.start;
	        for(int i = 0, mainEnd = context.model.mixType.length; i < mainEnd; ++i)
	        {
	            var send = new FlagNode(mainBase + i);
	            // Only models built through paramSource.forFloat are passed to registry.addHandler
	            // here; the boolParam and floatParam results are not.
	            var send1 = paramSource.forFloat(state.getLevel(i), -8832f, config.levelScale);
	            send.setLevel(send1);
	            registry.addHandler(send1);
	            send.setOn(boolParam(state.getOn(i, 0), false));
	            list.add(send);
	            
	            String label = null;
	            // The preset name serves as the key of the pan parameter, so a main send gets a
	            // pan only when getName(i) is non-null.
	            if((label = this.state.getName(i)) != null)
	            {
	                send.setPan(floatParam(label, this.config.pan));
	            }
	        }
	        
	        // Aux sends follow the main sends in the preset and get negative ids
	        final int auxBase = context.model.mixType.length;
	        for(int i = 0, auxEnd = context.model.fxSendType.length; i < auxEnd; ++i)
	        {
	            // Ids run -1, -2, … for aux 0, 1, …, and the preset index is auxBase + i: with six
	            // mix targets, aux 0 reads level and switch 6. Aux levels use the pitch scale
	            // instead of levelScale.
	            var send = new SendSlot(-1 - i);
	            var send1 = paramSource.forFloat(state.getLevel(auxBase + i), -8832f, config.pitch);
	            send.setLevel(send1);
	            registry.addHandler(send1);
	            send.setOn(boolParam(state.getOn(auxBase + i, 0), false));
	            list.add(send);
	        }
        } 
        else if(factory.channel.hasRouteTo(7))
        {
        	final int sendBase = context.model.matrixType.start;
	        for(int i = 0, sendEnd = context.model.matrixType.length; i < sendEnd; ++i)
	        {
	            var send = new FlagNode(sendBase + i);
	            if(factory.settings.linked)
	            {
	            	// Linked mode reads sides 0 and 1 of send i and ignores index. The on state is
	            	// a MajorityValue over both switches, and both levels feed one CrossfadeValue
	            	// that is the pan, with the level derived from it through CrossfadeBinding.
	            	var linkLeft = floatParam(state.getSendLevel(i, 0), config.levelScale);
	            	var linkRight = floatParam(state.getSendLevel(i, 1), config.levelScale);
	            	
	            	var manyFlags = new MajorityValue();
	            	manyFlags.addObserver(boolParam(state.getOn(i, 0), false));
	            	manyFlags.addObserver(boolParam(state.getOn(i, 1), false));	            	
	            	send.setOn(manyFlags);
	            	
	            	var mirror = new CrossfadeValue(
            			new DebouncedBinding<>(linkLeft), new DebouncedBinding<>(linkRight));
	            	send.setPan(mirror);            		
	            	send.setLevel(new CrossfadeBinding(mirror));
	            	
	            	list.add(send);
	            }
	            else
	            {
		            send.setLevel(floatParam(state.getSendLevel(i, this.index), config.levelScale));
		            send.setOn(boolParam(state.getOn(i, this.index), false));
		            list.add(send);
	            }

	        }
        }
        // toArray with an empty array returns a new array sized to the list.
        group.sends = list.toArray(new SendSlot[0]);
        return group;
    }
    
    private void addHeader(final SendGroup panel)
    {
        // The fader is registered with the registry; the on model made from getActive is only set
        // after the optional label send.
        var fader = paramSource.forFloat(state.getLevelMain(), -8832f, config.levelScale);
        panel.setFader(fader);
        registry.addHandler(fader);
        
        var on = boolParam(state.getActive(), false);
        
        String trackLabel;
        if((trackLabel = this.state.getLabel()) != null)
        {
            // A non-null preset label becomes an integer send named "ms", set to its default and
            // locked.
            panel.addSend("ms", intParam(trackLabel, 0, null)).withDefault().lock();
        }
        
        panel.setOn(on);
        
        // Pan is added before the links; each helper returns at once unless its flag is set.
        addToggle(panel);
        
        addLinks(panel);
    }
    
    private void addToggle(final SendGroup panel)
    {
        // The pan copy exists only while forceCopy is set.
        if(!this.forceCopy)
        {
            return;
        }
        
        var copy = paramSource.forFloat(state.getPanValue(), 45, config.pan);
        
        panel.setPan(copy);
        registry.addHandler(copy);
    }
 
    private void addLinks(final SendGroup panel)
    {
        // Stereo and mono links are added only while skipRouting is set; stereo defaults to true
        // and mono to false.
        if(!skipRouting)
        {
            return;
        }
        
        panel.setStereo(boolParam(this.state.getStereo(), true));
        panel.setMono(boolParam(this.state.getMono(), false));
    }
}
