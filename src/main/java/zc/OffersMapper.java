package zc;

/** Maps the server's offers to the app's model. */
public interface OffersMapper {
}
