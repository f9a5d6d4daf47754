/*
 * Describes a stream entry with five string settings and two lists, each bound from a JSON key of
 * the same name through @SerializedName. It is a plain value holder: getters, setters and chaining
 * with-methods read and write the fields directly. equals, hashCode and toString all use the same
 * seven fields. Both lists start empty, so a parsed object whose JSON omits them still returns
 * usable lists.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class GemiusStream implements Serializable {

    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("encoding")
    private String encoding;
    @Expose
    @SerializedName("identifier")
    private String identifier;
    @Expose
    @SerializedName("hitCollector")
    private String hitCollector;
    @Expose
    @SerializedName("additionalPackage")
    private String additionalPackage;
    /**
     * The element type is Object, so Gson fills the list with its generic forms: JSON objects
     * become maps, arrays become lists, and numbers become Double values.
     */
    @Expose
    @SerializedName("customPackage")
    private List<Object> customPackage = new ArrayList<Object>();
    /**
     * Typed as Long, so each JSON number is read as a long, and a value with a fractional part
     * cannot be read into it.
     */
    @Expose
    @SerializedName("treeId")
    private List<Long> treeId = new ArrayList<Long>();

    /**
     * 
     * @return
     *     The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 
     * @param url
     *     The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public GemiusStream withUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * 
     * @return
     *     The encoding
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * 
     * @param encoding
     *     The encoding
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public GemiusStream withEncoding(String encoding) {
        this.encoding = encoding;
        return this;
    }

    /**
     * 
     * @return
     *     The identifier
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * 
     * @param identifier
     *     The identifier
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public GemiusStream withIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    /**
     * 
     * @return
     *     The hitCollector
     */
    public String getHitCollector() {
        return hitCollector;
    }

    /**
     * 
     * @param hitCollector
     *     The hitCollector
     */
    public void setHitCollector(String hitCollector) {
        this.hitCollector = hitCollector;
    }

    public GemiusStream withHitCollector(String hitCollector) {
        this.hitCollector = hitCollector;
        return this;
    }

    /**
     * 
     * @return
     *     The additionalPackage
     */
    public String getAdditionalPackage() {
        return additionalPackage;
    }

    /**
     * 
     * @param additionalPackage
     *     The additionalPackage
     */
    public void setAdditionalPackage(String additionalPackage) {
        this.additionalPackage = additionalPackage;
    }

    public GemiusStream withAdditionalPackage(String additionalPackage) {
        this.additionalPackage = additionalPackage;
        return this;
    }

    /**
     * 
     * @return
     *     The customPackage
     */
    public List<Object> getCustomPackage() {
        // Returns the live list, so changes made through it alter this object's equality and hash.
        return customPackage;
    }

    /**
     * 
     * @param customPackage
     *     The customPackage
     */
    public void setCustomPackage(List<Object> customPackage) {
        // Keeps the caller's list reference as is, so any later change the caller makes to that
        // list shows up here too.
        this.customPackage = customPackage;
    }

    public GemiusStream withCustomPackage(List<Object> customPackage) {
        this.customPackage = customPackage;
        return this;
    }

    /**
     * 
     * @return
     *     The treeId
     */
    public List<Long> getTreeId() {
        return treeId;
    }

    /**
     * 
     * @param treeId
     *     The treeId
     */
    public void setTreeId(List<Long> treeId) {
        this.treeId = treeId;
    }

    public GemiusStream withTreeId(List<Long> treeId) {
        this.treeId = treeId;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Lists hash by their elements in order, so two objects holding the same treeId values in
        // the same order hash alike.
        return new HashCodeBuilder().append(url).append(encoding).append(identifier).append(hitCollector).append(additionalPackage).append(customPackage).append(treeId).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof also fails for null, so equals(null) returns false before the cast.
        if (!(o instanceof GemiusStream)) {
            return false;
        }
        GemiusStream rhs = ((GemiusStream) o);
        // Lists compare with List.equals, which needs equal sizes and equal elements in the same
        // order; for example, a treeId of [1, 2] does not equal [2, 1].
        return new EqualsBuilder().append(url, rhs.url).append(encoding, rhs.encoding).append(identifier, rhs.identifier).append(hitCollector, rhs.hitCollector).append(additionalPackage, rhs.additionalPackage).append(customPackage, rhs.customPackage).append(treeId, rhs.treeId).isEquals();
    }
}
