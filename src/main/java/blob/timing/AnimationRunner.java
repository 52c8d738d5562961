/*
 * Tweens float properties toward targets on a background thread, one step every 60 ms, working in
 * the scale's fraction space and converting back on each write. start launches the thread, finish
 * replays the tweens back toward their start values, and clear stops and discards them.
 */
package blob.timing;

import blob.model3.Model;
import blob.scale.BaseScale;
import blob.property.FloatProperty;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/**
 * Utility for single tweening.
 *
 */
public final class AnimationRunner implements Runnable
{
	private final List<Tween> tweens = new CopyOnWriteArrayList<>();
	private final int frames;
	private boolean running;
	private Object context;
	public AnimationListener listener;
	private Thread thread;
	
	public AnimationRunner( float time )
	{
		// Example: time 600 gives ceil(10) - 1 = 9 stepped frames. Any time up to 60 gives 0 or
		// less, which makes start jump straight to the targets.
		frames = (int) Math.ceil( time / 60 ) - 1;
	}
	
	public final boolean isIdle()
	{
		return ! running;
	}

	public final void addTween( FloatProperty client, float target )
	{
		tweens.add( new Tween( client, target, frames ) );
	}
	
	public final void start( Object context )
	{
		if( frames <= 0 )
		{
			for( Tween tween : tweens ) tween.applyTarget( context );
			return;
		}
		if( running ) return;
		running = true;
		
		this.context = context;
		thread = new Thread( this );
		thread.start();
	}
	
	/**
	 * Stops the running animation and plays it back towards the start values.
	 */
	public final void finish()
	{
		stopThread();
		for( Tween tween : tweens ) tween.restore();
		// restore makes each tween run from where it stopped back to its first value, and start
		// replays it with the saved context.
		start( context );
	}
	
	public final void clear()
	{
		stopThread();
		tweens.clear();
	}

	private void stopThread()
	{
		running = false;
		if( null != thread )
		{
			thread.interrupt();
			try { thread.join( 2000 ); } catch( InterruptedException ignored ) {}
		}
	}
	
	@Override
	public void run()
	{
		if( listener != null ) listener.onAnimationStart();
		for( int frame = 0; running && frame < frames; frame++ )
		{
			for( Tween tween : tweens ) tween.advance( context );

			try {
				Thread.sleep( 60 );
			}
			catch( InterruptedException ignored ) {}
		}
		// Only a run that was not stopped ends on the exact target; a stopped run keeps its last
		// stepped value.
		if( running ) for( Tween tween : tweens ) tween.applyTarget( context );

		running = false;
		
		if( listener != null ) listener.onEnd();
	}
	
	/* -------------------------------- TWEEN ----------------------------------- */
	
	static final class Tween {
		
		final private Model<Float> sink;
		final private BaseScale info;
		private final int total;
		
		int step = 0;
		float cur, from, delta;
		private float end;
		
		public Tween( final FloatProperty client, final float target, final int total )
		{
			this.sink = client;
			info = client.getInfo();
			end = target;
			this.total = total;
			reset( info.valueToFraction( client.getValue() ) );
		}

		public final void restore() {
		
			end = from;
			reset( cur );
		}

		public final void advance( final Object context ) {
			
			cur += delta;
			sink.setValue( info.fractionToValue( cur ), context );
			++step;
		}
		
		private void reset( final float a ) {
			from = a;
			cur = from;
			// Splitting into total + 1 parts leaves the last part to applyTarget. With 9 frames,
			// the steps reach nine tenths of the way and run then sets the exact target.
			delta = ( end - from ) / ( total + 1 );
		}

		final void applyTarget( final Object context ) {

			sink.setValue( info.fractionToValue( end ), context );
		}
	}
	
	public interface AnimationListener
	{
		void onAnimationStart();
		
		void onEnd();
	}
}
