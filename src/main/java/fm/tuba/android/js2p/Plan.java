/*
 * Holds a weekly schedule as seven lists of PlannedShow, one for each weekday, read from and
 * written to JSON by Gson under the capitalised day names such as "Monday". The no-argument
 * constructor starts every day with an empty list. Each day has a getter, a setter and a chaining
 * with-method, all working on the same field. Equality and hashing compare the seven lists from
 * Monday to Sunday, so two plans match only when every day holds equal shows in the same order.
 */
package fm.tuba.android.js2p;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import fm.tuba.android.api.result.Pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Plan implements Serializable, Pojo {

    /**
     * The serialized name sets the JSON key, so renaming the Java field leaves the wire format as
     * it is, while changing this string stops existing payloads from filling the field. Expose
     * only takes effect when the Gson instance is set to exclude fields that lack it.
     */
    @Expose
    @SerializedName("Monday")
    private List<PlannedShow> monday;
    @Expose
    @SerializedName("Tuesday")
    private List<PlannedShow> tuesday;
    @Expose
    @SerializedName("Wednesday")
    private List<PlannedShow> wednesday;
    @Expose
    @SerializedName("Thursday")
    private List<PlannedShow> thursday;
    @Expose
    @SerializedName("Friday")
    private List<PlannedShow> friday;
    @Expose
    @SerializedName("Saturday")
    private List<PlannedShow> saturday;
    @Expose
    @SerializedName("Sunday")
    private List<PlannedShow> sunday;

    /**
     * Constructor
     */
    public Plan() {
        // Empty lists rather than null let callers iterate any day at once. Gson uses this
        // constructor when it creates the object, so a day key missing from the JSON keeps its
        // empty list.
        this.monday = new ArrayList<PlannedShow>();
        this.tuesday = new ArrayList<PlannedShow>();
        this.wednesday = new ArrayList<PlannedShow>();
        this.thursday = new ArrayList<PlannedShow>();
        this.friday = new ArrayList<PlannedShow>();
        this.saturday = new ArrayList<PlannedShow>();
        this.sunday = new ArrayList<PlannedShow>();
    }

    /**
     * @return The monday
     */
    public List<PlannedShow> getMonday() {
        return monday;
    }

    /**
     * @param monday The Monday
     */
    public void setMonday(List<PlannedShow> monday) {
        // Stores the caller's list reference itself, so later changes to that list show up in this
        // plan. Passing null replaces the empty default with null.
        this.monday = monday;
    }

    /**
     * Works like setMonday but returns this, so new Plan().withMonday(a).withTuesday(b) fills one
     * object in a single expression.
     */
    public Plan withMonday(List<PlannedShow> monday) {
        this.monday = monday;
        return this;
    }

    /**
     * @return The tuesday
     */
    public List<PlannedShow> getTuesday() {
        return tuesday;
    }

    /**
     * @param tuesday The Tuesday
     */
    public void setTuesday(List<PlannedShow> tuesday) {
        this.tuesday = tuesday;
    }

    public Plan withTuesday(List<PlannedShow> tuesday) {
        this.tuesday = tuesday;
        return this;
    }

    /**
     * @return The wednesday
     */
    public List<PlannedShow> getWednesday() {
        return wednesday;
    }

    /**
     * @param wednesday The Wednesday
     */
    public void setWednesday(List<PlannedShow> wednesday) {
        this.wednesday = wednesday;
    }

    public Plan withWednesday(List<PlannedShow> wednesday) {
        this.wednesday = wednesday;
        return this;
    }

    /**
     * @return The thursday
     */
    public List<PlannedShow> getThursday() {
        return thursday;
    }

    /**
     * @param thursday The Thursday
     */
    public void setThursday(List<PlannedShow> thursday) {
        this.thursday = thursday;
    }

    public Plan withThursday(List<PlannedShow> thursday) {
        this.thursday = thursday;
        return this;
    }

    /**
     * @return The friday
     */
    public List<PlannedShow> getFriday() {
        return friday;
    }

    /**
     * @param friday The Friday
     */
    public void setFriday(List<PlannedShow> friday) {
        this.friday = friday;
    }

    public Plan withFriday(List<PlannedShow> friday) {
        this.friday = friday;
        return this;
    }

    /**
     * @return The saturday
     */
    public List<PlannedShow> getSaturday() {
        return saturday;
    }

    /**
     * @param saturday The Saturday
     */
    public void setSaturday(List<PlannedShow> saturday) {
        this.saturday = saturday;
    }

    public Plan withSaturday(List<PlannedShow> saturday) {
        this.saturday = saturday;
        return this;
    }

    /**
     * @return The sunday
     */
    public List<PlannedShow> getSunday() {
        return sunday;
    }

    /**
     * @param sunday The Sunday
     */
    public void setSunday(List<PlannedShow> sunday) {
        this.sunday = sunday;
    }

    public Plan withSunday(List<PlannedShow> sunday) {
        this.sunday = sunday;
        return this;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        // Starting from 17, each append multiplies the running total by 37 and adds that list's
        // own hash. The day order here therefore decides the result, and the same seven fields
        // must appear in equals.
        return new HashCodeBuilder().append(monday).append(tuesday).append(wednesday).append(thursday).append(friday).append(saturday).append(sunday).toHashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // A null argument fails the instanceof test and returns false here instead of throwing.
        if ((other instanceof Plan) == false) {
            return false;
        }
        Plan rhs = ((Plan) other);
        // Lists compare element by element, in order, through PlannedShow.equals. A null day
        // counts as equal only to another null day.
        return new EqualsBuilder().append(monday, rhs.monday).append(tuesday, rhs.tuesday).append(wednesday, rhs.wednesday).append(thursday, rhs.thursday).append(friday, rhs.friday).append(saturday, rhs.saturday).append(sunday, rhs.sunday).isEquals();
    }

}
