/*
 * Shows the player screen: it hosts the player fragment and paints the root view's background with
 * a blurred, centre-cropped cover image for the current track or radio. The activity registers as
 * a player state listener in onCreate and unregisters in onDestroy, and onStart and each state
 * change run onPlayStateChanged. That method resolves a cover URL on the shared executor, loads
 * and blurs the image, then hands it to cropAndSetBackground. Cropping also runs on the executor,
 * while measuring the root and swapping the drawable are posted to the root view's thread.
 * mBackgroundImageUrl and mBackgroundBitmap record what is shown, so a repeated cover is skipped
 * and a replaced bitmap is recycled.
 */
package fm.tuba.android.ui.player;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.belmenix.common.n7uniplayer.OnPlayerStateChangedListener;
import com.belmenix.common.n7uniplayer.PlayerState;
import com.belmenix.common.sample.model.Track;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.player.BitmapUtils;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.ads.VastAdActivity;
import fm.tuba.android.util.BlurBuilder;
import fm.tuba.android.util.FavouritesController;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;

public class PlayerActivity extends AppCompatActivity implements OnPlayerStateChangedListener{
    static final String KEY_ACTION = "action";
    private static final String TAG = "PlayerActivity";

    /**
     * Package-private so the generated binder can assign it after setContentView.
     */
    Toolbar mToolbar;
    View mRoot;

    private final TubaPlayerController mTubaPlayerController = TubaPlayerController.getInstance();
    private final ExecutorService mExecutor = Tuba.getInstance().getExecutor();
    /**
     * URL of the cover now shown; it is compared against the new cover so the same image is not
     * loaded and blurred twice, and it is cleared whenever the plain colour is shown.
     */
    private String mBackgroundImageUrl;
    /**
     * Bitmap currently drawn as the root background; the activity owns it and recycles it when it
     * is replaced, removed, or the activity is destroyed.
     */
    private Bitmap mBackgroundBitmap;

