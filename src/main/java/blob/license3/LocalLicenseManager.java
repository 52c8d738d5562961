/*
 * Manages licenses stored as .lic files in a "licenses" subfolder of the given path, split into
 * active and invalid lists. refresh reloads every file and sets status 1, or an error status.
 * activate verifies new license text, files it in one list and writes it to disk. replaceLicense
 * removes licenses by uid, then activates, and restores them on failure. removeLicenses deletes
 * matching files and list entries. supports and supportsName check active licenses against
 * ProductCatalog matchers. The lists are plain ArrayLists with no locking.
 */
package blob.license3;

import blob.hwid.HardwareId;
import blob.licensing.PublicKeyLoader;
import blob.events.EventDispatcher;
import blob.activation2.ActivationClient;
import blob.activation2.RequestFileWriter;
import blob.matching.Matcher2;
import blob.files.FileUtils;
import blob.files.SuffixFileFilter;
import blob.verification.ExpiredLicenseException;
import blob.verification.HwidMismatchException;
import blob.verification.InvalidSignatureException;
import blob.verification.LicenseVerifier;
import blob.hwid2.HwidException;
import blob.hwid2.HwidProvider;
import blob.license4.License;
import blob.license4.LicenseV2;
import blob.serialization.LicenseJson;
import blob.mixer15.Mixer;
import blob.codec.CaesarCipher;

import java.io.File;
import java.io.IOException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.ArrayList;

public final class LocalLicenseManager extends AbstractStatusSource implements LicenseManager
{
	/**
	 * Public and mutable; getActiveLicenses returns this same list, not a copy.
	 */
	public final java.util.List<License> activeLicenses;
	private final java.util.List<License> invalidLicenses;
	private final File licenseDir;
	private final PublicKeyProvider keySource;
	public final HwidProvider hardwareInfo;
	private final String appType;
	
	public LocalLicenseManager(final String s, final PublicKeyLoader keySource, final HardwareId hardwareInfo, final String appType, final EventDispatcher eventDispatcher) {
		super(eventDispatcher);
		this.activeLicenses = new ArrayList<License>();
		this.invalidLicenses = new ArrayList<License>();
		this.licenseDir = new File(s, "licenses");
		this.keySource = keySource;
		this.hardwareInfo = hardwareInfo;
		this.appType = appType;
	}
	
	@Override
	public final HwidProvider getHardwareInfo() {
		return this.hardwareInfo;
	}
	
	@Override
	public final String getAppType() {
		return this.appType;
	}
	
	/**
	 * A new client is created on each call; none is cached.
	 */
	@Override
	public final ActivationClient getLicenseStore() {
		return new ActivationClient(this.hardwareInfo);
	}
	
	@Override
	public final RequestFileWriter getLicenseBackup() {
		return new RequestFileWriter(this.hardwareInfo);
	}
	
	@Override
	public final java.util.List<License> getActiveLicenses() {
		return this.activeLicenses;
	}
	
	@Override
	public final java.util.List<License> getInvalidLicenses() {
		return this.invalidLicenses;
	}
	
	@Override
	public final boolean supports(final Mixer mixer) {
		return this.matchesAny(ProductCatalog.findByType(mixer.getId()));
	}
	
	@Override
	public final boolean supportsName(final String s) {
		return this.matchesAny(ProductCatalog.findAllByName(s));
	}
	
