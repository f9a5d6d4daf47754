/*
 * Warns that playback would use mobile data and lets the user go ahead, open settings or cancel.
 * The station to play travels in the starting intent under EXTRA_RADIO as a serializable
 * BaseEntity, and only the OK button reads it and hands it to the shared TubaPlayerController.
 * Whenever the activity pauses, the mini player controller is told the warning is closing.
 */
package fm.tuba.android.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.belmenix.common.n7uniplayer.MiniPlayerControler;

import fm.tuba.android.R;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.SettingsActivity;

public class MobileDataWarningDialogActivity extends DialogActivity {

	public static final String EXTRA_RADIO = "fm.tuba.android.EXTRA_RADIO";
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );
		
		setTitle( R.string.warning );
		setMessage( R.string.warning_mobile_data_usage );
		
		// Cancel has no listener, so pressing it starts no playback.
		setNegativeButton( android.R.string.cancel, null );
		setNeutralButton( R.string.settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				startActivity( new Intent( MobileDataWarningDialogActivity.this, SettingsActivity.class ) );
			}
		});
		setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick( DialogInterface dialog, int which ) {
				final BaseEntity radio = (BaseEntity) getIntent().getSerializableExtra( EXTRA_RADIO );
				if( radio != null ) {
					TubaPlayerController.getInstance().play( radio );
				}
			}
		});
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		MiniPlayerControler.getInstance().warningDialogClosing();
	}
}
