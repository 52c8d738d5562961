/*
 * Receives decoded console parameters and raw meter frame bytes.
 */
package blob.midasnet;

import serialisation.ParameterOuterClass.Parameter;

public interface ParameterSink {

	public abstract void onParameter(Parameter parameter);
	public abstract void onRaw(byte[] message);
}
