/*
 * Rack of effect engines for a scene: the constructor prepares `count` module slots and builds one
 * MultiFxEngine per index, and each new slot is a ParamSlot bound to this rack.
 */
package blob.multifx;

import blob.fx4.ParamSlot;
import blob.rack2.Rack;
import blob.busmixer.SceneBase;

/**
 * @see MultiFxEngine
 */
public final class MultiFxBank extends Rack<MultiFxEngine>
{
	public MultiFxBank(SceneBase context, int count)
	{
		initModules(count);
		banks = new MultiFxEngine[count];
		for (int i=0; i<count; i++)
			banks[i] = new MultiFxEngine(this,i,context);
	}

	@Override
	public final ParamSlot createSlot(int choice, int numChoices)
	{
		// `numChoices` is not used; the slot is built only from the choice index and this rack.
		return new ParamSlot(choice,this);
	}
}
