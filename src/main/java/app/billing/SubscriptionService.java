package app.billing;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.Date;

import app.mapping.OfferMapper;
import app.mapping.PriceMapper;
import app.repository.PriceRepository;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Prices and offers of the payment screens: the quote of an issue from the price repository, as
 * the screens show it. A listener is told when a service could not answer.
 */
public class SubscriptionService {
    public final PriceRepository priceRepository;
    public final PriceMapper priceMapper;
    public final OfferMapper offerMapper;
    /**
     * May be null; setListener replaces any listener set earlier.
     */
    public Listener listener;

    public SubscriptionService(PriceRepository priceRepository, PriceMapper priceMapper, OfferMapper offerMapper) {
        this.priceRepository = priceRepository;
        this.priceMapper = priceMapper;
        this.offerMapper = offerMapper;
    }

    /** The quote of the issue; productId, when given, is the product to price. */
    public Single<GetIssuesResponse> loadIssuePrice(String cid, Date issueDate, String logoUrl, Service service,
                                                    String productId, boolean refresh) {
        // refresh and productId go to the repository untouched; the quote passes through
        // priceMapper before any screen sees it.
        return priceRepository.loadIssuePrice(cid, issueDate, logoUrl, service, productId, refresh)
                .map(new Function<GetIssuesResponse, GetIssuesResponse>() {
                    @Override
                    public GetIssuesResponse apply(GetIssuesResponse response) {
                        return priceMapper.map(response);
                    }
                });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Told when a service could not answer a subscription request. */
    public interface Listener {
        void onServiceFailed(Service service);
    }
}
