package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belmenix.common.n7uniplayer.Queue;
import com.belmenix.common.sample.model.Track;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** The rules of com.belmenix.common.n7uniplayer.Queue that the playback jobs rest on. */
public class QueueRulesTest extends AppTestBase {

    @Test
    public void orderNotificationsAndSaving() throws Exception {
        Queue q = Queue.getInst();
        // a burst of changes is saved to queue.bin once, two seconds after the last one
        File saved = new File(app().getFilesDir(), "queue.bin");
        long changed = System.currentTimeMillis();
        List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            tracks.add(new Track(null, null, "http://127.0.0.1/" + i + ".wav", 0, i, null, "t" + i, 0, Track.Type.MUSIC, 0));
        }
        q.setTracks(tracks);
        q.setCurrentIndex(0);
        waitFor(saved::exists);
        assertTrue(System.currentTimeMillis() - changed >= 2000);

        // repeat OFF: an automatic next runs off the end, a manual next wraps
        q.setRepeatMode(Queue.RepeatMode.OFF);
        q.setCurrentIndex(3);
        assertEquals(4, q.nextIndex(true));
        assertNull(q.getCurrentTrack());
        q.setCurrentIndex(3);
        assertEquals(0, q.nextIndex(false));
        // ALL wraps; SINGLE repeats the track on an automatic next only
        q.setRepeatMode(Queue.RepeatMode.ALL);
        q.setCurrentIndex(3);
        assertEquals(0, q.nextIndex(true));
        q.setRepeatMode(Queue.RepeatMode.SINGLE);
        assertEquals(0, q.nextIndex(true));
        assertEquals(1, q.nextIndex(false));
        assertEquals(0, q.prevIndex());
        assertEquals(3, q.prevIndex());

        // shuffle starts from the current track and visits every track once, then stays (OFF) or starts over (ALL)
        q.setRepeatMode(Queue.RepeatMode.OFF);
        q.setCurrentIndex(2);
        q.setShuffleMode(Queue.ShuffleMode.ON);
        Set<Integer> order = new LinkedHashSet<>(Collections.singleton(2));
        for (int i = 0; i < 3; i++) {
            order.add(q.nextIndex(true));
        }
        assertEquals(4, order.size());
        int last = q.getCurrentIndex();
        assertEquals(last, q.nextIndex(true));
        q.setRepeatMode(Queue.RepeatMode.ALL);
        assertEquals(2, q.nextIndex(true));

        // each kind of change reaches its own callback: a restore reports repeat, shuffle and queue
        List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        q.addOnQueueStateChangedListener(new Queue.OnQueueStateChangedListener() {
            @Override public void onIndexChanged(int index) { heard.add("index"); }
            @Override public void onShuffleChanged(Queue.ShuffleMode mode) { heard.add("shuffle"); }
            @Override public void onRepeatChanged(Queue.RepeatMode mode) { heard.add("repeat"); }
            @Override public void onQueueChanged(LinkedList<Track> queue) { heard.add("queue"); }
            @Override public void onCurrentTrackChanged(Track track) { heard.add("track"); }
        });
        q.restoreQueue();
        waitFor(() -> heard.contains("queue"));
        assertEquals(Arrays.asList("repeat", "shuffle", "queue"), heard);

        // new tracks after the current one are reported as a queue change
        heard.clear();
        q.replaceTracksAfterCurrent(tracks.subList(0, 1));
        waitFor(() -> heard.contains("queue"));
    }
}
