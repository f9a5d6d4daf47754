/*
 * Holds seven display settings read from JSON; Gson maps each key, including hyphenated ones such
 * as "display-agora", onto a camel-case field through @SerializedName. Every field carries
 * @Expose, so all seven stay included even when Gson is built to skip unannotated fields. Other
 * code reads and writes them through getter, setter and chaining with-method pairs. equals,
 * hashCode and toString all cover the same seven fields, so two instances parsed from identical
 * JSON compare equal and hash alike.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Display implements Serializable {

    /**
     * Plain string taken as received from the "rectangle" key; it stays null when the key is
     * missing.
     */
    @Expose
    @SerializedName("rectangle")
    private String rectangle;
    @Expose
    @SerializedName("display-agora")
    private boolean displayAgora;
    @Expose
    @SerializedName("display-admo")
    private boolean displayAdmo;
    @Expose
    @SerializedName("admob-splash")
    private String admobSplash;
    @Expose
    @SerializedName("admob-lista")
    private String admobLista;
    @Expose
    @SerializedName("admob-player")
    private String admobPlayer;
    @Expose
    @SerializedName("replace-admob")
    private boolean replaceAdmob;

    /**
     * 
     * @return
     *     The rectangle
     */
    public String getRectangle() {
        return rectangle;
    }

    /**
     * 
     * @param rectangle
     *     The rectangle
     */
    public void setRectangle(String rectangle) {
        this.rectangle = rectangle;
    }

    /**
     * Assigns and returns this same instance rather than a copy, so calls chain: new
     * Display().withRectangle(r).withReplaceAdmob(true) yields one object with both fields set.
     */
    public Display withRectangle(String rectangle) {
        this.rectangle = rectangle;
        return this;
    }

    /**
     * 
     * @return
     *     The displayAgora
     */
    public boolean isDisplayAgora() {
        return displayAgora;
    }

    /**
     * 
     * @param displayAgora
     *     The display-agora
     */
    public void setDisplayAgora(boolean displayAgora) {
        this.displayAgora = displayAgora;
    }

    public Display withDisplayAgora(boolean displayAgora) {
        this.displayAgora = displayAgora;
        return this;
    }

    /**
     * 
     * @return
     *     The displayAdmo
     */
    public boolean isDisplayAdmo() {
        return displayAdmo;
    }

    /**
     * 
     * @param displayAdmo
     *     The display-admo
     */
    public void setDisplayAdmo(boolean displayAdmo) {
        this.displayAdmo = displayAdmo;
    }

    public Display withDisplayAdmo(boolean displayAdmo) {
        this.displayAdmo = displayAdmo;
        return this;
    }

    /**
     * 
     * @return
     *     The admobSplash
     */
    public String getAdmobSplash() {
        return admobSplash;
    }

    /**
     * 
     * @param admobSplash
     *     The admob-splash
     */
    public void setAdmobSplash(String admobSplash) {
        this.admobSplash = admobSplash;
    }

    public Display withAdmobSplash(String admobSplash) {
        this.admobSplash = admobSplash;
        return this;
    }

    /**
     * 
     * @return
     *     The admobLista
     */
    public String getAdmobLista() {
        return admobLista;
    }

    /**
     * 
     * @param admobLista
     *     The admob-lista
     */
    public void setAdmobLista(String admobLista) {
        this.admobLista = admobLista;
    }

    public Display withAdmobLista(String admobLista) {
        this.admobLista = admobLista;
        return this;
    }

    /**
     * 
     * @return
     *     The admobPlayer
     */
    public String getAdmobPlayer() {
        return admobPlayer;
    }

    /**
     * 
     * @param admobPlayer
     *     The admob-player
     */
    public void setAdmobPlayer(String admobPlayer) {
        this.admobPlayer = admobPlayer;
    }

    public Display withAdmobPlayer(String admobPlayer) {
        this.admobPlayer = admobPlayer;
        return this;
    }

    /**
     * 
     * @return
     *     The replaceAdmob
     */
    public boolean isReplaceAdmob() {
        return replaceAdmob;
    }

    /**
     * 
     * @param replaceAdmob
     *     The replace-admob
     */
    public void setReplaceAdmob(boolean replaceAdmob) {
        this.replaceAdmob = replaceAdmob;
    }

    public Display withReplaceAdmob(boolean replaceAdmob) {
        this.replaceAdmob = replaceAdmob;
        return this;
    }

    @Override
    public String toString() {
        // Reflection lists every non-static field by its Java name, not its JSON key, so the
        // output shows displayAgora rather than display-agora.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Appends the fields in the same order equals compares them, so equal objects get equal
        // hashes. With the default 17/37 seed, a null string multiplies by 37 and a boolean adds 0
        // when true or 1 when false; an all-null, all-false instance therefore hashes from 17
        // through seven multiply-by-37 steps, adding 1 for each of the three false flags.
        return new HashCodeBuilder().append(rectangle).append(displayAgora).append(displayAdmo).append(admobSplash).append(admobLista).append(admobPlayer).append(replaceAdmob).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuit skips the field-by-field walk.
        if (o == this) {
            return true;
        }
        // instanceof also fails for null, so equals(null) returns false.
        if (!(o instanceof Display)) {
            return false;
        }
        Display rhs = ((Display) o);
        // Strings compare with equals, and a null matches only another null; booleans compare by
        // value.
        return new EqualsBuilder().append(rectangle, rhs.rectangle).append(displayAgora, rhs.displayAgora).append(displayAdmo, rhs.displayAdmo).append(admobSplash, rhs.admobSplash).append(admobLista, rhs.admobLista).append(admobPlayer, rhs.admobPlayer).append(replaceAdmob, rhs.replaceAdmob).isEquals();
    }

}
