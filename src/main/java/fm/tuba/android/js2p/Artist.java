package fm.tuba.android.js2p;

/**
 * An artist listed inside a radio or playlist entry. It carries the same artist_id and
 * artist_name as ArtistBase.
 */
public class Artist extends ArtistBase {

}