    @Override
    public void onPlayStateChanged(final PlayerState state) {
        final Track currentTrack = mTubaPlayerController.getCurrentTrack();
        // The radio is only looked up when a track is playing; with no track, both arguments to
        // getCoverImageUrl are null.
        final BaseEntity radio =
                currentTrack != null ? mTubaPlayerController.getCurrentRadio() : null;
        // Loading and blurring the cover happen off the UI thread; results reach the view only
        // through posts on mRoot.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String coverImageUrl = BitmapUtils.getCoverImageUrl(radio, currentTrack);
                    if(coverImageUrl!=null){
                        Logg.d(TAG, "Cover: " + coverImageUrl);
                        if(coverImageUrl.equals(mBackgroundImageUrl)){
                            //Currently displayed background is already same as track has
                        } else {
                            mBackgroundImageUrl = coverImageUrl;
                            Bitmap bitmap = BitmapUtils
                                    .getFullscreenBitmap(PlayerActivity.this, mBackgroundImageUrl);
                            Bitmap background = BlurBuilder.blur(getApplicationContext(), bitmap);
                            if(background!=null){
                                cropAndSetBackground(background);
                            } else {
                                removeBackgroundImage();
                            }
                        }
                    } else {
                        // There is no cover
                        mBackgroundImageUrl = null;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                removeBackgroundImage();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    removeBackgroundImage();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    removeBackgroundImage();
                }
            }
        });

    }

    /**
     * Progress updates are ignored; only state changes drive the background.
     */
    @Override
    public void onProgressChanged(int currentTrackTimeSec, int duration) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request code 1386 confirms the login and adds the current
        // radio to favourites.
        if(resultCode == RESULT_OK && requestCode==1386){
            Snackbar.make(mRoot, R.string.logged_in, Snackbar.LENGTH_SHORT).show();
            FavouritesController.getInstance()
                    .addToFavourites(TubaPlayerController.getInstance().getCurrentRadio());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VastAdActivity.resume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs the cover lookup right away so the background matches the current player state when
        // the activity becomes visible, not only after the next state change.
        onPlayStateChanged(mTubaPlayerController.getState());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Lets the content lay out behind the system bars on API 16 and above.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logg.v(TAG, "onNavBackPressed");
                // Goes back normally, or just finishes if the activity is already finishing.
                if (!isFinishing()) {
                    onBackPressed();
                } else {
                    finish();
                }
            }
        });
        mTubaPlayerController.addOnPlayerStateListener(this);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // only added on first creation.
        if (savedInstanceState == null) {
            final Fragment playerFragment = new PlayerFragment();
            // Add extra params when run from intent
            if (getIntent().getAction() != null) {
                // The intent action is passed to the fragment under KEY_ACTION.
                final Bundle extras = new Bundle();
                extras.putString(KEY_ACTION, getIntent().getAction());
                playerFragment.setArguments(extras);
            }
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_player, playerFragment, FragmentTypes.PLAYER.getTag())
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTubaPlayerController.removeOnPlayerStateListener(this);
        // Recycles the last background bitmap and drops the reference so it is not recycled again.
        if(mBackgroundBitmap!=null){
            mBackgroundBitmap.recycle();
            mBackgroundBitmap = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    private void cropAndSetBackground(final Bitmap bitmapToCrop) {
        // Posting to mRoot reads its size after layout; when width or height is still zero, the
        // crop is skipped and nothing is set.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                final int width = mRoot.getWidth();
                final int height = mRoot.getHeight();
                if (width > 0 && height > 0) {
                    cropAndSetBackground(width, height, bitmapToCrop);
                }
            }
        });
    }

    private void cropAndSetBackground(final int width, final int height, final Bitmap bitmapToCrop) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The bitmap is cut to the root's aspect ratio around its centre. Example: a
                // 1080x1920 root and a 1000x1000 bitmap give max 1920, cropHeight 562 (1000 *
                // 1080/1920), cropWidth 1000, x 219, y 0, so a 562 wide by 1000 tall slice is
                // taken.
                final int max = Math.max(width, height);
                final int cropHeight = (int) (bitmapToCrop.getWidth() * ((float) width / max));
                final int cropWidth = (int) (bitmapToCrop.getHeight() * ((float) height / max));
                final int x = (bitmapToCrop.getWidth() - cropHeight) / 2;
                final int y = (bitmapToCrop.getHeight() - cropWidth) / 2;
                // Rejects negative offsets (the slice would be larger than the bitmap) and zero
                // sizes before createBitmap is called.
                if (x >= 0 && x < bitmapToCrop.getWidth()
                        && y >= 0 && y < bitmapToCrop.getHeight() && cropWidth > 0 && cropHeight > 0) {
                    try {
                        // cropHeight is passed as the width argument and cropWidth as the height
                        // argument, matching the worked example above.
                        Bitmap croppedBitmap = Bitmap.createBitmap(bitmapToCrop, x, y, cropHeight, cropWidth);
                        // createBitmap can return the source itself when nothing changes;
                        // recycling it then would destroy the bitmap about to be displayed.
                        if (croppedBitmap != bitmapToCrop) {
                            bitmapToCrop.recycle();
                        }
                        setCroppedBackground(croppedBitmap);
                    } catch (OutOfMemoryError e) {
                        Logg.d(TAG, "OutOfMemory while cropping bitmap; offset x/y:  " + x + " / " + y
                                + "; target size: " + cropHeight + "x" + cropWidth, e);
                        removeBackgroundImage();
                        // The uncropped bitmap is no longer needed once the fallback colour is
                        // used.
                        bitmapToCrop.recycle();
                    }
                } else {
                    Logg.wtf(TAG,
                            "We failed to crop bitmap in a funny way: "
                            + "Bitmap sizes : " + bitmapToCrop.getWidth()+"/"+bitmapToCrop.getHeight()
                            + " offsets: " + x + "/" + y
                            + " croppedSizes: " + cropWidth + " " + cropHeight,
                            new Throwable("Bitmap crop failed"));
                    // Any other crop mismatch also falls back to the plain colour and frees the
                    // source.
                    removeBackgroundImage();
                    bitmapToCrop.recycle();
                }
            }
        });
    }

    private void removeBackgroundImage() {
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                // Setting a colour replaces the bitmap drawable on the root view.
                mRoot.setBackgroundColor(ContextCompat.getColor(PlayerActivity.this, R.color.player_background));
            }
        });
        final Bitmap bitmapToRecycle = mBackgroundBitmap;
        if(bitmapToRecycle !=null){
            // The old bitmap is recycled in a later post, queued after the colour change, so the
            // view no longer draws it when it is freed.
            mRoot.post(new Runnable() {
                @Override
                public void run() {
                    bitmapToRecycle.recycle();
                }
            });
        }
        // Both fields are cleared at once, so the next state change reloads the cover even if its
        // URL is unchanged.
        mBackgroundBitmap = null;
        mBackgroundImageUrl = null;
    }

    private void setCroppedBackground(final Bitmap cropped) {
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the view's thread, so reading and writing mBackgroundBitmap here follows
                // the order of posted background changes.
                final Drawable backgroundDrawable = new BitmapDrawable(getResources(), cropped);
                UIUtils.setDrawable(mRoot, backgroundDrawable);
                // The previous bitmap is recycled only after the new drawable is in place, and
                // never when it is the same object just set.
                if(mBackgroundBitmap!=null && mBackgroundBitmap!=cropped){
                    final Bitmap bitmapToRecycle = mBackgroundBitmap;
                    mRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            bitmapToRecycle.recycle();
                        }
                    });

                }
                mBackgroundBitmap = cropped;
            }
        });

    }
}
