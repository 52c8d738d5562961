/*
 * Static catalog of product matchers, rebuilt on every call, so callers receive fresh lists they
 * may change. The built-in list has code matchers pairing an encoded code with an int id, then one
 * name-only matcher, then four bundle entries. findByType, findByName and findAllByName filter
 * that list by id, name or alias. findItems walks every model of every brand from BaseMixer and
 * keeps those whose id the matcher accepts.
 */
package blob.license3;

import blob.annotation.TypeMarker;
import blob.matching.CodeMatcher;
import blob.matching.FlexibleMatcher;
import blob.matching.Matcher2;
import blob.matching.NameMatcher;
import blob.codec.CaesarCipher;
import blob.mixer15.BaseMixer;
import blob.mixer15.Brand;
import blob.mixer15.Mixer;

@TypeMarker
public final class ProductCatalog
{
	/**
	 * A null matcher gives an empty list; otherwise the brand table is rebuilt for each call.
	 */
	public static java.util.List<Mixer> findItems(final Matcher2 matcher) {
		final java.util.List<Mixer> list = new java.util.ArrayList<Mixer>();
		if(matcher == null) {
			return list;
		}
		final Brand[] brands = BaseMixer.buildBrands().brands;
		for(int length = brands.length, i = 0; i < length; ++i) {
			final BaseMixer[] models = brands[i].models;
			for(int length2 = models.length, j = 0; j < length2; ++j) {
				final BaseMixer baseMixer;
				if(matcher.matchesId((baseMixer = models[j]).getId())) {
					list.add(baseMixer);
				}
			}
		}
		return list;
	}
	
	/**
	 * May return several matchers. For example, id 8 matches two code entries. An empty result
	 * makes LocalLicenseManager treat the product as supported.
	 */
	public static java.util.List<Matcher2> findByType(final int n) {
		final java.util.List<Matcher2> list = new java.util.ArrayList<Matcher2>();
		final java.util.Iterator<Matcher2> iterator = getBuiltInProducts().iterator();
		
		while (iterator.hasNext()) {
			final Matcher2 matcher2;
			if((matcher2 = iterator.next()).matchesId(n)) {
				list.add(matcher2);
			}
		}
		
		return list;
	}
	
	/**
	 * Returns the first match in catalog order: code entries, then the name entry, then the
	 * bundles. Returns null when nothing matches.
	 */
	public static Matcher2 findByName(final String s) {
		final java.util.Iterator<Matcher2> iterator = getBuiltInProducts().iterator();
		
		while(iterator.hasNext()) {
			final Matcher2 matcher2;
			if((matcher2 = iterator.next()).matchesName(s)) {
				return matcher2;
			}
		}
		
		return null;
	}
	
	/**
	 * Filters with matchesAlias rather than matchesName, so the result can differ from
	 * findByName's.
	 */
	public static java.util.List<Matcher2> findAllByName(final String s) {
		final java.util.List<Matcher2> list = new java.util.ArrayList<Matcher2>();
		final java.util.Iterator<Matcher2> iterator = getBuiltInProducts().iterator();
		
		while (iterator.hasNext()) {
			final Matcher2 matcher2;
			if((matcher2 = iterator.next()).matchesAlias(s)) {
				list.add(matcher2);
			}
		}
		
		return list;
	}
	
	/**
	 * Four bundle entries that share a display name, code and description. They differ only in the
	 * encoded suffix appended to the shared prefix.
	 */
	private static java.util.List<Matcher2> getBundlePacks() {
		final java.util.List<Matcher2> list;
		(list = new java.util.ArrayList<Matcher2>()).add(new FlexibleMatcher("Everything Pack", CaesarCipher.shift("pryxii", -23), CaesarCipher.shift("ek.kmtsdd", -18) + CaesarCipher.shift(".8p", -17), "All mixers"));
		list.add(new FlexibleMatcher("Everything Pack", CaesarCipher.shift("pryxii", -23), CaesarCipher.shift("ek.kmtsdd", -18) + CaesarCipher.shift(".4e", -18), "All mixers"));
		list.add(new FlexibleMatcher("Everything Pack", CaesarCipher.shift("pryxii", -23), CaesarCipher.shift("ek.kmtsdd", -18) + CaesarCipher.shift(".3g", -20), "All mixers"));
		list.add(new FlexibleMatcher("Everything Pack", CaesarCipher.shift("pryxii", -23), CaesarCipher.shift("ek.kmtsdd", -18) + CaesarCipher.shift(".3i", -22), "All mixers"));
		return list;
	}
	
	private static java.util.List<Matcher2> getBuiltInProducts() {
		final java.util.List<Matcher2> list;
		(list = new java.util.ArrayList<Matcher2>()).add(new CodeMatcher(CaesarCipher.shift("ti54", -22), 0));
		list.add(new CodeMatcher(CaesarCipher.shift("rucl", -20), 2));
		list.add(new CodeMatcher(CaesarCipher.shift("kph", -4), 4));
		list.add(new CodeMatcher(CaesarCipher.shift("fj", -15), 1));
		list.add(new CodeMatcher(CaesarCipher.shift("ahqu5", 0), 24));
		list.add(new CodeMatcher(CaesarCipher.shift("jh", -17), 5));
		list.add(new CodeMatcher(CaesarCipher.shift("bitrq", -1), 28));
		list.add(new CodeMatcher(CaesarCipher.shift("aq", -8), 3));
		list.add(new CodeMatcher(CaesarCipher.shift("xk", -2), 8));
		list.add(new CodeMatcher(CaesarCipher.shift("jtmz", -17), 8));
		list.add(new CodeMatcher(CaesarCipher.shift("pzrf", -23), 12));
		list.add(new CodeMatcher(CaesarCipher.shift("rdib", -21), 6));
		list.add(new CodeMatcher(CaesarCipher.shift("ypx", -12), 9));
		list.add(new CodeMatcher(CaesarCipher.shift("tbylu", -16), 11));
		list.add(new CodeMatcher(CaesarCipher.shift("cxcpvku", -2), 10));
		list.add(new CodeMatcher(CaesarCipher.shift("vrmjbqm", -9), 13));
		list.add(new CodeMatcher(CaesarCipher.shift("qseve1", -18), 14));
		list.add(new CodeMatcher(CaesarCipher.shift("lnzqz0", -13), 20));
		list.add(new CodeMatcher(CaesarCipher.shift("dfryk", -5), 15));
		list.add(new CodeMatcher(CaesarCipher.shift("sugwf", -20), 25));
		list.add(new CodeMatcher(CaesarCipher.shift("cequp", -4), 26));
		list.add(new CodeMatcher(CaesarCipher.shift("ubwk", -20), 16));
		list.add(new CodeMatcher(CaesarCipher.shift("pwxaxkt", -15), 17));
		list.add(new CodeMatcher(CaesarCipher.shift("mobpi", -23), 18));
		list.add(new CodeMatcher(CaesarCipher.shift("uwgxq", -4), 19));
		list.add(new CodeMatcher(CaesarCipher.shift("nscn", -10), 21));
		list.add(new CodeMatcher(CaesarCipher.shift("afirnc", -5), 22));
		list.add(new CodeMatcher(CaesarCipher.shift("dmcf", -10), 23));
		list.add(new CodeMatcher(CaesarCipher.shift("hslr", -6), 27));
		// The only entry built from a name alone, with no id.
		list.add(new NameMatcher(CaesarCipher.shift("vj", -4), "RF Integration"));
		// The bundles are appended last, so findByName reaches them only when no earlier entry
		// matches.
		list.addAll(getBundlePacks());
		return list;
	}
}
