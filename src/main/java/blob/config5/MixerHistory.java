/*
 * Keeps the recently used consoles in a fixed order: favourites first, newest favourite at the
 * front, then at most ten non-favourites, most recently used first. addOrMoveMixer, recordMixer
 * and toggleFavourite place entries through insertMixer, which positions the entry and then trims
 * the non-favourite tail. bumpMixer moves a reused non-favourite to the top of its group.
 */
package blob.config5;

import blob.devson.annotation.FieldInfo;
import blob.mixer37.MixerBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class MixerHistory
{
	@FieldInfo(label="mixers")
	public List<MixerEntry> mixers = new ArrayList<>();
	
	public void addOrMoveMixer(MixerEntry accessor)
	{
		//Check if already existing
		for (MixerEntry entry : mixers)
		{
			// A match needs the same consoleId, the same set of mix access values (both
			// containsAll checks, so order and repeats are ignored), and equal tmTag and hostname.
			// Anything else adds a separate entry, even for the same console.
			if (entry.consoleId == accessor.consoleId)
			{
				if (entry.mixAccess.containsAll(accessor.mixAccess) && accessor.mixAccess.containsAll(entry.mixAccess))
				{    //Equals, only update list order
					if(Objects.equals(accessor.tmTag, entry.tmTag)
							&& Objects.equals(accessor.hostname, entry.hostname))
					{
						bumpMixer(entry);
						return;
					}
				}
			}
		}
		// If not, add it
		insertMixer(accessor);
	}

	public void recordMixer(MixerBase<?> mixer)
	{
		int consoleId = mixer.getContext().mixer.getId();
		List<Integer> mixAccess = mixer.config.slots.toValues();
		for(MixerEntry entry : mixers)
		{
			// Here a match means the same consoleId, the same list size, and every new value
			// present in the entry. For example, stored [1, 2] matches new [2, 1].
			if(entry.consoleId == consoleId && entry.mixAccess.size() == mixAccess.size() && entry.mixAccess.containsAll(mixAccess))
			{    //Equals, only update list order
				bumpMixer(entry);
				return;
			}
		}
		MixerEntry accessor = new MixerEntry();
		accessor.consoleId = consoleId;
		accessor.mixAccess = mixAccess;
		insertMixer(accessor);
	}

	public void toggleFavourite(MixerEntry accessor)
	{
		accessor.favourite = !accessor.favourite;
		// Removal is by identity, since MixerEntry does not override equals. Reinserting puts a
		// new favourite at the very front, and an unfavoured entry at the top of the
		// non-favourites.
		mixers.remove(accessor);
		insertMixer(accessor);
	}
	
	public void removeMixer(MixerEntry accessor)
	{
		mixers.remove(accessor);
	}
	
	public MixerEntry findMixer(int consoleId)
	{
		for(MixerEntry entry : mixers)
		{
			if(entry.consoleId == consoleId)
				return entry;
		}
		return null;
	}
	
	private void bumpMixer(MixerEntry accessor)
	{
		// Favourites keep their place; only non-favourites move up when used.
		if(accessor.favourite)
			return;
		mixers.remove(accessor);
		insertMixer(accessor);
	}

	private void insertMixer(MixerEntry accessor)
	{
		if (accessor.favourite)
		{
			mixers.add(0, accessor);
			trimUnfavourites();
			return;
		}
		// A non-favourite goes just before the first non-favourite, which is right after the
		// favourites. If every entry is a favourite, it is appended.
		for (int i = 0; i < mixers.size(); i++)
		{
			if (!mixers.get(i).favourite)
			{
				mixers.add(i, accessor);
				trimUnfavourites();
				return;
			}
		}
		mixers.add(accessor);
		trimUnfavourites();
	}
	
	private void trimUnfavourites()
	{
		int unfavCount = 0;
		Iterator<MixerEntry> ittr = mixers.iterator();
		while (ittr.hasNext())
		{
			MixerEntry accessor = ittr.next();
			if (!accessor.favourite)
			{
				// Counts non-favourites in list order and removes the eleventh and later ones. For
				// example, 3 favourites and 11 others lose only the last entry. Favourites are
				// never removed.
				if (++unfavCount > 10)
					ittr.remove();
			}
		}
	}
}
