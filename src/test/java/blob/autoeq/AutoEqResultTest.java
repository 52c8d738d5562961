package blob.autoeq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import blob.equalizer.BandFitter;
import blob.equalizer.EqualizerCurve;
import blob.equalizer.EqualizerModel;
import blob.equalizer.Spectrum;
import blob.equalizer4.Band;
import blob.mixer37.MixerBase;
import blob.mixservice.OfflineConsoles;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.track.Track;
import org.junit.jupiter.api.Test;

/**
 * Auto EQ's PEQ result (AutoEqPlugin, behind its pro check: the result step fits the target
 * channel's PEQ bands to the difference between the measurement and the target curve, on the
 * console's scales): on an offline X32 a measurement 12 dB loud around 1 kHz over the RTA's
 * bands gives, for channel 1's four bands, a cut of about 12 dB at 1 kHz that leaves the
 * measurement flat within 2 dB.
 */
class AutoEqResultTest {

	/** A band parameter as the console shows it (dB, Hz): the model holds the console's own value. */
	private static float shown(Model<Float> parameter) {
		BaseScale scale = parameter.getInfo();
		return scale.fractionToRaw(scale.valueToFraction(parameter.getValue()));
	}

	@Test
	void aLoudBandInTheMeasurementGivesAPeqCutThere() throws Exception {
		try (OfflineConsoles x32 = OfflineConsoles.connect(OfflineConsoles.X32, "X32/M32")) {
			MixerBase<?> console = x32.console;
			Track channel = console.channels[0];
			// The measure step places its points as the RTA's bands lie on the console's band scale.
			float[] frequencies = console.rta.levels;
			AutoEqPlugin.Settings settings = new AutoEqPlugin.Settings();
			settings.spectrum = new Spectrum();
			settings.spectrum.points = new Spectrum.Point[frequencies.length];
			for (int i = 0; i < frequencies.length; i++) {
				double octaves = Math.log(frequencies[i] / 1000.0) / Math.log(2);
				float loud = (float) (12 * Math.exp(-octaves * octaves / 0.125));
				settings.spectrum.points[i] = new Spectrum.Point(-30f + loud, frequencies[i]);
			}
			settings.gain = -30f;

			EqualizerCurve difference = new EqualizerCurve(settings.spectrum.copy(), settings.gain);
			float[] target = settings.toEqCurve().computeSpectrum(settings.spectrum);
			BandFitter.BandSet fitted = difference.computeBands(channel, console.meters.qValue, target);
			EqualizerModel result = new EqualizerModel(fitted.bands.length, console.meters);
			for (int i = 0; i < fitted.bands.length; i++) {
				difference.applyBands(result.getBands()[i], fitted.bands[i]);
			}

			assertEquals(channel.eq.getChannels().length, result.getBands().length);
			Band deepest = result.getBands()[0];
			for (Band band : result.getBands()) {
				if (shown(band.getGain()) < shown(deepest.getGain())) deepest = band;
			}
			assertTrue(shown(deepest.getGain()) < -9f, "cut " + shown(deepest.getGain()));
			assertEquals(1000f, shown(deepest.getFreq()), 150f);
			for (Spectrum.Point point : fitted.spectrum.points) {
				assertEquals(-30f, point.level, 2f, point.frequency + " Hz after the EQ");
			}
		}
	}
}
