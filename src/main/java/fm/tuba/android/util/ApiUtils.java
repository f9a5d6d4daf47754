package fm.tuba.android.util;

import android.text.TextUtils;

import fm.tuba.android.js2p.ArtistBase;
import fm.tuba.android.js2p.ArtistInfo;
import fm.tuba.android.js2p.ArtistOrStyleRadio;
import fm.tuba.android.js2p.ArtistRadio;
import fm.tuba.android.js2p.AutocompleteArtist;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.js2p.BaseInfo;
import fm.tuba.android.js2p.FavouritesItem;
import fm.tuba.android.js2p.PromoRadio;
import fm.tuba.android.js2p.SimilarArtistInfo;
import fm.tuba.android.js2p.StationInfo;
import fm.tuba.android.js2p.StationRadio;
import fm.tuba.android.js2p.StyleRadio;
import fm.tuba.android.js2p.UserRadio;
import fm.tuba.android.player.StationType;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between the radio entities of the API, and the image URLs they carry.
 */
public final class ApiUtils {

    /**
     * Id of the partner talk station, whose "now playing" is not polled from onStation.
     */
    public static final String TOK_FM_RADIO_ID_STRING = "999";

    /**
     * Full image URLs look like "<base>/img/<kind>/<id>.jpg", and radio_img holds the part after
     * this marker.
     */
    private static final String IMG_PATH_MARKER = "/img/";

