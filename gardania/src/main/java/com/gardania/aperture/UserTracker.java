/*
 * Holds one user's numeric ID and name, both set at construction with the ID reassignable later,
 * plus an ApertureVoice that stays null until setVoice.
 */
package com.gardania.aperture;

class UserTracker {
    private String userName;
    private ApertureVoice voice;
    private int userID;

    public UserTracker(int uid, String name) {
        userID = uid;
        userName = name;
    }

    public String getName() {
        return userName;
    }

    public ApertureVoice getVoice() {
        return voice;
    }
    public void setVoice(ApertureVoice voice) {
        this.voice = voice;
    }
    public int getID() {
        return userID;
    }
    public void setID(int id) {
        userID = id;
    }
}
