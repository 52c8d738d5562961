/*
 * Factory for StaticLayer instances, with a boolean top setting that applies to later create
 * calls.
 */
package blob.layers;

public interface LayerSource {
	
	
	public StaticLayer create();


	public void setTop(boolean b);
	
	
}
