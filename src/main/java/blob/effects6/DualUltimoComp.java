/*
 * Combines two UltimoCompEffect modules, A and B, built on the same bank, into one list registered
 * under the page key. Each is named and reset before it is added, so the list holds them in A, B
 * order.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.ModuleCategory;
import blob.rack2.Module;
import blob.rack2.Propagator;

/**
 * Dual ultimo comp: wraps two {@link UltimoCompEffect} instances, named
 * A and B.
 */
public final class DualUltimoComp extends BaseEffect {

	@Override
	public String getTag() {
		return "wing_fx_76la_sm";
	}

	public DualUltimoComp(final AbstractChannel ch) {
		super(ch);
	}

	@Override
	public void reset() {
		final DataModelNode list = new ListNode(Propagator.class);

		final Module compA = new UltimoCompEffect(bank, 0, 0);
		compA.getProperties().name = "A";
		compA.reset();
		list.addChild(compA, false);

		// B differs from A only in the second and third constructor arguments, 6 and 1 instead of
		// 0 and 0.
		final Module compB = new UltimoCompEffect(bank, 6, 1);
		compB.getProperties().name = "B";
		compB.reset();
		list.addChild(compB, false);

		addNode(list, ParamKeys.pageKey);
	}

	@Override
	public String getModuleName() {
		return "Dual Ultimo Comp";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.DYNAMICS;
	}
}
