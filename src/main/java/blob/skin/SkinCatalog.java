package blob.skin;

import blob.devson.DevsonException;
import blob.dnscache.RecordCache;
import blob.dnscache.StyleParser;
import blob.common.GroupedBucket;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.theme5.ThemeStore;
import blob.theme.impl.ThemeFile;
import blob.util.StringUtils;
import blob.util.Supplier;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Contains all the skin elements.
 */
public final class SkinCatalog {
	public final List<SkinEntry> entries;


	public SkinCatalog()
	{
		this.entries = new ArrayList();
	}


	// ************************ Public Interface ************************

	/**
	 * Groups the entries using their group value, sorted by group.<br>
	 */
	public final List<GroupedBucket<SkinEntry>> groupByCategory()
	{
		final List<GroupedBucket<SkinEntry>> list = new ArrayList();
		final Map<String,GroupedBucket<SkinEntry>> map = new HashMap();
		final Iterator<SkinEntry> iter = this.entries.iterator();

		while (iter.hasNext())
		{
			final SkinEntry next = iter.next();

			// create/retrieve element:
			GroupedBucket<SkinEntry> elem = map.get(next.kind);
			if (elem == null)
			{   elem = new GroupedBucket<SkinEntry>(next.kind);
				// elem.key holds the kind it was created with, so the map lookup and the bucket
				// agree. Entries keep their file order within each group.
				map.put(elem.key, elem);
				list.add(elem);
			}

			// add entry to its group:
			elem.items.add(next);
		}
		// sort:
		Collections.sort(list, (a,b) -> {
			// Groups are sorted by plain String compareTo, which is case-sensitive. An empty group
			// sorts first.
			return a.key.compareTo(b.key);
		});
		return list;
	}

	/**
	 * Sets the builder of the entries whose key equals the given id.
	 */
	public final void bindById(final String id, final Supplier.BiFunction<Actor, ScreenManager, RecordCache.Record> call)
	{
		for (SkinEntry x : this.entries)
		{
			// Every entry whose key matches is rebound, including ones that already had a builder,
			// so later calls win.
			if (x.key.equals(id))
			{   x.builder = call;
			}
		}
	}

	/** Sets the builder of the entries without one whose id matches the pattern. */
	public final void bindByPattern(final String pattern, final Supplier.BiFunction<Actor, ScreenManager, RecordCache.Record> call)
	{
		final Pattern pat = Pattern.compile(pattern);
		for (SkinEntry x : this.entries)
		{
			// The pattern must match the whole id. A partial match is not enough.
			if ( !pat.matcher(x.id).matches()) continue;

			// on match, assign the builder callback:
			if (x.builder == null)
			{   x.builder = call;
			}
		}
	}

	/**
	 * Loads the skin elements from the first built-in theme.
	 */
	public final void load() throws DevsonException, IOException
	{
		new ThemeStore();
		// This throws if the built-in theme list is empty.
		final ThemeFile theme = ThemeStore.builtInThemes().get(0);
		final InputStream src = ThemeStore.openThemeResource(theme);

		// read file contents and parse the data:
		final StyleParser reader = new StyleParser();
		// Strict parsing makes malformed theme data fail here instead of producing partial
		// entries.
		reader.strict = true;
		final RecordCache cache = reader.parseStream(src);

		// construct the entries:
		String commentLongDesc = null;

		// Record 0 is skipped.
		for (int i = 1; i < cache.records.size(); i++)
		{   final RecordCache.Record record = cache.records.get(i);
			final String idValue = record.joinLabels();
			String secLongDesc = "";

			// is rule preceded by a comment with long description?
			if (record.domain != null)
			{   // found new comment:
				secLongDesc = record.domain;
				commentLongDesc = null;
				// Only a marked comment carries over to the following records. An unmarked comment
				// applies to its own record only and clears any carried one.
				if (secLongDesc.contains(COMMENT_MARKER))
				{   secLongDesc = secLongDesc.replace(COMMENT_MARKER, "").trim();
					commentLongDesc = secLongDesc;
				}
			} // else: reuse the last marked comment:
			else if(commentLongDesc != null)
			{   secLongDesc = commentLongDesc;
			}

			// parse tuple's config:
			final ParsedMeta config = parseMeta(secLongDesc, idValue);
			// Records with no "g=" line in their description do not become entries.
			if (config.group.isEmpty()) continue;

			// construct entry:
			final SkinEntry entry = new SkinEntry(idValue,
					config.title, config.description, config.group, config.parent);
			this.entries.add(entry);
		}
	}

	/** Adds an entry for each record that has the given label. */
	public final void addMatching(final List<RecordCache.Record> quads, final String pattern)
	{
		for (RecordCache.Record rule : quads)
		{
			if ( !rule.hasLabel(pattern)) continue;
			String id = rule.joinLabels();

			// These entries have an empty group and key, so bindById cannot reach them. Only
			// bindByPattern, which matches on id, can.
			final SkinEntry entry = new SkinEntry(id, id, "", "", "");
			this.entries.add(entry);
		}
	}


	// ************************ Inner Class ************************

	public static final class ParsedMeta {

		public final String group;
		public final String title;
		public final String description;
		/** Parent key */
		public final String parent;


		public ParsedMeta(String group, String title, String description, String parent)
		{
			this.group = group;
			this.title = title;
			this.description = description;
			this.parent = parent;
		}
	}


	// ************************ Private Methods ************************

	private static ParsedMeta parseMeta(String longDesc, String idValue)
	{
		String title = "";
		String desc = "";
		String kind = "";
		String key = "";

		// Each line starting with t=, g= or p= sets that field, and a later line overrides an
		// earlier one. Other lines are joined into the description with no separator.
		for (String line : longDesc.split("\\n"))
		{
			if (line.startsWith("t="))
			{   title = line.substring(2);
			}
			else if (line.startsWith("g="))
			{   kind = line.substring(2);
			}
			else if (line.startsWith("p="))
			{   key = line.substring(2);
			}
			else desc += line;
		}

		if (title.isEmpty())
		{   // no title found, use id instead:
			// Example: "toggle-button" becomes "toggle button", then passes through capitalize.
			title = idValue.replace('-', ' ');
			title = StringUtils.capitalize(title);
		}
		if (desc.isEmpty())
		{   desc = title;
		}
		return new ParsedMeta(kind, title, desc, key);
	}


	/**
	 * The marker is removed from the comment text before that text is parsed.
	 */
	private static final CharSequence COMMENT_MARKER = "pass-comment";
}
