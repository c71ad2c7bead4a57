/*
 * Holds one service's settings, account and flags as public fields, with getters that combine them
 * into the states the rest of the app asks about: signed in, available, anonymous, subscribed,
 * able to pay. The activation type and the user name decide the sign-in tests, and the last loaded
 * user state decides the paid ones. The account number, else the user name, gives the account ids.
 * The class travels in an android Parcel, and the parcel constructor reads the fields back in
 * exactly the order writeToParcel writes them.
 */
package com.evsanor.pressreader.android.core;

import android.text.TextUtils;

import com.evsanor.pressreader.android.view.model.UserInfo;

import app.core.UserState;

/**
 * One content service the app talks to, as stored in the "services" table: its name and urls,
 * the account that activated it and the flags that the repository and the reachability checker
 * read. Rows of the table are services the user has linked, so a new instance starts active,
 * enabled and checked for reachability.
 */
public class Service implements android.os.Parcelable {

    /**
     * How the service was activated: by a signed-in user or by the device alone. The
     * "activation_type" column stores 1 for RegisteredUser and 0 for DeviceAccount.
     */
    public enum ActivationType {
        /**
         * The parcel stores the ordinal, 0 for DeviceAccount and 1 for RegisteredUser, so the
         * order of these constants must stay as it is.
         */
        DeviceAccount,
        RegisteredUser
    }

    /**
     * ROWID of the service's row in the "services" table.
     */
    public long id;
    public String name;
    public String displayName;
    public String clientName;
    public String url;
    public String applicationUrl;
    public String userName;
    public String activationNumber;
    /**
     * Starts as DeviceAccount, so a new instance is unregistered, anonymous and not signed in
     * until activationType and userName are set.
     */
    public ActivationType activationType = ActivationType.DeviceAccount;
    public String activationId;
    public String onlineViewUrl;
    /**
     * Url that replaces url for requests once the server has pointed the service elsewhere; kept
     * in the "services" shared preferences under name + "_url".
     */
    public String preferredUrl;
    public boolean optOut;
    public boolean offline;
    public String logonName;
    public String fullName;
    public UserInfo userInfo;
    public String photoUrl;
    public String logoUrl;
    /**
     * Background color of the avatar when the user has no photo; 0 for the default.
     */
    public int avatarColor;
    public String accountName;
    /**
     * -1 when the stored value could not be read.
     */
    public long accountNumber;

    public boolean isDefault;
    public boolean isActive = true;
    public boolean enabled = true;
    public boolean authorized;
    public boolean expired;
    public boolean restricted;
    public boolean isUnlimited;
    public boolean isPrimary;
    public boolean isEditable;
    public boolean hasExternalSystems;
    public boolean isOfflineCapable;
    public boolean isOfflineRestricted;
    public boolean sendDeviceIds;
    /**
     * True for a service whose content is on the device only.
     */
    public boolean isLocal;
    /**
     * True for a service that offers documents besides newspapers.
     */
    public boolean usesDocuments;

    /**
     * Services with this off are never probed and never count as reachable.
     */
    public boolean checkReachability = true;
    /**
     * A featured service (offered beside the user's own); the reachability check probes it last.
     */
    public boolean isFeatured;
    /**
     * Time in milliseconds of the last request that reached the service; 0 when none did.
     */
    public long lastAccessTime;

    /**
     * Last user state read for the service; null until one is loaded.
     */
    public UserState userState;

    /** The cookies of the user's web session with the service, for its web pages; null when none. */
    public String cookies;

    /** The service's logo image once loaded (a url or a drawable); null until then. */
    public Object logo;

    /** Whether the service lets new users sign up; off when the service says so. */
    public boolean allowSignUp = true;

    /** The signed-in user's id on the service (0 while unknown), which marks the user's own comments. */
    public long userId;

    /** The signed-in user's account as the service's page sets name their owner. */
    public final accounts.UserAccount account = new accounts.UserAccount();

    public long getId() {
        return id;
    }

    public long getServiceId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The display name, or the name when no display name is set.
     */
    public String getDisplayName() {
        // An empty display name also falls back: displayName "" with name "Daily" gives "Daily";
        // when the name is null too, null is returned.
        return TextUtils.isEmpty(displayName) ? name : displayName;
    }

