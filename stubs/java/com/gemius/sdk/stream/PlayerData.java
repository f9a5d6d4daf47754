// Stand-in for the Gemius audience measurement SDK (com.gemius.sdk), not served by any registry:
// the player's own data; the app sets none.
package com.gemius.sdk.stream;

public class PlayerData {
}
