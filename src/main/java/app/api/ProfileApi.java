package app.api;

import com.google.gson.annotations.SerializedName;

/**
 * Answers of the profile api.
 */
public final class ProfileApi {

    private ProfileApi() {
    }

    /**
     * A rating answer: the average rating and how many votes it rests on; zero for an empty answer.
     */
    public static final class Result {
        @SerializedName(value = "Rating", alternate = {"rating"})
        public float rating;
        @SerializedName(value = "Votes", alternate = {"votes", "VotesCount"})
        public int votes;

        public Result() {
        }
    }
}
