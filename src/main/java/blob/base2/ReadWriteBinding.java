/*
 * Splits the Model contract between two models. The write-side calls setValue, commitValue,
 * setValueFrom and setPayload go to the writer. Every other call goes to the reader: reads,
 * listener management, metadata, notification, tagging and bytes. Listeners are registered on the
 * reader, so a write reaches them only if it changes the reader.
 */
package blob.base2;

import blob.model3.DataListener;
import blob.model3.Model;

/**
Reads from one model and writes to another
*/
public final class ReadWriteBinding<T> implements blob.model3.Model<T> {

    private final Model<T> reader;
    private final Model<T> writer;

    public ReadWriteBinding(final Model<T> reader, final Model<T> writer){
        this.reader = reader;
        this.writer = writer;
    }

    @Override
    public final void setValue(final T value, final Object payload){
        writer.setValue(value, payload);
    }

    @Override
    public final void commitValue(final T value, final Object payload){
        writer.commitValue(value, payload);
    }

    @Override
    public final void setValueFrom(final T value, final Object payload, final Model<T> sender){
        writer.setValueFrom(value, payload, sender);
    }

    @Override
    public final void setPayload(final Object payload){
        // The payload is set on the writer, the side that receives values.
        writer.setPayload(payload);
    }

    @Override
    public final T getValue(){
        return reader.getValue();
    }

    @Override
    public final void addListener(final DataListener<T> listener){
        // Listener management stays on the reader, so additions and removals pair up there.
        reader.addListener(listener);
    }

    @Override
    public final void removeListener(final DataListener<T> listener){
        reader.removeListener(listener);
    }

    @Override
    public final void removeAllListeners(){
        reader.removeAllListeners();
    }

    @Override
    public final blob.scale.BaseScale getInfo(){
        return reader.getInfo();
    }

    @Override
    public final String getLabel(){
        return reader.getLabel();
    }

    @Override
    public final void onSelected(final blob.meta.Meta that){
        reader.onSelected(that);
    }

    @Override
    public final void notifyChanged(Object carrier){
        // Notifications are raised on the reader, where the listeners are registered.
        reader.notifyChanged(carrier);
    }

    @Override
    public final blob.validation.Validator[] getItems(){
        return reader.getItems();
    }

    @Override
    public final blob.meta.Meta getState(){
        return reader.getState();
    }

    @Override
    public final void setTag(final blob.tree2.TaggedValue tag){
        // Tags go to the reader, like the other metadata calls.
        reader.setTag(tag);
    }

    @Override
    public final byte[] getBytes(){
        return reader.getBytes();
    }

}
