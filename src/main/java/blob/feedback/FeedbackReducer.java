/*
 * Lowers a source effect's band levels where SpectrumSmoother reports sustained growth. init sizes
 * the tables from the mixer's analyser array, and assignBands maps each analyser point to the
 * nearest band edge of the source. start then runs a worker that, every 600 ms, steps each mapped
 * level down one scale step while its point's count is above 32 and has not fallen since the
 * previous pass. smoother.counts must match the analyser array in length.
 */
package blob.feedback;

import blob.mixer37.MixerBase;
import blob.effect7.EffectSpec;
import blob.model3.Model;
import blob.scale.BaseScale;

import java.util.List;

public final class FeedbackReducer implements Runnable
{
	
	public final SpectrumSmoother smoother;

	private Thread m_Worker;
	private float[] m_Frequencies;
	
	private boolean m_Running = false;

	private int[] m_Paths = new int[0];

	private EffectSpec source;
	private int[] m_Counts = new int[0];
		
	public FeedbackReducer(SpectrumSmoother smoother) {
		this.smoother = smoother;
	}

	public final void init(MixerBase<?> mixer) {		
		m_Frequencies = mixer.rta.levels;
		m_Paths = new int[m_Frequencies.length];
		m_Counts = new int[m_Frequencies.length];
	}

	public final void assignBands(EffectSpec source) {
		this.source = source;
		// Walks the edges once, moving at most one edge per point, so points and edges are
		// expected in ascending frequency. Example with edges {100, 200, 400}: 120 maps to 0, 150
		// maps to 1 (ties go up), and 300 maps to 2.
		int srcBandSearchIndex = 0;	
		float[] f = source.getValues();
		float srcBandMinFrequency = f[0];
		float srcBandMaxFrequency = f[1];
		for(int i = 0; i < smoother.counts.length; i++) {
			// find the source band it belongs to.
			float currentfrequency = m_Frequencies[i];
			float leftDiff = currentfrequency - srcBandMinFrequency;
			float rightDiff = srcBandMaxFrequency - currentfrequency;
			if(rightDiff < 0f) {
				srcBandSearchIndex++;
				if(srcBandSearchIndex >= f.length - 1)
					srcBandSearchIndex = f.length - 2;
				srcBandMinFrequency = f[srcBandSearchIndex];
				srcBandMaxFrequency = f[srcBandSearchIndex+1];
				leftDiff = currentfrequency - srcBandMinFrequency;
				rightDiff = srcBandMaxFrequency - currentfrequency;
			}

			if(leftDiff < rightDiff)
				m_Paths[i] = srcBandSearchIndex;	
			else
				m_Paths[i] = srcBandSearchIndex + 1;
		}
	}

	@Override
	public final void run() {
		int interval = 600;
		while(m_Running) {	
			// sleep a while
			try {
				Thread.sleep(interval);				
			} catch (InterruptedException e) {				
				break;
			}
			
			List<Model<Float>> f = source.getLevelBindings(); 			
			for(int pointIndex = 0; pointIndex < smoother.counts.length; pointIndex++) {	
				int count = smoother.counts[pointIndex];
				// cp compares with the count stored on the previous pass, so a point whose count
				// is falling is left alone.
				int cp = count - m_Counts[pointIndex];
				// can we reduce?
				if(count > 32 && cp >= 0) {
					int trackIndex = m_Paths[pointIndex];
					Model<Float> p = f.get(trackIndex);
					BaseScale info = p.getInfo();
					float pos = info.valueToFraction(p.getValue());
					// Moves down one step in fraction space and stops at 0.
					float newPos = Math.max(0, pos - info.step);
					pos = info.snap(newPos);													
					pos = info.fractionToValue(pos);
					p.setValue(pos, this);	
				}
				m_Counts[pointIndex] = count;
			}						
		}
	}

	public final void start() {
		if(m_Running) return;
		// Requires assignBands to have run first.
		if(source == null) return;
		m_Running = true;
		m_Worker = new Thread(this, "FeedbackReduce");
		m_Worker.start();	
	}
	
	public final void stop() {
		if(m_Worker == null) return;
		m_Running = false;
		// The interrupt wakes the worker from its sleep, so it exits without waiting out the 600
		// ms.
		m_Worker.interrupt();		
		m_Worker = null;
	}
}
