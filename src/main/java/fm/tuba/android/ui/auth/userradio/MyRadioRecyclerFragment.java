/*
 * Lists the signed-in user's radios inside BaseRecyclerFragment, supplying the layout, a linear
 * layout manager and a MyRadiosAdapter. setupViews keeps the empty view in step with the adapter's
 * item count, makes the create button swap in a UserRadioCreationFragment, and hands the toolbar
 * to a ToolbarActivity host. Tapping a radio forwards it to mRadioSelectionListener when one is
 * set; tapping its edit action swaps in a UserRadioCreationFragment built for that radio. Both
 * swaps replace the container_profile view and add to the back stack, so Back returns to this
 * list.
 */
package fm.tuba.android.ui.auth.userradio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.js2p.UserRadio;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.SimpleAdapterDataObserver;
import fm.tuba.android.ui.ToolbarActivity;
import fm.tuba.android.ui.auth.userradio.edit.UserRadioCreationFragment;
import fm.tuba.android.ui.lists.BaseRecyclerFragment;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.util.Logg;

import java.util.List;

public class MyRadioRecyclerFragment extends BaseRecyclerFragment<UserRadio> {
    private static final String TAG = "n7.UserRadioListFragment";

    /**
     * onActivityResult only logs the outcome for this request code.
     */
    private static final int REQUEST_DELETE = 4124;

    @Bind(R.id.toolbar)
    protected Toolbar mToolbar;
    @Bind(R.id.empty)
    protected View mEmpty;
    @Bind(R.id.create_radio_button)
    protected Button mCreateRadioButton;

    /**
     * Reports the screen view under the name held in the analytics_screen_my_radios string.
     */
    @Override
    protected void realPublish() {
        AnalyticsUtils.reportScreenView(getContext().getString(R.string.analytics_screen_my_radios));
    }


    @Override
    protected boolean publishAnalyticsOnViewCreation() {
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_radio;
    }

    /**
     * super runs first so the base setup is done before the observer and listeners below are
     * added.
     */
    @Override
    protected void setupViews(final RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        super.setupViews(adapter, layoutManager);

        // Only onChanged is overridden, so the empty view is refreshed when the adapter reports a
        // whole-data change.
        adapter.registerAdapterDataObserver(new SimpleAdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView(adapter.getItemCount());
            }
        });

        mCreateRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserRadioCreationFragment newFragment = new UserRadioCreationFragment();
                FragmentManager manager = getFragmentManager();
                // The back stack entry is named with the MY_RADIOS tag, while the edit path below
                // uses USER_STATIONS.
                manager.beginTransaction()
                        .replace(R.id.container_profile, newFragment, FragmentTypes.USER_RADIO_CREATION.getTag())
                        .addToBackStack(FragmentTypes.MY_RADIOS.getTag())
                        .commit();
            }
        });
        FragmentActivity act = getActivity();
        // The title is set and the toolbar handed over only when the host is a ToolbarActivity;
        // otherwise the toolbar is left as it is.
        if (act instanceof ToolbarActivity) {
            mToolbar.setTitle(R.string.my_stations);
            ((ToolbarActivity) act).toolbarCreated(mToolbar);
        }
    }

    @Override
    protected RecyclerView.LayoutManager supplyLayoutManager(Context context, RecyclerView recyclerView) {
        return new LinearLayoutManager(context);
    }

    @Override
    protected RecyclerView.Adapter supplyAdapter(RecyclerView.LayoutManager lm, List<UserRadio> userRadios) {
        return new MyRadiosAdapter(getActivity(), lm, userRadios, new OnGenericItemClickedListener<UserRadio>() {
            @Override
            public void onItemClicked(View v, int pos, UserRadio item) {
                Logg.d(TAG, "Hurray, item clicked " + pos + " with " + item.getRadioLink());

                // Item taps do nothing when no selection listener has been set.
                if (mRadioSelectionListener != null) {
                    mRadioSelectionListener.onRadioStationPressed(item);
                }
            }
        }, new OnRadioEditListener() {
            @Override
            public void onEditNeeded(UserRadio radio) {
                Fragment fragment = UserRadioCreationFragment.newInstance(radio);
                // Like the create path, this gives the new fragment the USER_RADIO_CREATION tag
                // so it can be found later, and uses the USER_STATIONS back stack name.
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_profile, fragment, FragmentTypes.USER_RADIO_CREATION.getTag())
                        .addToBackStack(FragmentTypes.USER_STATIONS.getTag())
                        .commit();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are left to super, which has already run.
        if (requestCode == REQUEST_DELETE) {
            if (resultCode == Activity.RESULT_OK) {
                Logg.d(TAG, "Delete ok");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Logg.d(TAG, "Delete cancelled");
            } else {
                Logg.d(TAG, "Result " + resultCode + "unrecognized");
            }
        }
    }

    /**
     * An item count of 0 shows the empty view; 3 hides it.
     */
    public void updateEmptyView(int itemCount) {
        mEmpty.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
    }

}
