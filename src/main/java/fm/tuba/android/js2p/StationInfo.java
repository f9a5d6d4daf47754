/*
 * Describes a station as read from JSON. It adds to the BaseInfo fields the owning user's id,
 * login and link, several strings stored exactly as received, an artist id and a list of Artist
 * entries. Gson maps each field from the snake_case key in its @SerializedName, so renaming a Java
 * field leaves the JSON format alone while changing a key breaks parsing. Each field has a getter,
 * a setter and a with method that sets it and returns this. The inherited with methods are
 * redeclared to return StationInfo, and equals and hashCode cover the parent state plus all ten
 * local fields.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class StationInfo extends BaseInfo {

    /**
     * The User's Id
     */
    @Expose
    @SerializedName("user_id")
    private String userId;

    /**
     * The User's Login
     */
    @Expose
    @SerializedName("user_login")
    private String userLogin;

    /**
     * The User's Link
     */
    @Expose
    @SerializedName("user_link")
    private String userLink;

    /**
     * The Cache
     */
    @Expose
    @SerializedName("cache")
    private String cache;

    /**
     * The Pid
     */
    @Expose
    @SerializedName("pid")
    private String pid;

    /**
     * The Artist Id
     */
    @Expose
    @SerializedName("artist_id")
    private String artistId;

    /**
     * List of Artists
     */
    @Expose
    @SerializedName("artists")
    private List<Artist> artists = new ArrayList<Artist>();

    /**
     * The Pls
     */
    @Expose
    @SerializedName("pls")
    private String pls;

    /**
     * The Tag Id
     */
    @Expose
    @SerializedName("tag_id")
    private String tagId;

    /**
     * The DX
     */
    @Expose
    @SerializedName("dx")
    private String dx;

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

    public StationInfo withUserId(String userId) {
        this.userId = userId;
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

    public StationInfo withUserLogin(String userLogin) {
        this.userLogin = userLogin;
        return this;
    }

    /**
     * @return The userLink
     */
    public String getUserLink() {
        return userLink;
    }

    /**
     * @param userLink The user_link
     */
    public void setUserLink(String userLink) {
        this.userLink = userLink;
    }

    public StationInfo withUserLink(String userLink) {
        this.userLink = userLink;
        return this;
    }

    /**
     * @return The cache
     */
    public String getCache() {
        return cache;
    }

    /**
     * @param cache The cache
     */
    public void setCache(String cache) {
        this.cache = cache;
    }

    public StationInfo withCache(String cache) {
        this.cache = cache;
        return this;
    }

    /**
     * @return The pid
     */
    public String getPid() {
        return pid;
    }

    /**
     * @param pid The pid
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    public StationInfo withPid(String pid) {
        this.pid = pid;
        return this;
    }

    /**
     * @return The artistId
     */
    public String getArtistId() {
        // artistId is a separate string from the artists list; nothing here keeps the two in step
        // or checks that the id appears in the list.
        return artistId;
    }

    /**
     * @param artistId The artist_id
     */
    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public StationInfo withArtistId(String artistId) {
        this.artistId = artistId;
        return this;
    }

    /**
     * @return The artists
     */
    public List<Artist> getArtists() {
        // Returns the stored list itself, not a copy, so edits made through it change this
        // object's equals and hashCode. A new instance starts with an empty list, but setArtists
        // or withArtists can replace it with any list, including null.
        return artists;
    }

    /**
     * @param artists The artists
     */
    public void setArtists(List<Artist> artists) {
        // Stores the caller's reference as is; later changes to that list are seen by this station
        // too.
        this.artists = artists;
    }

    public StationInfo withArtists(List<Artist> artists) {
        this.artists = artists;
        return this;
    }

    /**
     * @return The pls
     */
    public String getPls() {
        return pls;
    }

    /**
     * @param pls The pls
     */
    public void setPls(String pls) {
        this.pls = pls;
    }

    public StationInfo withPls(String pls) {
        this.pls = pls;
        return this;
    }

    /**
     * @return The tagId
     */
    public String getTagId() {
        return tagId;
    }

    /**
     * @param tagId The tag_id
     */
    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public StationInfo withTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    /**
     * @return The dx
     */
    public String getDx() {
        return dx;
    }

    /**
     * @param dx The dx
     */
    public void setDx(String dx) {
        this.dx = dx;
    }

    public StationInfo withDx(String dx) {
        this.dx = dx;
        return this;
    }

    /**
     * Delegates to BaseInfo and returns this as StationInfo so a chain such as
     * withId(a).withUserId(b) still compiles; the remaining inherited with methods follow the same
     * pattern.
     */
    public StationInfo withId(String id) {
        super.withId(id);
        return this;
    }

    public StationInfo withType(String type) {
        super.withType(type);
        return this;
    }

    public StationInfo withName(String name) {
        super.withName(name);
        return this;
    }

    public StationInfo withLink(String link) {
        super.withLink(link);
        return this;
    }

    public StationInfo withDescription(String description) {
        super.withDescription(description);
        return this;
    }

    public StationInfo withFullImg(String fullImg) {
        super.withFullImg(fullImg);
        return this;
    }

    public StationInfo withImg(String img) {
        super.withImg(img);
        return this;
    }

    public StationInfo withCovers(List<Cover> covers) {
        super.withCovers(covers);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Starts from the parent hash and folds in the ten local fields in a fixed order.
        // HashCodeBuilder starts at 17 and, at each step, multiplies the running total by 37 and
        // adds that value's hash, with null adding 0. Swapping two strings between fields
        // therefore normally changes the result.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(userId).append(userLogin).append(userLink).append(cache).append(pid).append(artistId).append(artists).append(pls).append(tagId).append(dx).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other instanceof StationInfo) == false) {
            return false;
        }
        StationInfo rhs = ((StationInfo) other);
        // Returns false at once for anything that is not a StationInfo. Otherwise BaseInfo's
        // equals must hold and every local field must match, with null equal only to null and the
        // artists lists compared element by element in order.
        return new EqualsBuilder().appendSuper(super.equals(other)).append(userId, rhs.userId).append(userLogin, rhs.userLogin).append(userLink, rhs.userLink).append(cache, rhs.cache).append(pid, rhs.pid).append(artistId, rhs.artistId).append(artists, rhs.artists).append(pls, rhs.pls).append(tagId, rhs.tagId).append(dx, rhs.dx).isEquals();
    }

}
