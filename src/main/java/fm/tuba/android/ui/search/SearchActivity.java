package fm.tuba.android.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.request.GetInfo;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.js2p.AutocompleteFull;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.js2p.StationInfo;
import fm.tuba.android.player.StationType;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.util.ApiUtils;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

/**
 * Search screen that shows auto complete suggestions while the user types.
 * Clicking on one of them plays the associated station.
 */
public class SearchActivity extends Activity {

  /** Value meaning the search is not restricted to a type. */
  private static final int NO_TYPE = -1;

  /** Our log tag. */
  private static final String TAG = "n7.SearchActivity";

  /** Key of the search type in the bundle and the intent extras. */
  private static final String TYPE_OF_SEARCH = "type";

  /** The user entered text. */
  protected EditText mEditText;

  /** Our {@link RecyclerView} that shows the auto complete results. */
  protected RecyclerView mRecyclerView;

  /** The check box that restricts search to only a particular type. */
  protected AppCompatCheckBox mCheckbox;

  /** UI container that holds the auto complete results. */
  protected View mSearchResultsContainer;

  /** Container that holds the checkbox and label. */
  protected ViewGroup mCheckboxContainer;

  /** The type of search to show, the dialog can be shown with or without a search type. */
  private FragmentTypes mType;

  /** Button that clears all user input. */
  protected View mClearSearch;

  private boolean mSaved;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_search);
    // Dimming what is behind by 65%, with a transparent background and a full-size window, makes
    // this screen an overlay on the previous one.
    getWindow().getAttributes().dimAmount = (float) 0.65;
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // The view fields stay null until bound, so this must run before any of them are used below.
    ButterKnife.bind(this);

    //report analytics
    if (savedInstanceState == null) {
      // Only on first creation, so a recreated activity does not report a second screen view.
      AnalyticsUtils.reportScreenView(getString(R.string.analytics_screen_search));
    }

    // Restored state takes precedence over intent extras; with neither, mType stays null.
    Bundle bundle = savedInstanceState;
    if (bundle == null) {
      bundle = getIntent().getExtras();
    }

    if (bundle != null) {
      mType = (FragmentTypes) bundle.getSerializable(TYPE_OF_SEARCH);
    }

    // Without a type the restrict checkbox is hidden and searches are never filtered.
    if (mType == null) {
      mCheckboxContainer.setVisibility(View.GONE);
    } else {
      mCheckboxContainer.setVisibility(View.VISIBLE);
      // The type's title is passed both into the label and as the part to make bold.
      Spannable checkboxText = UIUtils.boldify(getString(R.string.search_only_in, mType.getTitle(this)),
          mType.getTitle(this));
      mCheckbox.setText(checkboxText);
    }

    final TubaSearchAdapter adapter = new TubaSearchAdapter(this, mRecyclerView, new SearchItemClickListener() {
      @Override
      public void onSearchItemClicked(AutocompleteFull item) {
        Logg.d(TAG, "clicked search item "
            + item.getKeyword() + " " + item.getId() + " " + item.getArtistId() + " " + item.getType());
        //Use the artist id when there is one, except for best-of stations; otherwise use the standard id
        int id = (item.getArtistId() != null && !(StationType.TYPE_BEST_OF.getStringValue().equals(item.getType()))) ?
            Integer.valueOf(item.getArtistId()) : Integer.valueOf(item.getId());
        // Integer.valueOf throws on a non-numeric type string, before any request is sent.
        Tuba.getInstance().getApiCaller().call(new GetInfo(id, Integer.valueOf(item.getType())),
            new OnApiResultListener<StationInfo>() {
              @Override
              public void onResponse(StationInfo result) {
                BaseEntity base = ApiUtils.translateToBase(result);
                TubaPlayerController.getInstance().play(base);
                // The screen closes only on success; on an error or exception it stays open and
                // the user sees nothing.
                finish();
              }

              @Override
              public void onError(ErrorHolder error) {
                Logg.d(TAG, "onError " + error.getError().getMessage());
              }

              @Override
              public void onException(Exception e) {
                e.printStackTrace();
              }
            });
      }
    });

    mRecyclerView.setAdapter(adapter);
    mEditText.addTextChangedListener(adapter.getListener());
    mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A type without a station type leaves the checkbox with no effect. Unchecking sends
        // NO_TYPE (-1), which the listener treats as no filter.
        if(mType != null && mType.getStationType() != null) {
          int stationType = mType.getStationType().getValue();
          stationType = isChecked ? stationType : NO_TYPE;
          adapter.queryType(stationType);
        }
      }
    });

    mClearSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mEditText.setText("");
      }
    });

    View.OnTouchListener listener = new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        Logg.d(TAG, "touch view " + v + " " + event.getAction());
        // A press on the container, or on empty list space with no item under it, closes the
        // screen. A press on an item returns false so the list handles it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          /* Close the screen when the user touches outside the list or outside any list item. */
          if (v != mRecyclerView) {
            finish();
            return true;
          }

          View view = mRecyclerView.findChildViewUnder(event.getX(), event.getY());
          if (view == null) {
            finish();
            return true;
          }
        }

        return false;
      }
    };

    mRecyclerView.setOnTouchListener(listener);
    // The same listener serves both views; the check on v tells them apart.
    mSearchResultsContainer.setOnTouchListener(listener);
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(TYPE_OF_SEARCH, mType);
  }

  /**
   * A null type leaves out the extra, which opens an unrestricted search.
   */
  public static void startSearchActivity(final Activity activity, final FragmentTypes type) {
    Intent intent = new Intent(activity, SearchActivity.class);
    if (type != null)
      intent.putExtra(TYPE_OF_SEARCH, type);
    activity.startActivity(intent);
  }

  public static void startSearchActivity(final AppCompatActivity activity, final FragmentTypes type) {
    Intent intent = new Intent(activity, SearchActivity.class);
    if (type != null)
      intent.putExtra(TYPE_OF_SEARCH, type);
    activity.startActivity(intent);
  }
}
