/*
 * Models one radio record exchanged as JSON. Each private field is tied to a snake_case key by its
 * annotations. Every field has a getter, a void setter and a with-method that sets the field and
 * returns the same instance, so calls can be chained. Subclasses in this package override the
 * with-methods to return their own type and add fields. equals and hashCode read the same seven
 * fields in the same order, so equal instances always hash alike, and toString lists fields by
 * reflection.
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

public class BaseEntity implements Serializable, Pojo
{

    @Expose
    @SerializedName("radio_id")
    private String radioId;
    @Expose
    @SerializedName("radio_name")
    private String radioName;
    @Expose
    @SerializedName("radio_type")
    private String radioType;
    @Expose
    @SerializedName("radio_img")
    private String radioImg;
    @Expose
    @SerializedName("radio_link")
    private String radioLink;
    /**
     * Starts as an empty ArrayList, so a newly built instance reports an empty list rather than
     * null; the setter and withCovers still accept null or any list, which then replaces this one.
     */
    @Expose
    @SerializedName("covers")
    private List<Cover> covers = new ArrayList<Cover>();
    @Expose
    @SerializedName("radio_live")
    private String radioLive;

    /**
     * 
     * @return
     *     The radioId
     */
    public String getRadioId() {
        return radioId;
    }

    /**
     * 
     * @param radioId
     *     The radio_id
     */
    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    /**
     * Changes this object in place rather than building a new one, so new
     * BaseEntity().withRadioId("7").withRadioName("x") gives a single instance holding both
     * values.
     */
    public BaseEntity withRadioId(String radioId) {
        this.radioId = radioId;
        return this;
    }

    /**
     * 
     * @return
     *     The radioName
     */
    public String getRadioName() {
        return radioName;
    }

    /**
     * 
     * @param radioName
     *     The radio_name
     */
    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public BaseEntity withRadioName(String radioName) {
        this.radioName = radioName;
        return this;
    }

    /**
     * 
     * @return
     *     The radioType
     */
    public String getRadioType() {
        return radioType;
    }

    /**
     * 
     * @param radioType
     *     The radio_type
     */
    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }

    public BaseEntity withRadioType(String radioType) {
        this.radioType = radioType;
        return this;
    }

    /**
     * 
     * @return
     *     The radioImg
     */
    public String getRadioImg() {
        return radioImg;
    }

    /**
     * 
     * @param radioImg
     *     The radio_img
     */
    public void setRadioImg(String radioImg) {
        this.radioImg = radioImg;
    }

    public BaseEntity withRadioImg(String radioImg) {
        this.radioImg = radioImg;
        return this;
    }

    /**
     * 
     * @return
     *     The radioLink
     */
    public String getRadioLink() {
        return radioLink;
    }

    /**
     * 
     * @param radioLink
     *     The radio_link
     */
    public void setRadioLink(String radioLink) {
        this.radioLink = radioLink;
    }

    public BaseEntity withRadioLink(String radioLink) {
        this.radioLink = radioLink;
        return this;
    }

    /**
     * 
     * @return
     *     The covers
     */
    public List<Cover> getCovers() {
        // Hands back the stored list itself, so adding or removing covers through it changes this
        // entity, its equals result and its hash code.
        return covers;
    }

    /**
     * 
     * @param covers
     *     The covers
     */
    public void setCovers(List<Cover> covers) {
        this.covers = covers;
    }

    public BaseEntity withCovers(List<Cover> covers) {
        this.covers = covers;
        return this;
    }

    /**
     * 
     * @return
     *     The radioLive
     */
    public String getRadioLive() {
        return radioLive;
    }

    /**
     * 
     * @param radioLive
     *     The radio_live
     */
    public void setRadioLive(String radioLive) {
        this.radioLive = radioLive;
    }

    public BaseEntity withRadioLive(String radioLive) {
        this.radioLive = radioLive;
        return this;
    }

    @Override
    public String toString() {
        // Built by reflection over the fields, so a field added later appears in the output
        // without touching this method.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and for each appended value computes total * 37 +
        // valueHash, with null counting as 0. With every field null the result is 17 * 37^7,
        // computed in int with overflow. The order of appends therefore matters and must stay in
        // step with equals.
        return new HashCodeBuilder().append(radioId).append(radioName).append(radioType).append(radioImg).append(radioLink).append(covers).append(radioLive).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // A null argument fails this check as well, since null is never an instance of any type,
        // so equals(null) returns false.
        if ((other instanceof BaseEntity) == false) {
            return false;
        }
        BaseEntity rhs = ((BaseEntity) other);
        // EqualsBuilder treats two null fields as equal and null against non-null as unequal;
        // covers is compared with the list's own equals, element by element in order.
        return new EqualsBuilder().append(radioId, rhs.radioId).append(radioName, rhs.radioName).append(radioType, rhs.radioType).append(radioImg, rhs.radioImg).append(radioLink, rhs.radioLink).append(covers, rhs.covers).append(radioLive, rhs.radioLive).isEquals();
    }

}
