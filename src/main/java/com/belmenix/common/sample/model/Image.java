/*
 * Holds the three URLs of one picture as a serializable value, which Artist compares and hashes as
 * one of its own fields. The fields are public and mutable, so changing one after the object
 * serves as a hash key changes its hashCode.
 */
package com.belmenix.common.sample.model;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Value object holding one image in three sizes. equals and hashCode cover all three URLs.
 */
public class Image implements Serializable {

    public String largeUrl;

    public String mediumUrl;

    public String smallUrl;

    public Image(String largeUrl, String mediumUrl, String smallUrl) {
        this.largeUrl = largeUrl;
        this.mediumUrl = mediumUrl;
        this.smallUrl = smallUrl;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(largeUrl).append(mediumUrl).append(smallUrl).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        Image other = (Image)o;
        // URLs compare by String.equals, so case matters, and a null URL matches only another null
        // in the same slot.
        return new EqualsBuilder().append(largeUrl, other.largeUrl).append(mediumUrl, other.mediumUrl)
                .append(smallUrl, other.smallUrl).isEquals();
    }

    @Override
    public String toString() {
        // Each URL is printed in quotes, so a null one shows as 'null'.
        return "Image{" +
                "largeUrl='" + largeUrl + '\'' +
                ", mediumUrl='" + mediumUrl + '\'' +
                ", smallUrl='" + smallUrl + '\'' +
                '}';
    }
}
