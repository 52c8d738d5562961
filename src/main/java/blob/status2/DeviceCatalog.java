/*
 * Builds a catalog for clients: each visible brand becomes a Manufacturer, each of its models that
 * needs no login becomes a Series, and each mix output name of a model becomes a Console. Names
 * are paired with outputs by position. Each Console records the formatted version extremes found
 * among the firmware parts for its output's id.
 */
package blob.status2;

import blob.common.Pair;
import blob.devson.annotation.FieldInfo;
import blob.mixer15.BaseMixer;
import blob.mixer15.Brand;
import blob.mixer15.MixOutput;
import blob.version3.VersionNumber;
import blob.device10.PartBase;

import java.util.ArrayList;
import java.util.List;

public class DeviceCatalog
{
	@FieldInfo
	public String	version;
	@FieldInfo
	public long		versionCode;
	
	@FieldInfo
	public List<Manufacturer>	manufacturers	= new ArrayList<>();
	
	public DeviceCatalog()
	{
	}
	
	public DeviceCatalog(final Brand[] values)
	{
		for(final Brand brand : values)
		{
			// Hidden brands are left out entirely, while a visible brand is still added even if
			// all its models are later skipped.
			if (brand.hidden)
			{
				continue;
			}
			
			final Manufacturer m = new Manufacturer();
			manufacturers.add(m);
			
			m.name = brand.name;
				
			for(final BaseMixer model : brand.models)
			{
				if(model.requiresLogin())
				{
					continue;
				}
				
				final Series s = new Series();
				m.series.add(s);
				
				s.factoryId = model.getId();
				s.name = model.name;
				
				final List<Pair<MixOutput, String>> pairs = new ArrayList<>();
				
				final List<MixOutput> outputs = model.getMixOutputs();
				final String[] names = model.getMixOutputNames();
				
				// The loop runs over names, not outputs, so outputs beyond the last name produce
				// no console.
				for(int idx=0; idx < names.length; idx++)
				{
					MixOutput match = null;
					
					// More names than outputs: the extra names share the first output
					if(idx >= outputs.size())
					{
						match = outputs.get(0);
					}
					else
					{
						match = outputs.get(idx);
					}
					
					pairs.add(new Pair<>(match, names[idx]));
				}
				
				for(final Pair<MixOutput, String> e : pairs)
				{
					// Each console lists exactly one model name, the one paired with its output.
					final Console h = new Console();
					h.models.add(e.second);
					s.consoles.add(h);
					
					VersionNumber oldest = null, newest = null;
					// Every version of every firmware part for the output's id is compared against
					// the running oldest and newest values, which both start from the first
					// version seen.
					for(final PartBase fw : model.getFirmwares(e.first.id))
					{
						for(final VersionNumber nr : fw.getVersions())
						{
							if(oldest == null)
								oldest = nr;
							else if(oldest.compareTo(nr) == -1)
							{
								oldest = nr;
							}
							
							if(newest == null)
								newest = nr;
							else if(newest.compareTo(nr) == 1)
							{
								newest = nr;
							}
						}
					}
					
					h.oldest = oldest.format();
					h.newest = newest.format();
				}
			}
		}
	}
	
	public static class Manufacturer
	{
		@FieldInfo
		public String		name;
		
		@FieldInfo
		public List<Series>	series	= new ArrayList<>();
	}
	
	public static class Series
	{
		@FieldInfo
		public int				factoryId;
		
		@FieldInfo
		public String			name;
		
		@FieldInfo
		public List<Console>	consoles	= new ArrayList<>();
	}

	public static class Console
	{
		@FieldInfo
		public List<String>	models	= new ArrayList<>();
		@FieldInfo
		public String	oldest;
		@FieldInfo
		public String	newest;
	}
}
