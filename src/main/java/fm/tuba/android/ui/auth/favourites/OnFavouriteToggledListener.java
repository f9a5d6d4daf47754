/*
 * Callback for a row's request to set an entity's favourite state.
 */
package fm.tuba.android.ui.auth.favourites;

import androidx.annotation.NonNull;

import fm.tuba.android.js2p.BaseEntity;

public interface OnFavouriteToggledListener {
    void onToggle(@NonNull BaseEntity playable, boolean enabled);
}
