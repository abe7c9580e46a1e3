package com.bratezo.patient.business.suifangdanlist.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

/**
 * Reply of calls whose data is not read; only the envelope's state and message count.
 */
public class VerifyCodeResponse extends ResponseEntity<Object> {
}
