/*
 * Extends ArtistRadio with four more strings read by Gson: a radio pid, a user login, a user id
 * and a stream dispatcher value. Each of its own fields has a getter, a setter and a chaining
 * with-method. The inherited with-methods are overridden only to return PromoRadio, so chains keep
 * this type. Equality and hashing combine ArtistRadio's result with the four added fields.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class PromoRadio extends ArtistRadio {

    @Expose
    @SerializedName("radio_pid")
    private String radioPid;

    @Expose
    @SerializedName("user_login")
    private String userLogin;

    @Expose
    @SerializedName("user_id")
    private String userId;

    /**
     * The Java name differs from the JSON key "station_stream_dispatcher". Gson matches on the
     * serialized name, so only this string has to follow the payload.
     */
    @Expose
    @SerializedName("station_stream_dispatcher")
    private String radioStreamDispatcher;

    /**
     * @return The radioPid
     */
    public String getRadioPid() {
        return radioPid;
    }

    /**
     * @param radioPid The radio_pid
     */
    public void setRadioPid(String radioPid) {
        this.radioPid = radioPid;
    }

    /**
     * Stores the value on this object and returns it, so withRadioPid can sit anywhere in a chain
     * of PromoRadio calls.
     */
    public PromoRadio withRadioPid(String radioPid) {
        this.radioPid = radioPid;
        return this;
    }

    /**
     * @return The userLogin
     */
    public String getUserLogin() {
        return userLogin;
    }

    /**
     * @param userLogin The user_login
     */
    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public PromoRadio withUserLogin(String userLogin){
        this.userLogin = userLogin;
        return this;
    }

    /**
     * @return The userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId The user_id
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PromoRadio withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * @return The radioStreamDispatcher
     */
    public String getRadioStreamDispatcher() {
        return radioStreamDispatcher;
    }

    /**
     * @param radioStreamDispatcher The station_stream_dispatcher
     */
    public void setRadioStreamDispatcher(String radioStreamDispatcher) {
        this.radioStreamDispatcher = radioStreamDispatcher;
    }

    public PromoRadio withRadioStreamDispatcher(String radioStreamDispatcher) {
        this.radioStreamDispatcher = radioStreamDispatcher;
        return this;
    }

    /**
     * Calls ArtistRadio's version to set the field there, then returns this typed as PromoRadio.
     * Every override down to withRadioLive works the same way.
     */
    @Override
    public PromoRadio withArtistId(String artistId) {
        super.withArtistId(artistId);
        return this;
    }

    @Override
    public PromoRadio withRadioFullImg(String radioFullImg) {
        super.withRadioFullImg(radioFullImg);
        return this;
    }

    @Override
    public PromoRadio withRadioDescription(String radioDescription) {
        super.withRadioDescription(radioDescription);
        return this;
    }

    @Override
    public PromoRadio withRadioId(String radioId) {
        super.withRadioId(radioId);
        return this;
    }

    @Override
    public PromoRadio withRadioName(String radioName) {
        super.withRadioName(radioName);
        return this;
    }

    @Override
    public PromoRadio withRadioType(String radioType) {
        super.withRadioType(radioType);
        return this;
    }

    @Override
    public PromoRadio withRadioImg(String radioImg) {
        super.withRadioImg(radioImg);
        return this;
    }

    @Override
    public PromoRadio withRadioLink(String radioLink) {
        super.withRadioLink(radioLink);
        return this;
    }

    @Override
    public PromoRadio withCovers(List<Cover> covers) {
        super.withCovers(covers);
        return this;
    }

    @Override
    public PromoRadio withRadioLive(String radioLive) {
        super.withRadioLive(radioLive);
        return this;
    }

    @Override
    public String toString() {
        // The reflective output covers ArtistRadio's fields as well as the four declared here.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // The superclass hash comes first, then the four added fields in the order they are
        // declared. equals below must compare the same set so that equal objects keep equal
        // hashes.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(radioPid).append(userLogin).append(userId).append(radioStreamDispatcher).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Null or any other type returns false here, which also guards the cast that follows.
        if ((other instanceof PromoRadio) == false) {
            return false;
        }
        PromoRadio rhs = ((PromoRadio) other);
        // True only when ArtistRadio.equals(other) holds and radioPid, userLogin, userId and
        // radioStreamDispatcher each match, with two nulls counting as a match.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(radioPid, rhs.radioPid).append(userLogin, rhs.userLogin).append(userId, rhs.userId).append(radioStreamDispatcher, rhs.radioStreamDispatcher).isEquals();
    }

}
