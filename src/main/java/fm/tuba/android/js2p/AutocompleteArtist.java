/*
 * Gson-mapped autocomplete entry that extends AutocompleteArtistBase with five string JSON fields.
 * Each field has a getter, a setter and a chaining with-method. The inherited with-methods are
 * overridden to return AutocompleteArtist, so chains keep the subtype. equals and hashCode both
 * combine the parent's result with all five local fields, in the same order. AutocompleteFull
 * extends this class and overrides these with-methods again.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class AutocompleteArtist extends AutocompleteArtistBase {

    /**
     * This key is camelCase while the others are snake_case. The annotation value, not the field
     * name, must match the JSON exactly.
     */
    @SerializedName("ghostStatus")
    @Expose
    private String ghostStatus;
    @SerializedName("artist_ghost_id")
    @Expose
    private String artistGhostId;
    @SerializedName("pls")
    @Expose
    private String pls;
    @SerializedName("show")
    @Expose
    private String show;
    /**
     * Every value here is held as a String exactly as it is read. No conversion to other types
     * happens in this class.
     */
    @SerializedName("active")
    @Expose
    private String active;

    public String getGhostStatus() {
        return ghostStatus;
    }

    public void setGhostStatus(String ghostStatus) {
        this.ghostStatus = ghostStatus;
    }

    public AutocompleteArtist withGhostStatus(String ghostStatus) {
        this.ghostStatus = ghostStatus;
        return this;
    }

    public String getArtistGhostId() {
        return artistGhostId;
    }

    public void setArtistGhostId(String artistGhostId) {
        this.artistGhostId = artistGhostId;
    }

    public AutocompleteArtist withArtistGhostId(String artistGhostId) {
        this.artistGhostId = artistGhostId;
        return this;
    }

    public String getPls() {
        return pls;
    }

    public void setPls(String pls) {
        this.pls = pls;
    }

    public AutocompleteArtist withPls(String pls) {
        this.pls = pls;
        return this;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public AutocompleteArtist withShow(String show) {
        this.show = show;
        return this;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public AutocompleteArtist withActive(String active) {
        this.active = active;
        return this;
    }

    /**
     * Each override calls the parent setter and then returns this. For example,
     * withArtistId(a).withPls(p) compiles only because this returns AutocompleteArtist, not the
     * base type.
     */
    @Override
    public AutocompleteArtist withArtistId(String artistId) {
        super.withArtistId(artistId);
        return this;
    }

    @Override
    public AutocompleteArtist withType(String type) {
        super.withType(type);
        return this;
    }

    @Override
    public AutocompleteArtist withId(String id) {
        super.withId(id);
        return this;
    }

    @Override
    public AutocompleteArtist withKeyword(String keyword) {
        super.withKeyword(keyword);
        return this;
    }

    @Override
    public AutocompleteArtist withPower(String power) {
        super.withPower(power);
        return this;
    }

    @Override
    public AutocompleteArtist withLink(String link) {
        super.withLink(link);
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Keep this in step with equals: a field added to one but not the other lets equal objects
        // hash differently.
        return new HashCodeBuilder().appendSuper(super.hashCode()).append(ghostStatus).append(artistGhostId).append(pls).append(show).append(active).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // This check also returns false for null, because instanceof is false for null.
        if ((other instanceof AutocompleteArtist) == false) {
            return false;
        }
        AutocompleteArtist rhs = ((AutocompleteArtist) other);
        // appendSuper makes the result false whenever the parent's equals is false, before the
        // local fields are compared.
        return new EqualsBuilder().appendSuper(super.equals(other))
                .append(ghostStatus, rhs.ghostStatus).append(artistGhostId, rhs.artistGhostId)
                .append(pls, rhs.pls).append(show, rhs.show).append(active, rhs.active).isEquals();
    }

}
