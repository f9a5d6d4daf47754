/*
 * Fetches the configuration object; callers chain login, password, device and language setters
 * onto the request before calling it, and each setter delegates to the inherited one and returns
 * this GetConfig.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.Config;

public final class GetConfig extends BaseSingleRequest<GetConfig, Config> {
    /**
     * This constructor sets nothing beyond the method; the other parameters come from the chained
     * setters.
     */
    public GetConfig() {
        super(ApiMethods.GET_CONFIG);
    }

    @Override
    public GetConfig withPassword(String password) {
        return super.withPassword(password);
    }

    @Override
    public GetConfig withLogin(String login) {
        return super.withLogin(login);
    }

    @Override
    public GetConfig withDeviceOperator(String deviceOperator) {
        return super.withDeviceOperator(deviceOperator);
    }

    @Override
    public GetConfig withDeviceType(String deviceType) {
        return super.withDeviceType(deviceType);
    }

    @Override
    public GetConfig withDevicePlatform(String devicePlatform) {
        return super.withDevicePlatform(devicePlatform);
    }

    @Override
    public GetConfig withDeviceId(String deviceId) {
        return super.withDeviceId(deviceId);
    }

    @Override
    public GetConfig withLanguage(String language) {
        return super.withLanguage(language);
    }

    @Override
    protected Class<Config> getResponseClass() {
        return Config.class;
    }

    @Override
    protected GetConfig getThis() {
        return this;
    }
}