	/**
	 * When the catalog has no matcher for the product, the list is empty and the product counts as
	 * supported. Otherwise it needs an active license whose feature matches some matcher's name
	 * and that is not expired.
	 */
	private boolean matchesAny(final java.util.List<Matcher2> list) {
		if(list.isEmpty()) {
			return true;
		}
		
		java.util.Iterator<License> iterator = this.activeLicenses.iterator();
		
		while (iterator.hasNext()) {
			final License obj = iterator.next();
			java.util.Iterator<Matcher2> iterator2 = list.iterator();
			
			while (iterator2.hasNext()) {
				final Matcher2 matcher2;
				if((matcher2 = iterator2.next()).matchesName(obj.feature) && isNotExpired(obj)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	@Override
	public final void refresh() {
		// On success the status is code 1. On a key or hardware-id failure the status becomes code
		// 2 holding the exception.
		try {
			this.loadLicenses();
			this.setStatus(new LicenseStatus(1));
		}
		catch(CertificateException | HwidException ex) {
			this.setStatus(new LicenseStatus((Exception)ex));
		}
	}
	
	/**
	 * Searches the invalid list first, then the active list, by uid. Returns null if neither list
	 * has the uid.
	 */
	@Override
	public final License findLicense(final String s) {
		final java.util.Iterator<License> iterator = this.invalidLicenses.iterator();
		
		while (iterator.hasNext()) {
			final License license;
			if((license = iterator.next()).uid.equals(s)) {
				return license;
			}
		}
		
		final java.util.Iterator<License> iterator2 = this.activeLicenses.iterator();
		
		while (iterator2.hasNext()) {
			final License license2;
			if((license2 = iterator2.next()).uid.equals(s)) {
				return license2;
			}
		}
		
		return null;
	}
	
	private void loadLicenses() throws HwidException, CertificateException {
		final PublicKey publicKey2 = this.keySource.getPublicKey2();
		final LicenseVerifier licenseVerifier = new LicenseVerifier(publicKey2, this.hardwareInfo);
		final File[] listLicenseFiles;
		// If the directory cannot be created or listed, this throws before the lists are cleared,
		// so the previous lists survive.
		if((listLicenseFiles = this.listLicenseFiles()) == null) {
			throw new CertificateException("Could not access licenses directory");
		}
		this.activeLicenses.clear();
		this.invalidLicenses.clear();
		File[] array;
		for(int length = (array = listLicenseFiles).length, i = 0; i < length; ++i) {
			final File file = array[i];
			try {
				final License licenseV2;
				// only LicenseV2 licenses are checked against the app type
				if(!((licenseV2 = licenseVerifier.loadLicense(FileUtils.readFileText(file))) instanceof LicenseV2) || this.matchesAppType(licenseV2.app)) {
					this.activeLicenses.add(licenseV2);
				}
			}
			catch(InvalidSignatureException | IOException ex2) {
				((Throwable)ex2).printStackTrace();
			}
			catch(ExpiredLicenseException | HwidMismatchException ex) {
				// Expired or hardware-mismatched licenses are still parsed, so they are kept for
				// display as invalid.
				this.invalidLicenses.add(ex.license);
			}
		}
	}
	
	/**
	 * Deletes every .lic file whose parsed uid equals s, skipping unreadable files. It then
	 * returns the entries removed from both lists, active first. If the directory is unavailable
	 * it returns an empty list and leaves the lists unchanged.
	 */
	@Override
	public final java.util.List<License> removeLicenses(final String s) {
		final java.util.List<License> list = new ArrayList<License>();
		final File[] listLicenseFiles;
		if((listLicenseFiles = this.listLicenseFiles()) == null) {
			return list;
		}
		File[] array;
		for(int length = (array = listLicenseFiles).length, i = 0; i < length; ++i) {
			final File file = array[i];
			try {
				if(LicenseJson.fromJson(FileUtils.readFileText(file)).uid.equals(s)) {
					file.delete();
				}
			}
			catch(IOException ex) {}
		}
		list.addAll(extractMatching(s, this.activeLicenses));
		list.addAll(extractMatching(s, this.invalidLicenses));
		return list;
	}
	
	/**
	 * Moves every license with uid s out of the given list. It uses iterator.remove so the list
	 * can change during the walk.
	 */
	private static java.util.List<License> extractMatching(final String s, final java.util.List<License> list) {
		final java.util.List<License> list2 = new ArrayList<License>();
		java.util.Iterator<License> iterator = list.iterator();
		
		while (iterator.hasNext()) {
			final License license;
			if((license = iterator.next()).uid.equals(s)) {
				list2.add(license);
				iterator.remove();
			}
		}
		
		return list2;
	}
	
	/**
	 * Creates the directory on demand. Returns null if creation fails, or if listFiles fails.
	 */
	private File[] listLicenseFiles() {
		if(!this.licenseDir.exists() && !this.licenseDir.mkdir()) {
			return null;
		}
		
		return this.licenseDir.listFiles(new SuffixFileFilter(".lic"));
	}
	
	@Override
	public final ActivationResult activate(final String licenseJson) throws LicenseExpiredException, IOException, CertificateException {
		if(!this.licenseDir.exists() && !this.licenseDir.mkdir()) {
			throw new IOException("Could not create license dir: " + this.licenseDir.getAbsolutePath());
		}
		
		final PublicKey publicKey2 = this.keySource.getPublicKey2();
		// b stays true only when the verifier accepted the license; an expiry or hardware mismatch
		// still yields the license but sets b false.
		boolean b = true;
		License license;
		try {
			final LicenseVerifier licenseVerifier = new LicenseVerifier(publicKey2, this.hardwareInfo);
			final License licenseV2;
			license = (licenseV2 = licenseVerifier.loadLicense(licenseJson));
		}
		catch(InvalidSignatureException ex2) {
			throw new IOException("License file invalid");
		}
		catch(HwidException ex3) {
			throw new IOException("Could not get hardware id");
		}
		catch(ExpiredLicenseException | HwidMismatchException ex) {
			license = ex.license;
			b = false;
		}

		// The app type check runs for both valid and invalid licenses.
		if(!this.matchesAppType(license.app)) {
			throw new IOException("License file not for this app type");
		}
		
		// Even a license that the verifier rejected must pass this expiry check before it is
		// stored in the invalid list.
		if(!isNotExpired(license)) {
			throw new LicenseExpiredException(license);
		}
		
		boolean b2 = false;
		final java.util.Iterator<License> iterator = this.activeLicenses.iterator();
		
		while (iterator.hasNext()) {
			if(iterator.next().feature.equals(license.feature)) {
				b2 = true;
				break;
			}
		}
		
		// A duplicate feature blocks only a valid license; invalid licenses are added regardless.
		if(b && b2) {
			throw new IOException("Feature " + license.feature + " already activated");
		}
		
		if(b) {
			// Drops a stale invalid entry with the same uid so the license is not in both lists.
			// The break right after remove stops the iterator from being used after the change.
			final java.util.Iterator<License> iterator2 = this.invalidLicenses.iterator();
			
			while (iterator2.hasNext()) {
				final License license2;
				if((license2 = iterator2.next()).uid.equals(license.uid)) {
					this.invalidLicenses.remove(license2);
					break;
				}
			}
			
			this.activeLicenses.add(license);
		}
		else {
			this.invalidLicenses.add(license);
		}
		
		final File file;
		// The file name depends only on the feature: feature "X" gives license_X.lic, so a later
		// license for the same feature overwrites the earlier file.
		FileUtils.writeFileText(file = new File(this.licenseDir, "license_" + license.feature + ".lic"), licenseJson);
		return new ActivationResult(license, b, file);
	}
	
	@Override
	public final ActivationResult replaceLicense(final String anObject, final String licenseJson) throws LicenseExpiredException, IOException, CertificateException {
		final java.util.Iterator<License> iterator = this.activeLicenses.iterator();
		final java.util.List<License> list = new ArrayList<License>();
		
		while (iterator.hasNext()) {
			final License license;
			if((license = iterator.next()).uid.equals(anObject)) {
				iterator.remove();
				list.add(license);
			}
		}
		
		try {
			return this.activate(licenseJson);
		}
		catch(IOException | CertificateException | LicenseExpiredException ex) {
			this.activeLicenses.addAll(list);
			throw ex;
		}
	}
	
	@Override
	public final boolean matchesAppType(final String s) {
		// Accepts either the configured app type or one fixed alternate value built from an
		// encoded string.
		if(!this.appType.equals(s) && !CaesarCipher.shift("okzkpi-uvcvkqp", -2).equals(s)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * A validUntil of 0 means the license never expires; any other value is compared with the
	 * current time in milliseconds.
	 */
	private static boolean isNotExpired(final License license) {
		return license.validUntil == 0L || license.validUntil >= System.currentTimeMillis();
	}
}
