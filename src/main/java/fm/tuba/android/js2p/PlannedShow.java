/*
 * Maps a show entry's four strings (name, title, img and url) from JSON. It offers getters only
 * and gives equality and hashing over all four in that order.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One show of a station's weekly plan.
 */
public class PlannedShow implements Serializable {

    /**
     * Any of the four fields may be null when its key is missing, and none is checked.
     */
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("img")
    private String img;
    @Expose
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Field order changes the value; with all four fields null the hash is 17*37^4 = 31860737.
        return new HashCodeBuilder().append(name).append(title).append(img).append(url).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof PlannedShow) == false) {
            return false;
        }
        PlannedShow rhs = ((PlannedShow) other);
        // Two shows are equal only when all four strings match, with null matching only null.
        return new EqualsBuilder().append(name, rhs.name).append(title, rhs.title).append(img, rhs.img).append(url, rhs.url).isEquals();
    }

}
