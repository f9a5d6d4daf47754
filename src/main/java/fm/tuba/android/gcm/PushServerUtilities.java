package fm.tuba.android.gcm;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import fm.tuba.android.R;
import fm.tuba.android.api.request.common.ApiServer;
import fm.tuba.android.util.FileDownloader;
import fm.tuba.android.util.Logg;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

/**
 * Contains methods to manage push services: static methods to
 * register the device with the 3rd-party server and change its status.
 */
public final class PushServerUtilities {

	private static final int MAX_ATTEMPTS = 5;
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final String TAG = "PushServerUtilities";
	private static final Random random = new Random();
	/**
	 * Static and shared. The constructor, setRegID(Context, String) or register(Context, ...) must
	 * set it before changeStatus or performHttpRequest runs.
	 */
	private static Context ctx;
	private static String registerID;

	public PushServerUtilities(Context ctx) {
		PushServerUtilities.ctx = ctx;
	}

	
	/**
	 * Queues the request in the background and returns true at once. The request's outcome is
	 * never reported to the caller.
	 */
	public static boolean changeStatus(String status){
		final String serverUrl = ctx.getResources().getString(R.string.GCM_REGISTER_URL) + "changeStatus";
		String rID = registerID;
			try {
				rID = URLEncoder.encode(rID, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		final String postData = "regID="+rID+"&status="+status+"&devName=DEBUG&sysInfo=NONE";
	      new AsyncTask<String,Void,Void>(){
	            @Override
	            protected Void doInBackground(String... params) {
	                try {
	                    performHttpRequest(serverUrl, postData);
	                } catch (IOException e) {
	                }
	                return null;
	            }
	        }.execute();

		return true;
	}
	
    /**
     * Keeps the context and the registration ID in memory for later requests.
     * 
     * @param regID
     */
    public static void setRegID(Context ctx, String regID) {
        PushServerUtilities.ctx = ctx;
        registerID = regID;
    }

    public static void setRegID(String regID) {
        registerID = regID;
    }	
	
	public static void unregister(final Context context, final String regId) {
	}
	
	
	 /**
     * Keeps the context and registers the device with the 3rd-party server.
     * 
     * @param regId
     *            The token from Google.
     * @param storeID
     * @return whether the server accepted the registration
     */
	    public static boolean register(Context context, String regId, int storeID) {
		PushServerUtilities.ctx = context;

		boolean res = register(regId, storeID);		
		
		return res;
	   
	    }
	
	
    /**
     * Register this device within the server. The request is retried up to
     * {@link #MAX_ATTEMPTS} times with an exponentially growing backoff.
     * The registration ID is kept via {@link #setRegID}.
     * 
     * @param regId
     *            The token from Google.
	 * @return whether the server accepted the registration
     */
    public static boolean register(final String regId, int storeID) {
        Logg.i(TAG, "GCM. registering device");

        String reg_id = regId;

        try {
            reg_id = URLEncoder.encode(reg_id, "UTF-8");

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Stores the raw token. Only the POST body uses the encoded form, and if encoding fails
        // the raw token is sent.
        setRegID(regId);
        String serverUrl = ctx.getResources().getString(R.string.GCM_REGISTER_URL);
        String deviceName = Build.MANUFACTURER + " " + Build.PRODUCT;
        String sysVersion = Build.VERSION.RELEASE;

        // As the server might be down, we will retry it a couple
        // times.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            Logg.d("PushServerUtilities", "GCM. Attempt #" + i + " to register");
		    try {
			    String postData = "regID=" + reg_id + "&devName=" + deviceName + "&sysInfo=" + sysVersion + "&storeId=" + storeID;
			    String response = performHttpRequest(serverUrl + "register", postData);
			    Logg.d(TAG, "GCM. Server registered (3-rd party).");		            
			    Logg.d(TAG, "GCM. Server response: " + response);
			    Logg.d("PushServerUtilities", "Registered on 3rd party server: " + response);
			    return true;
		    } catch (IOException e) {
			    Logg.d(TAG, "GCM. Failed to register on attempt " + i);
			    // No sleep after the last attempt.
			    if (i == MAX_ATTEMPTS) {
				    break;
			    }
			    try {
				    Logg.d(TAG, "GCM. Sleeping for " + backoff + " ms before retry");
				    Thread.sleep(backoff);
			    }catch (InterruptedException e1) {
				    Logg.d(TAG, "GCM. Thread interrupted: abort remaining retries!");
				    Thread.currentThread().interrupt();
				    return false;
			    }
			    backoff *= 2;
		    }
        }

        Logg.d(TAG, "GCM. Max attepmts reached. NOT registered on 3-rd party server.");
		return false;
    }

    /**
     * Any failure in the download, even a non-Exception Throwable, is logged and becomes an
     * IOException carrying the response code. That exception is what drives the retries in
     * register. Needs ctx for the Authorization header.
     */
    public static String performHttpRequest(String url, String postData) throws IOException {
	    Logg.d("API URL", url);
	    Logg.d("Post data", postData.length() + " chars");
	    FileDownloader downloader = new FileDownloader(ApiServer.onServer(url));
	    downloader.setHeaders(new String[]{
			    "Content-Type: application/x-www-form-urlencoded",
			    "Authorization: tubaCore:"+ctx.getResources().getString(R.string.PUSH_ID)});
	    downloader.setPostData(postData);
	    String response = null;
	    try{
		    response = downloader.downloadString();
	    } catch (Throwable e) {
		    Logg.e(TAG,"Unable to resolve host");
		    e.printStackTrace();
	    }
	    if (response == null) throw new IOException("HTTP Error " + downloader.getResponseCode());
	    Logg.d("Response", response);
	    return response;
    }






}
