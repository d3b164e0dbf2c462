/*
 * Pairs a user id with a video number and uses both fields together for string form, equality and
 * hashing, so instances can key maps and sets. Public fields and the protected accessors read and
 * write the same two values.
 */
package com.qualerex.cloudroomvideosdk.model;

public class UsrVideoId {

    public String userId;
    public short videoID;

    public UsrVideoId(){

    }
    public UsrVideoId(String userId, short videoID) {
        this.userId = userId;
        this.videoID = videoID;
    }
    /**
     * Builds an id with no chosen video: videoID is set to -1.
     */
    public UsrVideoId(String userId){
        this.userId = userId;
        this.videoID = -1;
    }

    @Override
    public String toString() {
        // Prints the id and the number joined by a dot, for example user "u1" with video 2 gives
        // "u1.2".
        return String.format("%s.%d", userId, videoID);
    }

    protected void UsrVideoId_setUserId(String userId) {
        this.userId = userId;
    }
    protected String UsrVideoId_getUserId() {
        return this.userId;
    }
    protected short UsrVideoId_getVideoID(){
        return this.videoID;
    }
    protected void UsrVideoId_setVideoID(short videoID){
        this.videoID = videoID;
    }

    @Override
    public boolean equals(Object o) {
        if (null == o)
            return false;

        if (o instanceof UsrVideoId == false)
            return false;
        UsrVideoId other = (UsrVideoId)o;
        if (this.videoID != other.videoID)
            return false;

        // Checks the cheap short comparison first and only then compares user id strings.
        return userId.equals(other.userId);
    }

    @Override
    public int hashCode() {
        int result = (userId == null) ? 0 : userId.hashCode();
        // Standard 31-multiplier mix: user id hash h with video 2 gives 31*h + 2, and a null id
        // counts as 0.
        return 31 * result + videoID;
    }
}
