/*
 * Presents one send's level and pan models as two fraction models, xParam and yParam, and keeps
 * the two sides in step both ways. A PanChannel reads its models into an (x, y) pair with compute
 * and writes an (x, y) pair back with applyGains; LinkedChannel does this over four models. An
 * edit to xParam or yParam pushes both values through applyGains. A change to a watched model runs
 * the channel callback, which calls refresh to rewrite xParam and yParam. The reenter tag passed
 * with each setValue, checked against the shared HoldTimer, keeps the two paths from feeding each
 * other.
 */
package blob.surround;

import blob.common.Pair;
import blob.adapter2.DataAdapter;
import blob.om.PanParam;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.timing3.HoldTimer;
import blob.track.Track;
import blob.util.Action;

/**
 * Exposes the level and pan gains of two sends as a single x/y pan position.
 * @see SurroundPanner
 */
public final class PanLevels {

	/** pan x */
	public final Model<Float> xParam = DataAdapter.ofNumber(0f, new PanParam());
	/** pan y */
	public final Model<Float> yParam = DataAdapter.ofNumber(0f, new PanParam());

	/**
	 * Holds the track and the callback; dataChanged hands each change of a watched model to the
	 * callback along with its reenter tag.
	 */
	public static abstract class PanChannel implements DataListener {

		final Track track;

		Action.Action1<Object> callback;

		protected PanChannel(Track track) {
			this.track = track;
		}

		/**
		 * Must be called before any watched model changes, because notifyCallback calls the
		 * callback without a null check.
		 */
		public void setCallback(Action.Action1<Object> cb) {
			this.callback = cb;
		}

		public abstract void unbind();

		public abstract Pair<Float, Float> compute();

		public abstract void applyGains(float leftPan, float rightPan);

		private void notifyCallback(Object reenter) {
			callback.exec(reenter);
		}

		/**
		 * Turns the model's value into a fraction, then raw dB, then a linear gain of 10^(dB/20),
		 * capped at 1. Anything within 1 dB of the scale's bottom counts as silence and gives 0.
		 * Example: raw -6 gives about 0.501, and raw 0 or above gives 1.
		 */
		static double dbToGain(Model<Float> dyn) {
			BaseScale val = dyn.getInfo();
			float raw = val.fractionToRaw(val.valueToFraction(dyn.getValue()));
			if (raw <= val.fractionToRaw(0f) + 1f) {
				return 0f;
			} else {
				return Math.min(1.0, Math.pow(10, raw / 20));
			}
		}

		/**
		 * Inverse of dbToGain: 20·log10 of the gain, so 0.5 becomes about -6.02 dB. A gain of 0
		 * (infinite), a negative gain (NaN), or anything below -120 dB falls back to the scale's
		 * bottom value. The write is tagged with this channel.
		 */
		final void setLinearGain(Model<Float> dyn, double linear) {
			BaseScale val = dyn.getInfo();

			double raw = 20 * Math.log10(linear);
			if (Double.isInfinite(raw) || Double.isNaN(raw) || raw < -120f) {
				raw = val.fractionToRaw(0f);
			}

			dyn.setValue(val.fractionToValue(val.valueToPosition((float) raw)), this);
		}

		/**
		 * Equal-power law mapping pan 0..1 onto a quarter circle, so x² + y² = 1. Example: 0 gives
		 * (1, 0), 0.5 gives about (0.707, 0.707), and 1 gives about (0, 1).
		 */
		static Pair<Double, Double> panToVector(float pan) {
			double x = Math.cos(pan * (Math.PI / 2));
			double y = Math.sin(pan * (Math.PI / 2));
			return new Pair<>(x, y);
		}

		@Override
		public void dataChanged(Object v1, Object reenter) {
			notifyCallback(reenter);
		}
	}

	final PanChannel channel;
	final HoldTimer reentryGuard = new HoldTimer(1);

	public static final class LinkedChannel extends PanChannel {
		private final Model<Float> level, pan;
		private final Model<Float> levelOut, panOut;

		public LinkedChannel(Track track, Model<Float> level, Model<Float> pan,
							 Model<Float> levelOut, Model<Float> panOut) {
			super(track);
			this.level = level;
			this.pan = pan;
			this.levelOut = levelOut;
			this.panOut = panOut;
		}

		@Override
		public final void setCallback(Action.Action1<Object> cb) {
			super.setCallback(cb);
			// The four models are only watched from here on, so a LinkedChannel hears nothing
			// until setCallback runs; unbind removes the same four listeners.
			level.addListener(this);
			pan.addListener(this);
			levelOut.addListener(this);
			panOut.addListener(this);
		}

		@Override
		public final void unbind() {
			level.removeListener(this);
			pan.removeListener(this);
			levelOut.removeListener(this);
			panOut.removeListener(this);
		}

		@Override
		public final Pair<Float, Float> compute() {
			float levelTarget = level.getInfo().valueToFraction(level.getValue());
			// Inverts the cosine part of panToVector: acos(gain) / (π/2). A gain of 1 gives 0,
			// about 0.707 gives 0.5, and 0 gives 1.
			float panTarget = (float) (Math.acos(dbToGain(pan)) / (Math.PI / 2));
			return new Pair<>(levelTarget, panTarget);
		}

		@Override
		public final void applyGains(float levelTarget, float panPosition) {
			// Level is written only when the track has no link or its link is disabled; with an
			// enabled link, only the pan gains change.
			if (track.link == null || !track.link.enabled.getValue()) {
				float targetLevel = level.getInfo().fractionToValue(levelTarget);
				level.setValue(targetLevel, this);
				levelOut.setValue(targetLevel, this);
			}

			Pair<Double, Double> leftAndRight = panToVector(panPosition);
			// The pan model takes the cosine share and panOut the sine share.
			setLinearGain(pan, leftAndRight.first);
			setLinearGain(panOut, leftAndRight.second);
		}
	}

	PanLevels(LinkedChannel linked) {
		this.channel = linked;

		xParam.addListener((v1, reenter) -> {
			// Only changes with a non-null reenter tag are pushed down, so the constructor's
			// refresh(null) fills xParam and yParam without writing back to the channel.
			if (!reentryGuard.isDuplicate(reenter) && reenter != null) {
				channel.applyGains(xParam.getValue(), yParam.getValue());
			}
		});
		yParam.addListener((v1, reenter) -> {
			if (!reentryGuard.isDuplicate(reenter) && reenter != null) {
				channel.applyGains(xParam.getValue(), yParam.getValue());
			}
		});
		linked.setCallback(reenter -> {
			// Changes tagged with the channel come from its own applyGains writes; skipping them
			// stops an x/y edit from being read back and rewritten.
			if (reentryGuard.isDuplicate(reenter) || reenter == linked) {
				return;
			}
			refresh(reenter);
		});
		refresh(null);
		reentryGuard.deadline = 0L;
	}

	private void refresh(Object reenter) {
		Pair<Float, Float> state = channel.compute();
		xParam.setValue(state.first, reenter);
		yParam.setValue(state.second, reenter);
	}

}
