/*
 * Sends the GET_LAST_ARTIST_AND_STYLES API method on the PagingRequest base, and reads every item
 * in its list as the single type ArtistOrStyleRadio.
 */
package fm.tuba.android.api.request.radios;

import fm.tuba.android.api.request.PagingRequest;
import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.ArtistOrStyleRadio;

public final class GetLastArtistAndStyles extends PagingRequest<GetLastArtistAndStyles, ArtistOrStyleRadio> {
    public GetLastArtistAndStyles() {
        super(ApiMethods.GET_LAST_ARTIST_AND_STYLES);
    }

    /**
     * One class token covers every item in the returned list.
     */
    @Override
    protected Class<ArtistOrStyleRadio> getResponseClass() {
        return ArtistOrStyleRadio.class;
    }

    @Override
    protected GetLastArtistAndStyles getThis() {
        return this;
    }
}
