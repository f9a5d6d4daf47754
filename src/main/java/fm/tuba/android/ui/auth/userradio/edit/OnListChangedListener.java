package fm.tuba.android.ui.auth.userradio.edit;

/**
 * Called after edits to either artist list; it always reports on the included list.
 */
public interface OnListChangedListener {

    /**
     * Called when the list of included artists changes
     *
     * @param empty whether the list of included artists is empty
     */
    void onIncludedArtistListChanged(boolean empty);

}
