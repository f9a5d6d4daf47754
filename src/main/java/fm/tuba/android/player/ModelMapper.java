/*
 * Builds player Track objects from API models. updateTrack rewrites an existing track in place
 * from now-playing station data. makeDeferredTrack wraps a playlist entry in a DeferredTrack whose
 * download URL is fetched later. The two makeTrack overloads parse a PLS body and use its first
 * entry's file as the stream URL. Each track gets a single artist and an album built from that
 * same artist list, with one URL for all three image sizes. Ids arrive as strings and go through
 * Long.valueOf or Integer.valueOf, which throw NumberFormatException on non-numeric text.
 */
package fm.tuba.android.player;

import com.belmenix.common.sample.model.Album;
import com.belmenix.common.sample.model.Artist;
import com.belmenix.common.sample.model.Image;
import com.belmenix.common.sample.model.Track;

import fm.tuba.android.api.result.Playlist;
import fm.tuba.android.js2p.OnStation;
import fm.tuba.android.js2p.PromoRadio;
import fm.tuba.android.js2p.StationRadio;
import fm.tuba.android.util.ApiUtils;
import fm.tuba.android.util.Logg;

import java.util.Collections;
import java.util.List;

public class ModelMapper {
    private static final String TAG = "ModelMapper";

    /**
     * The given track is changed in place and returned, so anyone holding it sees the new title,
     * artists and album; a null onStation leaves it untouched and returns null.
     */
    public static Track updateTrack(final Track track, final OnStation onStation) {
        Track updatedTrack = null;

        if (onStation != null) {
            Logg.d(TAG, "currently playing: " + onStation);

            // Appends the album image name to a fixed base path; the resulting URL is used for all
            // three image sizes.
            final String imageUrl = "https://ssl.static.example/zcovers/_img/" + onStation.getAlbum_image();
            Logg.d(TAG, "Image url: " + imageUrl);
            final Image image = new Image(imageUrl, imageUrl, imageUrl);

            final String artistId = onStation.getArtistId();
            Artist artist;

            // Check if artist id is available
            if (artistId != null) {
                // Title is set only when an artist id exists; otherwise a placeholder artist with
                // id 0 and no name is used and the title is cleared, even if onStation carries
                // one.
                artist = new Artist(
                        Long.valueOf(artistId),
                        null,
                        onStation.getArtistName());
                track.title = onStation.getSong_title();
            } else {
                artist = new Artist(0, null, null);
                track.title = null;
            }

            track.artists = Collections.singletonList(artist);
            // The album shares the track's artist list and gets id 0 and the album title from
            // onStation.
            track.album = new Album(track.artists, 0, image, onStation.getAlbum_title());
            updatedTrack = track;
        } else {
            Logg.d(TAG, "OnStation null. Returning null track");
        }

        return updatedTrack;
    }

    public static DeferredTrack makeDeferredTrack(final Playlist.Entry entry) {
        final List<Artist> artists = Collections.singletonList(
                new Artist(Long.valueOf(entry.getArtistId()), null, entry.getArtistName()));
        final String imageUrl = entry.getCoverUrl();
        final Image image = new Image(imageUrl, imageUrl, imageUrl);
        final Album album = new Album(artists, 0, image, entry.getAlbum());
        // The song id feeds two arguments: as a long for parentId and as an int for the later URL
        // request, e.g. "42" gives 42L and 42. Media id, length and flags are 0.
        return new DeferredTrack(
                album,
                artists,
                0,
                Long.valueOf(entry.getSongId()),
                image,
                entry.getSongTitle(),
                0,
                Track.Type.MUSIC,
                0,
                Integer.valueOf(entry.getSongId()),
                entry.getPathSong()
        );
    }

    public static Track makeTrack(final String fileBody, final StationRadio stationRadio) {
        // Only the first PLS entry is used, so the body must contain at least one entry.
        final PlsPlaylist.Entry playlistEntry =
                PlsPlaylist.fromString(fileBody).getEntries().get(0);

        final String imgUrl = ApiUtils.getImgUrl(stationRadio);
        final Image image = new Image(imgUrl, imgUrl, imgUrl);
        final List<Artist> artists = Collections.singletonList(new Artist(0, null, null));

        // The radio id becomes the parentId; the title is null and the album name is null, with
        // the station's image from ApiUtils.
        return new Track(
                new Album(artists, 0, image, null),
                artists,
                playlistEntry.getFile(),
                0,
                Long.valueOf(stationRadio.getRadioId()),
                image,
                null,
                0,
                Track.Type.MUSIC,
                0);

    }

    public static Track makeTrack(final String fileBody, final PromoRadio promoRadio) {
        final PlsPlaylist.Entry playlistEntry =
                PlsPlaylist.fromString(fileBody).getEntries().get(0);

        // Unlike the station overload, the promo radio's full image is used and its name becomes
        // the artist name.
        final String imgUrl = promoRadio.getRadioFullImg();
        final Image image = new Image(imgUrl, imgUrl, imgUrl);
        final List<Artist> artists =
                Collections.singletonList(new Artist(0, null, promoRadio.getRadioName()));

        return new Track(
                new Album(artists, 0, image, null),
                artists,
                playlistEntry.getFile(),
                0,
                Long.valueOf(promoRadio.getRadioId()),
                image,
                null,
                0,
                Track.Type.MUSIC,
                0);
    }
}
