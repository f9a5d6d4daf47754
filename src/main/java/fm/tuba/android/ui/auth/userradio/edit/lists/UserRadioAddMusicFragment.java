/*
 * Shows a searchable list for picking music to add, built from an artist list and a base artist
 * id. Those come from saved state when there is any, otherwise from the arguments. onCreateView
 * binds the views through the generated binder and builds a SimpleSearchAdapter from the list, the
 * id and the music-change listener, then sends the search field's edits to that adapter's text
 * watcher. Touching the list hides the keyboard, focusing the field shows it, the clear button
 * empties the text, and the confirm button acts as a back press. The listener is not put in the
 * saved bundle, so it must be set on each instance before onCreateView runs.
 */
package fm.tuba.android.ui.auth.userradio.edit.lists;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.js2p.ArtistBase;
import fm.tuba.android.ui.ToolbarActivity;
import fm.tuba.android.ui.auth.userradio.edit.AddMusicAdapter;
import fm.tuba.android.ui.auth.userradio.edit.lists.adapter.SimpleSearchAdapter;
import fm.tuba.android.util.Logg;

import java.io.Serializable;
import java.util.List;

public class UserRadioAddMusicFragment extends Fragment {

	public static final String ARG_LIST = "list";
	public static final String ARG_BASE_ARTIST_ID = "base_artist_id";
	public static final String ARG_MUSIC_TYPE = "music_type";
	private static final String TAG = "n7.UserRadioAddMusicFrag";

	private List<ArtistBase> mOldList;
	private AddMusicAdapter.OnMusicSelectedChangedListener mOnMusicChangedListener;
	private int mBaseArtistId;

	// bound by UserRadioAddMusicFragment$$ViewBinder
	protected RecyclerView mRecyclerView;
    protected CardView mSearchBarCard;
	protected Toolbar mToolbar;
    protected View mClearButton;
	protected EditText mEditText;
    protected View mConfirmButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Saved state takes priority, so a recreated fragment restores the list and id it wrote in
		// onSaveInstanceState. With neither saved state nor arguments, creation fails at once.
		Bundle b = savedInstanceState != null ? savedInstanceState : getArguments();
		if (b == null) throw new IllegalStateException("No type added");
		mOldList = (List) b.getSerializable(ARG_LIST);
        // -1 stands for "no base artist" when the key is absent.
        mBaseArtistId = b.getInt(ARG_BASE_ARTIST_ID, -1);
        super.onCreate(savedInstanceState);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Null-checked because a configuration change can arrive before the view is bound or after
        // unbind has cleared the fields.
        if (mConfirmButton != null) mConfirmButton.getRootView().requestLayout();
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_user_add_music, container, false);
        // Fills the view fields; every listener set up below depends on them being non-null.
        ButterKnife.bind(this, root);

		// The adapter receives the listener as it is at this moment, so setting a new one later
		// does not reach this adapter.
		SimpleSearchAdapter adapter = new SimpleSearchAdapter(getContext(), mOnMusicChangedListener, mOldList, mBaseArtistId);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false leaves the touch to the list, so scrolling and taps still work
				// while the keyboard closes.
				return false;
			}
		});
		// Every edit of the search text, including the clear button's setText, goes to the watcher
		// the adapter supplies.
		mEditText.addTextChangedListener(adapter.getTextWatcher());
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Logg.d(TAG, "onFocusChange "+hasFocus);
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
		mClearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEditText.setText("");
			}
		});
		mConfirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = getActivity();
				// getActivity can be null once the fragment is detached, so the click does nothing
				// in that case.
				if (activity != null) activity.onBackPressed();
			}
		});

		mRecyclerView.setNestedScrollingEnabled(false);

		return root;
	}

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        // Requesting focus triggers the focus listener above, which asks for the soft keyboard.
        mEditText.requestFocus();

		FragmentActivity activity = getActivity();
		// The search toolbar is handed to the host only when the host is a ToolbarActivity.
		if (activity instanceof ToolbarActivity) {
			((ToolbarActivity) activity).searchbarCreated(mToolbar);
		}

		// A null bundle means first creation, so the screen view is reported once and not again
		// after a restore.
		if (savedInstanceState == null) {
			AnalyticsUtils.reportScreenView(getString(R.string.analytics_screen_add_music));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Written under the same keys onCreate reads, so a restore follows the same path as fresh
		// arguments.
		outState.putSerializable(ARG_LIST, (Serializable) mOldList);
        outState.putInt(ARG_BASE_ARTIST_ID, mBaseArtistId);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Returns this so the call can be chained onto construction. The listener lives only in this
	 * field and must be set before onCreateView.
	 */
	public Fragment withMusicSelectedChangeListener(AddMusicAdapter.OnMusicSelectedChangedListener onMusicChangedListener) {
		mOnMusicChangedListener = onMusicChangedListener;
		return this;
	}
}
