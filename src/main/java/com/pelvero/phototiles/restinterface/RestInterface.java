/*
 * Declares the Retrofit service calls to the photo tile web service, each pairing an HTTP verb and
 * a path constant with its request data and the model its response is converted into. Most calls
 * run asynchronously and hand their result to a Callback, while the basket upload blocks the
 * calling thread and returns its result directly.
 */
package com.pelvero.phototiles.restinterface;

import com.pelvero.phototiles.ExpandableGrid.OrderHistory;
import com.pelvero.phototiles.Models.BasketValues;
import com.pelvero.phototiles.Models.CartData;
import com.pelvero.phototiles.Models.CreateOrder;
import com.pelvero.phototiles.Models.FotoTilesData;
import com.pelvero.phototiles.Models.GenerateUserId;
import com.pelvero.phototiles.Models.SingleUpload;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.TypedInput;

public interface RestInterface {
    public static final String API_BASE_URL = "https://tileprints.example/API/webservices";
    public static final String GET_FOTOTILES_DATA = "/getfototilesdata.php";
    public static final String ADD_TO_BASKET = "/addtobasketnewsingle.php";
    public static final String CART_LIST = "/getbasketsfototile.php";
    public static final String CREATE_ORDER = "/createorder_new.php";
    public static final String ORDER_HISTORY = "/getorderlist_new.php";
    public static final String GET_NEXT_USER_ID = "/getnextuserid.php";
    public static final String GET_BASKETVALUES = "/getbasketvalue.php";
    public static final String ADD_FCM = "/addfcm.php";

    @GET(GET_FOTOTILES_DATA)
    void getPhotoTilesData(Callback<FotoTilesData> fotoTilesDataCallback);

    /**
     * Synchronous call: it returns the parsed SingleUpload or throws a RetrofitError on failure.
     */
    @POST(ADD_TO_BASKET)
    SingleUpload getAddtoBasketRequest(@Body TypedInput body);

    /**
     * Despite being a POST, the user id travels as a query parameter and no body is sent.
     */
    @POST(CART_LIST)
    void sendCartRequest(@Query("userid") String userId, Callback<CartData> cartDataCallback);

    @POST(CREATE_ORDER)
    void getCreateOrderRequest(@Body TypedInput body, Callback<CreateOrder> createOrderCallback);

    @POST(ORDER_HISTORY)
    void orderHistoryRequest(@Body TypedInput body, Callback<OrderHistory> orderHistoryCallback);

    @GET(GET_NEXT_USER_ID)
    void getNextUserId(Callback<GenerateUserId> generateUserIdCallback);

    /**
     * The query key here is capitalised "UserId", unlike the lowercase "userid" of the cart
     * request, and must match exactly.
     */
    @GET(GET_BASKETVALUES)
    void getBasketValues(@Query("UserId") String userId, Callback<BasketValues> basketValuesCallback);
}
