package blob.protocol2;

import blob.data.LongBuffer;

public final class ValueParser {
    public static Value readValue(LongBuffer buffer) {
        int typeCode = buffer.readByte();
        int _class = ((typeCode >> 4) & 0x0F);
        if (_class == 0) {
            Value.ShortBytesValue shortBytesValue = new Value.ShortBytesValue();
            shortBytesValue.typeCode = (byte) typeCode;
            shortBytesValue.read(buffer);
            return shortBytesValue;
        }
        var dType = (typeCode & 0x0F);
        if (_class == 1) {
            if (dType == 0) {
                Value.ByteValue _value = new Value.ByteValue();
                _value.typeCode = (byte) typeCode;
                _value.read(buffer);
                return _value;
            } else if (dType == 1) {
                Value.ArrayValue rValue = new Value.BytesValue();
                rValue.typeCode = (byte) typeCode;
                rValue.read(buffer);
                return rValue;
            } else if (dType == 2) {
                Value.ArrayValue rValue = new Value.Uint16Array();
                rValue.typeCode = (byte) typeCode;
                rValue.read(buffer);
                return rValue;
            } else if (dType == 4) {
                Value.ArrayValue rValue = new Value.Uint32Array();
                rValue.typeCode = (byte) typeCode;
                rValue.read(buffer);
                return rValue;
            }
        }
        if (_class == 2) {
            if (dType == 2) {
                Value.ArrayValue rValue = new Value.Int16Array();
                rValue.typeCode = (byte) typeCode;
                rValue.read(buffer);
                return rValue;
            } else if (dType == 4) {
                Value.ArrayValue rValue = new Value.Int32Array();
                rValue.typeCode = (byte) typeCode;
                rValue.read(buffer);
                return rValue;
            }
        }
        if (_class == 3) {
            Value.ArrayValue rValue = new Value.StringValue();
            rValue.typeCode = (byte) typeCode;
            rValue.read(buffer);
            return rValue;
        }
        return null;
    }
}
