package environment;

/**
 * The environment configuration of a normal app start (as opposed to tests or an embedding SDK).
 */
public class DefaultEnvironmentConfig {
}
