/*
 * Shows the user's radios in rows of cover, name and edit icon, starting from a given list and
 * passing the base class a UserRadioGetList request. onCreateViewHolder wires each holder with two
 * callbacks: a row tap is turned into the item at that position for the generic click listener,
 * and a tap on the edit icon wrapper goes straight to the OnRadioEditListener with the bound
 * radio.
 */
package fm.tuba.android.ui.auth.userradio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import fm.tuba.android.R;
import fm.tuba.android.api.request.PagingWrappedRequest;
import fm.tuba.android.api.request.auth.myradios.UserRadioGetList;
import fm.tuba.android.js2p.MyRadiosList;
import fm.tuba.android.js2p.UserRadio;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.EndlessWrappedDataRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.OnItemClickedListener;

import java.util.List;

public class MyRadiosAdapter extends EndlessWrappedDataRecyclerAdapter<UserRadioGetList, MyRadiosList, UserRadio,
        MyRadiosAdapter.MyRadioViewHolder> {

    /**
     * Passed unchanged to every holder; holders call it without a null check, so it must not be
     * null.
     */
    private final OnRadioEditListener mEditListener;

    public MyRadiosAdapter(Context context, RecyclerView.LayoutManager layoutManager,
                           List<UserRadio> radios, OnGenericItemClickedListener<UserRadio> itemClickedListener,
                           OnRadioEditListener editListener) {
        // The request is set up with withResize(240) and withCoversPack(4), then cast to the raw
        // PagingWrappedRequest that the base constructor takes.
        super(context, layoutManager, (PagingWrappedRequest) new UserRadioGetList().withResize(240).withCoversPack(4), radios, itemClickedListener);
        mEditListener = editListener;
    }

    @Override
    public MyRadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.item_radio, parent, false);
        // The holder reports only a position; this wrapper looks up the item at that position and
        // skips the call when no listener is set.
        MyRadioViewHolder holder = new MyRadioViewHolder(root, new OnItemClickedListener() {
            @Override
            public void onItemClicked(View v, int pos) {
                if (mItemClickedListener != null) {
                    mItemClickedListener.onItemClicked(v, pos, getItemAt(pos));
                }
            }
        }, mEditListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyRadioViewHolder holder, int position) {
        UserRadio radio = getItemAt(position);
        // A null item leaves the holder unbound, so its views keep whatever they showed before.
        if (radio != null) {
            holder.bindHolder(mContext, radio);
        }
    }


    public static class MyRadioViewHolder extends EndlessRecyclerAdapter.EndlessRecyclerViewHolder<UserRadio> {
        @Bind(R.id.item_imageview)
        protected ImageView mCover;
        @Bind(R.id.item_name)
        protected TextView mName;
        @Bind(R.id.item_action_icon)
        protected ImageView mIcon;
        @Bind(R.id.item_action_icon_wrapper)
        protected View mActionWrapper;
        @Bind(R.id.item_radio_action_button_wrapper)
        protected View mRadioActionButtonWrapper;
        @Bind(R.id.item_play_button)
        protected ImageView mPlayButton;
        /**
         * Stored per holder so each bind can attach an edit click for its current radio.
         */
        private final OnRadioEditListener mEditListener;

        public MyRadioViewHolder(View itemView, OnItemClickedListener l, OnRadioEditListener editListener) {
            super(itemView, l);
            ButterKnife.bind(this, itemView);
            mEditListener = editListener;
        }

        @Override
        public void bindHolder(Context context, final UserRadio item) {
            // The action wrapper is shown and the play button hidden on every bind, since the row
            // layout has both.
            mRadioActionButtonWrapper.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.GONE);

            // Glide loads the radio's full image URL into the cover view, tied to the given
            // context.
            Glide.with(context).load(item.getRadioFullImg()).into(mCover);

            mName.setText(item.getRadioName());
            mIcon.setImageResource(R.drawable.ic_mode_edit_24dp);
            // The listener is replaced on each bind and captures the item, so a reused holder
            // edits the radio it now shows.
            mActionWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditListener.onEditNeeded(item);
                }
            });
        }
    }
}
