/*
 * Sends the GET_LAST_ARTISTS API method on the PagingRequest base and reads its list items as
 * ArtistRadio, the same item type that GetDayPopularTheBestOf uses.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.PagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.ArtistRadio;

public final class GetLastArtists extends PagingRequest<GetLastArtists, ArtistRadio> {
    public GetLastArtists() {
        super(ApiMethods.GET_LAST_ARTISTS);
    }

    @Override
    protected Class<ArtistRadio> getResponseClass() {
        return ArtistRadio.class;
    }

    @Override
    protected GetLastArtists getThis() {
        return this;
    }
}
