/*
 * Keeps app-wide settings in public static fields, each paired with a str_ key constant that names
 * it in a private SharedPreferences file. getInstance must be called first, because it opens the
 * preferences and editor that every getter and saver uses. saveSetting writes a single key with a
 * synchronous commit but does not touch the static field. loadSettingValue copies all stored
 * values into the static fields with fixed defaults, so it has to run again after a save for the
 * fields to show the new value.
 */
package com.pelvero.phototiles.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingValue {


    public static String str_isWelcome = "isWelcome";
    /**
     * The Boolean fields stay null until loadSettingValue runs, and then default to false.
     */
    public static Boolean isWelcome;

    public static String str_isBlackWhite = "isBlackWhite";
    public static Boolean isBlackWhite;

    public static String str_isFrame = "isFrame";
    public static Boolean isFrame;

    public static String str_name = "name";
    public static String name;

    public static String str_UserId = "UserId";
    public static int UserId;

    public static String str_FreeShipments = "FreeShipments";
    public static int FreeShipments;

    public static String str_PriceExtraPhoto = "PriceExtraPhoto";
    public static String PriceExtraPhoto;

    public static String str_PriceExtraShipment = "PriceExtraShipment";
    public static String PriceExtraShipment;

    public static String str_UrlPhotoDevelop = "UrlPhotoDevelop";
    public static String UrlPhotoDevelop;
    public static String str_UrlPhotoRaw = "UrlPhotoRaw";
    public static String UrlPhotoRaw;
    public static String str_UrlPhotoThumb = "UrlPhotoThumb";
    public static String UrlPhotoThumb;

    public static String str_Email = "Email";
    public static String Email;

    public static String str_Password = "Password";
    public static String Password;

    public static String str_MaxPhotoSize = "MaxPhotoSize";
    public static String MaxPhotoSize;

    public static String str_username = "username";
    public static String username;

    public static String str_AvailablePhotos = "AvailablePhotos";
    public static int AvailablePhotos;

    /**
     * Not stored in preferences; it only tracks in memory where an edit started, and the history
     * screen sets it to "history".
     */
    public static String isEditFrom = "gallery";

    //this is for SharedPreference common app
    public static final String SettingsSharedName = "VIDEOSTATUS";
    public static SharedPreferences SettingsPreferences;
    public static SharedPreferences.Editor SettingsEditor;

    //create instance
    static Context userContext;
    static SettingValue instance;

    /**
     * Only the first call's context is used; later calls return the same instance and ignore their
     * argument.
     */
    public static SettingValue getInstance(Context context) {
        if (instance == null) {
            userContext = context;
            SettingsPreferences = userContext.getSharedPreferences(SettingsSharedName, Context.MODE_PRIVATE);
            SettingsEditor = SettingsPreferences.edit();
            instance = new SettingValue();
            return instance;
        }
        return instance;
    }

    //to save value
    public void saveSetting(String key, String v) {
        SettingsEditor.putString(key, v);
        // commit writes to storage before it returns, and its success flag is not checked.
        SettingsEditor.commit();
    }

    public void saveSetting(String key, Boolean v) {
        SettingsEditor.putBoolean(key, v);
        SettingsEditor.commit();
    }

    public void saveSetting(String key, int v) {
        SettingsEditor.putInt(key, v);
        SettingsEditor.commit();
    }

    //getting value
    public static String getSetting(String key, String defValue) {
        // Unlike the other getters this one is static, but it still needs getInstance to have run
        // first, or SettingsPreferences is null.
        return SettingsPreferences.getString(key, defValue);
    }

    public boolean getSetting(String key, boolean defValue) {
        return SettingsPreferences.getBoolean(key, defValue);
    }


    public int getSetting(String key, int defValue) {
        return SettingsPreferences.getInt(key, defValue);
    }

    public void loadSettingValue(){
        isWelcome = getSetting(str_isWelcome, false);
        isBlackWhite = getSetting(str_isBlackWhite, false);
        isFrame = getSetting(str_isFrame, false);
        name = getSetting(str_name, "");
        // UserId defaults to 1, not 0, when no value was saved.
        UserId = getSetting(str_UserId, 1);
        AvailablePhotos = getSetting(str_AvailablePhotos, 0);
        FreeShipments = getSetting(str_FreeShipments, 0);

        // The price, URL and credential strings default to an empty string, never null, after
        // loading.
        PriceExtraPhoto = getSetting(str_PriceExtraPhoto, "");
        PriceExtraShipment = getSetting(str_PriceExtraShipment, "");

        UrlPhotoDevelop = getSetting(str_UrlPhotoDevelop, "");
        UrlPhotoRaw = getSetting(str_UrlPhotoRaw, "");
        UrlPhotoThumb = getSetting(str_UrlPhotoThumb, "");

        Email = getSetting(str_Email, "");
        Password = getSetting(str_Password, "");
        MaxPhotoSize = getSetting(str_MaxPhotoSize, "");
    }
}
