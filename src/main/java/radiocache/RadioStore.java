package radiocache;

/**
 * Local store of radio data that the radio view model reads; the injector supplies it.
 */
public interface RadioStore {
}
