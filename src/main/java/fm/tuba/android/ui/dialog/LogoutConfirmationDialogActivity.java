/*
 * Shows a logout confirmation as an activity and reports the choice back to the caller through the
 * activity result: OK gives RESULT_OK, Cancel gives RESULT_CANCELED, and both finish. Callers
 * start it through startDialogForResult and recognise the answer in onActivityResult by
 * REQUEST_CODE.
 */
package fm.tuba.android.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import fm.tuba.android.R;

public class LogoutConfirmationDialogActivity extends DialogActivity {

	/**
	 * Request code the calling activity compares in onActivityResult to tell this dialog's answer
	 * apart from other results.
	 */
	public static final int REQUEST_CODE = 412;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );
		
		setTitle( R.string.warning );
		setMessage( R.string.logout_confirmation );
		
		setNegativeButton( android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				setResult( Activity.RESULT_CANCELED );
				finish();
			}
		});
		
		setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				setResult( Activity.RESULT_OK );
				finish();
			}
		});
		
	}
	
	public static void startDialogForResult( Activity activity ) {
		activity.startActivityForResult( new Intent( activity, LogoutConfirmationDialogActivity.class ), REQUEST_CODE );
	}
}
