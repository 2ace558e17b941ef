package com.pelvero.phototiles.Utils;

public class Api {

    /**
     * Endpoint fragments are meant to be joined to this base, which ends with a slash.
     */
    public static String baseurl = "https://api.shop.example/API/webservices/";
    /**
     * The fragments that end in "=" expect the caller to append the value: baseurl + orderlist +
     * "42" asks for the order list of user 42.
     */
    public static String login = "LoginData.php?email=";
    public static String resetpwd = "resetpassword.php?email=";
    public static String orderlist = "getorderlist.php?userid=";
    public static String delete = "removefrombasketfototile.php?userid=";

    public static String addtobasket = "addtobasket.php";

}
