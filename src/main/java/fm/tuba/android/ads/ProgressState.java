package fm.tuba.android.ads;

/**
 * Lists the four playback quarters in order, from first to fourth.
 */
public enum ProgressState {
    FIRST_QUARTILE,
    SECOND_QUARTILE,
    THIRD_QUARTILE,
    FOURTH_QUARTILE;
}
