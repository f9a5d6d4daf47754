/*
 * Null-tolerant helpers for walking a parsed VAST ad. Each getter goes down one level and returns
 * null as soon as a node is missing, so AdController can chain them without its own checks. Where
 * the model holds lists, only the first creative, media file or impression is picked. The enums
 * map ad types and tracking events to their wire strings, and they sort MIME types into audio,
 * video or unknown.
 */
package fm.tuba.android.ads;

import fm.tuba.android.api.result.VAST.ImpressionType;
import fm.tuba.android.api.result.VAST.TrackingEventsType;
import fm.tuba.android.api.result.VAST.VAST;
import fm.tuba.android.api.result.VAST.VAST.Ad.InLine.Creatives.Creative;
import fm.tuba.android.api.result.VAST.VideoClicksType;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class AdModelUtils {

    /**
     * The whole string must match, with at least one character after the slash. "audio/mpeg" is
     * audio, a bare "video/" is unknown, and the check is case-sensitive, so "Video/mp4" is also
     * unknown.
     */
    public final static Pattern PATTERN_AUDIO_MIME = Pattern.compile("audio/.++");
    public final static Pattern PATTERN_VIDEO_MIME = Pattern.compile("video/.++");

    /////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////// ENUMS ///////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    public enum TrackingEventType {
        /**
         * The strings are compared with equals against each tracking entry's event attribute, so
         * they must match the feed's spelling and case exactly.
         */
        START("start"),
        PAUSE("pause"),
        RESUME("resume"),
        FIRST_QUARTILE("firstQuartile"),
        MIDPOINT("midpoint"),
        THIRD_QUARTILE("thirdQuartile"),
        COMPLETE("complete"),
        MUTE("mute"),
        UNMUTE("unmute"),
        FULLSCREEN("fullscreen"),
        EXIT_FULLSCREEN("exitFullscreen"),
        CREATIVE_VIEW("creativeView");

        private final String mValue;

        TrackingEventType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    /**
     * The value is sent as the request type through GetVast.withType.
     */
    public enum AdType {
        PREROLL("preroll"),
        MIDROLL("midroll"),
        SPLASHSCREEN("splashscreen");

        private final String mValue;

        AdType(String value) {
            this.mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    public enum AdMediumType {
        AUDIO,
        VIDEO,
        UNKNOWN;

        /**
         * A null MIME, which comes from a creative without media files, is UNKNOWN rather than an
         * error.
         */
        public static AdMediumType fromMime(String mime) {
            if (mime == null) {
                return UNKNOWN;
            }
            if (PATTERN_AUDIO_MIME.matcher(mime).matches()) {
                return AUDIO;
            }
            if (PATTERN_VIDEO_MIME.matcher(mime).matches()) {
                return VIDEO;
            }
            return UNKNOWN;
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    //////////////////////// MODEL -> SAFE STRINGS //////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    public static List<TrackingEventsType.Tracking> getTrackingEvents(VAST.Ad.InLine.Creatives.Creative creative) {
        // Returns null when there is no linear part and an empty list when the linear part has no
        // tracking events; AdController logs these two cases differently.
        final Creative.Linear linear = getLinear(creative);
        if (linear == null) {
            return null;
        }
        final TrackingEventsType trackingEvents = linear.getTrackingEvents();
        if (trackingEvents == null) {
            return Collections.emptyList();
        }
        // The model's own list is returned as is.
        return trackingEvents.getTracking();
    }

    /**
     * Null at any missing level: linear part, video clicks or click-through.
     */
    public static String getAdClickUrl(VAST.Ad.InLine.Creatives.Creative creative) {
        final Creative.Linear linear = getLinear(creative);
        if (linear == null) {
            return null;
        }
        final VideoClicksType videoClicks = linear.getVideoClicks();
        if (videoClicks == null) {
            return null;
        }
        final VideoClicksType.ClickThrough clickThrough = videoClicks.getClickThrough();
        if (clickThrough == null) {
            return null;
        }
        return clickThrough.getValue();
    }

    /**
     * Null whenever getFirstMediaFile finds nothing.
     */
    public static String getCreativeMime(VAST.Ad.InLine.Creatives.Creative creative) {
        final Creative.Linear.MediaFiles.MediaFile mediaFile = getFirstMediaFile(creative);
        if (mediaFile == null) {
            return null;
        }
        return mediaFile.getType();
    }

    /**
     * Combines getCreativeMime and fromMime; AdController uses the result to pick video, audio or
     * unknown handling.
     */
    public static AdMediumType getAdMediumType(VAST.Ad.InLine.Creatives.Creative creative) {
        return AdMediumType.fromMime(getCreativeMime(creative));
    }

    /////////////////////////////////////////////////////////////////////////////
    ////////////////////////// FIELDS -> SINGLE FIELD ///////////////////////////
    /////////////////////////////////////////////////////////////////////////////
    public static Creative.Linear getLinear(VAST.Ad.InLine.Creatives.Creative creative) {
        // Lowest-level helper; the other creative getters start from it, so a null creative gives
        // null all the way up.
        if (creative == null) {
            return null;
        }
        return creative.getLinear();
    }

    /**
     * Any further media files are ignored, even when they have a different type.
     */
    public static Creative.Linear.MediaFiles.MediaFile getFirstMediaFile(VAST.Ad.InLine.Creatives.Creative creative) {
        final Creative.Linear linear = getLinear(creative);
        if (linear == null) {
            return null;
        }
        final Creative.Linear.MediaFiles mediaFiles = linear.getMediaFiles();
        if (mediaFiles == null) {
            return null;
        }
        final List<Creative.Linear.MediaFiles.MediaFile> mediaFileList = mediaFiles.getMediaFile();
        if (mediaFileList == null || mediaFileList.isEmpty()) {
            return null;
        }
        return mediaFileList.get(0);
    }

    /**
     * The first creative decides the medium type, tracking and click URL for the whole ad.
     */
    public static VAST.Ad.InLine.Creatives.Creative getFirstCreative(VAST.Ad ad) {
        final VAST.Ad.InLine inLine = getInLine(ad);
        if (inLine == null) {
            return null;
        }
        final VAST.Ad.InLine.Creatives creatives = inLine.getCreatives();
        if (creatives == null) {
            return null;
        }
        final List<VAST.Ad.InLine.Creatives.Creative> creativeList = creatives.getCreative();
        if (creativeList == null || creativeList.isEmpty()) {
            return null;
        }
        return creativeList.get(0);
    }


    /**
     * Returns null when the ad has no inline part or no impressions.
     */
    public static ImpressionType getFirstImpression(VAST.Ad ad) {
        final VAST.Ad.InLine inLine = getInLine(ad);
        if (inLine == null) {
            return null;
        }
        final List<ImpressionType> impressionList = inLine.getImpression();
        if (impressionList == null || impressionList.isEmpty()) {
            return null;
        }
        return impressionList.get(0);
    }

    /**
     * Lowest-level helper for the ad-based getters; a null ad gives null.
     */
    public static VAST.Ad.InLine getInLine(VAST.Ad ad) {
        if (ad == null) {
            return null;
        }
        return ad.getInLine();
    }

}
