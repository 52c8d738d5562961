/*
 * Scores each point of a float array model for steady growth, updating on every change of the
 * model bound by init. A point's count rises while it climbs with a non-negative smoothed slope.
 * It falls while it is not rising and sits more than 0.1 above the previous frame's mean, and it
 * resets when it is not rising and at or below that mark. The point that stays highest gets a
 * further bonus, and getValue exposes the current peak index.
 */
package blob.feedback;

import blob.adapter2.DataAdapter;
import blob.latency.DelayControl;
import blob.latency.Indexed;
import blob.model3.DataListener;
import blob.model3.Model;

public final class SpectrumSmoother implements DataListener<float[]>, Indexed {

	private Model<float[]> input;
	private float[] previous;
	private float[] slope;
	public int[] counts;
	public float mean;
	private int peak;
	private int nIter = 0;
	float rate = 0.05f;
	public final DataAdapter<Float> rateProperty;
	private final RateListener nameListener = new RateListener();
		
	public SpectrumSmoother(DataAdapter<Float> rateProperty) {		
		this.rateProperty = rateProperty;
		nameListener.setRate(rateProperty.getValue());
		rateProperty.addListener(nameListener);
	}
			
	public final void init(DelayControl delays) {
		Model<float[]> parent = delays.values;
		input = parent;
		
		float[] f = parent.getValue();
		previous = new float[f.length];
		counts = new int[f.length];
		slope = new float[f.length];
		// previous starts as a copy, so the first update sees no false jump.
		System.arraycopy(f, 0, previous, 0, f.length);	
		parent.addListener(this);			
	}
			
	public final void dispose() {
		input.removeListener(this);
		rateProperty.removeListener(nameListener);		
	}

	/** Stops following the values given to init; the rate listener stays, so init can run again. */
	public final void reset() {
		input.removeListener(this);
	}
	
	private void update(float[] f) {
		
		float highest = Integer.MIN_VALUE;
		int highestIndex = 0;
		float sum = 0;
		for(int i = 0; i < f.length; i++) {
			float v = f[i];
			float p = previous[i];
			float q = slope[i];
			float diff = v - p;
			float peakD = v - mean;
			if(diff <= 0f) {
				if(peakD <= +0.1f)
					counts[i] = 0;				
				else
					counts[i]--;
			}
			else {
				if(q >= 0f) {
					// Compound assignment truncates to int: count 5 with slope 4 and rate 0.05
					// becomes (int) 6.2 = 6.
					counts[i] += 1 + rate * q;
				}
			}
			q = (q * 0.9f) + (diff * 0.1f);
			slope[i] = q;
			previous[i] = v;
			if(v > highest) {
				highest = v;
				highestIndex = i;
			}
			sum += v;		
		}
		
		if(highestIndex == peak)
			nIter++;
		else
			nIter = 0;
		
		// Compared with the peak of the previous update, so the bonus needs the same point to be
		// highest for more than 45 updates in a row.
		if(nIter > 45 && slope[peak] >= 0f) {
			counts[peak] += 2;			
		}
			
		peak = highestIndex;
		mean = sum / f.length;
	}

	@Override
	public final int getValue() {
		return peak;
	}
	
	@Override
	public final void dataChanged(float[] data, Object owner) {
		float[] f = data;
		update(f);
	}
	
	final class RateListener implements DataListener {

		public final void setRate(Float value) {
			rate = value;
		}

		@Override
		public final void dataChanged(Object newValue, Object owner) {
			setRate((Float) newValue);	
		}
	}
	
}
