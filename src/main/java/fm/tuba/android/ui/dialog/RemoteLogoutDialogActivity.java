/*
 * Shows a notice that the account was logged out remotely, with an optional message rendered from
 * HTML as the body. openWith accepts any Context, and FLAG_ACTIVITY_NEW_TASK lets it start the
 * activity from one that is not an Activity; the single OK button dismisses the dialog and
 * finishes.
 */
package fm.tuba.android.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Window;

import fm.tuba.android.R;

public class RemoteLogoutDialogActivity extends DialogActivity {

	public static final String EXTRA_MESSAGE = "fm.tuba.android.EXTRA_MESSAGE";
	
	public static void openWith( Context context, String message ) {
		final Intent intent = new Intent( context, RemoteLogoutDialogActivity.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		
		// A null message leaves the extra out, so onCreate sets no body text and the dialog
		// carries only the title.
		if( message != null ) {
			intent.putExtra( EXTRA_MESSAGE, message );
		}
		context.startActivity( intent );
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {

		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate( savedInstanceState );

		final Bundle extras = getIntent().getExtras();

		final String title = getString( R.string.remote_logout );
		
		if( extras != null && extras.containsKey( EXTRA_MESSAGE ) ) {
			final String message = extras.getString( EXTRA_MESSAGE );

			if( message != null ) {
				setMessage( Html.fromHtml( message ) );
			}
		}

		setTitle( title );

		setPositiveButton( R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				dialog.dismiss();
				finish();
			}
		});

	}
}
