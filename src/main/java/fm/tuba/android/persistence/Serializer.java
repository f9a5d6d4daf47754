/*
 * Persists a few app values as Java-serialized objects, one private file per key in internal
 * storage, named by the key's string. The public load, save and delete methods are typed wrappers
 * over three generic helpers. Loading returns null when the file is missing or unreadable, or
 * holds an unknown class, and these errors are printed rather than thrown. Saving skips null
 * values, so a stored value goes away only through a delete method.
 */
package fm.tuba.android.persistence;

import android.content.Context;

import fm.tuba.android.Tuba;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.js2p.Status;
import fm.tuba.android.util.Logg;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedList;

public class Serializer {

    private static final String TAG = "n7.Serializer";

    /**
     * Each key's string is the file name, so changing one points loads at a different file and
     * earlier saved data is no longer found.
     */
    private enum Keys {
        RECENT_RADIOS("recent_radios"),
        STATUS("status"),
        INSTALLATION_UUID("installation_uuid"),
        UUID("uuid");

        private final String mName;

        Keys(final String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    @SuppressWarnings("unchecked")
    public static LinkedList<BaseEntity> loadRecentRadios() {
        // The generic cast is unchecked; a file holding another type raises ClassCastException
        // here in the wrapper, outside the catch in loadObject.
        return loadObject(Keys.RECENT_RADIOS);
    }

    public static void saveRecentRadios(final LinkedList<BaseEntity> radios) {
        saveObject(Keys.RECENT_RADIOS, radios);
    }

    public static Status loadStatus() {
        return loadObject(Keys.STATUS);
    }

    public static void saveStatus(final Status status) {
        saveObject(Keys.STATUS, status);
    }

    public static void deleteStatus() {
        deleteObject(Keys.STATUS);
    }

    public static String loadInstallationUUID() {
        return loadObject(Keys.INSTALLATION_UUID);
    }

    public static void saveInstallationUUID(final String uuid) {
        saveObject(Keys.INSTALLATION_UUID, uuid);
    }

    /**
     * Removes the file of the UUID key only; the installation UUID is kept.
     */
    public static void deleteUUID() {
        deleteObject(Keys.UUID);
    }

    private static void deleteObject(final Keys key) {
        Logg.d(TAG, "Deleting object " + key);
        // deleteFile returns false when the file does not exist; the result is ignored, so
        // deleting an absent key is harmless.
        Tuba.getAppContext().deleteFile(key.toString());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Serializable> T loadObject(final Keys key) {
        Logg.d(TAG, "Loading objects " + key);

        if (key != null) {
            try (final FileInputStream fileInputStream = Tuba.getAppContext().openFileInput(key.toString());
                 final ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                // The cast only checks Serializable at this point, because T is erased to its
                // bound; the concrete type is checked by the caller.
                T retrievedObject = (T) objectInputStream.readObject();
                Logg.d(TAG, "Object loaded");
                return retrievedObject;
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private static <T extends Serializable> void saveObject(final Keys key, final T object) {
        Logg.d(TAG, "Saving object for field " + key);

        if (key != null && object != null) {
            // MODE_PRIVATE replaces any existing file for the key, so each save overwrites the
            // previous value as a whole.
            try (final FileOutputStream fileOutputStream = Tuba.getAppContext().openFileOutput(key.toString(), Context.MODE_PRIVATE);
                 final ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
                objectOutputStream.writeObject(object);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
