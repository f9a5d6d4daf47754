/*
 * Adds three string fields, google_id, user_active and user_public, on top of the fields inherited
 * from BaseLoginResult. Its with-method overrides each call the parent's version and return this,
 * so a builder chain stays typed as FbAccount while writing the shared fields. equals, hashCode
 * and toString combine the parent's view with the three local fields. Because of the instanceof
 * check, an FbAccount never equals a LoginResult in either direction, even though both extend the
 * same base.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class FbAccount extends BaseLoginResult implements Serializable, Pojo {

    @Expose
    @SerializedName("google_id")
    private String google_id;
    /**
     * Kept as a String: the JSON value is bound as text, and no conversion to a flag happens here.
     */
    @Expose
    @SerializedName("user_active")
    private String userActive;
    @Expose
    @SerializedName("user_public")
    private String userPublic;

    /**
     * 
     * @return
     *     The google_id
     */
    public String getGoogle_id() {
        return google_id;
    }

    /**
     * 
     * @param google_id
     *     The google_id
     */
    public void setGoogle_id(String google_id) {
        this.google_id = google_id;
    }

    /**
     * Like every with-method here, it mutates this object and returns it; no copy is made.
     */
    public FbAccount withGoogle_id(String google_id) {
        this.google_id = google_id;
        return this;
    }

    /**
     * 
     * @return
     *     The userActive
     */
    public String getUserActive() {
        return userActive;
    }

    /**
     * 
     * @param userActive
     *     The user_active
     */
    public void setUserActive(String userActive) {
        this.userActive = userActive;
    }

    public FbAccount withUserActive(String userActive) {
        this.userActive = userActive;
        return this;
    }

    /**
     * 
     * @return
     *     The userPublic
     */
    public String getUserPublic() {
        return userPublic;
    }

    /**
     * 
     * @param userPublic
     *     The user_public
     */
    public void setUserPublic(String userPublic) {
        this.userPublic = userPublic;
    }

    public FbAccount withUserPublic(String userPublic) {
        this.userPublic = userPublic;
        return this;
    }

    @Override
    public FbAccount withUserId(String userId) {
        // Delegates storage to BaseLoginResult and discards its return value, returning this so
        // that chains such as withUserId(id).withGoogle_id(g) still reach the subclass method.
        super.withUserId(userId);
        return this;
    }

    @Override
    public FbAccount withFacebookId(String facebookId) {
        super.withFacebookId(facebookId);
        return this;
    }

    @Override
    public FbAccount withFacebookImg(String facebookImg) {
        super.withFacebookImg(facebookImg);
        return this;
    }

    @Override
    public FbAccount withAgoraId(String agoraId) {
        super.withAgoraId(agoraId);
        return this;
    }

    @Override
    public FbAccount withUserLogin(String userLogin) {
        super.withUserLogin(userLogin);
        return this;
    }

    @Override
    public FbAccount withUserAbout(String userAbout) {
        super.withUserAbout(userAbout);
        return this;
    }

    @Override
    public FbAccount withUserImg(String userImg) {
        super.withUserImg(userImg);
        return this;
    }

    @Override
    public FbAccount withUserMusic(String userMusic) {
        super.withUserMusic(userMusic);
        return this;
    }

    @Override
    public FbAccount withUserFilm(String userFilm) {
        super.withUserFilm(userFilm);
        return this;
    }

    @Override
    public FbAccount withUserDate(String userDate) {
        super.withUserDate(userDate);
        return this;
    }

    @Override
    public FbAccount withUserLastlog(String userLastlog) {
        super.withUserLastlog(userLastlog);
        return this;
    }

    @Override
    public FbAccount withUserCreated(String userCreated) {
        super.withUserCreated(userCreated);
        return this;
    }

    @Override
    public FbAccount withUserCache(String userCache) {
        super.withUserCache(userCache);
        return this;
    }

    @Override
    public FbAccount withUserSex(String userSex) {
        super.withUserSex(userSex);
        return this;
    }

    @Override
    public FbAccount withUserCity(String userCity) {
        super.withUserCity(userCity);
        return this;
    }

    @Override
    public FbAccount withAgree1(String agree1) {
        super.withAgree1(agree1);
        return this;
    }

    @Override
    public FbAccount withAgree2(String agree2) {
        super.withAgree2(agree2);
        return this;
    }

    @Override
    public FbAccount withAgree3(String agree3) {
        super.withAgree3(agree3);
        return this;
    }

    @Override
    public FbAccount withAgree4(String agree4) {
        super.withAgree4(agree4);
        return this;
    }

    @Override
    public FbAccount withAgoraAccountWs(String agoraAccountWs) {
        super.withAgoraAccountWs(agoraAccountWs);
        return this;
    }

    @Override
    public FbAccount withUserFullImg(String userFullImg) {
        super.withUserFullImg(userFullImg);
        return this;
    }

    @Override
    public FbAccount withUserLink(String userLink) {
        super.withUserLink(userLink);
        return this;
    }

    @Override
    public FbAccount withResult(boolean result) {
        // Follows the same delegate-and-return-this pattern for the inherited boolean result flag.
        super.withResult(result);
        return this;
    }

    @Override
    public String toString() {
        // Reflection walks this class and its superclasses, so the output lists the inherited base
        // fields as well as the three local ones, each by its Java name.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Starts from the parent's hash, then appends the three local strings in the order equals
        // compares them; a null string contributes only a multiply by 37.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(google_id).append(userActive).append(userPublic).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Rejects null and any object that is not an FbAccount, including a LoginResult built from
        // the same base values.
        if (!(o instanceof FbAccount)) {
            return false;
        }
        FbAccount rhs = ((FbAccount) o);
        // The parent's verdict is folded in first; once it is false, the local strings cannot
        // change the result.
        return new EqualsBuilder().appendSuper(super.equals(o)).append(google_id, rhs.google_id).append(userActive, rhs.userActive).append(userPublic, rhs.userPublic).isEquals();
    }
}
