/*
 * Confirms an irreversible station removal and returns RESULT_OK or RESULT_CANCELED to the caller.
 * Callers build the intent with one of the intentWith overloads, which store either a station
 * count or a station name; onCreate reads whichever is present, titles the dialog from it, and
 * finishes at once with RESULT_CANCELED when neither is usable. Both buttons set the result,
 * dismiss and finish.
 */
package fm.tuba.android.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import fm.tuba.android.R;
import fm.tuba.android.util.Logg;

public class StationDeleteConfirmationDialog extends DialogActivity {
    
    private static final String TAG = "n7.StationDeleteDialog";
    /**
     * Extra keys are private, so callers are expected to build intents through intentWith.
     */
    private static final String EXTRA_ITEMS = "extra_items";
    private static final String EXTRA_STATION_NAME = "extra_station_name";
    
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        super.onCreate( savedInstanceState );
        final Bundle extras = getIntent().getExtras();
        
        setMessage( R.string.irreversible_operation );
        
        setPositiveButton( R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                Logg.d( TAG, "OK PRESSED" );
                setResult( RESULT_OK );
                dialog.dismiss();
                finish();
            }
        });
        setNegativeButton( R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                Logg.d( TAG, "CANCEL PRESSED" );
                setResult( RESULT_CANCELED );
                dialog.dismiss();
                finish();
            }
        });
        
        // The count is checked first, so an intent carrying both extras uses the count title. A
        // stored count of 0 or less, or a missing value read as -1, finishes early; for example
        // intentWith(activity, 3) gives the removing_stations title formatted with 3.
        if( extras != null && extras.containsKey( EXTRA_ITEMS ) ) {
            final int count = extras.getInt( EXTRA_ITEMS, -1 );
            if( count > 0 ) {
                setTitle( getString( R.string.removing_stations, count ) );
            } else {
                Logg.d( TAG, "Finishing prematurely" );
                setResult( RESULT_CANCELED );
                finish();
            }
        } else if( extras != null && extras.containsKey( EXTRA_STATION_NAME ) ) {
            final String stationName = extras.getString( EXTRA_STATION_NAME );

            // The name itself is not passed to the title; it only has to be non-null for the
            // dialog to stay open.
            if( stationName != null ) {
            	setTitle( getString( R.string.removing_station ) );
            } else {
                Logg.d( TAG, "Finishing prematurely" );
                setResult( RESULT_CANCELED );
                finish();
            }
        } else {
            Logg.d( TAG, "Finishing prematurely" );
            setResult( RESULT_CANCELED );
            finish();
        }
    }
    
    public static Intent intentWith( Activity activity, int numOfStations ) {
        final Intent i = newIntent( activity );
        // Non-positive counts are not stored, so the dialog receives no extras and finishes
        // immediately with RESULT_CANCELED.
        if( numOfStations > 0 ) {
            i.putExtra( EXTRA_ITEMS, numOfStations );
        }
        return i;
    }

    public static Intent intentWith( Activity activity, String stationName ) {
        final Intent i = newIntent( activity );
        if( stationName != null ) {
            i.putExtra( EXTRA_STATION_NAME, stationName );
        }
        return i;
    }

    private static Intent newIntent( Context context ) {
        final Intent i = new Intent( context, StationDeleteConfirmationDialog.class );
        return i;
    }
}
