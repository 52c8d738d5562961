/*
 * Singleton node that creates three integer prefs on the session controller and dispatches each of
 * them. cueMode is exposed directly, while bankMode and showMode are decoded views over the second
 * and third prefs. Their setters write the raw prefs. Each public model's listener passes the
 * changed key to a matching session sync method.
 */
package blob.ks;

import blob.adapter.DelegatingModel;
import blob.locator.Singleton;
import blob.quconfig.Qu5Config;
import blob.mixer.session.ProjectSession;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.preset2.StaticLabels;
import blob.prefs.IntPref;
import blob.util.BitUtils;

@Singleton("bc")
public final class CueControls extends DataModelNode {
	public final Model<Integer> cueMode;
	public final Model<Integer> bankMode;
	public final Model<Integer> showMode;

	private final Model<Integer> cueModeBinding;
	private final Model<Integer> bankModeBinding;

	public CueControls( ProjectSession session ) {
		final EventRouter ctx =
			session.getController();

		cueMode = new IntPref( ctx, StaticLabels.getCueLabels(), 0, 3 );
		setParam( "cm", cueMode );
		ctx.dispatch( cueMode, 1 );

		cueModeBinding = new IntPref( ctx, StaticLabels.getBankLabels(), 0x3ffc0, 3 );
		ctx.dispatch( cueModeBinding, 1 );

		// bankMode reads the second pref through ShowModeCodec, and writes made through bankMode
		// go back through the codec.
		bankMode = new ShowModeCodec( cueModeBinding );
		setParam( "bm", bankMode );

		bankModeBinding =
				new IntPref( ctx, StaticLabels.getShowLabels(), 0xe00, 3 );
		ctx.dispatch( bankModeBinding, 1 );

		// session.model must be a Qu5Config, or the cast throws ClassCastException during
		// construction.
		showMode = new BankIndexConverter( bankModeBinding, (Qu5Config) session.model );

		cueMode.addListener( (key, value) -> session.syncRecordArm( key ) );
		bankMode.addListener( (key, value) -> session.syncSoloState( key ) );
		showMode.addListener( (key, value) -> session.syncMuteState( key ) );
	}

	/**
	 * Writes the raw pref behind bankMode rather than cueMode, with no ShowModeCodec encoding
	 * applied.
	 */
	public final void setCueMode( int mode ) {
		cueModeBinding.setValue( mode, null );
	}

	/**
	 * Writes the raw pref behind showMode directly, so the value is not encoded by
	 * BankIndexConverter.
	 */
	public final void setBankMode( int bankMode ) {
		this.bankModeBinding.setValue( bankMode, null );
	}

	/**
	 * fromSource compresses the raw value with compressEvenBits, and toSource expands it again
	 * with spreadBits.
	 */
	static final class ShowModeCodec extends DelegatingModel<Integer, Integer> {
		public ShowModeCodec( Model source ) {
			super( source );
		}

		private static Integer decodeShowMode( Integer value ) {
			return BitUtils.compressEvenBits( value );
		}

		private static Integer encodeShowMode( Integer value ) {
			return BitUtils.spreadBits( value );
		}

		@Override public final Integer fromSource( Integer data ) {
			return decodeShowMode( data );
		}

		@Override
		public final Integer toSource( Integer _data ) {
			return encodeShowMode( _data );
		}
	}

	public static final class BankIndexConverter extends DelegatingModel<Integer, Integer> {
		final Qu5Config config;

		public BankIndexConverter( Model<Integer> source, Qu5Config config ) {
			super( source );
			this.config = config;
		}

		/**
		 * shift is defaultSpan / 2, rounded down. The bits above defaultSpan move down so they
		 * start at bit shift, and the low shift bits come from compressEvenBits. With defaultSpan
		 * 4, value >> 4 << 2 is combined with compressEvenBits(value) & 3.
		 */
		private Integer decodeBankIndex( Integer value ) {
			final int shift = config.defaultSpan / 2;

			return ( value >> config.defaultSpan << shift ) | ( BitUtils.compressEvenBits( value ) & ( ( 1 << shift ) - 1 ) );
		}

		/**
		 * This is the reverse layout. The bits above shift move up to start at defaultSpan, and
		 * the low defaultSpan bits come from spreadBits. With defaultSpan 4, 0b1011 gives 0b100000
		 * | (spreadBits(0b1011) & 0xF).
		 */
		private Integer encodeBankIndex( Integer valueModel ) {
			final int shift = config.defaultSpan / 2;

			final int value = valueModel;
			return ( value >> shift << config.defaultSpan ) | ( BitUtils.spreadBits( value ) & ( ( 1 << config.defaultSpan ) - 1 ) );
		}

		@Override public final Integer fromSource( Integer data ) {
			return decodeBankIndex( data );
		}

		@Override
		public final Integer toSource( Integer _data ) {
			return encodeBankIndex( _data );
		}
	}
}
