/*
 * Callback receiving the clicked view, its adapter position and the item there.
 */
package fm.tuba.android.ui.lists.adapter;

import android.view.View;

import fm.tuba.android.api.result.Pojo;

public interface OnGenericItemClickedListener<K extends Pojo> {
    void onItemClicked(View view, int position, K selectedItem);
}
