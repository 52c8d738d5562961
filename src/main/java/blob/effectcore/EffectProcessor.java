/*
 * A Track for effect channels. getEffectFor walks the insert slots in order and reads each slot
 * processor's primary-index model. It returns the first graphic EQ module that index names in the
 * mixer's module list.
 */
package blob.effectcore;

import blob.effect7.EffectSpec;
import blob.dynamics5.ListParam;
import blob.effects5.GraphicEqEffect;
import blob.util2.SerialExecutor;
import blob.mixer13.InsertSlot;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.rack2.Module;
import blob.track.Track;

public class EffectProcessor extends Track
{
  /**
   * Set by EffectInstance.attach; null when slot 4 does not apply to the channel.
   */
  public ListParam extraData;


  public EffectProcessor(SerialExecutor runner)
  {
    super(runner);
  }


  @Override
  public boolean isAuxiliary()
  {
    return false;
  }


  @Override
  public final EffectSpec getEffectFor(MixerBase<?> mixer)
  {
    // The first slot that resolves to a graphic EQ wins; with no inserts the result is null.
    for(InsertSlot slot: inserts)
      {
      GraphicEqEffect effect;
      effect = lookupEffect(slot.processor.getPrimaryIndex(),mixer);
      if(effect != null)
        return effect;
      }
    return null;
  }


  // The model holds a 1-based index into the mixer's modules; 0 means no module.
  private static GraphicEqEffect lookupEffect(Model model,MixerBase mixerBase)
  {
    int index;
    // The index is 1-based. For example, a value of 3 reads modules.get(2), while 0 means no
    // module and returns null without touching the list.
    if((index = ((Integer)model.getValue()).intValue()) == 0)
      return null;
    index--;
    Module module;
    // A module of another type also gives null, so the caller moves on to the next slot.
    if(!((module = (Module)mixerBase.effects.modules.get(index))
      instanceof GraphicEqEffect))
      return null;
    GraphicEqEffect effect;
    effect = (GraphicEqEffect)module;
    return effect;
  }
}
