/*
 * Callback that receives the autocomplete suggestion the user clicked in the list.
 */
package fm.tuba.android.ui.search;

import fm.tuba.android.js2p.AutocompleteFull;

public interface SearchItemClickListener {

  void onSearchItemClicked(AutocompleteFull item);

}
