/*
 * Value object for one playable item: the album it belongs to, its artists, a download URL,
 * duration, id, image, title, track and volume positions, and whether it is music or an audiobook.
 * Equality, hash code and text form use all ten fields, and the album takes part through its own
 * equals. The nested Type enum maps between its constants and their string values, for example
 * when parsing.
 */
package com.belmenix.common.sample.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Track implements Serializable {

    /**
     * May be null, since the no-argument constructor leaves it unset.
     */
    public Album album;

    public List<Artist> artists = new ArrayList<Artist>();

    public String downloadUrl;

    public long duration;

    public long id;

    public Image image;

    public String title;

    public long trackPosition;

    public Type type;

    public long volumeNumber;

    public Track() {
    }

    /**
     * Assigns every field directly, with no checks. The artists list is stored itself, not copied.
     */
    public Track(Album album, List<Artist> artists, String downloadUrl, long duration, long id, Image image, String title, long trackPosition, Type type, long volumeNumber) {
        this.album = album;
        this.artists = artists;
        this.downloadUrl = downloadUrl;
        this.duration = duration;
        this.id = id;
        this.image = image;
        this.title = title;
        this.trackPosition = trackPosition;
        this.type = type;
        this.volumeNumber = volumeNumber;
    }

    public String getDownloadUrl(){
        return downloadUrl;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields, in the same order, that equals compares. This keeps the
        // equals and hashCode contract when tracks are used as map keys or set members.
        return new HashCodeBuilder().append(album).append(artists).append(downloadUrl)
                .append(duration).append(id).append(image).append(title)
                .append(trackPosition).append(type).append(volumeNumber).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Subclasses of Track pass this check, so a subclass instance can equal a plain Track.
        if (!(o instanceof Track)) {
            return false;
        }
        Track other = (Track)o;
        return new EqualsBuilder().append(album, other.album).append(artists, other.artists)
                .append(downloadUrl, other.downloadUrl).append(duration, other.duration)
                .append(id, other.id).append(image, other.image)
                .append(title, other.title).append(trackPosition, other.trackPosition)
                .append(type, other.type).append(volumeNumber, other.volumeNumber).isEquals();
    }

    @Override
    public String toString() {
        return "Track{" +
                "album=" + album +
                ", artists=" + artists +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", duration=" + duration +
                ", id=" + id +
                ", image=" + image +
                ", title='" + title + '\'' +
                ", trackPosition=" + trackPosition +
                ", type=" + type +
                ", volumeNumber=" + volumeNumber +
                '}';
    }

    /**
     * Each constant carries a string value. toString returns that value, and fromValue goes back
     * from it to the constant.
     */
    public enum Type {

        MUSIC("MUSIC"),
        AUDIOBOOK("AUDIOBOOK");
        private final String value;
        /**
         * Filled once by the static block below from values(), so every constant can be looked up
         * by its string.
         */
        private final static Map<String, Type> CONSTANTS = new HashMap<String, Type>();

        static {
            for (Type c: values()) {
                CONSTANTS.put(c.value, c);
            }
        }

        private Type(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return this.value;
        }

        /**
         * The lookup is exact and case-sensitive: "MUSIC" gives MUSIC, while "music" or null finds
         * no entry and throws IllegalArgumentException with that value as the message.
         */
        public static Type fromValue(String value) {
            Type constant = CONSTANTS.get(value);
            if (constant == null) {
                throw new IllegalArgumentException(value);
            } else {
                return constant;
            }
        }

    }

}
