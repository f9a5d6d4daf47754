/*
 * Extends BaseLoginResult with one string bound to the JSON key "PHPSESSID". The with-method
 * overrides hand each field write to the parent and return this, so chains keep the LoginResult
 * type. equals and hashCode layer this string on top of whatever the parent compares. The
 * accessors spell it two ways: getPhpSessionId and setPhpSessionId, but withPHPSESSID.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class LoginResult extends BaseLoginResult implements Serializable, Pojo {

    @Expose
    @SerializedName("PHPSESSID")
    private String PHPSESSID;

    /**
     * 
     * @return
     *     The PHPSESSID
     */
    public String getPhpSessionId() {
        // The getter and setter use the name PhpSessionId, while the chaining method is
        // withPHPSESSID; all three read or write this one field.
        return PHPSESSID;
    }

    /**
     * 
     * @param phpSessionId
     *     The PHPSESSID
     */
    public void setPhpSessionId(String phpSessionId) {
        this.PHPSESSID = phpSessionId;
    }

    public LoginResult withPHPSESSID(String phpSessionId) {
        this.PHPSESSID = phpSessionId;
        return this;
    }

    @Override
    public LoginResult withUserId(String userId) {
        // The parent stores the value; returning this rather than the parent's result keeps the
        // LoginResult type, so withUserId(id).withPHPSESSID(s) chains.
        super.withUserId(userId);
        return this;
    }

    @Override
    public LoginResult withFacebookId(String facebookId) {
        super.withFacebookId(facebookId);
        return this;
    }

    @Override
    public LoginResult withFacebookImg(String facebookImg) {
        super.withFacebookImg(facebookImg);
        return this;
    }

    @Override
    public LoginResult withAgoraId(String agoraId) {
        super.withAgoraId(agoraId);
        return this;
    }

    @Override
    public LoginResult withUserLogin(String userLogin) {
        super.withUserLogin(userLogin);
        return this;
    }

    @Override
    public LoginResult withUserAbout(String userAbout) {
        super.withUserAbout(userAbout);
        return this;
    }

    @Override
    public LoginResult withUserImg(String userImg) {
        super.withUserImg(userImg);
        return this;
    }

    @Override
    public LoginResult withUserMusic(String userMusic) {
        super.withUserMusic(userMusic);
        return this;
    }

    @Override
    public LoginResult withUserFilm(String userFilm) {
        super.withUserFilm(userFilm);
        return this;
    }

    @Override
    public LoginResult withUserDate(String userDate) {
        super.withUserDate(userDate);
        return this;
    }

    @Override
    public LoginResult withUserLastlog(String userLastlog) {
        super.withUserLastlog(userLastlog);
        return this;
    }

    @Override
    public LoginResult withUserCreated(String userCreated) {
        super.withUserCreated(userCreated);
        return this;
    }

    @Override
    public LoginResult withUserCache(String userCache) {
        super.withUserCache(userCache);
        return this;
    }

    @Override
    public LoginResult withUserSex(String userSex) {
        super.withUserSex(userSex);
        return this;
    }

    @Override
    public LoginResult withUserCity(String userCity) {
        super.withUserCity(userCity);
        return this;
    }

    @Override
    public LoginResult withAgree1(String agree1) {
        super.withAgree1(agree1);
        return this;
    }

    @Override
    public LoginResult withAgree2(String agree2) {
        super.withAgree2(agree2);
        return this;
    }

    @Override
    public LoginResult withAgree3(String agree3) {
        super.withAgree3(agree3);
        return this;
    }

    @Override
    public LoginResult withAgree4(String agree4) {
        super.withAgree4(agree4);
        return this;
    }

    @Override
    public LoginResult withAgoraAccountWs(String agoraAccountWs) {
        super.withAgoraAccountWs(agoraAccountWs);
        return this;
    }

    @Override
    public LoginResult withUserFullImg(String userFullImg) {
        super.withUserFullImg(userFullImg);
        return this;
    }

    @Override
    public LoginResult withUserLink(String userLink) {
        super.withUserLink(userLink);
        return this;
    }

    @Override
    public LoginResult withResult(boolean result) {
        // Applies the same pattern to the inherited boolean result flag.
        super.withResult(result);
        return this;
    }

    @Override
    public String toString() {
        // Reflection covers inherited fields too, so the printed text includes every base field
        // alongside PHPSESSID, each by its Java name.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Starts from the parent's hash and appends the session string, matching what equals
        // compares, so equal objects hash alike.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(PHPSESSID).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Fails for null and for an FbAccount, which shares the base class but not this type.
        if (!(o instanceof LoginResult)) {
            return false;
        }
        LoginResult rhs = ((LoginResult) o);
        // A false parent result makes the whole comparison false; otherwise the session strings
        // decide, with null equal only to null.
        return new EqualsBuilder().appendSuper(super.equals(o)).append(PHPSESSID, rhs.PHPSESSID).isEquals();
    }

}
