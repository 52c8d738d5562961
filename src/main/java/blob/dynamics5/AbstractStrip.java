package blob.dynamics5;

import blob.ek.DbConverter;
import blob.dbscale.LinearMinus20Db;
import blob.scale.DbCurve;
import blob.mixer13.DynamicsSettings;

/**
 * Settings for the strip of a processor, bound to the processor's controls.
 *
 * @param <T> the processor type associated with these settings
 */
public abstract class AbstractStrip <T extends ProcessorBase>
        extends DynamicsSettings {

	public final blob.binding3.FloatProperty processor;
	public final T strip;

	/**
	 * band adds the frequency and Q controls as mix and gain; key adds the side-chain tap only
	 * when the processor has one.
	 */
	public AbstractStrip(final T proc, final boolean band, final boolean key) {
		super(proc.getEventBus());
		this.processor = proc.eventBus;
		setOn(proc.bypassControl());
		if (band) {
			setMix(proc.frequencyControl());
			setGain(proc.qControl());
		}
		final TapRoutingStrip tapSource;
		// The assignment inside the condition runs only when key is true, so tapSource is only
		// read after it was set.
		if (key && (tapSource = proc.keyParam) != null) {
    		setSidechain(tapSource);
		}
		// Set before strip and levels; createProcessor is overridable and runs inside the
		// constructor, so an override must not rely on strip.
		processor.source = createProcessor();
		this.strip = proc;
		this.state = new blob.binding3.FloatProperty();
	}

	/**
	 * Creates the converter used by the meter.
	 *
	 * @return the new converter instance
	 */
	protected DbConverter createProcessor() {
        return createCurve()::toDb;
	}

	/**
	 * The meter's decibel curve, which the strips override; by default 0 maps to 0 dB and 1 to
	 * -20 dB.
	 */
	public DbCurve createCurve() {
        return new LinearMinus20Db()::toDb;
	}

	@Override
	public final int getChannelCount() {
		// The strip always reports four channels; enabling and selecting are passed on to the
		// processor.
		return 4;
	}

	@Override
	public final boolean isChannelEnabled(final int idx) {
		return strip.isChannelEnabled(idx);
	}

	@Override
	public final void selectChannel(final int idx) {
		strip.selectChannel(idx);
	}

}
