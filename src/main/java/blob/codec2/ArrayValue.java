/*
 * Container value that holds child elements, read either until an end marker or until length bytes
 * are consumed, and written as each child's full encoding in order.
 */
package blob.codec2;

import blob.data.ByteBuffer2;
import blob.devson.DevsonArray;
import blob.devson.DevsonException;

import java.util.ArrayList;
import java.util.List;

public class ArrayValue extends Value {
    public final List<Value> elements = new ArrayList<>();


    /**
     * Tag 16 with the indefinite field set, so writeTo sets bit 5 of the identifier byte.
     */
    public ArrayValue() {
        this.tagNumber = 16;
        this.indefinite = true;
    }

    @Override
    public final Value unwrap() throws DevsonException {
        // Yields the single element only when there is exactly one; an empty list or several
        // elements throw.
        if (this.elements.size() == 1) {
            return this.elements.get(0);
        }
        throw new DevsonException();
    }

    @Override
    public final void readContent(ByteBuffer2 buf, ElementCodec codec) throws DevsonException {
        if (this.isIndefinite()) {
            // Elements run until an all-zero end marker
            while (true) {
                ElementCodec.TagHeader header = ElementCodec.readTagHeader(buf);
                // The end marker is checked before resolveValue, which would throw for class 0,
                // tag 0.
                if (header.isZero()) {
                    return;
                }
                Value element = codec.resolveValue(header);
                element.setHeader(header);
                element.readContent(buf, codec);
                this.elements.add(element);
            }
        }
        // Definite form: reads children until the bytes consumed since start reach length.
        int start = buf.getReadPos();
        while (buf.getReadPos() - start < this.length) {
            ElementCodec.TagHeader header = ElementCodec.readTagHeader(buf);
            Value element = codec.resolveValue(header);
            element.setHeader(header);
            element.readContent(buf, codec);
            this.elements.add(element);
        }
    }

    @Override
    protected final void setHeader(ByteBuffer2 dst) {
        // Writes each child's header and content in list order.
        for (Value value : this.elements) {
            value.writeTo(dst);
        }
    }

    @Override
    public Value newInstance() {
        return new ArrayValue();
    }

    @Override
    public final DevsonArray toFields() {
        return null;
    }

    @Override
    public final void fromFields(DevsonArray array) {
    }

    @Override
    public final int contentSize() {
        // Sums each child's header and content size and caches the total in length. contentLength
        // is evaluated before headerLength for each child, so the child's long-form length check
        // sees its fresh size; e.g. two booleans give 3 + 3 = 6.
        int size = 0;
        for (Value value : this.elements) {
            size += value.contentLength() + value.headerLength();
        }
        this.length = size;
        return size;
    }
}
