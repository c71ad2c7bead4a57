package profile;

/**
 * An outside system (a social network) linked to the user's profile.
 */
public class ExternalSystem {
    /**
     * Public and final; the getters return these same values.
     */
    public final String id;
    public final String name;

    public ExternalSystem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
