/*
 * ArrayValue under universal tag 17; reading, writing and sizing are inherited unchanged.
 */
package blob.codec2;

public final class TaggedArrayValue extends ArrayValue {

    public TaggedArrayValue() {
        this.tagNumber = 17;
    }

    @Override
    public final Value newInstance() {
        return new TaggedArrayValue();
    }

}
