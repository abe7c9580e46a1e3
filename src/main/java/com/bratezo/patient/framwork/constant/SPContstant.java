/*
 * Holds four string keys, and each key's value equals its constant's name.
 */
package com.bratezo.patient.framwork.constant;

public class SPContstant {
    public static final String UPDATESTATE = "UPDATESTATE";
    public static final String ACCOUNT_NUMBER = "ACCOUNT_NUMBER";
    public static final String PASSWORD = "PASSWORD";
    public static final String USERBEAN = "USERBEAN";
}
