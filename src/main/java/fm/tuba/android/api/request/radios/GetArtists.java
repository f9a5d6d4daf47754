/*
 * Sends the GET_ARTISTS API method as a paged request through ExtendedPagingRequest with
 * ArtistRadio items; unlike most of its siblings the class is not final.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.ExtendedPagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.ArtistRadio;

public class GetArtists extends ExtendedPagingRequest<GetArtists, ArtistRadio> {

    public GetArtists() {
        super(ApiMethods.GET_ARTISTS);
    }

    @Override
    protected Class<ArtistRadio> getResponseClass() {
        return ArtistRadio.class;
    }

    @Override
    protected GetArtists getThis() {
        return this;
    }
}
