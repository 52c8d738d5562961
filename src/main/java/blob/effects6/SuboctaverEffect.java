/*
 * Suboctaver module whose parameters are grouped into two named bands, A and B. reset binds each
 * band to its own block of five channel slots, places both bands under one list node, and adds
 * that node to the module under the page key.
 */
package blob.effects6;

// ------------------------------------------------------------

public
final
class                     SuboctaverEffect
extends BaseEffect
  {

// ------------------------------------------------------------

public final SuboctaverBand[] bands = {
      new SuboctaverBand( "A" ),
      new SuboctaverBand( "B" )
   };

// ------------------------------------------------------------

public SuboctaverEffect(
            final blob.channel8.AbstractChannel  bank_
            )
  {
    super( bank_ );
  }

// ------------------------------------------------------------

@Override
public
final void       reset()
  {
    // A new list node typed to Propagator is made on each reset, but the bands come from the bands
    // field, so a second reset rebinds the same two band objects into a new node.
    final blob.mixer34.DataModelNode  n = new blob.mixer34.ListNode <> ( blob.rack2.Propagator.class );

    for( int  i = 0; i < bands.length; i++ )
      {
        final SuboctaverBand  band = bands[ i ];

        // The loop index picks the slot block: band A (index 0) gets slots 0 to 4 and band B
        // (index 1) gets slots 5 to 9.
        band.bindParameters( bank, i );
        n.addChild( band, false );
      }

    addNode( n, blob.fx4.ParamKeys.pageKey );
  }

// ------------------------------------------------------------

@Override
public final
String getModuleName()
  {
    return "Suboctaver";
  }

// ------------------------------------------------------------

@Override
public final
blob.rack2.ModuleCategory getCategory()
  {
    return blob.rack2.ModuleCategory.MISC;
  }

// ------------------------------------------------------------

@Override
public final
String getTag()
  {
    return "xm32_fx_20";
  }

// ------------------------------------------------------------

static final
class                     SuboctaverBand
extends blob.rack2.Propagator.NamedTarget
  {
// ------------------------------------------------------------
    public blob.model3.Model <Boolean>  enabled;
    /**
     * These fields, like enabled above, stay null until bindParameters runs. After that, each
     * holds the model that was also passed to setParam.
     */
    public blob.model3.Model <Integer>  range;
    public blob.model3.Model <Float>    dry, octave1, octave2;
// ------------------------------------------------------------
    public
    SuboctaverBand(
      final String  name_
      )
      {
        super( name_ );
      }
// ------------------------------------------------------------
    // each band occupies five consecutive parameter slots
    final
    void       bindParameters(
      final blob.channel8.AbstractChannel  channel_,
      final int                                  index_
      )
      {
        // The base slot is the index times five, so an index of 2 would start at slot 10. reset
        // only ever passes 0 and 1.
        final int  base = index_ * 5;

        setParam( "active", enabled = channel_.eqBands[ base     ]. toggleBinding( "Active", 1 ));
        // The range choices come from a shared option list rather than an inline array.
        setParam( "range" , range   = channel_.eqBands[ base + 1 ]. choiceBinding( "Range", blob.config3.Options.bandNames ));
        setParam( "dry"   , dry     = channel_.eqBands[ base + 2 ]. simpleSliderBinding  ( "Dry"  , 2.0f ));
        setParam( "oct1"  , octave1 = channel_.eqBands[ base + 3 ]. simpleSliderBinding  ( "Octave -1", 2.0f ));
        setParam( "oct2"  , octave2 = channel_.eqBands[ base + 4 ]. simpleSliderBinding  ( "Octave -2", 2.0f ));
      }
// ------------------------------------------------------------
  }
// ------------------------------------------------------------
  }
