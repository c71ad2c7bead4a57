/*
 * Adapts ContentViewModel.toBooleanResult to the androidx Function interface, casting each input
 * to Resource and returning what the view model produces.
 */
package app.search;

import app.core.Resource;

public final class ContentMapper implements androidx.arch.core.util.Function {
    public final int id;
    public final ContentViewModel receiver;

    public ContentMapper(ContentViewModel obj, int i) {
        this.id = i;
        this.receiver = obj;
    }

    @Override
    public final Object apply(Object obj) {
        // The id is fixed at construction; case 0 and every other id make the same call, so the id
        // never changes the result.
        switch (this.id) {
            case 0:
                ContentViewModel contentViewModel = this.receiver;
                Resource resource = (Resource) obj;
                return contentViewModel.toBooleanResult(resource);
            default:
                ContentViewModel contentViewModel2 = this.receiver;
                Resource resource2 = (Resource) obj;
                return contentViewModel2.toBooleanResult(resource2);
        }
    }
}
