/*
 * Forwards each value to DataAdapter.setValueFrom, except a FloatProperty whose source key is
 * "currentValue", which is dropped without calling the parent.
 */
package blob.binding3;

import blob.adapter2.DataAdapter;
import blob.control4.Control;
import blob.property.FloatProperty;
import blob.model3.Model;

public final class CurrentValueFilterBinding extends DataAdapter{
    public CurrentValueFilterBinding(String name){
        super(null,name,null,null);
    }


    private void bindExceptCurrentValue(Model<Float> source,Object target2, Model<Model<Float>> targetList){
        if(source instanceof FloatProperty){
            // equals is called on the key itself, so the key must not be null.
            String key = ((FloatProperty)source).getSource().getKey();
            if(key.equals("currentValue")){
                return;
            }
        }
        super.setValueFrom(source,target2,targetList);

    }

    @Override
    public final void setValueFrom(Object source,Object target2, Model target){
        // The cast to Model is checked at runtime; a source that is not a Model throws
        // ClassCastException before any filtering.
        Model<Float> source1 = (Model<Float>) source;
        bindExceptCurrentValue(source1,target2,target);

    }

}
