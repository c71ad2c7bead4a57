package remote;

import api.RequestHelper;
import mappers.ResponseMapper;

/**
 * Reads data from the web service and maps the responses.
 */
public class RemoteDataSource {
    public final RequestHelper requestHelper;
    public final ResponseMapper mapper;

    /**
     * Both helpers are kept as given for the lifetime of the source.
     */
    public RemoteDataSource(RequestHelper requestHelper, ResponseMapper mapper) {
        this.requestHelper = requestHelper;
        this.mapper = mapper;
    }
}
