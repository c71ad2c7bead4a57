/*
 * Holds one Database reference in a final field set at construction.
 */
package holders;

import app.database.Database;

public final class ValueHolder
{
    public final Database value;

    public ValueHolder(final Database value)
    {
        this.value = value;
    }
}
