/*
 * Holds a configuration document mapped to JSON, with each field bound to its key by annotations.
 * It has fourteen fields: two session strings, two boolean switches, two long values, four other
 * strings and four nested objects. Every field has a getter (is-prefixed for booleans), a void
 * setter and a chaining with-method that returns this same object. Primitive fields read false or
 * 0 when nothing sets them, while String and nested fields stay null, so callers must check those.
 * equals and hashCode walk all fourteen fields in one order.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Config implements Serializable, Pojo
{

    /**
     * Two session strings arrive under different keys, PHPSESSID and sessionid; nothing in this
     * class links, compares or derives one from the other.
     */
    @Expose
    @SerializedName("PHPSESSID")
    private String phpSessionId;
    /**
     * A primitive, so an unset value reads as false and cannot be told apart from an explicit
     * false.
     */
    @Expose
    @SerializedName("spots")
    private boolean spots;
    /**
     * Held as a long with no unit or range check here; an unset value reads as 0, the same as an
     * explicit 0.
     */
    @Expose
    @SerializedName("spotsRotation")
    private long spotsRotation;
    @Expose
    @SerializedName("fileServer")
    private String fileServer;
    @Expose
    @SerializedName("fileServerAAC")
    private String fileServerAAC;
    @Expose
    @SerializedName("sessionid")
    private String sessionId;
    @Expose
    @SerializedName("payments")
    private boolean payments;
    @Expose
    @SerializedName("platform_id")
    private String platformId;
    /**
     * Nested objects stay null unless set, so getPromotion and the other nested getters may return
     * null.
     */
    @Expose
    @SerializedName("promotion")
    private Promotion promotion;
    @Expose
    @SerializedName("application")
    private String application;
    /**
     * Like spotsRotation, a plain long that is zero when unset and never validated, so callers
     * must handle 0 or negative values themselves.
     */
    @Expose
    @SerializedName("check_status_frequency")
    private long checkStatusFrequency;
    @Expose
    @SerializedName("gemiusStream")
    private GemiusStream gemiusStream;
    @Expose
    @SerializedName("advertising")
    private Advertising advertising;
    @Expose
    @SerializedName("messages")
    private RemoteMessages messages;

    /**
     * 
     * @return
     *     The phpSessionId
     */
    public String getPhpSessionId() {
        return phpSessionId;
    }

    /**
     * 
     * @param phpSessionId
     *     The PHPSESSID
     */
    public void setPhpSessionId(String phpSessionId) {
        this.phpSessionId = phpSessionId;
    }

    public Config withPhpSessionId(String phpSessionId) {
        this.phpSessionId = phpSessionId;
        return this;
    }

    /**
     * 
     * @return
     *     The spots
     */
    public boolean isSpots() {
        // Boolean getters use the is prefix instead of get, following the JavaBeans convention for
        // boolean properties.
        return spots;
    }

    /**
     * 
     * @param spots
     *     The spots
     */
    public void setSpots(boolean spots) {
        this.spots = spots;
    }

    public Config withSpots(boolean spots) {
        // Mutates and returns this object, so new Config().withSpots(true).withSpotsRotation(30)
        // yields one instance with both values set.
        this.spots = spots;
        return this;
    }

    /**
     * 
     * @return
     *     The spotsRotation
     */
    public long getSpotsRotation() {
        return spotsRotation;
    }

    /**
     * 
     * @param spotsRotation
     *     The spotsRotation
     */
    public void setSpotsRotation(long spotsRotation) {
        this.spotsRotation = spotsRotation;
    }

    public Config withSpotsRotation(long spotsRotation) {
        this.spotsRotation = spotsRotation;
        return this;
    }

    /**
     * 
     * @return
     *     The fileServer
     */
    public String getFileServer() {
        return fileServer;
    }

    /**
     * 
     * @param fileServer
     *     The fileServer
     */
    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public Config withFileServer(String fileServer) {
        this.fileServer = fileServer;
        return this;
    }

    /**
     * 
     * @return
     *     The fileServerAAC
     */
    public String getFileServerAAC() {
        // fileServerAAC is independent of fileServer; setting one leaves the other as it was.
        return fileServerAAC;
    }

    /**
     * 
     * @param fileServerAAC
     *     The fileServerAAC
     */
    public void setFileServerAAC(String fileServerAAC) {
        this.fileServerAAC = fileServerAAC;
    }

    public Config withFileServerAAC(String fileServerAAC) {
        this.fileServerAAC = fileServerAAC;
        return this;
    }

    /**
     * 
     * @return
     *     The sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 
     * @param sessionId
     *     The sessionid
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Config withSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    /**
     * 
     * @return
     *     The payments
     */
    public boolean isPayments() {
        return payments;
    }

    /**
     * 
     * @param payments
     *     The payments
     */
    public void setPayments(boolean payments) {
        this.payments = payments;
    }

    public Config withPayments(boolean payments) {
        this.payments = payments;
        return this;
    }

    /**
     * 
     * @return
     *     The platformId
     */
    public String getPlatformId() {
        return platformId;
    }

    /**
     * 
     * @param platformId
     *     The platform_id
     */
    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public Config withPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    /**
     * 
     * @return
     *     The promotion
     */
    public Promotion getPromotion() {
        // Returns the held nested object itself, so changes made through it show in this Config's
        // equals and hash code.
        return promotion;
    }

    /**
     * 
     * @param promotion
     *     The promotion
     */
    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public Config withPromotion(Promotion promotion) {
        this.promotion = promotion;
        return this;
    }

    /**
     * 
     * @return
     *     The application
     */
    public String getApplication() {
        return application;
    }

    /**
     * 
     * @param application
     *     The application
     */
    public void setApplication(String application) {
        this.application = application;
    }

    public Config withApplication(String application) {
        this.application = application;
        return this;
    }

    /**
     * 
     * @return
     *     The checkStatusFrequency
     */
    public long getCheckStatusFrequency() {
        return checkStatusFrequency;
    }

    /**
     * 
     * @param checkStatusFrequency
     *     The check_status_frequency
     */
    public void setCheckStatusFrequency(long checkStatusFrequency) {
        this.checkStatusFrequency = checkStatusFrequency;
    }

    public Config withCheckStatusFrequency(long checkStatusFrequency) {
        this.checkStatusFrequency = checkStatusFrequency;
        return this;
    }

    /**
     * 
     * @return
     *     The gemiusStream
     */
    public GemiusStream getGemiusStream() {
        return gemiusStream;
    }

    /**
     * 
     * @param gemiusStream
     *     The gemiusStream
     */
    public void setGemiusStream(GemiusStream gemiusStream) {
        this.gemiusStream = gemiusStream;
    }

    public Config withGemiusStream(GemiusStream gemiusStream) {
        this.gemiusStream = gemiusStream;
        return this;
    }

    /**
     * 
     * @return
     *     The advertising
     */
    public Advertising getAdvertising() {
        return advertising;
    }

    /**
     * 
     * @param advertising
     *     The advertising
     */
    public void setAdvertising(Advertising advertising) {
        this.advertising = advertising;
    }

    public Config withAdvertising(Advertising advertising) {
        this.advertising = advertising;
        return this;
    }

    /**
     * 
     * @return
     *     The messages
     */
    public RemoteMessages getMessages() {
        return messages;
    }

    /**
     * 
     * @param messages
     *     The messages
     */
    public void setMessages(RemoteMessages messages) {
        this.messages = messages;
    }

    public Config withMessages(RemoteMessages messages) {
        this.messages = messages;
        return this;
    }

    @Override
    public String toString() {
        // Lists fields by reflection, so nested objects appear through their own toString.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Values are appended in the same order that equals compares them. HashCodeBuilder adds 0
        // for true and 1 for false, and a long contributes (int) (value ^ (value >>> 32)), so a
        // spotsRotation of 30 adds 30 at its step. Nested objects add their own hashCode, or 0
        // when null.
        return new HashCodeBuilder().append(phpSessionId).append(spots).append(spotsRotation).append(fileServer).append(fileServerAAC).append(sessionId).append(payments).append(platformId).append(promotion).append(application).append(checkStatusFrequency).append(gemiusStream).append(advertising).append(messages).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Also rejects null, since null is never an instance of Config.
        if ((other instanceof Config) == false) {
            return false;
        }
        Config rhs = ((Config) other);
        // Primitive fields are compared with ==, and Strings and nested objects with their own
        // equals; two nulls count as equal. A nested type's equals decides whether two configs
        // holding equivalent but distinct nested objects match.
        return new EqualsBuilder().append(phpSessionId, rhs.phpSessionId).append(spots, rhs.spots).append(spotsRotation, rhs.spotsRotation).append(fileServer, rhs.fileServer).append(fileServerAAC, rhs.fileServerAAC).append(sessionId, rhs.sessionId).append(payments, rhs.payments).append(platformId, rhs.platformId).append(promotion, rhs.promotion).append(application, rhs.application).append(checkStatusFrequency, rhs.checkStatusFrequency).append(gemiusStream, rhs.gemiusStream).append(advertising, rhs.advertising).append(messages, rhs.messages).isEquals();
    }

}
