/*
 * Gson-mapped info shared by several responses: seven string fields and a list of Cover objects,
 * each with a getter and a with-setter that changes the object and returns this for chaining.
 * equals and hashCode cover all eight fields through the commons-lang builders.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Common part of the info responses (station, artist and similar artist info).
 */
public class BaseInfo implements Serializable, Pojo {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("full_img")
    private String fullImg;
    @Expose
    @SerializedName("img")
    private String img;
    /**
     * Starts as an empty list, so an object built by its constructor and never given covers
     * returns an empty list rather than null; withCovers(null) can still make it null.
     */
    @Expose
    @SerializedName("covers")
    private List<Cover> covers = new ArrayList<Cover>();

    public String getId() {
        return id;
    }

    public BaseInfo withId(String id) {
        this.id = id;
        return this;
    }

    public String getType() {
        return type;
    }

    public BaseInfo withType(String type) {
        this.type = type;
        return this;
    }

    public String getName() {
        return name;
    }

    public BaseInfo withName(String name) {
        this.name = name;
        return this;
    }

    public String getLink() {
        return link;
    }

    public BaseInfo withLink(String link) {
        this.link = link;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public BaseInfo withDescription(String description) {
        this.description = description;
        return this;
    }

    public String getFullImg() {
        return fullImg;
    }

    public BaseInfo withFullImg(String fullImg) {
        this.fullImg = fullImg;
        return this;
    }

    public String getImg() {
        return img;
    }

    public BaseInfo withImg(String img) {
        this.img = img;
        return this;
    }

    public List<Cover> getCovers() {
        // Returns the stored list itself, so adding to it changes this object and its hash.
        return covers;
    }

    public BaseInfo withCovers(List<Cover> covers) {
        // Stores the caller's list without copying, so later changes to that list show through
        // here.
        this.covers = covers;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // The covers list hashes its elements in order, so the same covers in another order give
        // another hash and also fail equals.
        return new HashCodeBuilder().append(id).append(type).append(name).append(link).append(description).append(fullImg).append(img).append(covers).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // The instanceof test lets a subclass instance equal a BaseInfo whose eight fields match.
        if ((other instanceof BaseInfo) == false) {
            return false;
        }
        BaseInfo rhs = ((BaseInfo) other);
        return new EqualsBuilder().append(id, rhs.id).append(type, rhs.type).append(name, rhs.name).append(link, rhs.link).append(description, rhs.description).append(fullImg, rhs.fullImg).append(img, rhs.img).append(covers, rhs.covers).isEquals();
    }

}
