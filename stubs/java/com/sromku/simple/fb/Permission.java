// Stand-in for Simple Facebook (com.sromku.simple.fb), not served by any registry:
// the permissions the app asks for.
package com.sromku.simple.fb;

public enum Permission {
    EMAIL,
    PUBLIC_PROFILE
}
