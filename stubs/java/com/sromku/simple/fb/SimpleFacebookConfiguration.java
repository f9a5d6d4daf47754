// Stand-in for Simple Facebook (com.sromku.simple.fb), not served by any registry:
// the app id and permissions handed to SimpleFacebook.
package com.sromku.simple.fb;

/**
 * Holds the app id and permissions without getters, unlike the library's configuration, which
 * offers getAppId.
 */
public final class SimpleFacebookConfiguration {

    private final String appId;
    private final Permission[] permissions;

    private SimpleFacebookConfiguration(String appId, Permission[] permissions) {
        this.appId = appId;
        this.permissions = permissions;
    }

    public static final class Builder {

        private String appId;
        private Permission[] permissions = new Permission[0];

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setPermissions(Permission[] permissions) {
            this.permissions = permissions.clone();
            return this;
        }

        public SimpleFacebookConfiguration build() {
            return new SimpleFacebookConfiguration(appId, permissions);
        }
    }
}
