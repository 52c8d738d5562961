/*
 * Model adapter whose label is rebuilt as prefix/cue/scene when either wrapped model reports a
 * change with a non-null second argument, and is then reported to the owner through onAdded. Its
 * value is read from the scene key. Tag input sets the cue key from the low byte of the first
 * child's maxValue, then forwards the tag to the scene key.
 */
package blob.kx;

import blob.meta.Meta;
import blob.messages.ConfigMessage;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.scale.BaseScale;
import blob.tree2.TaggedValue;
import blob.validation.Validator;

public final class SceneKeyBinding implements Model, DataListener {
	private final Model<Integer> sceneKey;
	private final Model<Integer> cueKey;
	private String keyName;
	private final String keyPrefix;
	private final EventRouter owner;

	/**
	 * Registers this as a listener on both models, so the label stays the given key until the
	 * first change.
	 */
	public SceneKeyBinding( EventRouter ctx, String key, String keyPrefix, Model<Integer> cueKey, Model<Integer> sceneKey ) {
		this.owner = ctx;
		this.keyName = key;
		this.keyPrefix = keyPrefix;
		this.cueKey = cueKey;
		this.sceneKey = sceneKey;

		cueKey.addListener( this );
		sceneKey.addListener( this );
	}

	@Override
	public final Meta getState() {
		return null;
	}

	@Override
	public final void onSelected( Meta variant ) {}

	private void updateKey( Object value ) {
		if ( value == null ) return;
		// A prefix of "scene" with cue 2 and scene 5 gives the label "scene/2/5".
		keyName = keyPrefix + "/" + cueKey.getValue() + "/" + sceneKey.getValue();
		owner.onAdded( this );
	}

	@Override
	public final void setTag( TaggedValue _data ) {
		// The first child must be a ConfigMessage, or the cast throws. Only the low 8 bits are
		// kept, so 0x1A5 becomes 0xA5, which is 165.
		final ConfigMessage payload = ( ( ConfigMessage ) _data.children[ 0 ] );

		cueKey.setValue( payload.maxValue & 0xff, null );

		sceneKey.setTag( _data );
	}

	@Override
	public final void setPayload( Object _data ) {}

	@Override
	public final String getLabel() {
		return keyName;
	}

	private Integer currentSceneKey() {
		return sceneKey.getValue();
	}

	@Override
	public final BaseScale getInfo() {
		return null;
	}

	@Override
	public final Validator[] getItems() {
		return null;
	}

	@Override
	@SuppressWarnings( "unused" )
	public final void addListener( DataListener listener ) {
	}

	@Override
	public final void removeListener( DataListener listener ) {
	}

	@Override
	public final void removeAllListeners() {
	}

	@Override
	public final void notifyChanged( Object value ) {}

	@Override
	public final byte[] getBytes() {
		return new byte[ 0 ];
	}

	@Override
	public final Object getValue() {
		return currentSceneKey();
	}

	@Override
	public final void setValueFrom( Object _data, Object data, Model source ) {
		final Integer data1 = ( Integer ) _data;
	}

	@Override
	public final void commitValue( Object _data, Object data ) {
		final Integer data1 = ( Integer ) _data;
	}

	@Override
	public final void setValue( Object _data, Object data ) {
		final Integer data1 = ( Integer ) _data;
	}

	@Override
	public final void dataChanged( Object object, Object _data ) {
		updateKey( _data );
	}
}
