/*
 * Pairs two view-type constants with the integers 0 and 100, which getValue returns.
 */
package fm.tuba.android.api.request.common;

public enum ViewType {
    VIEW_TYPE_ZERO(0),
    VIEW_TYPE_HUNDRED(100);

    private final int mValue;

    ViewType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
