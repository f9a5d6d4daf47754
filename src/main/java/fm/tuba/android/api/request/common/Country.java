/*
 * Supplies the single country constant, whose toString returns its stored code string.
 */
package fm.tuba.android.api.request.common;

public enum Country {

    DEFAULT("1");

    private final String mValue;

    Country(String mValue) {
        this.mValue = mValue;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
