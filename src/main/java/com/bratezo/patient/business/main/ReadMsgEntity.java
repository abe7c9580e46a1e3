package com.bratezo.patient.business.main;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

public class ReadMsgEntity extends ResponseEntity<ReadMsgEntity.Data>{
    
    public class Data{
        private boolean havenew;

        public boolean isHavenew() {
            return havenew;
        }

        public void setHavenew(boolean havenew) {
            this.havenew = havenew;
        }
    }
}
