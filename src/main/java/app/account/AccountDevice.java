/*
 * Immutable value describing one device on an account, with equality and hashing over all five
 * fields so two instances holding the same values are interchangeable as set members or map keys.
 * The three strings are checked non-null when constructed, while lastActiveAt may be null.
 */
package app.account;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class AccountDevice {
    public final String activationNumber;
    public final String clientNumber;
    public final String clientName;
    /**
     * This is the only field the constructor does not null-check.
     */
    public final Date lastActiveAt;
    public final boolean isCurrentDevice;

    public AccountDevice(String activationNumber, String clientNumber, String clientName, Date lastActiveAt, boolean isCurrentDevice) {
        // Any null string throws here at once, which is what lets hashCode call hashCode on the
        // strings with no null guards.
        Intrinsics.checkNotNullParameter(activationNumber, "activationNumber");
        Intrinsics.checkNotNullParameter(clientNumber, "clientNumber");
        Intrinsics.checkNotNullParameter(clientName, "clientName");
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
        this.clientName = clientName;
        this.lastActiveAt = lastActiveAt;
        this.isCurrentDevice = isCurrentDevice;
    }

    @Override
    public String toString() {
        return "AccountDeviceViewModel(activationNumber=" + activationNumber + ", clientNumber=" + clientNumber + ", " +
                "clientName=" + clientName + ", lastActiveAt=" + lastActiveAt + ", isCurrentDevice=" + isCurrentDevice + ')';
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash over the same fields equals compares, in the same
        // order, so equal objects always hash alike. For example, two devices differing only in
        // isCurrentDevice get results exactly 1 apart, modulo 2^32.
        int result = activationNumber.hashCode();
        result = result * 31 + clientNumber.hashCode();
        result = result * 31 + clientName.hashCode();
        // lastActiveAt may be null, as equals accepts, and then contributes 0.
        result = result * 31 + (lastActiveAt == null ? 0 : lastActiveAt.hashCode());
        result = result * 31 + (isCurrentDevice ? 1 : 0);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns early. Otherwise the fields are compared one by one.
        // Intrinsics.areEqual treats two nulls as equal, which matters only for lastActiveAt.
        if (this == other) {
            return true;
        } else if (!(other instanceof AccountDevice)) {
            return false;
        } else {
            AccountDevice that = (AccountDevice) other;
            if (!Intrinsics.areEqual(this.activationNumber, that.activationNumber)) {
                return false;
            } else if (!Intrinsics.areEqual(this.clientNumber, that.clientNumber)) {
                return false;
            } else if (!Intrinsics.areEqual(this.clientName, that.clientName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.lastActiveAt, that.lastActiveAt)) {
                return false;
            } else {
                return this.isCurrentDevice == that.isCurrentDevice;
            }
        }
    }
}
