/*
 * Holds three boolean flags, midroll, preroll and splash screen, read by Gson from JSON. A flag
 * stays false when its key is absent. The class extends no other model, so equals and hashCode
 * depend on these three flags alone.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Type implements Serializable {

    /**
     * The Midroll
     */
    @Expose
    @SerializedName("midroll")
    private boolean midroll;

    /**
     * The Preroll
     */
    @Expose
    @SerializedName("preroll")
    private boolean preroll;

    /**
     * The Splashscreen
     */
    @Expose
    @SerializedName("splashscreen")
    private boolean splashScreen;

    /**
     * @return The midroll
     */
    public boolean isMidroll() {
        return midroll;
    }

    /**
     * @param midroll The midroll
     */
    public void setMidroll(boolean midroll) {
        this.midroll = midroll;
    }

    public Type withMidroll(boolean midroll) {
        this.midroll = midroll;
        return this;
    }

    /**
     * @return The preroll
     */
    public boolean isPreroll() {
        return preroll;
    }

    /**
     * @param preroll The preroll
     */
    public void setPreroll(boolean preroll) {
        this.preroll = preroll;
    }

    public Type withPreroll(boolean preroll) {
        this.preroll = preroll;
        return this;
    }

    /**
     * @return The splashScreen
     */
    public boolean isSplashScreen() {
        // The JSON key is "splashscreen" in lower case while the Java field is splashScreen. Gson
        // reads and writes the key given in @SerializedName, not the field name.
        return splashScreen;
    }

    /**
     * @param splashScreen The splashScreen
     */
    public void setSplashScreen(boolean splashScreen) {
        this.splashScreen = splashScreen;
    }

    public Type withSplashScreen(boolean splashScreen) {
        this.splashScreen = splashScreen;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder starts at 17 and, for each boolean, multiplies by 37 and adds 0 for true
        // or 1 for false. With all three flags false, the steps give 17*37+1=630, 630*37+1=23311
        // and 23311*37+1=862508.
        return new HashCodeBuilder().append(midroll).append(preroll).append(splashScreen).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof Type) == false) {
            return false;
        }
        Type rhs = ((Type) other);
        return new EqualsBuilder().append(midroll, rhs.midroll).append(preroll, rhs.preroll).append(splashScreen, rhs.splashScreen).isEquals();
    }

}
