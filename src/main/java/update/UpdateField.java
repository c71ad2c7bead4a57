package update;

/**
 * One field of an account update: the id of its view, the name the service knows it by, and the
 * value entered (null while none was read).
 */
public class UpdateField {
    public final int id;
    public final String name;
    public String value;

    public UpdateField(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
