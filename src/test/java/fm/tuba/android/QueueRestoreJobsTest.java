package fm.tuba.android;

import com.belmenix.common.n7uniplayer.Queue;
import com.belmenix.common.n7uniplayer.ServicePlayer;
import com.belmenix.common.sample.model.Track;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class QueueRestoreJobsTest extends PlayerTestBase {

    /** Job 20: the queue goes to queue.bin; the legacy engine reads it back when it starts. */
    @Test
    public void legacyEngineRestoresSavedQueue() throws Exception {
        setting(R.string.preference_legacy_player_key, true);
        play(3, 12); // "Brass Harbor" best-of
        List<Long> played = ids(Queue.getInst().getTracks());
        File file = new File(app().getFilesDir(), "queue.bin");
        waitFor(() -> played.equals(saved(file)));
        byte[] session = Files.readAllBytes(file.toPath());

        // back to the default engine, which stops and empties the queue
        setting(R.string.preference_legacy_player_key, false);
        waitFor(() -> Queue.getInst().size() == 0 && new ArrayList<Long>().equals(saved(file)));
        // a later start: the file as the earlier session left it, a new legacy engine service
        Files.write(file.toPath(), session);
        ShadowBindingContext.sServices.remove(ServicePlayer.class.getName());
        setting(R.string.preference_legacy_player_key, true);
        waitFor(() -> played.equals(ids(Queue.getInst().getTracks())));
    }

    /** The track ids in queue.bin, or null while it cannot be read. */
    private static List<Long> saved(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            @SuppressWarnings("unchecked")
            List<Track> tracks = (List<Track>) in.readObject();
            return ids(tracks);
        } catch (Exception e) {
            return null;
        }
    }

    private static List<Long> ids(List<Track> tracks) {
        List<Long> ids = new ArrayList<>();
        for (Track t : tracks) {
            ids.add(t.id);
        }
        return ids;
    }
}
