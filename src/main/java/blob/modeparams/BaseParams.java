package blob.modeparams;

import blob.binding3.FloatProperty;
import blob.mixer13.GateModule;
import blob.model3.Model;
import blob.dynamics11.CompressorParams;

/**
 * Common base that shares the compressor's meter and buffer and adds its routing and enabled
 * controls.
 */
public class BaseParams extends GateModule {

	public BaseParams( CompressorParams comp )
	{
		super( comp.meter );
		this.buffer = comp.buffer;
		applyFilter( comp.chainRouting );
		setGateOn( comp.enabled );
	}

	/** The compressor's second meter, shared with it. */
	public FloatProperty buffer;

	private Model< Float > drive, highThreshold;


	protected final void bindDrive( Model< Float > drive )
	{
		this.drive = drive;
		setParam( "drive", drive );
	}

	protected final void bindHighThreshold( Model< Float > threshold )
	{
		this.highThreshold = threshold;
		setParam( "upperThr", threshold );
		// A set with no threshold of its own (the expanders) has the high one in the threshold slot.
		if( gateThreshold == null ) gateThreshold = threshold;
	}

	/** Sets every model of this set back to its scale's default, the drive and high threshold too. */
	@Override
	public void applyTo( Object owner )
	{
		super.applyTo( owner );
		applyFloat( drive, owner );
		applyFloat( highThreshold, owner );
	}
}
