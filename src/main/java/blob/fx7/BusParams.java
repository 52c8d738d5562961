/*
 * Binds the bus effect's controls to numbered slots of its parameter bank after the parent's own
 * reset runs, and supplies the pan, level and delay binding helpers that reset uses. The delay and
 * pan helpers are public and static, so other effects can build the same bindings on any
 * ParamFactory.
 */
package blob.fx7;

import blob.base2.BindingFactory;
import blob.effects9.DualPitchParams;
import blob.effects9.MonoDelayEffect;
import blob.effects9.ParamFactory;

public final class BusParams extends DualPitchParams {

    public BusParams(EffectFactory effectFactory) {
        super(effectFactory);
    }

    /**
     * Runs the parent reset first, then binds slots 4 to 9 and 12 to 15; slots 10 and 11 are not
     * touched here.
     */
    @Override public final void reset() {
        super.reset();
        this.setParam("pan1", panParam(this.bank.params[6], "Pan 1"));
        this.setParam("pan2", panParam(this.bank.params[7], "Pan 2"));
        this.setParam("level1", levelParam(this.bank.params[4], "Level 1"));
        this.setParam("level2", levelParam(this.bank.params[5], "Level 2"));
        this.setParam("delay1", delayParam(this.bank.params[8], "Delay 1"));
        this.setParam("delay2", delayParam(this.bank.params[9], "Delay 2"));
        this.setParam("modeF", this.bank.params[12].addIntParam("Mode", 1.0f, 10.0f, 1, 10, false, "", 0, 0.0f));
        this.setParam("note1", MonoDelayEffect.noteParam(this.bank.params[14], "Note 1"));
        this.setParam("note2", MonoDelayEffect.noteParam(this.bank.params[15], "Note 2"));
        this.setParam("bpmSync", this.bank.params[13].toggleBinding("BPM Sync", 1));
    }

    public static BindingFactory.FloatBinding delayParam(ParamFactory ad, String str) {
        return ad.addIntParam(str, 1.0f, 1000.0f, 10, 10000, false, " ms", 0, 0.5f);
    }

    public static BindingFactory.FloatBinding panParam(ParamFactory ad, String str) {
        // Both pairs span 126: the floats run -63 to 63 and the integers run 0 to 126.
        return ad.addIntParam(str, -63.0f, 63.0f, 0, 126, false, "", 0, 0.5f);
    }

    private static BindingFactory.FloatBinding levelParam(ParamFactory ad, String str) {
        return ad.addIntParam(str, -100.0f, 100.0f, -100, 100, false, "", 0, 0.5f);
    }
}
