/*
 * Builds four equalizer bands from the device preset, installs them, then applies the editor with
 * a null argument. Band 0 is the gain-less band and band 3 the Q-less one. In extended mode both
 * still get gain and Q, plus a type selector whose value flips their frequency scale through
 * ToggleBinder. Every model created here, including the enable switch from getEqOn, is registered
 * with the device lookup.
 */
package blob.nodes;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.ek.ConverterProvider;
import blob.ek.ScaleSwitch;
import blob.device5.DeviceNode;
import blob.equalizer4.BandEditor;
import blob.equalizer4.BandNode;
import blob.equalizer4.FilterFactory;
import blob.gain2.DynamicsProcessor;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;

/**
 * Constructs the four equalizer bands.
 * In extended mode the first and last bands get a selectable type
 * that switches their frequency scale.
 */
public class CurveGroup extends BandEditor
{
    public CurveGroup(final DeviceNode<?,?> device, boolean extended)
    {
        super(device);
        
        var mixer = device.channelSet;
        var clock = mixer.adapterFactory;
        var enabledModel = clock.forBoolean(device.peer.getEqOn(), false);
        setEnabled(enabledModel);
        device.lookup.addHandler(enabledModel);
        
        var meters = (DynamicsProcessor)mixer.meters;
        // Four bands are fixed here; skipGain and skipQ key on the first and last index, so
        // resizing the array moves the special bands with it.
        BandNode[] newSet = new BandNode[4];
        for(int i = 0; i < newSet.length; ++i)
        {
        	BaseScale scale = meters.freqScale;
        	final boolean skipGain = i == 0 ? true : false;
        	final boolean skipQ = i == newSet.length - 1 ? true : false;
        	
        	BandNode band;
        	// Both branches create the band the same way; extended mode only adds the type model
        	// for the edge bands.
        	if(extended)
        	{
	            band = new BandNode(i, this);
	            
	            if(skipGain || skipQ)
	            {
		            var scalGen = skipGain ? 
	            		(ConverterProvider)CurveGroup::typeModeFirst :
	    				(ConverterProvider)CurveGroup::typeModeSecond;
		            
		            // Edge bands swap the plain frequency scale for the low or high envelope
		            // scale, which ToggleBinder later casts to ScaleSwitch.
		            scale = skipGain ? 
	            		meters.lowFreqEnvelope() : meters.highFreqEnvelope();
		            
		            var model = clock.forIntConverter(device.peer.getBandType(i), 0, scalGen);
		            band.setType(model);
		            device.lookup.addHandler(model);
	            }
        		
        	} else
        	{
        		band = new BandNode(i, this);
        	}
            
            // Outside extended mode, band 0 has no gain and bands 0 and 3 have no Q. Band 0 thus
            // has only a frequency, bands 1 and 2 have all three controls, and band 3 has gain and
            // frequency.
            if(extended || !skipGain)
            {
                var gainModel = clock.forFloat(device.peer.getBandGain(i), 0.5f, meters.eqGain);
                band.setGain(gainModel);
                device.lookup.addHandler(gainModel);
            }
            
            var freq = clock.forFloat(device.peer.getBandFreq(i), 0, scale);
            band.setFreq(freq);
            device.lookup.addHandler(freq);
            
            if(extended || (!skipGain && !skipQ))
            {
                var qFactor = clock.forFloat(device.peer.getBandQ(i), 1, meters.qValue);
                band.setQ(qFactor);
                device.lookup.addHandler(qFactor);
            }        
            
            if(extended && ( skipGain || skipQ ) )
            {           	
            	// The binder adds itself as a listener on the type model, so no reference to it is
            	// kept here.
            	new ToggleBinder(band.getFreq(), band.getType());
            }
            
            newSet[i] = band;
        }
        
        setBands(newSet);
        // Runs after setBands so the editor sees the complete band set.
        applyTo((Object) null);     
    }
    
    /**
     * Type choices for the first band.
     */
    static BaseScale typeModeFirst()
    {
        // Entry 0 matches the last band's list; only the second entry differs.
        return new ChoiceScale("Type", new TextChoice[]
        {
            FilterFactory.createFilter(0, 0),
            FilterFactory.createFilter(4, 1),
        });
    }
    
    /**
     * Type choices for the last band.
     */
    static BaseScale typeModeSecond()
    {
        return new ChoiceScale("Type", new TextChoice[]
        {
            FilterFactory.createFilter(0, 0),
            FilterFactory.createFilter(5, 1),
        });
    }

    /**
     * Switches the frequency scale of a band when its type changes.
     */
    static final class ToggleBinder implements DataListener
    {
        private final Model<Float> control;
        
        ToggleBinder(final Model<Float> freq, final Model<Integer> node)
        {
            // Type changes drive the frequency scale; afterwards the frequency model is notified
            // with the binder as activator.
            node.addListener(this);
            control = freq;
        }
        
        /**
         * Type 1 selects the alternate scale and any other value deselects it. The frequency
         * model's info must be a ScaleSwitch, or the cast throws.
         */
        private void applyToggle(final Integer type)
        {
            ((ScaleSwitch)control.getInfo()).select(type == 1);
            control.notifyChanged(this);
        }
        
        @Override
        public final void dataChanged(final Object value, final Object activator)
        {
            applyToggle((Integer)value);
        }        
    }
}
