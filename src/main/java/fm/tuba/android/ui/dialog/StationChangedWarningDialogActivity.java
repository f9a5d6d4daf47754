/*
 * Asks the user to confirm leaving a station that has pending changes, and records OK as RESULT_OK
 * and Cancel as RESULT_CANCELED for the calling activity.
 */
package fm.tuba.android.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import fm.tuba.android.R;

public class StationChangedWarningDialogActivity extends DialogActivity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {

		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );

		setTitle( R.string.warning );
		setMessage( getString( R.string.station_pending_changes ) );

		// These listeners only set the result and do not call finish themselves.
		setNegativeButton( android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				setResult( RESULT_CANCELED );
			}
		});
		setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				setResult( RESULT_OK );
			}
		});

	}
}
