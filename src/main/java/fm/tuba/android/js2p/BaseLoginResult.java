/*
 * Carries a login response as JSON: twenty-two String fields, each bound to a key by annotations,
 * on top of whatever the BooleanWrapper parent holds. Each field has a getter, a void setter and a
 * with-method that sets it and returns this. withResult is overridden only so that a chain begun
 * with it keeps the BaseLoginResult type. No field is parsed, trimmed or validated here, and
 * values pass through exactly as set. equals and hashCode fold in the parent's hashCode and equals
 * first, then the twenty-two fields in declaration order.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Whatever BooleanWrapper stores is inherited unchanged; this class adds fields and narrows the
 * return type of withResult.
 */
public class BaseLoginResult
        extends BooleanWrapper
        implements Serializable, Pojo
{

    /**
     * Kept as a String, not a number, so an id such as "007" keeps its leading zeros and no parse
     * error can occur here.
     */
    @Expose
    @SerializedName("user_id")
    private String userId;
    /**
     * Every field in this class, this one included, is used only by its accessors, equals,
     * hashCode and toString; no method here reads one field to compute another.
     */
    @Expose
    @SerializedName("facebook_id")
    private String facebookId;
    @Expose
    @SerializedName("facebook_img")
    private String facebookImg;
    @Expose
    @SerializedName("agora_id")
    private String agoraId;
    @Expose
    @SerializedName("user_login")
    private String userLogin;
    @Expose
    @SerializedName("user_about")
    private String userAbout;
    @Expose
    @SerializedName("user_img")
    private String userImg;
    @Expose
    @SerializedName("user_music")
    private String userMusic;
    @Expose
    @SerializedName("user_film")
    private String userFilm;
    /**
     * These three values are kept as raw strings with no parsing, so whatever text arrives is
     * stored as is and callers do any parsing themselves.
     */
    @Expose
    @SerializedName("user_date")
    private String userDate;
    @Expose
    @SerializedName("user_lastlog")
    private String userLastlog;
    @Expose
    @SerializedName("user_created")
    private String userCreated;
    @Expose
    @SerializedName("user_cache")
    private String userCache;
    /**
     * A plain String rather than an enum, so any text is accepted without a check.
     */
    @Expose
    @SerializedName("user_sex")
    private String userSex;
    @Expose
    @SerializedName("user_city")
    private String userCity;
    /**
     * agree1 to agree4 are four separate strings with names as they stand; none is read or checked
     * in this class, and equals compares each on its own.
     */
    @Expose
    @SerializedName("agree1")
    private String agree1;
    @Expose
    @SerializedName("agree2")
    private String agree2;
    @Expose
    @SerializedName("agree3")
    private String agree3;
    @Expose
    @SerializedName("agree4")
    private String agree4;
    /**
     * Separate from agoraId under its own key; the two are never compared or combined here.
     */
    @Expose
    @SerializedName("agora_account_ws")
    private String agoraAccountWs;
    /**
     * userFullImg and userImg come from different keys, and neither is derived from the other.
     */
    @Expose
    @SerializedName("user_full_img")
    private String userFullImg;
    /**
     * Last field in declaration order, so it is also the last value hashed and compared; a new
     * field added after it must be appended to both hashCode and equals.
     */
    @Expose
    @SerializedName("user_link")
    private String userLink;

    /**
     * 
     * @return
     *     The userId
     */
    public String getUserId() {
        // Returns null until the field is set, whether by the setter, by withUserId or by a JSON
        // reader.
        return userId;
    }

    /**
     * 
     * @param userId
     *     The user_id
     */
    public void setUserId(String userId) {
        // Accepts any value including null; no check ties userId to the other fields.
        this.userId = userId;
    }

    /**
     * Sets the field on this same object and returns it, so withUserId("1").withUserLogin("a")
     * fills both fields of one instance.
     */
    public BaseLoginResult withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * 
     * @return
     *     The facebookId
     */
    public String getFacebookId() {
        return facebookId;
    }

    /**
     * 
     * @param facebookId
     *     The facebook_id
     */
    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public BaseLoginResult withFacebookId(String facebookId) {
        this.facebookId = facebookId;
        return this;
    }

    /**
     * 
     * @return
     *     The facebookImg
     */
    public String getFacebookImg() {
        return facebookImg;
    }

    /**
     * 
     * @param facebookImg
     *     The facebook_img
     */
    public void setFacebookImg(String facebookImg) {
        this.facebookImg = facebookImg;
    }

    public BaseLoginResult withFacebookImg(String facebookImg) {
        this.facebookImg = facebookImg;
        return this;
    }

    /**
     * 
     * @return
     *     The agoraId
     */
    public String getAgoraId() {
        return agoraId;
    }

    /**
     * 
     * @param agoraId
     *     The agora_id
     */
    public void setAgoraId(String agoraId) {
        this.agoraId = agoraId;
    }

    public BaseLoginResult withAgoraId(String agoraId) {
        this.agoraId = agoraId;
        return this;
    }

    /**
     * 
     * @return
     *     The userLogin
     */
    public String getUserLogin() {
        return userLogin;
    }

    /**
     * 
     * @param userLogin
     *     The user_login
     */
    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public BaseLoginResult withUserLogin(String userLogin) {
        this.userLogin = userLogin;
        return this;
    }

    /**
     * 
     * @return
     *     The userAbout
     */
    public String getUserAbout() {
        return userAbout;
    }

    /**
     * 
     * @param userAbout
     *     The user_about
     */
    public void setUserAbout(String userAbout) {
        this.userAbout = userAbout;
    }

    public BaseLoginResult withUserAbout(String userAbout) {
        this.userAbout = userAbout;
        return this;
    }

    /**
     * 
     * @return
     *     The userImg
     */
    public String getUserImg() {
        return userImg;
    }

    /**
     * 
     * @param userImg
     *     The user_img
     */
    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public BaseLoginResult withUserImg(String userImg) {
        this.userImg = userImg;
        return this;
    }

    /**
     * 
     * @return
     *     The userMusic
     */
    public String getUserMusic() {
        return userMusic;
    }

    /**
     * 
     * @param userMusic
     *     The user_music
     */
    public void setUserMusic(String userMusic) {
        this.userMusic = userMusic;
    }

    public BaseLoginResult withUserMusic(String userMusic) {
        this.userMusic = userMusic;
        return this;
    }

    /**
     * 
     * @return
     *     The userFilm
     */
    public String getUserFilm() {
        return userFilm;
    }

    /**
     * 
     * @param userFilm
     *     The user_film
     */
    public void setUserFilm(String userFilm) {
        this.userFilm = userFilm;
    }

    public BaseLoginResult withUserFilm(String userFilm) {
        this.userFilm = userFilm;
        return this;
    }

    /**
     * 
     * @return
     *     The userDate
     */
    public String getUserDate() {
        return userDate;
    }

    /**
     * 
     * @param userDate
     *     The user_date
     */
    public void setUserDate(String userDate) {
        this.userDate = userDate;
    }

    public BaseLoginResult withUserDate(String userDate) {
        this.userDate = userDate;
        return this;
    }

    /**
     * 
     * @return
     *     The userLastlog
     */
    public String getUserLastlog() {
        return userLastlog;
    }

    /**
     * 
     * @param userLastlog
     *     The user_lastlog
     */
    public void setUserLastlog(String userLastlog) {
        this.userLastlog = userLastlog;
    }

    /**
     * As with the other with-methods, the argument is stored by reference and not checked, so
     * passing null clears the value.
     */
    public BaseLoginResult withUserLastlog(String userLastlog) {
        this.userLastlog = userLastlog;
        return this;
    }

    /**
     * 
     * @return
     *     The userCreated
     */
    public String getUserCreated() {
        return userCreated;
    }

    /**
     * 
     * @param userCreated
     *     The user_created
     */
    public void setUserCreated(String userCreated) {
        this.userCreated = userCreated;
    }

    public BaseLoginResult withUserCreated(String userCreated) {
        this.userCreated = userCreated;
        return this;
    }

    /**
     * 
     * @return
     *     The userCache
     */
    public String getUserCache() {
        return userCache;
    }

    /**
     * 
     * @param userCache
     *     The user_cache
     */
    public void setUserCache(String userCache) {
        this.userCache = userCache;
    }

    public BaseLoginResult withUserCache(String userCache) {
        this.userCache = userCache;
        return this;
    }

    /**
     * 
     * @return
     *     The userSex
     */
    public String getUserSex() {
        return userSex;
    }

    /**
     * 
     * @param userSex
     *     The user_sex
     */
    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public BaseLoginResult withUserSex(String userSex) {
        this.userSex = userSex;
        return this;
    }

    /**
     * 
     * @return
     *     The userCity
     */
    public String getUserCity() {
        return userCity;
    }

    /**
     * 
     * @param userCity
     *     The user_city
     */
    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public BaseLoginResult withUserCity(String userCity) {
        this.userCity = userCity;
        return this;
    }

    /**
     * 
     * @return
     *     The agree1
     */
    public String getAgree1() {
        // Returns the string exactly as stored; no conversion happens here.
        return agree1;
    }

    /**
     * 
     * @param agree1
     *     The agree1
     */
    public void setAgree1(String agree1) {
        this.agree1 = agree1;
    }

    public BaseLoginResult withAgree1(String agree1) {
        this.agree1 = agree1;
        return this;
    }

    /**
     * 
     * @return
     *     The agree2
     */
    public String getAgree2() {
        return agree2;
    }

    /**
     * 
     * @param agree2
     *     The agree2
     */
    public void setAgree2(String agree2) {
        this.agree2 = agree2;
    }

    public BaseLoginResult withAgree2(String agree2) {
        this.agree2 = agree2;
        return this;
    }

    /**
     * 
     * @return
     *     The agree3
     */
    public String getAgree3() {
        return agree3;
    }

    /**
     * 
     * @param agree3
     *     The agree3
     */
    public void setAgree3(String agree3) {
        this.agree3 = agree3;
    }

    public BaseLoginResult withAgree3(String agree3) {
        this.agree3 = agree3;
        return this;
    }

    /**
     * 
     * @return
     *     The agree4
     */
    public String getAgree4() {
        return agree4;
    }

    /**
     * 
     * @param agree4
     *     The agree4
     */
    public void setAgree4(String agree4) {
        this.agree4 = agree4;
    }

    public BaseLoginResult withAgree4(String agree4) {
        this.agree4 = agree4;
        return this;
    }

    /**
     * 
     * @return
     *     The agoraAccountWs
     */
    public String getAgoraAccountWs() {
        return agoraAccountWs;
    }

    /**
     * 
     * @param agoraAccountWs
     *     The agora_account_ws
     */
    public void setAgoraAccountWs(String agoraAccountWs) {
        this.agoraAccountWs = agoraAccountWs;
    }

    public BaseLoginResult withAgoraAccountWs(String agoraAccountWs) {
        this.agoraAccountWs = agoraAccountWs;
        return this;
    }

    /**
     * 
     * @return
     *     The userFullImg
     */
    public String getUserFullImg() {
        return userFullImg;
    }

    /**
     * 
     * @param userFullImg
     *     The user_full_img
     */
    public void setUserFullImg(String userFullImg) {
        this.userFullImg = userFullImg;
    }

    public BaseLoginResult withUserFullImg(String userFullImg) {
        this.userFullImg = userFullImg;
        return this;
    }

    /**
     * 
     * @return
     *     The userLink
     */
    public String getUserLink() {
        return userLink;
    }

    /**
     * 
     * @param userLink
     *     The user_link
     */
    public void setUserLink(String userLink) {
        this.userLink = userLink;
    }

    /**
     * Each with-method returns this and touches only its own field, so the order in which they are
     * chained does not change the result.
     */
    public BaseLoginResult withUserLink(String userLink) {
        this.userLink = userLink;
        return this;
    }

    /**
     * Passes the value to the parent's withResult and then returns this as BaseLoginResult, so
     * withResult(true).withUserId("1") compiles without a cast; the return value of the parent
     * call is ignored.
     */
    @Override
    public BaseLoginResult withResult(boolean result) {
        super.withResult(result);
        return this;
    }

    @Override
    public String toString() {
        // Prints fields by reflection, which by default also covers fields inherited from the
        // parent, so new fields show up without editing this method.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Starts from 17 and adds the parent's hashCode as total * 37 + superHash. Each of the
        // twenty-two fields is then added the same way, with null counting as 0. Reordering these
        // appends changes every hash, and the field list must match the one in equals or equal
        // objects could hash differently.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(userId).append(facebookId).append(facebookImg).append(agoraId).append(userLogin).append(userAbout).append(userImg).append(userMusic).append(userFilm).append(userDate).append(userLastlog).append(userCreated).append(userCache).append(userSex).append(userCity).append(agree1).append(agree2).append(agree3).append(agree4).append(agoraAccountWs).append(userFullImg).append(userLink).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Also rejects null, because null is never an instance of BaseLoginResult.
        if ((other instanceof BaseLoginResult) == false) {
            return false;
        }
        BaseLoginResult rhs = ((BaseLoginResult) other);
        // The parent's equals runs first; if it returns false, EqualsBuilder skips the remaining
        // comparisons. Each String is then compared with equals, and two nulls count as equal, so
        // an object with every field unset equals another unset one when the parents agree.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(userId, rhs.userId).append(facebookId, rhs.facebookId).append(facebookImg, rhs.facebookImg).append(agoraId, rhs.agoraId).append(userLogin, rhs.userLogin).append(userAbout, rhs.userAbout).append(userImg, rhs.userImg).append(userMusic, rhs.userMusic).append(userFilm, rhs.userFilm).append(userDate, rhs.userDate).append(userLastlog, rhs.userLastlog).append(userCreated, rhs.userCreated).append(userCache, rhs.userCache).append(userSex, rhs.userSex).append(userCity, rhs.userCity).append(agree1, rhs.agree1).append(agree2, rhs.agree2).append(agree3, rhs.agree3).append(agree4, rhs.agree4).append(agoraAccountWs, rhs.agoraAccountWs).append(userFullImg, rhs.userFullImg).append(userLink, rhs.userLink).isEquals();
    }

}
