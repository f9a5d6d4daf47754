/*
 * Fetches the plan object through the single-object call path, with no parameters set by this
 * class.
 */
package fm.tuba.android.api.request;

import fm.tuba.android.api.request.common.ApiMethods;
import fm.tuba.android.js2p.Plan;

public class GetPlan extends BaseSingleRequest<GetPlan, Plan> {

    public GetPlan() {
        super(ApiMethods.GET_PLAN);
    }

    @Override
    protected Class<Plan> getResponseClass() {
        return Plan.class;
    }

    @Override
    protected GetPlan getThis() {
        return this;
    }
}
