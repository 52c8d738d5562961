/*
 * Declares toDb, turning a model scale value into a float.
 */
package blob.ek;

public interface DbConverter {
	float toDb(float modelScaleValue);
}
