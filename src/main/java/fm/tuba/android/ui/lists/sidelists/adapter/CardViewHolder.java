/*
 * Base holder for the side-scroll cards. The bindHolder entry point cannot be overridden and
 * forwards to the abstract bind, which each card type implements. It also provides a Glide target
 * that draws the loaded bitmap with rounded corners. mLayout is filled by the matching ButterKnife
 * binder.
 */
package fm.tuba.android.ui.lists.sidelists.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import fm.tuba.android.Tuba;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnItemClickedListener;

import java.util.concurrent.ExecutorService;

public abstract class CardViewHolder<T extends BaseEntity> extends EndlessRecyclerAdapter.EndlessRecyclerViewHolder<T> {
    protected
    ViewGroup mLayout;

    private ExecutorService mExecutor = Tuba.getInstance().getExecutorForPaletteOperations();
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    public CardViewHolder(View itemView, OnItemClickedListener onItemClicked) {
        super(itemView, onItemClicked);
    }

    /**
     * This method is final, so every card type changes its content only through bind(Context, T).
     */
    @Override
    public final void bindHolder(Context context, T item) {

        bind(context, item);
    }

    /**
     * The returned target replaces Glide's default setResource. The bitmap is wrapped in a
     * RoundedBitmapDrawable whose corner radius is the given value, and the holders pass the
     * CardView radius so the image corners match the card.
     */
    public BitmapImageViewTarget getImageViewWrapper(final Context context, final ImageView imageView, final float radius) {
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCornerRadius(radius);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        };
    }

    protected abstract void bind(Context context, T item);
}
