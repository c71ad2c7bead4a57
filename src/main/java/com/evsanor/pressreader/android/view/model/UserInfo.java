package com.evsanor.pressreader.android.view.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user's profile of a service. It is kept as a JSON object in the "user_info"
 * column of the "services" table and passed between screens as a Parcelable under "user_info".
 */
public class UserInfo implements Parcelable {
    public String firstName;
    public String lastName;
    public String nickname;
    public String email;
    public String password;
    public boolean newsDigestEnabled;
    public boolean offersEnabled;

    public UserInfo() {
    }

    /**
     * Reads the JSON written by toJson. A null, empty or malformed text gives an empty profile.
     */
    public UserInfo(String json) {
        // isEmpty covers both null and "", so every text stays null and both flags stay false.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            firstName = optString(object, "firstName");
            lastName = optString(object, "lastName");
            nickname = optString(object, "nickname");
            email = optString(object, "email");
            password = optString(object, "password");
            newsDigestEnabled = object.optBoolean("newsDigestEnabled", false);
            offersEnabled = object.optBoolean("offersEnabled", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; a change to one must be made to the other.
     */
    public UserInfo(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        nickname = in.readString();
        email = in.readString();
        password = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false.
        newsDigestEnabled = in.readInt() != 0;
        offersEnabled = in.readInt() != 0;
    }

    /**
     * A missing or JSON-null key gives null, not the text "null".
     */
    private static String optString(JSONObject object, String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    /**
     * First and last name joined by a space, skipping the empty one; null when both are empty.
     */
    public String getName() {
        // Example: "Ann" with an empty last name gives "Ann"; both empty or null give null.
        boolean hasFirst = !TextUtils.isEmpty(firstName);
        boolean hasLast = !TextUtils.isEmpty(lastName);
        if (hasFirst && hasLast) {
            return firstName + " " + lastName;
        }
        if (hasFirst) {
            return firstName;
        }
        return hasLast ? lastName : null;
    }

    /**
     * The text stored in the "user_info" column; null fields are left out.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null field is missing from
            // the text and reads back as null.
            object.put("firstName", firstName);
            object.put("lastName", lastName);
            object.put("nickname", nickname);
            object.put("email", email);
            object.put("password", password);
            object.put("newsDigestEnabled", newsDigestEnabled);
            object.put("offersEnabled", offersEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(nickname);
        dest.writeString(email);
        dest.writeString(password);
        dest.writeInt(newsDigestEnabled ? 1 : 0);
        dest.writeInt(offersEnabled ? 1 : 0);
    }

    /**
     * Android finds this by its name, so it must stay public, static and called CREATOR.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
