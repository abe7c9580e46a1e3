package com.bratezo.yilingdoctor.account.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

/**
 * 登录返回 userId
 */
public class LoginResponseEntity extends ResponseEntity<String> {

}
