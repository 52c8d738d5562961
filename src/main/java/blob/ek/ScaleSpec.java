/*
 * Supplies a value table, its labels and three Bucket ranges.
 */
package blob.ek;

import blob.ek.BucketedScale.Bucket;

public interface ScaleSpec {
	float[] getValues();
	String[] getLabels();
	Bucket getFirstBucket();
	Bucket getSecondBucket();
	Bucket getThirdBucket();
}
