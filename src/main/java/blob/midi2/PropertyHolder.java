/*
 * Base for driver objects: a handle check plus string and integer property lookup by key.
 */
package blob.midi2;

public interface PropertyHolder {
        
    public boolean hasHandle();
    
    public String getStringProperty(String name);
    
    public int getIntegerProperty(String name);
}
