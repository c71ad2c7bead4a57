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
public class Service {

    /**
     * How the service was activated: by a signed-in user or by the device alone. The
     * "activation_type" column stores 1 for RegisteredUser and 0 for DeviceAccount.
     */
    public enum ActivationType {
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
     * Time in milliseconds of the last request that reached the service; 0 when none did.
     */
    public long lastAccessTime;

    /**
     * Last user state read for the service; null until one is loaded.
     */
    public UserState userState;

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
        return activationType != ActivationType.RegisteredUser;
    }

    /**
     * True when there is no named account behind the service: unregistered or without a user
     * name.
     */
    public boolean isAnonymous() {
        return isUnregistered() || TextUtils.isEmpty(userName);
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
        return "Service(id=" + id + ", name=" + name + ", url=" + url + ", userName=" + userName + ")";
    }
}
