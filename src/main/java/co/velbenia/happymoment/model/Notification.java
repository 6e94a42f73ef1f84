/*
 * Models one activity item shown to a user: who acted, on which moment, whether it is unread, and
 * whether the action was a follow or a favorite. The action type picks a phrase, either from
 * Android string resources through a Context or from fixed text chosen by a language code.
 * getFullActionInfo then joins the user name, the phrase and the moment name into one sentence.
 */
package co.velbenia.happymoment.model;

import android.content.Context;
import android.text.TextUtils;

import co.velbenia.happymoment.R;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class Notification is in charge of manage the object notification.
 */
public class Notification implements Serializable {

    /**
     * These are the values of actionType, and both phrase methods treat any other value like a
     * favorite.
     */
    public static final int ACTION_TYPE_FOLLOW = 1;
    public static final int ACTION_TYPE_FAVORITE = 2;
    public String userName, momentName, userUrl;
    public long when;
    public boolean unread;
    /**
     * Defaults to favorite, so a record without a type reads as a favorite.
     */
    public int actionType = ACTION_TYPE_FAVORITE;
    public String userKey, momentKey;

    /**
     * New notifications start as unread.
     */
    public Notification() {
        this.unread = true;
    }

    public Notification(String userName, String momentName, String imgUrl, String when, boolean unread) {
        this.userName = userName;
        this.momentName = momentName;
        this.userUrl = imgUrl;
        this.when = Long.valueOf(1234567);
        this.unread = unread;
    }

    public static List<Notification> getMockList(){
        List<Notification> list = new ArrayList<>();
        list.add(new Notification("Maria Lima", "Praia de Grumari.",
                "https://profile-photos.example/user/picture?height=1024&width=1024",
                "Hoje às 13:37", true));
        list.add(new Notification("Maria Lima", "Praia de Grumari.",
                "https://profile-photos.example/user/picture?height=1024&width=1024",
                "Hoje às 13:37", true));
        list.add(new Notification("Maria Lima", "Praia de Grumari.",
                "https://profile-photos.example/user/picture?height=1024&width=1024",
                "Hoje às 13:37", false));
        return list;
    }

    @JsonIgnore
    public String getFullActionInfo(Context context){
        return userName + " " + getActionInfoByType(context) + getMomentDescription();
    }

    /**
     * Joins the name, the phrase and the moment with single spaces. For example, userName U with
     * moment M gives "U favoritou M" for "pt", and "U favoritou" when there is no moment name.
     */
    @JsonIgnore
    public String getFullActionInfo(String lang){
        return userName + " " + getActionInfoByType(lang) + getMomentDescription();
    }

    @JsonIgnore
    public String getActionInfoByType(Context context) {
        String actionInfo;
        switch (actionType){
            case ACTION_TYPE_FAVORITE:
                actionInfo = context.getString(R.string.home_notifications_msg_favorited);
                break;
            case ACTION_TYPE_FOLLOW:
                actionInfo = context.getString(R.string.home_notifications_msg_started_following);
                break;
            default:
                actionInfo = context.getString(R.string.home_notifications_msg_favorited);
                break;
        }
        return actionInfo;
    }

    @JsonIgnore
    public String getActionInfoByType(String lang) {
        String actionInfo;
        switch (actionType){
            case ACTION_TYPE_FAVORITE:
                actionInfo = lang.equals("pt") ? "favoritou" : (lang.equals("es") ? "marcado como favorito" : "has favorited");
                break;
            case ACTION_TYPE_FOLLOW:
                actionInfo = lang.equals("pt") ? "começou a seguir você" : (lang.equals("es") ? "empezó a seguirte" : "started following you");
                break;
            default:
                actionInfo = lang.equals("pt") ? "favoritou" : (lang.equals("es") ? "marcado como favorito" : "has favorited");
                break;
        }
        return actionInfo;
    }

    /**
     * Prefixes the moment name with a space so callers can append it directly, and a null or empty
     * name adds nothing.
     */
    @JsonIgnore
    public String getMomentDescription() {return !TextUtils.isEmpty(momentName) ? " " + momentName : "";}
}
