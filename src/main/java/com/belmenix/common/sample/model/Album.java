/*
 * Value object for an album: its artist list, numeric id, cover image and title. Equality, hash
 * code and text form are all built from those four fields, so two albums with the same id but
 * different titles are not equal.
 */
package com.belmenix.common.sample.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Implements Serializable, so Artist and Image must be serializable too for an album to be
 * serialized.
 */
public class Album implements Serializable {

    public List<Artist> artists = new ArrayList<Artist>();

    public long id;

    public Image image;

    public String title;

    public Album() {
    }

    /**
     * Stores the given list itself rather than a copy. A null argument replaces the default empty
     * list with null.
     */
    public Album(List<Artist> artists, long id, Image image, String title) {
        this.artists = artists;
        this.id = id;
        this.image = image;
        this.title = title;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal albums always get equal hash codes.
        return new HashCodeBuilder().append(artists).append(id).append(image).append(title).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Album)) {
            return false;
        }
        Album other = (Album)o;
        return new EqualsBuilder().append(artists, other.artists).append(id, other.id)
                .append(image, other.image).append(title, other.title).isEquals();
    }

    @Override
    public String toString() {
        return "Album{" +
                "artists=" + artists +
                ", id=" + id +
                ", image=" + image +
                ", title='" + title + '\'' +
                '}';
    }
}
