/*
 * Warns that only Wi-Fi playback is allowed while the device is on mobile data, and closes itself
 * once a non-mobile connection appears. A listener registered with the shared TubaNetworkManager
 * in onResume and removed in onPause waits for a connection; when one comes that is not mobile
 * data, it resumes the player through playPause unless the intent set DONT_RESUME_RADIO, then
 * finishes. Pausing also tells the mini player controller the warning is closing.
 */
package fm.tuba.android.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.belmenix.common.n7uniplayer.MiniPlayerControler;

import fm.tuba.android.R;
import fm.tuba.android.network.TubaNetworkManager;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.SettingsActivity;

public class WifiOnlyWarningDialogActivity extends DialogActivity {

	public static final String DONT_RESUME_RADIO = "no_resume";
	
	private static final String TAG = "n7.WifiOnlyWarningDialog";

	private TubaNetworkManager.OnNetworkConnectedListener mNetworkListener;
	private TubaNetworkManager mNetworkManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature( Window.FEATURE_NO_TITLE );
		super.onCreate(savedInstanceState);

		setTitle(R.string.warning);
		setMessage(R.string.warning_wifi_only_allowed);

		setNeutralButton(R.string.settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity( new Intent( WifiOnlyWarningDialogActivity.this, SettingsActivity.class ) );
			}
		});
		setPositiveButton(android.R.string.ok, null);
		
		final boolean noResume = getIntent().getBooleanExtra( DONT_RESUME_RADIO, false );
		
		mNetworkManager = TubaNetworkManager.getInstance( getApplicationContext() );
		mNetworkListener = new TubaNetworkManager.OnNetworkConnectedListener() {
			@Override
			public void onNetworkConnected() {
				// The listener removes itself on the first connection event, even a mobile one, so
				// no further events arrive until the next onResume adds it again.
				mNetworkManager.removeNetworkConnectedListener( this );
				if( !mNetworkManager.isUsingMobileData() ) {
                    if( !noResume ) {
                        TubaPlayerController.getInstance().playPause();
                    }
					finish();
				}
			}
		};
	}

	@Override
	protected void onPause() {
		super.onPause();

		mNetworkManager.removeNetworkConnectedListener( mNetworkListener );
		MiniPlayerControler.getInstance().warningDialogClosing();

	}

	@Override
	protected void onResume() {
		super.onResume();

		mNetworkManager.addNetworkConnectedListener( mNetworkListener );
	}
}
