package blob.connection;

import blob.animation.Animation;
import blob.callbacks.Callback;
import blob.consolesync.ConsoleSession;
import blob.binding3.AggregateMaxProperty;
import blob.effect7.BaseEffect;
import blob.ek.ScaleSpec;
import blob.mixer32.ChannelListener;
import blob.mixer32.CountingListener;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.netinfo.AddressInfo;
import blob.paths.DefaultRouter;
import blob.scale.BaseScale;
import blob.track.Track;

/**
 * Builds the default local connection and animates it for demo/anim mode.
 */
public final class DefaultConnection extends BaseConnection<DefaultRouter, Callback.NoOpCallback> {
    /**
     * Read only at construction, so changing it affects only connections created afterwards.
     */
    public static boolean animated = false;
    private AnimationLoop animator;
    private final CountingListener sink = new CountingListener();

    /** Creates the default bridge and, when animation is enabled, the default animation loop. */
    public DefaultConnection() {
        super(new Callback.NoOpCallback());
        session = new DefaultRouter();
        // When animation is off, animator stays null and onCodec and shutdown do nothing.
        if (animated) animator = new AnimationLoop(sink);
    }

    @Override
    public final void onCodec(Options options) {
        // This override does not call the base method, so session.onStart is not invoked here.
        if (animator != null) {animator.applyPose();}
    }

    @Override
    public final ConsoleSession getChannel(){return null;}

    /** This connection stands in while no console is attached. */
    @Override
    public final boolean isOffline(){return true;}

    @Override
    public final void shutdown() {
        // This override skips the base cleanup; only the animation timer is stopped.
        if (animator != null) animator.skeleton.timer.cancel();
    }

    @Override
    public final ChannelListener createCodec() {
        return sink;
    }

    @Override
    public final void send(byte[] addr) {}

    @Override
    public final boolean isSingleConnection() {return true;}

    @Override
    public final AddressInfo getAddress() {return null;}

    /**
     * Demo/animation loop that drives synthetic RTA data and expressive faders.
     */
    public final class AnimationLoop implements Runnable {
        /** Animation state driven by this loop. */
        final Animation skeleton = new Animation();
        private final WaveGenerator wave = new WaveGenerator();
        private final CountingListener host;
        /** Creates an animation loop driving expressive controls. */
        public AnimationLoop(CountingListener host) {this.host = host;}

        /** Sets up and starts the animation and mirrors the first channel's level onto its controls. */
        public final void applyPose(){
            ScaleSpec spec = renderer.meters.spec;
            // The range runs from the third bucket's primary value to the first bucket's secondary
            // value.
            skeleton.setRange(spec.getThirdBucket().min,spec.getFirstBucket().max);
            skeleton.listener = this;
            skeleton.timer.start();

            Model first=renderer.channels[0].mainMix.fader;
            // Without a model on channel 0 the animation still runs, but nothing mirrors its
            // level.
            if(first==null) return;
            first.addListener((DataListener<Float>) (value, dbValues1) -> {
                BaseScale scale = first.getInfo();
                // Converts the value to a fraction and back to raw through the same scale, so
                // other controls get the raw form.
                float f=scale.fractionToRaw(scale.valueToFraction(value));
                Track ch= renderer.channels[0];
                ch.pre.setValue(f);
                BaseEffect gate = ch.getDynamics();
                if(gate!=null)
                {
                    gate.state.setValue(f);
                    // The inputs receive half the level, negated; for example, 10 becomes -5.
                    gate.inputs.setValue(f * -0.5F);
                }
            });
        }

        /** Advances the demo animation by one frame and updates renderer state. */
        @Override
        public final void run() {
            if(renderer==null||renderer.channels==null) return;
            if(renderer.rta!=null) {float[] values= renderer.rta.values.getValue(); wave.fill(values); renderer.rta.values.setValue(values,null);}
            // Keeps one animation frame per channel so frames[i] stays in bounds.
            if (renderer.channels.length != skeleton.frames.length) skeleton.resize(renderer.channels.length);
            Animation.Frame snapshot;
            // Starts at 1 because channel 0 is driven by the listener set up in applyPose.
            for (int i= 1; i < renderer.channels.length; i++) {
                snapshot =skeleton.frames[i];
                Track ch= renderer.channels[i];
                // Aggregate channels are skipped so their derived value is not overwritten.
                if(ch.pre instanceof AggregateMaxProperty)
                    continue;
                if (ch.pre !=null) ch.pre.setValue(snapshot.fader);
                if (ch.post !=null) ch.post.setValue(snapshot.fader);
                if (ch.aux !=null) ch.aux.setValue(snapshot.send);
                if (ch.extra !=null) ch.extra.setValue(snapshot.send);

                {
                    BaseEffect gate = ch.getGate();
                    if(gate!=null)
                    {
                        gate.state.setValue(snapshot.fader);
                        gate.inputs.setValue(snapshot.gate);
                    }
                }
                {
                    BaseEffect gate = ch.getDynamics();
                    if(gate!=null)
                    {
                        gate.state.setValue(snapshot.fader);
                        gate.inputs.setValue(snapshot.dynamics);
                    }
                }
            }
            host.notifyListeners();
        }
    }

    /**
     * Tiny generator for sine-like RTA values.
     */
    static final class WaveGenerator {
        int phase = 0;
        final float amplitude = 50.0F;
        final float offset = -60.0F;

        /** Fills the provided array with a phase-shifted sine wave. */
        public final void fill(float[] values){
            phase++;
            for(int i=0;i<values.length;i++)
                values[i]=(float)((Math.sin((phase+i)* (Math.PI /180))+1)/2*amplitude+offset);
        }
    }
}
