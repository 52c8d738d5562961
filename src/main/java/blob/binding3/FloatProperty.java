/*
 * Holds one float value, starting at -90, with a plain getter and setter and a public DbConverter
 * field; subclasses in this package also write value directly.
 */
package blob.binding3;

import blob.ek.DbConverter;

public class FloatProperty {
    protected float value = -90;
    public DbConverter source ;

    public float getValue() {
        return value;
    }

    public void setValue(float value){
        this.value = value;
    }

}
