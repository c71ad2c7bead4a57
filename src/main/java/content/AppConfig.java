package content;

/**
 * An issue as a catalog cover presents it.
 */
public interface AppConfig extends app.core.AppConfig {
}
