/*
 * A one-argument Kotlin function, used through its single shared instance, that casts its argument
 * to a hub newspaper item and returns that newspaper's cid.
 */
package catalog.hub;

import com.evsanor.pressreader.android.publications.model.HubItem;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class CidExtractor extends Lambda implements Function1 {
    public static final CidExtractor instance = new CidExtractor();

    @Override
    public Object invoke(Object o) {
        HubItem.Newspaper it = (HubItem.Newspaper) o;
        String cid = it.getNewspaper().cid;
        return cid;
    }

    public CidExtractor() {
        super(1);
    }
}
