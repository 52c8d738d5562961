/*
 * A DbRange labelled "Level", built with the fixed arguments -72, 18, 0.1 and 1.
 */
package blob.range;

public final class OutputLevelParam extends DbRange {

	public OutputLevelParam() {
		super("Level", -72.0F, 18.0F, 0.1F, 1);
	}

}