    private ApiUtils() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String calculateMD5(final String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        final byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        final StringBuilder hex = new StringBuilder(digest.length * 2);
        for (final byte b : digest) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * The radio's absolute image URL: radio_path_img for a station, radio_full_img for the other
     * kinds, null when the entity has neither.
     */
    public static String getImgUrl(final BaseEntity radio) {
        if (radio instanceof StationRadio) {
            return ((StationRadio) radio).getRadioPathImg();
        } else if (radio instanceof ArtistRadio) {
            return ((ArtistRadio) radio).getRadioFullImg();
        } else if (radio instanceof StyleRadio) {
            return ((StyleRadio) radio).getRadioFullImg();
        } else if (radio instanceof ArtistOrStyleRadio) {
            return ((ArtistOrStyleRadio) radio).getRadioFullImg();
        }
        return null;
    }

    /**
     * The image base of a full image URL: everything up to and including "/img/" (or the last
     * "/" when there is no such part), so that base + radio_img gives the plain image.
     */
    public static String truncateRounded(final String fullImg) {
        if (fullImg == null) {
            return null;
        }
        final int marker = fullImg.lastIndexOf(IMG_PATH_MARKER);
        final int end = marker >= 0 ? marker + IMG_PATH_MARKER.length() : fullImg.lastIndexOf('/') + 1;
        return fullImg.substring(0, end);
    }

    /**
     * Rebuilds radio_full_img from its base and radio_img, stores it in the radio and returns it.
     */
    public static String updateAndGetFullImg(final ArtistRadio radio) {
        radio.setRadioFullImg(plainImg(radio.getRadioFullImg(), radio.getRadioImg()));
        return radio.getRadioFullImg();
    }

    public static String updateAndGetFullImg(final StyleRadio radio) {
        radio.setRadioFullImg(plainImg(radio.getRadioFullImg(), radio.getRadioImg()));
        return radio.getRadioFullImg();
    }

    /**
     * A playable copy of a promoted radio, of the class that its radio_type plays as; never a
     * PromoRadio.
     */
    public static BaseEntity toBaseEntity(final PromoRadio radio) {
        return convert(radio, radio.getRadioStreamDispatcher(), radio.getUserId(), radio.getUserLogin(),
                radio.getRadioPid(), null);
    }

    /**
     * A playable copy of a favourite, of the class that its radio_type plays as; never a
     * FavouritesItem.
     */
    public static BaseEntity toBaseEntity(final FavouritesItem radio) {
        return convert(radio, radio.getStation_stream_dispatcher(), radio.getUserId(), radio.getUserLogin(),
                radio.getRadioPid(), radio.getRadioCache());
    }

    /**
     * The playable radio that getInfo describes: a StationRadio (type 2), UserRadio (1),
     * StyleRadio (4) or ArtistRadio (0, 3 and others).
     */
    public static BaseEntity translateToBase(final StationInfo info) {
        switch (StationType.fromValue(info.getType())) {
            case TYPE_SHOUTCAST:
                final StationRadio station = copyInfo(new StationRadio(), info);
                station.setRadioDescription(info.getDescription());
                station.setRadioStreamDispatcher(info.getPls());
                station.setRadioPathImg(info.getFullImg());
                return station;
            case TYPE_USERS:
                return toUserRadio(info);
            case TYPE_GENRE:
                final StyleRadio style = copyInfo(new StyleRadio(), info);
                style.setDescription(info.getDescription());
                style.setRadioFullImg(info.getFullImg());
                return style;
            default:
                final ArtistRadio artist = copyInfo(new ArtistRadio(), info);
                artist.setRadioDescription(info.getDescription());
                artist.setArtistId(info.getArtistId() != null ? info.getArtistId() : info.getId());
                artist.setRadioFullImg(info.getFullImg());
                return artist;
        }
    }

    public static UserRadio toUserRadio(final StationInfo info) {
        final UserRadio radio = copyInfo(new UserRadio(), info);
        radio.setRadioDescription(info.getDescription());
        radio.setArtistId(info.getArtistId());
        radio.setRadioFullImg(info.getFullImg());
        radio.setUserId(info.getUserId());
        radio.setUserLogin(info.getUserLogin());
        radio.setRadioPid(info.getPid());
        radio.setRadioCache(info.getCache());
        return radio;
    }

    /**
     * The artist-and-similar radio (type 0) of a similar artist; its id is the artist id.
     */
    public static ArtistRadio toArtistRadio(final SimilarArtistInfo info) {
        final ArtistRadio radio = copyInfo(new ArtistRadio(), info);
        radio.setRadioId(info.getArtistId());
        radio.setRadioType(StationType.TYPE_LIKE_ARTIST.getStringValue());
        radio.setRadioDescription(info.getDescription());
        radio.setArtistId(info.getArtistId());
        radio.setRadioFullImg(info.getFullImg());
        return radio;
    }

    public static ArtistBase toArtistBase(final ArtistInfo info) {
        return new ArtistBase().withArtistId(info.getId()).withArtistName(info.getName());
    }

    /**
     * Autocomplete rows as artists: the artist id (the row id when there is none) and the shown
     * keyword as the name.
     */
    public static List<ArtistBase> translateToArtistBase(final List<AutocompleteArtist> results) {
        final List<ArtistBase> artists = new ArrayList<>(results.size());
        for (final AutocompleteArtist result : results) {
            artists.add(new ArtistBase()
                    .withArtistId(result.getArtistId() != null ? result.getArtistId() : result.getId())
                    .withArtistName(result.getKeyword()));
        }
        return artists;
    }

    private static BaseEntity convert(final ArtistRadio src, final String streamDispatcher, final String userId,
                                      final String userLogin, final String pid, final String cache) {
        switch (StationType.fromValue(src.getRadioType())) {
            case TYPE_SHOUTCAST:
                final StationRadio station = copyBase(new StationRadio(), src);
                station.setRadioDescription(src.getRadioDescription());
                station.setRadioStreamDispatcher(streamDispatcher);
                station.setRadioPathImg(src.getRadioFullImg());
                return station;
            case TYPE_USERS:
                final UserRadio user = copyBase(new UserRadio(), src);
                user.setRadioDescription(src.getRadioDescription());
                user.setArtistId(src.getArtistId());
                user.setRadioFullImg(src.getRadioFullImg());
                user.setUserId(userId);
                user.setUserLogin(userLogin);
                user.setRadioPid(pid);
                user.setRadioCache(cache);
                return user;
            case TYPE_GENRE:
                final StyleRadio style = copyBase(new StyleRadio(), src);
                style.setDescription(src.getRadioDescription());
                style.setRadioFullImg(src.getRadioFullImg());
                return style;
            default:
                final ArtistRadio artist = copyBase(new ArtistRadio(), src);
                artist.setRadioDescription(src.getRadioDescription());
                artist.setArtistId(src.getArtistId());
                artist.setRadioFullImg(src.getRadioFullImg());
                return artist;
        }
    }

    private static <T extends BaseEntity> T copyBase(final T target, final BaseEntity src) {
        target.setRadioId(src.getRadioId());
        target.setRadioName(src.getRadioName());
        target.setRadioType(src.getRadioType());
        target.setRadioImg(src.getRadioImg());
        target.setRadioLink(src.getRadioLink());
        target.setCovers(src.getCovers());
        target.setRadioLive(src.getRadioLive());
        return target;
    }

    private static <T extends BaseEntity> T copyInfo(final T target, final BaseInfo info) {
        target.setRadioId(info.getId());
        target.setRadioName(info.getName());
        target.setRadioType(info.getType());
        target.setRadioImg(info.getImg());
        target.setRadioLink(info.getLink());
        target.setCovers(info.getCovers());
        return target;
    }

    /**
     * base(fullImg) + radioImg, or fullImg itself when either part is missing.
     */
    private static String plainImg(final String fullImg, final String radioImg) {
        if (TextUtils.isEmpty(fullImg) || TextUtils.isEmpty(radioImg)) {
            return fullImg;
        }
        return truncateRounded(fullImg) + radioImg;
    }
}
