/*
 * Static helpers that read a whole file, input stream or raw Android resource into memory and
 * optionally decode it as UTF-8 text or a JSON object or array. Failures are printed and reported
 * as null rather than thrown.
 */
package fm.tuba.android.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileReader {

	/**
	 * A missing or unreadable file makes FileInputStream throw, which is caught here and yields
	 * null.
	 */
	public static byte[] read(String path) {
		try {
			return read(new FileInputStream(new File(path)));
		} catch(Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads bytes stream, closes input stream, closes output stream, returns byte[] array.
	 * @param stream
	 * @return
	 */
	public static byte[] read(InputStream stream) {
		// Declared outside the try so finally can close it; the stream passed in is closed on
		// every path, so callers must not reuse it.
		ByteArrayOutputStream output = null;
		try {
	        // Reads 10 000-byte chunks until read returns -1; an empty stream yields an empty
	        // array, not null.
	        byte[] buffer = new byte[10000];
	        int bytesRead;
	        output = new ByteArrayOutputStream();

	        while ((bytesRead = stream.read(buffer)) != -1)
	        {
	            output.write(buffer, 0, bytesRead);
	        }
	        return output.toByteArray();
		} catch(Throwable e) {
			e.printStackTrace();
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }

	/**
	 * openRawResource throws Resources.NotFoundException for an unknown id before read is reached,
	 * so that case is not turned into null.
	 */
	public static byte[] readResource(Context context, int id) {
		return read(context.getResources().openRawResource(id));
	}

	public static String readResourceAsString(Context c, int resourceId) {
		byte[] bytes = readResource(c, resourceId);
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static JSONObject readResourceAsJSONObject(Context c, int resourceId) {
		try {
			String s = readResourceAsString(c, resourceId);
			// Null covers both an unreadable resource and text that is not a JSON object;
			// readResourceAsJSONArray does the same for arrays.
			return s == null ? null : new JSONObject(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static JSONArray readResourceAsJSONArray(Context c, int resourceId) {
		try {
			String s = readResourceAsString(c, resourceId);
			return s == null ? null : new JSONArray(s);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
