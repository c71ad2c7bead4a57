/*
 * A value type for a title held through a bundle. Two instances are equal when the cid, the
 * service name and the bundle id all match, so it works as a key in hashed collections.
 */
package app.purchases;

/**
 * A title that the account holds through a bundle: the title's cid, the service's name and the
 * bundle's id.
 */
public class PurchasedBundle {
    public final String cid;
    public final String serviceName;
    public final int bundleId;

    public PurchasedBundle(String cid, String serviceName, int bundleId) {
        this.cid = cid;
        this.serviceName = serviceName;
        this.bundleId = bundleId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PurchasedBundle)) {
            return false;
        }
        PurchasedBundle other = (PurchasedBundle) o;
        // Null fields count as equal only to null, so two bundles with no cid but the same service
        // and id are equal.
        return bundleId == other.bundleId && (cid == null ? other.cid == null : cid.equals(other.cid))
                && (serviceName == null ? other.serviceName == null : serviceName.equals(other.serviceName));
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, with 0 for a null, so equal bundles always
        // share a hash.
        return ((cid == null ? 0 : cid.hashCode()) * 31 + (serviceName == null ? 0 : serviceName.hashCode())) * 31 + bundleId;
    }

    @Override
    public String toString() {
        return "PurchasedBundle(cid=" + cid + ", serviceName=" + serviceName + ", bundleId=" + bundleId + ")";
    }
}
