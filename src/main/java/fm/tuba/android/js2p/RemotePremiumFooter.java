/*
 * Carries the texts and the link for the premium footer as read by Gson. Its three strings come
 * from JSON keys that do not match the Java names, and each has a getter, a setter and a chaining
 * with-method. Equality and hashing use all three in the order they are declared.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class RemotePremiumFooter implements Serializable {

    /**
     * Gson fills footerText from the "header-bottom" key, so renaming this field is harmless but
     * changing the serialized name stops it being filled.
     */
    @Expose
    @SerializedName("header-bottom")
    private String footerText;
    @Expose
    @SerializedName("button-button")
    private String buttonText;
    /**
     * Held as a plain string, and nothing here checks that it is a well-formed URL before a caller
     * opens it.
     */
    @Expose
    @SerializedName("button-button-url")
    private String buttonUrl;

    /**
     * @return The footerText
     */
    public String getFooterText() {
        return footerText;
    }

    /**
     * @param footerText The header-bottom
     */
    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    /**
     * Assigns and returns this, so all three texts can be set in one chain.
     */
    public RemotePremiumFooter withFooterText(String footerText) {
        this.footerText = footerText;
        return this;
    }

    /**
     * @return The buttonText
     */
    public String getButtonText() {
        return buttonText;
    }

    /**
     * @param buttonText The button-button
     */
    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public RemotePremiumFooter withButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    /**
     * @return The buttonUrl
     */
    public String getButtonUrl() {
        return buttonUrl;
    }

    /**
     * @param buttonUrl The button-button-url
     */
    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public RemotePremiumFooter withButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // An all-null footer hashes to 861101, the same as an all-null RemoteDrawer, because both
        // make three appends from 17 with multiplier 37.
        return new HashCodeBuilder().append(footerText).append(buttonText).append(buttonUrl).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof RemotePremiumFooter) == false) {
            return false;
        }
        RemotePremiumFooter rhs = ((RemotePremiumFooter) other);
        // Compares text with String.equals, so any difference in case or whitespace makes two
        // footers unequal.
        return new EqualsBuilder().append(footerText, rhs.footerText).append(buttonText, rhs.buttonText).append(buttonUrl, rhs.buttonUrl).isEquals();
    }

}
