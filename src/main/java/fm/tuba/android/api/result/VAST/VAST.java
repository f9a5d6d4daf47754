/*
 * Maps a VAST ad response onto nested static classes whose nesting follows the XML, so simple-xml
 * fills the whole tree from VAST down to each MediaFile in one parse. A caller reaches a media URL
 * by walking getAd(), getInLine(), getCreatives().getCreative(), getLinear(),
 * getMediaFiles().getMediaFile() and getValue(), and must check each step for null, because every
 * mapping is optional. The getters return the parsed fields and lists themselves. Linear points to
 * TrackingEventsType and VideoClicksType, which are separate classes, and each toString nests its
 * children's toString for logging.
 */
package fm.tuba.android.api.result.VAST;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A VAST 2.0 ad response, read by simple-xml. Only the parts the player walks are mapped:
 * Ad/InLine with its Impression list and Creatives/Creative/Linear (TrackingEvents, VideoClicks,
 * MediaFiles). Every class is non-strict, so other elements and attributes are skipped. Everything
 * from Ad down is Serializable, because an Ad is passed to the ad activity as an Intent extra.
 */
@Root(name = "VAST", strict = false)
public class VAST implements Serializable, Pojo {

    /**
     * inline = true reads Ad elements that sit directly under VAST with no wrapper element; when
     * none is present the field keeps its null default instead of becoming an empty list.
     */
    @ElementList(entry = "Ad", inline = true, required = false)
    private List<Ad> ad;

    /**
     * Returns the parsed list itself, or null when the response holds no Ad, so callers test for
     * null before iterating.
     */
    public List<Ad> getAd() {
        return ad;
    }

    @Root(name = "Ad", strict = false)
    public static class Ad implements Serializable {

        /**
         * Mapped as a single element rather than a list, so each Ad yields at most one InLine
         * object.
         */
        @Element(name = "InLine", required = false)
        private InLine inLine;

        /**
         * Null for a wrapper ad, which has no InLine part.
         */
        public InLine getInLine() {
            return inLine;
        }

        @Override
        public String toString() {
            return "Ad{inLine=" + inLine + '}';
        }

        @Root(name = "InLine", strict = false)
        public static class InLine implements Serializable {

            /**
             * Impression entries sit directly under InLine, each read as an ImpressionType; the
             * list is null when the InLine has none.
             */
            @ElementList(entry = "Impression", inline = true, required = false)
            private List<ImpressionType> impression;

            /**
             * Creatives is a wrapper element, unlike the inline lists, so its Creative list lives
             * one class deeper.
             */
            @Element(name = "Creatives", required = false)
            private Creatives creatives;

            public List<ImpressionType> getImpression() {
                return impression;
            }

            public Creatives getCreatives() {
                return creatives;
            }

            @Override
            public String toString() {
                return "InLine{impression=" + impression + ", creatives=" + creatives + '}';
            }

            @Root(name = "Creatives", strict = false)
            public static class Creatives implements Serializable {

                @ElementList(entry = "Creative", inline = true, required = false)
                private List<Creative> creative;

                public List<Creative> getCreative() {
                    return creative;
                }

                @Override
                public String toString() {
                    // Appends the list's own toString, so two creatives print as
                    // Creatives[Creative{...}, Creative{...}] and a missing list prints as
                    // Creativesnull.
                    return "Creatives" + creative;
                }

                @Root(name = "Creative", strict = false)
                public static class Creative implements Serializable {

                    @Element(name = "Linear", required = false)
                    private Linear linear;

                    /**
                     * Null for a companion or non-linear creative.
                     */
                    public Linear getLinear() {
                        return linear;
                    }

                    @Override
                    public String toString() {
                        return "Creative{linear=" + linear + '}';
                    }

                    @Root(name = "Linear", strict = false)
                    public static class Linear implements Serializable {

                        /**
                         * Each of these three children is optional on its own, so a Linear may
                         * carry media files without tracking events or a click-through, and each
                         * getter below can return null independently.
                         */
                        @Element(name = "TrackingEvents", required = false)
                        private TrackingEventsType trackingEvents;

                        @Element(name = "VideoClicks", required = false)
                        private VideoClicksType videoClicks;

                        @Element(name = "MediaFiles", required = false)
                        private MediaFiles mediaFiles;

                        public TrackingEventsType getTrackingEvents() {
                            return trackingEvents;
                        }

                        public VideoClicksType getVideoClicks() {
                            return videoClicks;
                        }

                        public MediaFiles getMediaFiles() {
                            return mediaFiles;
                        }

                        @Override
                        public String toString() {
                            return "Linear{trackingEvents=" + trackingEvents + ", videoClicks="
                                    + videoClicks + ", mediaFiles=" + mediaFiles + '}';
                        }

                        @Root(name = "MediaFiles", strict = false)
                        public static class MediaFiles implements Serializable {

                            /**
                             * MediaFile entries sit directly under MediaFiles and keep document
                             * order, so index 0 is the first listed file; null when none are
                             * present.
                             */
                            @ElementList(entry = "MediaFile", inline = true, required = false)
                            private List<MediaFile> mediaFile;

                            public List<MediaFile> getMediaFile() {
                                return mediaFile;
                            }

                            @Override
                            public String toString() {
                                return "MediaFiles" + mediaFile;
                            }

                            /**
                             * A media file: its MIME type attribute and its URL as text.
                             */
                            @Root(name = "MediaFile", strict = false)
                            public static class MediaFile implements Serializable {

                                /**
                                 * Read from the type attribute of the MediaFile tag; null when the
                                 * attribute is absent.
                                 */
                                @Attribute(name = "type", required = false)
                                private String type;

                                @Text(required = false)
                                private String value;

                                public String getType() {
                                    return type;
                                }

                                public String getValue() {
                                    return value;
                                }

                                @Override
                                public String toString() {
                                    return "MediaFile{type=" + type + ", value=" + value + '}';
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
