/*
 * Fetches the session's favourites as a FavouritesList, built on PagingWrappedRequest with
 * FavouritesItem as the element type. call(Config) adds the config's session id and then sends.
 */
package fm.tuba.android.api.request.auth.favourites;

import fm.tuba.android.api.request.PagingWrappedRequest;
import fm.tuba.android.api.request.calls.ConfigCall;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.FavouritesItem;
import fm.tuba.android.js2p.FavouritesList;

import java.io.IOException;

public class GetFavourites extends PagingWrappedRequest<GetFavourites, FavouritesList, FavouritesItem> implements ConfigCall<FavouritesList> {

    public GetFavourites() {
        super(ApiMethods.FAVOURITES_GET);
    }

    @Override
    protected Class<FavouritesList> getResponseClass() {
        return FavouritesList.class;
    }

    @Override
    public Result<FavouritesList> call(Config config) throws IOException {
        if (config != null) {
            // Applied to this object before call(), so any other settings on this request travel
            // with it.
            withSessionId(config.getSessionId());
        }
        return call();
    }

    @Override
    protected GetFavourites getThis() {
        return this;
    }

}
