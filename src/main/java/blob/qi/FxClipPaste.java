/*
 * Pastes effect parameters from a held source module onto a target module, using the rack mode to
 * choose which half of the parameter lists to copy, and formats effect names with a rack suffix.
 * copyParams gathers default bindings from both module trees, pairs them in order in a
 * StateSyncQueue, and syncs all the pairs at once. State lives in the source, slot and rackMode
 * fields of the instance.
 */
package blob.qi;

import blob.model3.Model;
import blob.rack2.Module;
import blob.channel7.StateSyncQueue;
import blob.effects6.MultiChannelEffect;
import blob.traversal.TreeWalker;
import blob.locator.Singleton;

import java.util.ArrayList;
import java.util.List;

@Singleton(value = "fxClip")
public final class FxClipPaste
{

	// --- Paste Modes ---
	public static final int MODE_NONE = 0;
	public static final int MODE_SEPARATE = 1;
	public static final int MODE_PAIRED = 2;

	// --- State ---
	private Module<?> source;
	private int slot;

	@Marked
	private int rackMode = MODE_NONE;

	// ==================================================================
	// Parameter Copy
	// ==================================================================

	private void copyParams(Module<?> target, int sourceChannel)
	{
		if (this.source == null) return;

		List<Model<Float>> sourceParams = new ArrayList<Model<Float>>();
		TreeWalker.findFirst(this.source, (node, parent) -> sourceParams.add(node.getDefaultBinding()));

		List<Model<Float>> targetParams = new ArrayList<Model<Float>>();
		TreeWalker.findFirst(target, (node, parent) -> targetParams.add(node.getDefaultBinding()));

		// Create sync queue
		int paramCount = sourceParams.size();
		final int targetCount = targetParams.size();
		StateSyncQueue<Float> queue = new StateSyncQueue<>();

		int srcOffset = 0;
		int destOffset = 0;

		// Calculate paste bounds based on mode
		if (this.rackMode == MODE_SEPARATE)
		{
			srcOffset = 0;
			paramCount = paramCount / 2;
		}
		else if (this.rackMode == MODE_PAIRED)
		{
			srcOffset = paramCount / 2;
		}

		// Calculate destination bounds
		if (this.rackMode != MODE_NONE && sourceChannel == 1)
		{
			destOffset = targetCount / 2;
		}

		// Queue parameter copies
		for (int i = srcOffset; i < paramCount; ++i)
		{
			queue.addPair(sourceParams.get(i), targetParams.get(destOffset++));
		}

		queue.syncAll();
	}

	// ==================================================================
	// Type Compatibility
	// ==================================================================

	private boolean isSameKind(Module<?> target)
	{
		if (this.source instanceof MultiChannelEffect && target instanceof MultiChannelEffect) return true;
		return false;
	}

	// ==================================================================
	// Rack Name Formatting
	// ==================================================================

	/**
	 * Formats effect name with rack indicator.
	 * Examples: "Plate Reverb (Rack 1U)" or "Delay (Rack 2A)"
	 */
	private String formatRackName(int effectIndex, Module<?> effect, int rackSide)
	{
		if (this.rackMode == MODE_NONE) return effect.getName();

		// Index 0 with side 1 gives "(Rack 1B)"; any side other than 0 or 1 ends in U.
		String name = effect.getName() + " (Rack " + (effectIndex + 1);

		if (rackSide == 0) return name + "A)";
		if (rackSide == 1) return name + "B)";

		return name + "U)";
	}

	@interface Marked { }
}
