/*
 * Adapts a Model<S> into a Model<D>: state, label, scale, validators, bytes, tag and payload calls
 * go straight to source, while values pass through toSource and fromSource. It also subscribes to
 * source lazily: the first addListener attaches it, and removing the last listener detaches it.
 * Each source change reaches dataChanged, which sends the converted current value to this model's
 * own listeners.
 */
package blob.adapter;

import blob.meta.Meta;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.tree2.TaggedValue;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

public abstract class DelegatingModel<S, D> implements Model<D>, DataListener<S> {
	/**
	 * Public and not final so subclasses such as ReplaceableModel can swap the delegate; attach
	 * and detach always act on the current value.
	 */
	public Model<S> source;
	/**
	 * Doubles as the lock for listener changes and for notification.
	 */
	protected final List<DataListener<D>> listenerList;

	public DelegatingModel(Model<S> source) {
		listenerList = new ArrayList<>();
		this.source = source;
	}

	@Override
	public Meta getState() {
		return source.getState();
	}

	@Override
	public final void onSelected(Meta viewModel) {
		source.onSelected(viewModel);
	}

	@Override
	public String getLabel() {
		return source.getLabel();
	}

	@Override
	public BaseScale getInfo() {
		return source.getInfo();
	}

	@Override
	public Validator[] getItems() {
		return source.getItems();
	}

	@Override
	public void commitValue(D t, Object payload) {
		source.commitValue(toSource(t), payload);
	}

	@Override
	public void setValue(D t, Object payload) {
		source.setValue(toSource(t), payload);
	}

	@Override
	public void setValueFrom(D t, Object payload, Model<D> sender) {

	}

	@Override
	public D getValue() {
		return fromSource(source.getValue());
	}

	/**
	 * Both conversions return null here, so a subclass that keeps the inherited value methods must
	 * override them.
	 */
	public S toSource(D value) {
		return null;
	}
	protected D fromSource(S value) {
		return null;
	}

	@Override
	public void addListener(DataListener<D> l) {
		if (l == null) throw new RuntimeException("Null listener not allowed");
		synchronized (listenerList) {
			// the source is only observed while someone listens here
			if (listenerList.isEmpty()) attachSource();
			listenerList.add(l);
		}
	}

	@Override
	public void removeListener(DataListener<D> l) {
		boolean empty;
		synchronized (listenerList) {
			listenerList.remove(l);
			empty = listenerList.isEmpty();
			// Detach runs under the lock, after the last listener is gone.
			if (empty) detachSource();
		}
	}

	@Override
	public void removeAllListeners() {
		synchronized (listenerList) {
			listenerList.clear();
		}
		// Detaches outside the lock, and does so even when no listeners were registered.
		detachSource();
	}

	/**
	 * Returns the listener count, read without taking the lock.
	 */
	public final int isVisible() {
		return listenerList.size();
	}

	@Override
	public void notifyChanged(Object payload) {
		// Read once before locking, so every listener gets the same converted value.
		D value = getValue();
		synchronized (listenerList) {
			// Listeners run while the lock is held, so a listener that adds or removes listeners
			// here runs on the same thread; the loop walks a copy so such changes skip no one.
			for (DataListener<D> l : new ArrayList<>(listenerList)) {
				l.dataChanged(value, payload);
			}
		}
	}

	@Override
	public final byte[] getBytes() {
		return source.getBytes();
	}

	@Override
	public void setPayload(Object payload) {
		source.setPayload(payload);
	}

	@Override
	public final void setTag(TaggedValue tag) {
		source.setTag(tag);
	}

	@Override
	public void dataChanged(S value, Object payload) {
		// The source's value is ignored; notifyChanged re-reads it through getValue so the
		// conversion applies.
		notifyChanged(payload);
	}

	public void attachSource() {
		source.addListener(this);
	}
	public void detachSource() {
		source.removeListener(this);
	}
}
