/*
 * Sends the resource and card requests to the server. Each static method builds a JSON object from
 * its arguments, appends one path from ResourceBuyMothed to the inherited base URL, and hands
 * body, user agent and callback to XUtilsRequest.asyncPostJson, so the call returns at once and
 * the raw string reply arrives in the callback. No method keeps state, parses the reply or checks
 * its arguments; a JSONException is only printed, and the request still goes out with whatever
 * keys were added before it.
 */
package com.bratezo.patient.business.resourcebuy.request;

import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.yilingdoctor.BaseRequest;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceBuyRequest extends BaseRequest {

    /**
     * Posts page number, page size, type and name to the public resource path, with the three ints
     * sent as JSON numbers.
     */
    public static void getResource( int pageNum,int pageSize, int type, String name,
                                   RequestCallBack<String> callBack) {

        JSONObject json = new JSONObject();
        try {
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);
            json.put("type", type);
            // Android's JSONObject drops a key whose value is null, so a null name is left out of
            // the body rather than sent as null; the same holds for every String argument in this
            // class.
            json.put("name", name);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + ResourceBuyMothed.URL_RESOURCE_PUBLIC,
                USER_AGENT, json.toString(), callBack);

    }


    /**
     * Every field, including price, validity period and isVip, is sent as a string exactly as
     * given; none is checked or converted here.
     */
    public static void saveResourcer(String resourceName,String resourceDescription,String resourceImageUrl,String resourceUrl,String authType,String password,String price,String validityPeriod,String isVip,String type,
                                   RequestCallBack<String> callBack) {

        JSONObject json = new JSONObject();
        try {
            json.put("resourceName", resourceName);
            json.put("resourceDescription", resourceDescription);
            json.put("resourceImageUrl", resourceImageUrl);
            json.put("resourceUrl", resourceUrl);
            json.put("authType", authType);
            json.put("password", password);
            json.put("price", price);
            json.put("validityPeriod", validityPeriod);
            json.put("isVip", isVip);
            json.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + ResourceBuyMothed.URL_RESOURCE_SAVE,
                USER_AGENT, json.toString(), callBack);

    }


    public static void checkResource(String rid,String authType,
                                     RequestCallBack<String> callBack) {

        JSONObject json = new JSONObject();
        try {
            json.put("rid", rid);
            json.put("authType", authType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + ResourceBuyMothed.URL_RESOURCEAUTHORITY_CHECKRESOURCEAUTH,
                USER_AGENT, json.toString(), callBack);

    }


    /**
     * The key here is rId with a capital I, unlike rid in the other methods; JSON keys are case
     * sensitive, so the two spellings are not interchangeable. The id and password pair goes to
     * the saveResourceFreePass path.
     */
    public static void checkPass(String rId,String password,
                                     RequestCallBack<String> callBack) {

        JSONObject json = new JSONObject();
        try {
            json.put("rId", rId);
            json.put("password", password);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + ResourceBuyMothed.URL_RESOURCEAUTHORITY_SAVERESOURCEFREEPASS,
                USER_AGENT, json.toString(), callBack);

    }



    public static void resourceBuy(String rid,String rtype,String type,
             RequestCallBack<String> callBack) {

        JSONObject json = new JSONObject();
        try {
            json.put("rid", rid);
            json.put("rtype", rtype);
            json.put("type", type);
            // productType is always the literal "1", whatever arguments are passed.
            json.put("productType", "1");


        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + ResourceBuyMothed.URL_PLATFORMRESOURCE_BUY,
                USER_AGENT, json.toString(), callBack);

    }



    public static void cardCheck(String rid,String rtype,
                                    RequestCallBack<String> callBack) {

        JSONObject json = new JSONObject();
        try {
            json.put("rid", rid);
            json.put("rtype", rtype);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + ResourceBuyMothed.URL_CARD_CHECK,
                USER_AGENT, json.toString(), callBack);

    }


    public static void cardList(
            RequestCallBack<String> callBack) {

        // No body object is built; null is passed as the JSON body, so this call sends only the
        // URL, user agent and callback.
        XUtilsRequest.asyncPostJson(URL + ResourceBuyMothed.URL_CARD_LIST,
                USER_AGENT, null, callBack);

    }


    /**
     * Posts card number and password to the card bind path.
     */
    public static void cardAdd(String cardNumber,String cardPassword,
                                    RequestCallBack<String> callBack) {

        JSONObject json = new JSONObject();
        try {
            json.put("cardNumber", cardNumber);
            json.put("cardPassword", cardPassword);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + ResourceBuyMothed.URL_CARD_BIND,
                USER_AGENT, json.toString(), callBack);

    }


    /**
     * Sends id, rid and rtype to the card buy path; unlike resourceBuy it adds no type or
     * productType.
     */
    public static void cardBuy(String id,String rid,String rtype,
                               RequestCallBack<String> callBack) {

        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("rid", rid);
            json.put("rtype", rtype);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + ResourceBuyMothed.URL_CARD_BUY,
                USER_AGENT, json.toString(), callBack);

    }


    /**
     * Requests one page of the consume list for id, with pageNum and pageSize sent as numbers.
     */
    public static void getCardBuy(String id,int pageNum, int pageSize,
                               RequestCallBack<String> callBack) {

        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("pageNum", pageNum);
            json.put("pageSize", pageSize);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + ResourceBuyMothed.URL_CARD_CONSUMELIST,
                USER_AGENT, json.toString(), callBack);

    }


    /**
     * Posts only id to the card delete path.
     */
    public static void cardDelete(String id,
                                  RequestCallBack<String> callBack) {

        JSONObject json = new JSONObject();
        try {
            json.put("id", id);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        XUtilsRequest.asyncPostJson(URL + ResourceBuyMothed.URL_CARD_DELETE,
                USER_AGENT, json.toString(), callBack);

    }









}
