/*
 * Models a user profile stored in Firebase and offers static helpers tied to the current Firebase
 * login. getLoggedUserId reads the auth state, and updateLoggedUserInfos uses it to fetch the
 * profile once, save it in preferences and start the home notification service. logout ends the
 * chat session and the Firebase session, and also the Facebook session for Facebook logins. The
 * map builders produce partial field sets, and compareTo puts the most recent poster first.
 */
package co.velbenia.happymoment.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import co.velbenia.happymoment.features.home.HomeNotificationService;
import co.velbenia.happymoment.util.PreferencesUtil;
import co.velbenia.happymoment.util.StringUtils;

import com.facebook.login.LoginManager;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.firebase.client.AuthData;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;
import com.firebase.client.ValueEventListener;
import com.sendbird.android.SendBird;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * Class the stores all the users infos in order to track users on Firebase.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable, Comparable<User> {

    /**
     * Excluded from Jackson mapping. key is set by callers after loading, as updateLoggedUserInfos
     * does.
     */
    @JsonIgnore
    public String password, currentPassword, key;
    public String email, firstName, lastName, provider, facebookId;
    public String profileUrl, aboutMe, location, device;
    public Map<String, String> followers;
    public Map<String, String> following;
    public Map<String, Notification> notifications;
    public long createdAt, lastMomentCreated;
    public boolean badgeNotifications;
    public double lat, lng;
    /**
     * Excluded from Jackson mapping, so it is false after loading until a caller sets it.
     */
    @JsonIgnore
    public boolean isFollowed;

    public User() {
    }

    public User(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public User(String firstName, String lastName, String email, String password) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
    }

    @JsonIgnore
    public String getFullName() { return this.firstName + " " + this.lastName; }

    /**
     * Returns the authenticated uid, or an empty string when no one is logged in, so callers test
     * for emptiness rather than null.
     */
    public static String getLoggedUserId(){
        Firebase ref = new Firebase("https://happymoment.firebaseio.com");
        AuthData authData = ref.getAuth();
        return authData != null ? authData.getUid() : "";
    }

    /**
     * Does nothing without a logged-in user. Otherwise it reads the user's node once, and because
     * the listener runs later, the saved preferences are not yet updated when this method returns.
     */
    public static void updateLoggedUserInfos(final Context context){
        final String userKey = User.getLoggedUserId();
        if(StringUtils.isNotEmpty(userKey)) {
            Firebase userRef = new Firebase("https://happymoment.firebaseio.com");
            Query queryRef = userRef.child("/users").child(userKey);
            queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    User user = snapshot.getValue(User.class);
                    // A user with no profile yet has nothing to store, but still gets notifications.
                    if (user != null) {
                        user.key = userKey;
                        PreferencesUtil.setUser(context, user);
                    }
                    context.startService(new Intent(context, HomeNotificationService.class));
                }

                // A cancelled read saves nothing and does not start the service.
                @Override
                public void onCancelled(FirebaseError firebaseError) {
                }
            });
        }
    }

    /**
     * Name, photo and Facebook id are added only when non-empty, but aboutMe, location and the
     * coordinates are always added, so null or zero values go into the map too.
     */
    @JsonIgnore
    public Map<String, Object> getUserMap(){
        Map<String, Object> userMap = new HashMap<>();
        if(StringUtils.isNotEmpty(firstName)) {userMap.put("firstName", firstName);}
        if(StringUtils.isNotEmpty(lastName)) {userMap.put("lastName", lastName);}
        if(StringUtils.isNotEmpty(profileUrl)) {userMap.put("profileUrl", profileUrl);}
        if(StringUtils.isNotEmpty(facebookId)) {userMap.put("facebookId", facebookId);}
        userMap.put("aboutMe", aboutMe);
        userMap.put("location", location);
        userMap.put("lat", lat);
        userMap.put("lng", lng);
        return userMap;
    }

    /**
     * Holds the same conditional fields as getUserMap, without the profile text and the
     * coordinates.
     */
    @JsonIgnore
    public Map<String, Object> getUserMapFacebook(){
        Map<String, Object> userMap = new HashMap<>();
        if(StringUtils.isNotEmpty(firstName)) {userMap.put("firstName", firstName);}
        if(StringUtils.isNotEmpty(lastName)) {userMap.put("lastName", lastName);}
        if(StringUtils.isNotEmpty(profileUrl)) {userMap.put("profileUrl", profileUrl);}
        if(StringUtils.isNotEmpty(facebookId)) {userMap.put("facebookId", facebookId);}
        return userMap;
    }

    @JsonIgnore
    public Map<String, Object> getUserMapLastMomentCreated(){
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("lastMomentCreated", lastMomentCreated);
        return userMap;
    }

    /**
     * Returns an empty immutable list for a null or empty map, and otherwise copies the values and
     * reverses the order in which the map yields them.
     */
    @JsonIgnore
    public List<Notification> getNotificationList(){
        List<Notification> notificationList;
        if(notifications==null || notifications.size()==0){
            notificationList = Collections.emptyList();
        } else {
            notificationList = new ArrayList<>(notifications.values());
            Collections.reverse(notificationList);
        }
        return notificationList;
    }

    /**
     * True when any of the five profile fields is null or empty.
     */
    public boolean needFillProfile(){
        return TextUtils.isEmpty(firstName) ||
                TextUtils.isEmpty(lastName) ||
                TextUtils.isEmpty(profileUrl) ||
                TextUtils.isEmpty(aboutMe) ||
                TextUtils.isEmpty(location);
    }

    /**
     * The chat logout runs every time, while the Firebase unauth and, for provider "facebook", the
     * Facebook logout run only when an auth session exists.
     */
    public static void logout() {
        Firebase ref = new Firebase("https://happymoment.firebaseio.com");
        AuthData authData = ref.getAuth();
        SendBird.logout();
        if (authData != null) {
            ref.unauth();
            if(authData.getProvider().equals("facebook")){
                LoginManager.getInstance().logOut();
            }
        }
    }

    /**
     * True only for an active session whose provider is "facebook".
     */
    public static boolean isFacebookUser(){
        Firebase ref = new Firebase("https://happymoment.firebaseio.com");
        AuthData authData = ref.getAuth();
        return authData != null && authData.getProvider().equals("facebook");
    }

    /**
     * Sorts descending by lastMomentCreated, so 200 comes before 100, and equal values compare as
     * 0.
     */
    @Override
    public int compareTo(User another) {
        return lastMomentCreated < another.lastMomentCreated ? 1 : (lastMomentCreated > another.lastMomentCreated ? -1 : 0);
    }
}
