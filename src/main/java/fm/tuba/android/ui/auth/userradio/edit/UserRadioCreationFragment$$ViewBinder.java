/*
 * Wires the views of a UserRadioCreationFragment to its fields through ButterKnife's Finder. bind
 * looks up each view by resource id in the given source, casts it to the field's type where needed
 * and stores it on the target. unbind sets the same twelve fields back to null. The target fields
 * must be visible from this class for the direct assignments to compile, and bind has to run
 * before the fragment touches any of them.
 */
package fm.tuba.android.ui.auth.userradio.edit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import fm.tuba.android.R;

public class UserRadioCreationFragment$$ViewBinder<T extends UserRadioCreationFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is required: findRequiredView fails if the id is missing from the inflated
     * layout, and castView fails if the view is not of the field's type. The quoted field text is
     * what that failure reports, which points a maintainer at the broken binding. The plain View
     * fields mInactiveCreateButton, mBack and mDelete skip castView because they need no
     * narrowing. Adding a field means adding both a line here and a matching null assignment in
     * unbind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mCreateButton = (Button) finder.castView((View) finder.findRequiredView(source, R.id.user_radio_create, "field 'mCreateButton'"), R.id.user_radio_create, "field 'mCreateButton'");
        target.mInactiveCreateButton = (View) finder.findRequiredView(source, R.id.user_radio_create_inactive, "field 'mInactiveCreateButton'");
        target.mImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.user_radio_cover, "field 'mImageView'"), R.id.user_radio_cover, "field 'mImageView'");
        target.mStationNameEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.user_radio_station_name, "field 'mStationNameEdit'"), R.id.user_radio_station_name, "field 'mStationNameEdit'");
        target.mStationDescriptionEdit = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.user_radio_station_description, "field 'mStationDescriptionEdit'"), R.id.user_radio_station_description, "field 'mStationDescriptionEdit'");
        target.mArtistsRecycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.user_radio_artists_recycler, "field 'mArtistsRecycler'"), R.id.user_radio_artists_recycler, "field 'mArtistsRecycler'");
        target.mDetailsContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_radio_details_container, "field 'mDetailsContainer'"), R.id.user_radio_details_container, "field 'mDetailsContainer'");
        target.mBack = (View) finder.findRequiredView(source, R.id.backButton, "field 'mBack'");
        target.mDescriptionInputLayout = (TextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_radio_station_description_inputlayout, "field 'mDescriptionInputLayout'"), R.id.user_radio_station_description_inputlayout, "field 'mDescriptionInputLayout'");
        target.mNameInputLayout = (TextInputLayout) finder.castView((View) finder.findRequiredView(source, R.id.user_radio_station_name_inputlayout, "field 'mNameInputLayout'"), R.id.user_radio_station_name_inputlayout, "field 'mNameInputLayout'");
        target.mDelete = (View) finder.findRequiredView(source, R.id.deleteButton, "field 'mDelete'");
        target.mNestedScrollView = (NestedScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'mNestedScrollView'"), R.id.scrollView, "field 'mNestedScrollView'");
    }

    /**
     * Clears each field that bind filled so the fragment keeps no references to a view hierarchy
     * that is gone. After this, any code that reaches these fields sees null, so callers must
     * check for null or run only while the view exists.
     */
    @Override
    public void unbind(T target) {
        target.mCreateButton = null;
        target.mInactiveCreateButton = null;
        target.mImageView = null;
        target.mStationNameEdit = null;
        target.mStationDescriptionEdit = null;
        target.mArtistsRecycler = null;
        target.mDetailsContainer = null;
        target.mBack = null;
        target.mDescriptionInputLayout = null;
        target.mNameInputLayout = null;
        target.mDelete = null;
        target.mNestedScrollView = null;
    }
}
