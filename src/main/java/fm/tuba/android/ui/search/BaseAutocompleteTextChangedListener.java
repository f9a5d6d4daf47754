package fm.tuba.android.ui.search;

import android.text.Editable;
import android.text.TextWatcher;

import fm.tuba.android.Tuba;
import fm.tuba.android.api.request.ApiCaller;
import fm.tuba.android.api.result.OnApiListResultListener;
import fm.tuba.android.js2p.AutocompleteBase;

/**
 * Our custom {@code TextWatcher} so we can listen to changes to the auto complete
 * edit text. As the user types, we send a request to get auto complete
 * suggestions from the web API.
 *
 * @param <T> the type of the auto complete suggestions
 */
public abstract class BaseAutocompleteTextChangedListener<T extends AutocompleteBase>
    implements TextWatcher {

  /** Our log tag */
  public static final String TAG = "CustomAutoCompleteTextChangedListener.java";

  /** This is the listener that handles results from the web API */
  protected final OnApiListResultListener<T> mListener;

  /** The current user input */
  protected String mUserInput = "";

  /** The filter to use when making a API web request, -1 means to not use the filter */
  protected int mUsedType = -1;

  /** We use the API caller to make our API web requests */
  protected final ApiCaller mCaller;

  /**
   * Create an {@link BaseAutocompleteTextChangedListener}
   *
   * @param listener the listener handling the API results
   */
  public BaseAutocompleteTextChangedListener(final OnApiListResultListener<T> listener) {
    // The caller is fetched once here, so the Tuba instance must be set up before any listener is
    // created.
    super();
    mCaller = Tuba.getInstance().getApiCaller();
    mListener = listener;
  }

  /**
   * {@inheritDoc}
   * <p/>
   * This callback is invoked when the text was changed, we save the new user input and call
   */
  @Override
  public void onTextChanged(final CharSequence s, final int start, final int before,
      final int count) {
    // Every change sends a request, one per keystroke and also when the text is cleared to an
    // empty string.
    mUserInput = s.toString();
    call();
  }

  /** Abstract method that makes the API request */
  protected abstract void call();

  /**
   * Change the filter type for the API result, this is a filter by station type
   *
   * @param type the station type
   */
  public void setTypeAndCall(final int type) {
    // The type is stored before the request so that request uses it, and it stays in effect for
    // later keystrokes.
    mUsedType = type;
    call();
  }

  /**
   * Get the user's current input
   *
   * @return the user's current input
   */
  public String getCurrentUserInput() {
    return mUserInput;
  }

  /**
   * Only onTextChanged sends requests; this callback and beforeTextChanged do nothing.
   */
  @Override
  public void afterTextChanged(final Editable s) {
  }

  @Override
  public void beforeTextChanged(final CharSequence s, final int start, final int count,
      final int after) {
  }
}
