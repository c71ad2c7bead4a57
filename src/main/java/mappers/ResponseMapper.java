package mappers;

/**
 * Maps web service responses to the app's models.
 */
public class ResponseMapper {
}
