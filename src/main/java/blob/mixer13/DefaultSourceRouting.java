package blob.mixer13;

import blob.model3.Model;

/**
 * Adds nothing to PreFilter.
 */
public class DefaultSourceRouting extends PreFilter {

	/** The input stage's source choice, bound under the routing source key (as SourceRouting). */
	public Model<Integer> source;

	public final void setSource(Model<Integer> source) {
		this.source = source;
		setParam(ParamKeys.RoutingParams.src, source).name = "Source";
	}
}
