/*
 * Turns Track and Album data into display strings, with fallbacks for missing, blank or "null"
 * values. Also picks an image URL for a requested size, falling back to the nearest other size,
 * formats durations as clock strings, and closes Closeables while ignoring errors. Some methods
 * return empty strings for missing data, while others return localized "unknown" text from app
 * resources.
 */
package com.belmenix.common.util;

import com.belmenix.common.sample.model.Album;
import com.belmenix.common.sample.model.Artist;
import com.belmenix.common.sample.model.Image;
import com.belmenix.common.sample.model.Track;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;

import java.io.Closeable;
import java.util.List;
import java.util.Locale;

public class Utils {

    public enum ImageSize {
        SMALL,
        MEDIUM,
        LARGE
    }

    /**
     * Swallows any Throwable from close, so callers can use it in finally blocks without masking
     * an earlier exception.
     */
    public static void closeSilently(Closeable closable) {
        if (closable == null) {
            return;
        }
        try {
            closable.close();
        } catch (Throwable e) {
        }
    }


    /**
     * Integer division drops the leftover milliseconds. For example, 125999 becomes 125 seconds,
     * which formats as "2:05".
     */
    public static String formatMilis(long milis) {
        return formatSeconds(milis / 1000);
    }


    /**
     * Minutes use one digit below 10 and two from 10 up, and hours switch to a fixed three-field
     * form. Examples: 125 gives "2:05", 725 gives "12:05", and 3725 gives 1 h 2 m 5 s, which
     * formats as "01:02:05".
     */
    public static String formatSeconds(long seconds) {
        long total_hours = seconds / 3600;
        long total_minutes = (seconds % 3600) / 60;
        long total_seconds = seconds % 60;
        String minutes_format = (total_minutes > 9) ? "%02d:%02d" : "%01d:%02d";
        if (total_hours > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", total_hours, total_minutes, total_seconds);
        }
        return String.format(Locale.ENGLISH, minutes_format, total_minutes, total_seconds);
    }

    public static String getTrackTitle(Track track) {
        if (track == null) {
            return "";
        }
        // The literal text "null" is treated as missing, as are blank titles, and both give "".
        if ((track.title == null) || track.title.equals("null") || track.title.trim().length() == 0) {
            return "";
        }
        return track.title;
    }

    public static String getAlbumTitle(Track track) {
        if (track == null) {
            return "";
        }
        if ((track.album != null) && (track.album.title != null) && (!track.album.title.trim().equals(""))) {
            return track.album.title;
        }
        return "";
    }

    @Deprecated
    public static String getAlbumTitle(Album album) {
        if ((album == null) || (album.title == null) || album.title.trim().equals("")) {
            return Tuba.getAppContext().getString(R.string.unknown_album);
        }
        return album.title;
    }

    @Deprecated
    public static String getArtistAlbumPair(Track track) {
        if (track == null) {
            return Tuba.getAppContext().getString(R.string.unknown_artist);
        }

        Album album = track.album;
        if (album == null) {
            return Tuba.getAppContext().getString(R.string.unknown_artist);
        }

        // The album's artists come first. The track's artists are used only when the album list is
        // null or empty.
        List<Artist> artists = album.artists;
        if ((artists == null) || (artists.size() == 0)) {
            artists = track.artists;
        }
        if ((artists == null) || (artists.size() == 0)) {
            return album.title;
        }
        // Only the first artist is used, and a name that is blank or the text "null" falls back to
        // the album title.
        Artist artist = artists.get(0);
        if ((artist.name == null) || artist.name.equals("null") || artist.name.trim().length() == 0) {
            return album.title;
        }
        return artist.name + " - " + track.album.title;
    }


    public static String getArtistTitle(Track track) {
        if (track == null) {
            return "";
        }
        // Checks every link up to the first artist's name, so a null list, an empty list, a null
        // first element or a blank name all give "".
        if ((track.artists == null) || (track.artists.size() == 0) || (track.artists.get(0) == null || track.artists.get(0).name == null || track.artists.get(0).name.trim().equals(""))) {
            return "";
        }
        return track.artists.get(0).name;
    }

    public static String getArtistTrackString(Track track) {
        String artist = null;
        String title = null;
        // Reads only the first artist, and only when it is not null.
        if ((track != null) && (track.artists != null) && !track.artists.isEmpty() && (track.artists.get(0) != null)) {
            artist = track.artists.get(0).name;
        }
        if (track != null) {
            title = track.title;
        }
        // Returns "" when the track itself is null, since both values stay null in that case.
        if ((artist == null) && (track == null)) {
            return "";
        }

        if ((artist == null) || artist.isEmpty()) {
            artist = "";
        }
        // With no title, the artist alone is returned, which may be "". With a title, both go into
        // the miniplayer_artist_title resource format.
        if ((title == null) || title.isEmpty()) {
            return artist;
        }

        return Tuba.getAppContext().getString(R.string.miniplayer_artist_title, artist, title);
    }

    /**
     * Tries the requested size first, then the others in a fixed order: SMALL tries medium and
     * then large, MEDIUM tries large and then small, and LARGE tries medium and then small. The
     * result can still be null when all three URLs are null.
     */
    public static String getImage(Image image, ImageSize size) {
        if (image == null) {
            return null;
        }
        switch (size) {
            case SMALL:
                if (image.smallUrl != null) {
                    return image.smallUrl;
                }
                if (image.mediumUrl != null) {
                    return image.mediumUrl;
                }
                return image.largeUrl;
            case MEDIUM:
                if (image.mediumUrl != null) {
                    return image.mediumUrl;
                }
                if (image.largeUrl != null) {
                    return image.largeUrl;
                }
                return image.smallUrl;
            case LARGE:
                if (image.largeUrl != null) {
                    return image.largeUrl;
                }
                if (image.mediumUrl != null) {
                    return image.mediumUrl;
                }
                return image.smallUrl;
        }
        return null;
    }

    public static String getAlbumImage(Album album, ImageSize size) {
        if (album != null && album.image != null) {
            return getImage(album.image, size);
        }
        return null;
    }

    /**
     * A null track throws. Otherwise the track's own image is preferred, and the album image is
     * used only when the track image yields no URL.
     */
    public static String getAlbumImage(Track track, ImageSize size) {
        if (track == null) {
            throw new RuntimeException("Track object is null!");
        }
        String trackImage = getImage(track.image, size);

        if (trackImage == null) {
            return getImage(track.album.image, size);
        }

        return trackImage;
    }
}
