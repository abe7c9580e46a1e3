/*
 * Response wrapper typed so that its data payload parses as a UserInfo.
 */
package com.bratezo.yilingdoctor.account.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

public class UserInfoResponseEntity extends ResponseEntity<UserInfo>{

}
