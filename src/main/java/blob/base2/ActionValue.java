package blob.base2;

import blob.util.Action.Action1;

/**
 * Holds a value that is stored or acted on depending on the payload.
 */
public final class ActionValue<T> extends blob.adapter2.DataAdapter<T> {

    private final Action1<T> action;

    public ActionValue(T value, final String s, final Action1<T> action){
        super(null, s, value, null);
        this.action = action;
    }

    @Override
    public final void setValue(T value, Object payload){
        // updates without a payload are stored, all others run the action
        if(payload == null){
            super.setValue(value, null);
        }else{
            action.exec(value);
        }
    }

}
