/*
 * Parses the text of a PLS playlist into a version number and a list of entries, each with a file,
 * title and length. fromString reads the text line by line and offers each line to the field
 * parsers in a fixed order. The first parser whose pattern matches and whose numbers are in range
 * claims the line, and any line that no parser claims is logged. Entries are addressed by the
 * 1-based number in the line, so lines may arrive in any order and still fill the same slot.
 */
package fm.tuba.android.player;

import fm.tuba.android.util.Logg;

import java.util.ArrayList;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlsPlaylist {

    private static final String TAG = "PlsPlaylist";

    /**
     * Every pattern except the header one is applied with find(), so it may match anywhere inside
     * a line; the header pattern must match the whole line.
     */
    private static final Pattern PATTERN_HEADER = Pattern.compile("\\[playlist\\]");
    private static final Pattern PATTERN_NUMBER_OF_ENTRIES = Pattern.compile("Numberofentries=(\\d+)");
    private static final Pattern PATTERN_FILE = Pattern.compile("File(\\d+)=(.+)");
    private static final Pattern PATTERN_TITLE = Pattern.compile("Title(\\d+)=(.+)");
    /**
     * Accepts a negative length, such as -1, as well as a positive one.
     */
    private static final Pattern PATTERN_LENGTH = Pattern.compile("Length(\\d+)=(-?\\d+)");
    private static final Pattern PATTERN_VERSION = Pattern.compile("Version=(\\d+)");

    /**
     * One playlist slot whose fields stay null, or 0 for the length, until a matching line sets
     * them; only the parser can create instances.
     */
    public static class Entry {

        private String mFile;
        private String mTitle;
        private int mLength;

        private Entry() {
        }

        public String getFile() {
            return mFile;
        }

        public String getTitle() {
            return mTitle;
        }

        public int getLength() {
            return mLength;
        }

    }

    private int mVersion;
    /**
     * Indexed by entry number minus one; slots that no line has filled hold null, so callers must
     * expect null elements.
     */
    private ArrayList<Entry> mEntries = new ArrayList<>();
    /**
     * Upper bound for entry numbers and for the entry count, set to the input's character count.
     * For a 200-character input, File500=... is rejected, which stops growList from padding the
     * list past that size.
     */
    private int mMaxEntries;

    private PlsPlaylist() {
    }

    /**
     * Returns the list itself, so any changes the caller makes show up in this playlist.
     */
    public ArrayList<Entry> getEntries() {
        return mEntries;
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * Loops while the scanner still finds a token, so trailing blank lines end the loop, while
     * blank lines in the middle reach the parsers and are logged as unrecognized.
     */
    public static PlsPlaylist fromString(String str) {
        PlsPlaylist playlist = new PlsPlaylist();
        playlist.mMaxEntries = str.length();
        Scanner scanner = new Scanner(str);

        boolean isStarted = false;
        while (scanner.hasNext()) {
            String line = scanner.nextLine();

            // The header is consumed only the first time it appears; lines before it are still
            // parsed, and a second header line falls through to the parsers and is logged.
            if (!isStarted && PATTERN_HEADER.matcher(line).matches()) {
                isStarted = true;
            } else if (parseNumberOfEntries(playlist, line)) {
                // nothing to do
            } else if (parseTitle(playlist, line)) {
                // nothing to do
            } else if (parseFile(playlist, line)) {
                // nothing to do
            } else if (parseLength(playlist, line)) {
                // nothing to do
            } else if (parseVersion(playlist, line)) {
                // nothing to do
            } else {
                Logg.w(TAG, "Unrecognized line: " + line);
            }
        }

        return playlist;
    }

    /**
     * Returns false when the digits overflow an int, which lets the line fall through to the
     * warning.
     */
    private static boolean parseVersion(PlsPlaylist playlist, String line) {
        Matcher m = PATTERN_VERSION.matcher(line);
        if (m.find()) {
            try {
                playlist.mVersion = Integer.valueOf(m.group(1));
            } catch (NumberFormatException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Accepts only 0 to mMaxEntries; out-of-range digits, or digits that overflow an int, give -1,
     * which every caller treats as rejection.
     */
    private static int parseCount(PlsPlaylist playlist, String digits) {
        try {
            int n = Integer.parseInt(digits);
            return n >= 0 && n <= playlist.mMaxEntries ? n : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Turns the 1-based number in a line into a list index: File1 gives 0, while File0 gives -1
     * and is rejected.
     */
    private static int parsePosition(PlsPlaylist playlist, String digits) {
        int n = parseCount(playlist, digits);
        return n > 0 ? n - 1 : -1;
    }

    private static boolean parseLength(PlsPlaylist playlist, String line) {
        Matcher m = PATTERN_LENGTH.matcher(line);
        if (m.find()) {
            int pos = parsePosition(playlist, m.group(1));
            if (pos < 0) {
                return false;
            }
            int length;
            try {
                length = Integer.valueOf(m.group(2));
            } catch (NumberFormatException e) {
                return false;
            }

            // Pads the list with nulls so that index pos exists; a Length3 line on an empty list
            // adds three slots.
            growList(playlist.mEntries, pos + 1);

            Entry entry = playlist.mEntries.get(pos);
            // Reuses the entry already in the slot, so File, Title and Length lines for the same
            // number, seen earlier or later, all land on one object.
            if (entry == null) {
                entry = new Entry();
            }
            entry.mLength = length;
            playlist.mEntries.set(pos, entry);

            return true;
        }
        return false;
    }

    private static boolean parseFile(PlsPlaylist playlist, String line) {
        Matcher m = PATTERN_FILE.matcher(line);
        if (m.find()) {
            int pos = parsePosition(playlist, m.group(1));
            if (pos < 0) {
                return false;
            }
            String file = m.group(2);
            Logg.d(TAG, "Entry " + pos + " file: " + file);

            growList(playlist.mEntries, pos + 1);

            Entry entry = playlist.mEntries.get(pos);
            if (entry == null) {
                entry = new Entry();
            }
            entry.mFile = file;
            playlist.mEntries.set(pos, entry);

            return true;
        }
        return false;
    }

    private static boolean parseTitle(PlsPlaylist playlist, String line) {
        Matcher m = PATTERN_TITLE.matcher(line);
        if (m.find()) {
            int pos = parsePosition(playlist, m.group(1));
            if (pos < 0) {
                return false;
            }
            String title = m.group(2);

            growList(playlist.mEntries, pos + 1);

            Entry entry = playlist.mEntries.get(pos);
            if (entry == null) {
                entry = new Entry();
            }
            entry.mTitle = title;
            playlist.mEntries.set(pos, entry);

            return true;
        }
        return false;
    }

    private static boolean parseNumberOfEntries(PlsPlaylist playlist, String line) {
        Matcher m = PATTERN_NUMBER_OF_ENTRIES.matcher(line);
        if (m.find()) {
            int n = parseCount(playlist, m.group(1));
            if (n < 0) {
                return false;
            }
            Logg.d(TAG, "Number of entries: " + n);
            // Pads to n slots but never shrinks the list, so more File lines than the declared
            // count still extend it, and a count of 0 changes nothing.
            growList(playlist.mEntries, n);
            return true;
        }
        return false;
    }

    /**
     * Appends nulls until the list holds at least i elements; when i is at or below the current
     * size it adds nothing.
     */
    private static <T> ArrayList<T> growList(ArrayList<T> list, int i) {
        while (i - list.size() > 0) {
            list.add(null);
        }
        return list;
    }

}
