package fm.tuba.android;

import fm.tuba.android.js2p.Status;
import fm.tuba.android.persistence.Serializer;

/**
 * The premium status and the installation UUID, kept in app-private files by Serializer. Calls
 * may come from any thread, so each one holds the class lock.
 */
public final class Persistence {

    private Persistence() {
    }

    /**
     * The last status written, or null when none is stored or it no longer reads.
     */
    public static synchronized Status readStatus() {
        return Serializer.loadStatus();
    }

    public static synchronized void writeStatus(final Status status) {
        Serializer.saveStatus(status);
    }

    public static synchronized void deleteStatus() {
        Serializer.deleteStatus();
    }

    /**
     * Null until writeInstallationUUID runs. CredentialsStorage encrypts the stored password with
     * it, so nothing here deletes it.
     */
    public static synchronized String readInstallationUUID() {
        return Serializer.loadInstallationUUID();
    }

    public static synchronized void writeInstallationUUID(final String uuid) {
        Serializer.saveInstallationUUID(uuid);
    }

    /**
     * Drops the UUID stored under its own key, not the installation UUID.
     */
    public static synchronized void deleteUUID() {
        Serializer.deleteUUID();
    }
}
