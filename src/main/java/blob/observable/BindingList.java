/*
 * A list of float models that also accepts integer and boolean models by wrapping each in an
 * adapter model before adding it; null arguments are ignored.
 */
package blob.observable;

import blob.base2.FloatIntConverter2;
import blob.base2.OnOffProperty;
import blob.model3.Model;

import java.util.ArrayList;

public final class BindingList extends ArrayList<Model<Float>> {
    
    public final void addFloat(Model<Float> property) {
        if(property==null) return;
        add(property);
    }
    
    public final void addInteger(Model<Integer> property) {
        if(property==null) return;
        add(new FloatIntConverter2(property));
    }
    
    public final void addBoolean(Model<Boolean> property) {
        if(property==null) return;
        add(new OnOffProperty(property));
    }
    
}
