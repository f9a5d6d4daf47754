/*
 * Lists music styles alphabetically, with a fast scroller for jumping through the list. setupViews
 * connects the scroller to the recycler after the base setup. supplyAdapter builds a JSON styles
 * request and an adapter that requests up to 10000 items per page. A click fills in a genre radio
 * type when the style has none, then passes the style to mRadioSelectionListener. realPublish
 * reports the styles tab with its A-Z subtab, and only when the host asks for it.
 */
package fm.tuba.android.ui.lists;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.request.PagingRequest;
import fm.tuba.android.api.request.radios.GetStyles;
import fm.tuba.android.js2p.StyleRadio;
import fm.tuba.android.player.StationType;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.StylesAdapter;
import fm.tuba.android.ui.lists.alphabetic.RecyclerViewFastScroller;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class StylesRecyclerFragment extends BaseRecyclerFragment<StyleRadio> {
    private static final String TAG = "n7.StyleRecyclerFragment";

    /**
     * Set by the generated view binder from R.id.fastscroller; it is null until binding and after
     * unbinding.
     */
    protected RecyclerViewFastScroller mFastScroller;

    @Override
    protected void setupViews(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        // The base setup runs first. The scroller is then shown, tied to mRecyclerView, and given
        // its layout, bubble and handle view ids.
        super.setupViews(adapter, layoutManager);

        // Connect the recycler to the scroller (to let the scroller scroll the list)
        mFastScroller.setVisibility(View.VISIBLE);
        mFastScroller.setRecyclerView(mRecyclerView);

        // Set the scroller's layout, bubble and handle views
        mFastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
    }

    @Override
    protected void realPublish() {
        AnalyticsUtils.reportTabbedScreenView(R.string.analytics_screen_styles_tab, R.string.analytics_screen_tab_az);
    }

    @Override
    protected RecyclerView.LayoutManager supplyLayoutManager(Context context, RecyclerView recyclerView) {
        return new LinearLayoutManager(context);
    }

    @Override
    protected EndlessRecyclerAdapter supplyAdapter(RecyclerView.LayoutManager layoutManager, List<StyleRadio> results) {
        mRecyclerView.setVerticalScrollBarEnabled(true);
        // Besides cover pack and resize, this request also asks for JSON format, unlike the other
        // radio list requests here.
        GetStyles request = new GetStyles()
                .withCoversPack(4)
                .withJsonFormat()
                .withResize(UIUtils.getCommonImgSize());
        OnGenericItemClickedListener<StyleRadio> itemClickListener = new OnGenericItemClickedListener<StyleRadio>() {
            @Override
            public void onItemClicked(View v, int position, StyleRadio radio) {
                Logg.d(TAG, "Hurray, item clicked " + position + " with " + radio.getRadioLink());
                if (mRadioSelectionListener != null) {
                    // A style without a radio type gets the genre type before it is handed on.
                    // This changes the item object itself, so later clicks see the set value.
                    if (radio.getRadioType() == null) {
                        radio.setRadioType(StationType.TYPE_GENRE.getStringValue());
                    }
                    mRadioSelectionListener.onRadioStationPressed(radio);
                }
            }
        };
        return new StylesAdapter<GetStyles, StyleRadio>(getActivity(), layoutManager, request, results, itemClickListener) {
            @Override
            protected void applyLimit(PagingRequest<GetStyles, StyleRadio> request, int total) {
                // The total argument is ignored: every page request asks for up to 10000 styles,
                // whatever total the server reports.
                request.withLimit(10000);
            }
        };
    }

    @Override
    protected boolean publishAnalyticsOnViewCreation() {
        return false;
    }
}
