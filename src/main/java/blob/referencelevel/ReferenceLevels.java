/*
 * Holds the analog and digital reference level models. The factory creates each as an integer
 * model at its preference path, with default 0, and registers it with the registry so it receives
 * updates.
 */
package blob.referencelevel;

public final class ReferenceLevels
{
    public blob.model3.Model<Integer>
        digitalLevel, analogLevel;

    public static final class ReferenceLevelsFactory
        extends blob.mixer13.ChannelBase<ReferenceLevels, blob.dynamics9.EffectProcessor>
    {
        public ReferenceLevelsFactory(final blob.dynamics9.EffectProcessor context)
        {
            super(context);
        }

        public final ReferenceLevels create()
        {
            final var result = new ReferenceLevels();
            result.analogLevel = paramSource.forInt("sonicview/preferences/analog_reference_level", 0);
            registry.addHandler(result.analogLevel);
            result.digitalLevel = paramSource.forInt("sonicview/preferences/digital_reference_level", 0);
            registry.addHandler(result.digitalLevel);
            return result;
        }
    }
}
