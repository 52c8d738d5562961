package blob.params;

import blob.model3.Model;

/**
 * Reads typed text into one number model: a whole number for a model holding an Integer, else a
 * decimal number. Text that is no number leaves the model as it is.
 */
public final class ValueParser
{
    private final Model<? extends Number> target;

    public ValueParser(Model<? extends Number> target)
    {
        this.target = target;
    }

    /** The model this parser writes to. */
    public Model<? extends Number> getTarget()
    {
        return target;
    }

    /**
     * Parses the text and writes the number to the model with the given source.
     *
     * @return whether the text was a number and was written
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean parse(String text, Object source)
    {
        if (text == null)
            return false;
        String s = text.trim();
        try
        {
            Number value = target.getValue() instanceof Integer || target.getValue() == null
                    ? (Number) Integer.valueOf(Integer.parseInt(s))
                    : (Number) Float.valueOf(Float.parseFloat(s));
            ((Model) target).setValue(value, source);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }
}
