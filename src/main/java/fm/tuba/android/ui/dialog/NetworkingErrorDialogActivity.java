/*
 * Tells the user there is no network and returns a result to the caller: RESULT_OK when Retry is
 * pressed, RESULT_FIRST_USER once the user has gone to the Wi-Fi settings, and RESULT_CANCELED
 * otherwise.
 */
package fm.tuba.android.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import fm.tuba.android.R;
import fm.tuba.android.util.Logg;

public class NetworkingErrorDialogActivity extends DialogActivity {
    
    private static final String TAG = "n7.NetworkingErrorDialog";

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );
		
		setTitle( R.string.warning );
		setMessage( R.string.no_network_error_message );

        // Default result, so closing the dialog without pressing a button reports a cancel.
        setResult( RESULT_CANCELED );
		setNeutralButton( R.string.settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
                Logg.d( TAG, "Going to settings" );
                // Kept as the result when the activity ends after the system Wi-Fi settings
                // screen; a later Retry overrides it with RESULT_OK.
                setResult( RESULT_FIRST_USER );
				startActivity( new Intent( "android.settings.WIFI_SETTINGS" ) );
			}
		});
		
		setPositiveButton( R.string.retry, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
                Logg.d( TAG, "Clicking ok" );
                setResult( RESULT_OK );
				finish();
			}
		});
	}
}