    /**
     * Name shown in sorted service lists; the display name when there is one.
     */
    public String getLocalizedName() {
        return getDisplayName();
    }

    public String getActivationId() {
        return activationId;
    }

    public void setActivationId(String activationId) {
        this.activationId = activationId;
    }

    public String getPreferredUrl() {
        return preferredUrl;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public boolean isOptOut() {
        return optOut;
    }

    public void setOptOut(boolean optOut) {
        this.optOut = optOut;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public boolean isDeviceAccount() {
        return activationType == ActivationType.DeviceAccount;
    }

    /**
     * A device account is reset rather than signed out.
     */
    public boolean isActivated() {
        return isDeviceAccount();
    }

    /**
     * True for a service that no registered user has signed in to.
     */
    public boolean isUnregistered() {
        // A null activationType, which the parcel constructor can produce, also counts as
        // unregistered.
        return activationType != ActivationType.RegisteredUser;
    }

    /**
     * True when there is no named account behind the service: unregistered or without a user
     * name.
     */
    public boolean isAnonymous() {
        // Example: a RegisteredUser with userName "" is anonymous, so isSignedIn and
        // isPaymentAvailable are false for it.
        return isUnregistered() || TextUtils.isEmpty(userName);
    }

    /** Active and signed in: the user can act on the service (see ServiceUtils.isAvailable). */
    public boolean isAvailable() {
        // isSignedIn already requires isActive, so both give false for an inactive service
        // whatever its account.
        return isActive && isSignedIn();
    }

    public boolean isSignedIn() {
        return isActive && !isAnonymous();
    }

    /**
     * Free when the last loaded user state says so; false while no state is loaded.
     */
    public boolean isFree() {
        return userState != null && userState.isFree;
    }

    public boolean sendsDeviceIds() {
        return sendDeviceIds;
    }

    public String getAvatarUrl() {
        return photoUrl;
    }

    @Override
    public String toString() {
        // Shows only id, name, url and user name; cookies, activation and account data are left
        // out.
        return "Service(id=" + id + ", name=" + name + ", url=" + url + ", userName=" + userName + ")";
    }

    /**
     * The user's account as the service knows it: the account number, else the user name; null
     * for an account without either.
     */
    public String getAccountId() {
        // Example: accountNumber 42 gives "42"; 0 or the unread value -1 gives userName, which may
        // be null or empty.
        return accountNumber > 0 ? String.valueOf(accountNumber) : userName;
    }

    /** Whether the last loaded user state shows a paid subscription or an active product. */
    public boolean hasSubscription() {
        // hasActiveProducts is asked only when isPaid is false, and neither is asked while no
        // state is loaded.
        return userState != null && (userState.isPaid || userState.hasActiveProducts());
    }

    /** Whether the user can pay on this service: signed in, and not a service on the device only. */
    public boolean isPaymentAvailable() {
        return isSignedIn() && !isLocal;
    }

    /** Whether a registered account with a user name is behind the service. */
    public boolean hasAccount() {
        // The same test as !isAnonymous, without the isActive check that isSignedIn adds.
        return !isUnregistered() && !TextUtils.isEmpty(userName);
    }

    /** Whether signing up on this service is closed (see allowSignUp). */
    public boolean isSignUpRestricted() {
        return !allowSignUp;
    }

    public Service() {
    }

    /** What requests for this service's account sign in with. */
    public request.AuthData getAuthData() {
        // A new AuthData is made from this instance on every call.
        return new request.AuthData(this);
    }

    /**
     * A service read back from a parcel: its settings and flags; the user state and the logo are
     * not carried and load again.
     */
    protected Service(android.os.Parcel in) {
        // Reads must keep the order and types of writeToParcel exactly; a field added to one side
        // only shifts every later value.
        id = in.readLong();
        name = in.readString();
        displayName = in.readString();
        clientName = in.readString();
        url = in.readString();
        applicationUrl = in.readString();
        userName = in.readString();
        activationNumber = in.readString();
        activationId = in.readString();
        onlineViewUrl = in.readString();
        preferredUrl = in.readString();
        logonName = in.readString();
        fullName = in.readString();
        photoUrl = in.readString();
        logoUrl = in.readString();
        accountName = in.readString();
        cookies = in.readString();
        // -1 stands for a null activationType; any other value indexes ActivationType.values(), so
        // 0 is DeviceAccount and 1 RegisteredUser.
        int type = in.readInt();
        activationType = type < 0 ? null : ActivationType.values()[type];
        // The UserInfo is read with that class's own class loader, which Parcel needs to build the
        // nested object.
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        avatarColor = in.readInt();
        accountNumber = in.readLong();
        lastAccessTime = in.readLong();
        // Each boolean travels as one byte, 1 for true; any nonzero byte reads back as true.
        optOut = in.readByte() != 0;
        offline = in.readByte() != 0;
        isDefault = in.readByte() != 0;
        isActive = in.readByte() != 0;
        enabled = in.readByte() != 0;
        authorized = in.readByte() != 0;
        expired = in.readByte() != 0;
        restricted = in.readByte() != 0;
        isUnlimited = in.readByte() != 0;
        isPrimary = in.readByte() != 0;
        isEditable = in.readByte() != 0;
        hasExternalSystems = in.readByte() != 0;
        isOfflineCapable = in.readByte() != 0;
        isOfflineRestricted = in.readByte() != 0;
        sendDeviceIds = in.readByte() != 0;
        isLocal = in.readByte() != 0;
        usesDocuments = in.readByte() != 0;
        checkReachability = in.readByte() != 0;
        allowSignUp = in.readByte() != 0;
        isFeatured = in.readByte() != 0;
        // userState, logo and account are not in the parcel: userState and logo come back null,
        // and account is a fresh empty UserAccount from its initializer.
        userId = in.readLong();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(clientName);
        dest.writeString(url);
        dest.writeString(applicationUrl);
        dest.writeString(userName);
        dest.writeString(activationNumber);
        dest.writeString(activationId);
        dest.writeString(onlineViewUrl);
        dest.writeString(preferredUrl);
        dest.writeString(logonName);
        dest.writeString(fullName);
        dest.writeString(photoUrl);
        dest.writeString(logoUrl);
        dest.writeString(accountName);
        dest.writeString(cookies);
        // Writes -1 for a null type so that the constructor can tell it from an ordinal.
        dest.writeInt(activationType == null ? -1 : activationType.ordinal());
        dest.writeParcelable(userInfo, flags);
        dest.writeInt(avatarColor);
        dest.writeLong(accountNumber);
        dest.writeLong(lastAccessTime);
        dest.writeByte((byte) (optOut ? 1 : 0));
        dest.writeByte((byte) (offline ? 1 : 0));
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (authorized ? 1 : 0));
        dest.writeByte((byte) (expired ? 1 : 0));
        dest.writeByte((byte) (restricted ? 1 : 0));
        dest.writeByte((byte) (isUnlimited ? 1 : 0));
        dest.writeByte((byte) (isPrimary ? 1 : 0));
        dest.writeByte((byte) (isEditable ? 1 : 0));
        dest.writeByte((byte) (hasExternalSystems ? 1 : 0));
        dest.writeByte((byte) (isOfflineCapable ? 1 : 0));
        dest.writeByte((byte) (isOfflineRestricted ? 1 : 0));
        dest.writeByte((byte) (sendDeviceIds ? 1 : 0));
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeByte((byte) (usesDocuments ? 1 : 0));
        dest.writeByte((byte) (checkReachability ? 1 : 0));
        dest.writeByte((byte) (allowSignUp ? 1 : 0));
        dest.writeByte((byte) (isFeatured ? 1 : 0));
        // Written last because the constructor reads it last.
        dest.writeLong(userId);
    }

    @Override
    public int describeContents() {
        // None of the written fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Parcel finds the class's public static CREATOR to rebuild instances; newArray serves it when
     * reading arrays of services.
     */
    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(android.os.Parcel in) {
            return new Service(in);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };

    /**
     * The id analytics report the signed-in user by: the account number when the service gave
     * one, else the user name; null when nobody is signed in.
     */
    public String getUserId() {
        // Example: accountNumber 0 and userName "reader1" give "reader1"; with userName "" the
        // result is null, where getAccountId would give "".
        if (accountNumber > 0) {
            return String.valueOf(accountNumber);
        }
        return userName == null || userName.isEmpty() ? null : userName;
    }

    /** The id of the user's sign-in (the activation id), as the app's own statistics report it. */
    public String getAuth0Id() {
        return activationId;
    }
}
