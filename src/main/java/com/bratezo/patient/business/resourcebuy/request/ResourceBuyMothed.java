/*
 * Lists the relative endpoint paths for resource publishing, access checks, purchases and card
 * management; the request methods in ResourceBuyRequest append each one to the base URL, so a path
 * changed here changes where that call is posted.
 */
package com.bratezo.patient.business.resourcebuy.request;

public class ResourceBuyMothed {

    public static final String URL_RESOURCE_PUBLIC="/resource/public";
    public static final String URL_RESOURCE_SAVE="/resource/save";
    public static final String URL_RESOURCEAUTHORITY_CHECKRESOURCEAUTH="/resourceAuthority/checkResourceAuth";
    public static final String URL_RESOURCEAUTHORITY_SAVERESOURCEFREEPASS="/resourceAuthority/saveResourceFreePass";
    public static final String URL_CARD_CHECK="/card/check";
    public static final String URL_CARD_LIST="/card/list";
    public static final String URL_CARD_BIND="/card/bind";
    public static final String URL_CARD_BUY="/card/buy";
    public static final String URL_PLATFORMRESOURCE_BUY="/platformresource/buy";
    public static final String URL_CARD_CONSUMELIST="/card/consumelist";

    public static final String URL_CARD_DELETE="/card/delete";

}
