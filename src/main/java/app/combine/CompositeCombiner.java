/*
 * Pairs each bundle with the BundleOffer made from it and wraps those pairs, together with the
 * user's data, in one CompositeViewModel. A fixed order of checks then picks the result's state:
 * loading first, then a user error, then a bundles error, then idle, and finally success.
 */
package app.combine;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.core.Resource;
import app.core.UserState;
import app.offers.BundleOffer;
import io.reactivex.functions.BiFunction;
import kotlin.Pair;
import subscription.ui.SubscriptionViewModel;

/**
 * Joins the account's user state with the service's bundles into the subscription screen's
 * state: each bundle paired with its offer. Loading while either loads, failed when either
 * failed (with what is known so far), else loaded.
 */
public final class CompositeCombiner implements BiFunction<Resource<UserState>, Resource<List<Bundle>>, Resource<SubscriptionViewModel.CompositeViewModel>> {
    /**
     * apply keeps no fields, so this single shared instance can serve every stream it is given to.
     */
    public static final CompositeCombiner instance = new CompositeCombiner();

    @Override
    public Resource<SubscriptionViewModel.CompositeViewModel> apply(Resource<UserState> user, Resource<List<Bundle>> bundles) {
        List<Pair<BundleOffer, Bundle>> pairs = new ArrayList<>();
        // A null bundles resource, or one without data, leaves the pair list empty rather than
        // null.
        List<Bundle> list = bundles == null ? null : bundles.getData();
        if (list != null) {
            for (Bundle bundle : list) {
                pairs.add(new Pair<>(BundleOffer.of(bundle), bundle));
            }
        }
        SubscriptionViewModel.CompositeViewModel model = new SubscriptionViewModel.CompositeViewModel(user == null ? null : user.getData(), pairs);
        // Loading takes priority over errors. For example, user Loading with bundles Error yields
        // Loading with the partial model.
        if (user instanceof Resource.Loading || bundles instanceof Resource.Loading) {
            return new Resource.Loading<>(model, false);
        }
        // A user error is checked before a bundles error, so when both fail, the user's message
        // and retry flag are reported.
        if (user instanceof Resource.Error) {
            return new Resource.Error<>(((Resource.Error) user).message, ((Resource.Error) user).retryable, model, false);
        }
        if (bundles instanceof Resource.Error) {
            return new Resource.Error<>(((Resource.Error) bundles).message, ((Resource.Error) bundles).retryable, model, false);
        }
        // Reached only when neither input is loading or failed. A missing, idle or empty user
        // state yields Idle without the model, even when the bundles loaded.
        if (user == null || user instanceof Resource.Idle || user instanceof Resource.Empty) {
            return new Resource.Idle<>();
        }
        // A user Success with idle or empty bundles also ends here, as Success with no pairs.
        return new Resource.Success<>(model, false);
    }
}
