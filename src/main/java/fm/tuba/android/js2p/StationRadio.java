/*
 * Extends BaseRadio with two strings read from the keys "radio_stream_dispatcher" and
 * "radio_path_img", stored without any checks. The parent's radio with methods and withCovers are
 * redeclared to call the parent and return this as StationRadio, so a full station can be built in
 * one typed chain. equals and hashCode defer first to BaseRadio and then add the two local fields,
 * so objects that compare equal share a hash.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class StationRadio extends BaseRadio {

    /**
     * The Radio Stream Dispatcher
     */
    @Expose
    @SerializedName("radio_stream_dispatcher")
    private String radioStreamDispatcher;

    /**
     * The Radio Path img
     */
    @Expose
    @SerializedName("radio_path_img")
    private String radioPathImg;

    /**
     * @return The radioStreamDispatcher
     */
    public String getRadioStreamDispatcher() {
        return radioStreamDispatcher;
    }

    /**
     * @param radioStreamDispatcher The radio_stream_dispatcher
     */
    public void setRadioStreamDispatcher(String radioStreamDispatcher) {
        this.radioStreamDispatcher = radioStreamDispatcher;
    }

    public StationRadio withRadioStreamDispatcher(String radioStreamDispatcher) {
        this.radioStreamDispatcher = radioStreamDispatcher;
        return this;
    }

    public String getRadioPathImg() {
        // Returns what Gson stored from "radio_path_img", or null when that key was missing and no
        // setter has run since.
        return radioPathImg;
    }

    public void setRadioPathImg(String radioPathImg) {
        this.radioPathImg = radioPathImg;
    }

    public StationRadio withRadioPathImg(String radioPathImg) {
        this.radioPathImg = radioPathImg;
        return this;
    }

    /**
     * Calls the BaseRadio version only for its effect and ignores its result, returning this so
     * the chain keeps the StationRadio type.
     */
    public StationRadio withRadioDescription(String radioDescription) {
        super.withRadioDescription(radioDescription);
        return this;
    }

    public StationRadio withRadioId(String radioId) {
        super.withRadioId(radioId);
        return this;
    }

    public StationRadio withRadioName(String radioName) {
        super.withRadioName(radioName);
        return this;
    }

    public StationRadio withRadioType(String radioType) {
        super.withRadioType(radioType);
        return this;
    }

    public StationRadio withRadioImg(String radioImg) {
        super.withRadioImg(radioImg);
        return this;
    }

    public StationRadio withRadioLink(String radioLink) {
        super.withRadioLink(radioLink);
        return this;
    }

    public StationRadio withCovers(List<Cover> covers) {
        super.withCovers(covers);
        return this;
    }

    public StationRadio withRadioLive(String radioLive) {
        super.withRadioLive(radioLive);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Because the parent hash goes in first, two stations with equal local fields still
        // normally hash apart when any BaseRadio field differs.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(radioStreamDispatcher).append(radioPathImg).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof StationRadio) == false) {
            return false;
        }
        StationRadio rhs = ((StationRadio) other);
        // Once the parent's equals has returned false, EqualsBuilder skips both local comparisons
        // and the result stays false.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(radioStreamDispatcher, rhs.radioStreamDispatcher).append(radioPathImg, rhs.radioPathImg).isEquals();
    }

}
