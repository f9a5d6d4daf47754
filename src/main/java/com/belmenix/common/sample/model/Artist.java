/*
 * An artist record (id, name and Image) that can be serialized and used as a set member or map
 * key. Its comparison goes through Commons Lang builders, and so it relies on Image.equals and
 * Image.hashCode.
 */
package com.belmenix.common.sample.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Value object. equals and hashCode cover all three fields.
 */
public class Artist implements Serializable {

    public long id;

    public Image image;

    public String name;

    public Artist(long id, Image image, String name) {
        this.id = id;
        this.image = image;
        this.name = name;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(id).append(image).append(name).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Artist)) {
            return false;
        }
        Artist other = (Artist)o;
        // Two Artists with separate but equal Image objects match, and two null images or two null
        // names also count as equal.
        return new EqualsBuilder().append(id, other.id).append(image, other.image)
                .append(name, other.name).isEquals();
    }

    @Override
    public String toString() {
        return "Artist{" +
                "id=" + id +
                ", image=" + image +
                ", name='" + name + '\'' +
                '}';
    }
}
