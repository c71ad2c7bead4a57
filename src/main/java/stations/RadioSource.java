package stations;

/**
 * Source of radio stations that the radio view model loads from; the injector supplies it.
 */
public interface RadioSource {
}
