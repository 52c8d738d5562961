package blob.mixer15;

/* Information about a mixing output */
public final class MixOutput
{
    /** Gets the mix buss label */
    public final String label;

    /** Gets the mix output id */
    public final int id;

    /** Gets whether mix is considered hidden */
    public boolean hidden;

    /* Constructor */
    public MixOutput(String label, int id)
    {
        // The id is what getMixName matches against; it need not equal the list position.
        this.label = label;
        this.id = id;
    }
}
