/*
 * Reports a series that has no firmware configurations for the model; the message names the model
 * and the series.
 */
package blob.mixer15;

@SuppressWarnings("serial")
public final class ModelNotSupportedException extends blob.errors.BaseException
{
    public ModelNotSupportedException(String model, Mixer series)
    {
        super("The console model " + model + " is not supported by " + series.getName() + "\nDid you select the correct mixer series?");
    }
}
