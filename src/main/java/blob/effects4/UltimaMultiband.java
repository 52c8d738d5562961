/*
 * Stands for a multiband compressor module built on a MultibandCompressor. Its reset builds no
 * parameter nodes, and the class itself never assigns the band list or band count. Each Band node
 * holds the dynamics models for one band. A Band setter registers its model on the node under a
 * parameter key and also stores it in a field, so the BandState getters return the same objects
 * the node holds. Band names come from the zero-based index given at construction.
 */
package blob.effects4;

import blob.equalizer4.BandState;
import blob.base2.NotBinding;
import blob.binding3.FloatProperty;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;

public final class UltimaMultiband extends Module<MultibandCompressor>
{
    /**
     * Both fields are public and nothing in this class assigns them, so they stay null until other
     * code sets them.
     */
    public Band[] bands;
    public Model<Integer> bandCount;

    protected UltimaMultiband(MultibandCompressor module1)
    {
        super(module1);
    }

    /**
     * Adds no parameters, unlike the single-slot effects, which bind their models here.
     */
    @Override
    public final void reset()
    {
    }

    @Override
    public final String getModuleName()
    {
        return "Ultima Multiband";
    }

    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.MULTI_BAND_COMP;
    }

    /**
     * One band's node. Its models are read through the BandState getters and written through the
     * matching setters.
     */
    public static final class Band extends DataModelNode implements BandState
    {

        FloatProperty inputMeter;
        FloatProperty outputMeter; 

        /**
         * The primary handle is the output meter and the secondary handle is the input meter.
         */
        @Override
        public final FloatProperty getPrimaryHandle()
        {
            return outputMeter;
        }

        @Override
        public final FloatProperty getSecondaryHandle()
        {
            return inputMeter;
        }
        private Model<Boolean> enabled;
        private Model<Float> makeUpGain;
        private Model<Float> threshold;
        public Model<Float> ratio;
        private Model<Float> autoAttack;
        public Model<Float> knee;
        public Model<Float> attack;
        public Model<Float> release;
        public Model<Integer> mode;

        /**
         * The index is zero-based and is used only to build the band's names.
         */
        public Band(int i)
        {
            bandIndex = i;
        }
        
        private final int bandIndex;
        
        @Override
        public final Model<Float> getAttack()
        {
            return attack;
        }

        /**
         * Registering under the key and storing the field together keeps the node's parameter and
         * getAttack pointing at the same model. Setting only one of them would let them diverge.
         */
        public final void setAttack(Model<Float> attack)
        {
            setParam(ParamKeys.DynamicsParams.attack, attack);
            this.attack = attack;
        }

        @Override
        public final Model<Float> getRelease()
        {
            return release;
        }

        /**
         * Keeps the same paired update as setAttack, for the release model.
         */
        public final void setRelease(Model<Float> release)
        {
            setParam(ParamKeys.DynamicsParams.release, release);
            this.release = release;
        }

        @Override
        public final Model<Float> getQ()
        {
            return knee;
        }

        public final void setKnee(Model<Float> knee)
        {
            setParam(ParamKeys.DynamicsParams.range, knee);
            this.knee = knee;
        }

        @Override
        public final Model<Float> getFreq()
        {
            return autoAttack;
        }

        public final void setAutoAttack(Model<Float> autoAttack)
        {
            setParam(ParamKeys.freq, autoAttack);
            this.autoAttack = autoAttack;
        }

        @Override
        public final Model<Boolean> getEnabled()
        {
            return enabled;
        }

        /**
         * A NotBinding is accepted and stored as the enabled Model<Boolean>. Unlike the other
         * setters, this one sets the field before registering it.
         */
        public final void setEnabled(NotBinding enabled)
        {
            this.enabled = enabled;
            setParam(ParamKeys.on, enabled);
        }

        @Override
        public final Model<Float> getGain()
        {
            return makeUpGain;
        }

        public final void setMakeUpGain(Model<Float> makeUpGain)
        {
            setParam(ParamKeys.gain, makeUpGain);
            this.makeUpGain = makeUpGain;
        }

        @Override
        public final Model<Float> getLevel()
        {
            return threshold;
        }

        public final void setThreshold(Model<Float> threshold)
        {
            setParam(ParamKeys.DynamicsParams.thr, threshold);
            this.threshold = threshold;
        }

        @Override
        public final Model<Float> getRatio()
        {
            return ratio;
        }

        /**
         * The ratio model is both registered and public, so it can be read directly or through
         * getRatio.
         */
        public final void setRatio(Model<Float> ratio)
        {
            setParam(ParamKeys.DynamicsParams.ratio, ratio);
            this.ratio = ratio;
        }

        /**
         * The mode has no BandState getter. It is reachable only through the public field or the
         * node's parameter key.
         */
        public final void setMode(Model<Integer> mode)
        {
            setParam(ParamKeys.mode, mode);
            this.mode = mode;
        }
        
        /**
         * Adds one to the index for display, so index 0 gives "Band 1".
         */
        @Override
        public final String getLongName()
        {
            return "Band " + (bandIndex + 1);
        }

        @Override
        public final String getShortName()
        {
            // The short form of the same name: index 0 gives "B1".
            return "B" + (bandIndex + 1);
        }

        /**
         * Ignores every update value.
         */
        @Override
        public final void update(Object v)
        {
        }
    }
}
