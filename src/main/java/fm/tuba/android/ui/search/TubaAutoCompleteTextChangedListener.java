package fm.tuba.android.ui.search;

import fm.tuba.android.api.request.radios.query.AutocompleteRequest;
import fm.tuba.android.api.result.OnApiListResultListener;
import fm.tuba.android.js2p.AutocompleteFull;

/**
 * Listener for auto complete text events on the search bar.
 * This listens for text edits and forwards the input to an {@link AutocompleteRequest}.
 */
public class TubaAutoCompleteTextChangedListener extends
    BaseAutocompleteTextChangedListener<AutocompleteFull> {

  /** Our log tag */
  public static final String TAG = "CustomAutoCompleteTextChangedListener.java";

  /**
   * Create an {@link TubaAutoCompleteTextChangedListener}
   *
   * @param listener the listener handling the API results
   */
  public TubaAutoCompleteTextChangedListener(
      OnApiListResultListener<AutocompleteFull> listener) {
    super(listener);
  }

  @Override
  protected void call() {
    // The input is read at call time, so setTypeAndCall reuses the last typed text.
    AutocompleteRequest request = new AutocompleteRequest(mUserInput);
    // At most 30 suggestions are requested each time.
    request.withLimit(30);
    // Only positive types filter; -1 (the default or NO_TYPE) and 0 send an unfiltered request.
    if (mUsedType > 0) {
      request.withType(mUsedType);
    }
    mCaller.call(request, mListener);
  }
}
