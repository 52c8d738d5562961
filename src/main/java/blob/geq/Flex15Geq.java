/*
 * Graphic EQ module covering both units A and B, named "Flex 15 GEQ".
 */
package blob.geq;

public final class Flex15Geq extends Geq31
{
    public Flex15Geq(EqModule owner)
    {
        super(owner, 2);
    }

    @Override
    public String getModuleName()
    {
        return "Flex 15 GEQ";
    }
}
