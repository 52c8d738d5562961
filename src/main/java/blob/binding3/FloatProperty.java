package blob.binding3;

import blob.ek.DbConverter;

/**
 * Holds a float that starts at -90 until set; source is stored but not read by this class.
 */
public class FloatProperty {
    protected float value = -90;
    public DbConverter source ;

    public float getValue() {
        return value;
    }

    public void setValue(float value){
        this.value = value;
    }

    /** Same as setValue; meter decoders write levels through this name. */
    public void set(float value){
        setValue(value);
    }

    /** Same as setValue (name the meter packet decoders use). */
    public void setLevel(float value){
        setValue(value);
    }

    /** Same as setValue (name the parameter packet handlers use to forward a port value). */
    public void write(float value){
        setValue(value);
    }

}
