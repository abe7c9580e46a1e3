/*
 * Holds the data payload of a card check reply inside ResponseEntity: two flags, one named for the
 * platform and one telling whether a card is held.
 */
package com.bratezo.patient.business.resourcebuy.entity;

import com.bratezo.yilingdoctor.business.common.ResponseEntity;

public class CardCheckEntity extends ResponseEntity<CardCheckEntity.Data> {

    /**
     * Declared as an inner rather than static class, so each Data instance needs an enclosing
     * CardCheckEntity.
     */
    public class Data {

        private boolean isPlatform;
        private boolean haveCard;

        public boolean getIsPlatform() {
            return isPlatform;
        }

        public void setIsPlatform(boolean isPlatform) {
            this.isPlatform = isPlatform;
        }

        public boolean getHaveCard() {
            return haveCard;
        }

        public void setHaveCard(boolean haveCard) {
            this.haveCard = haveCard;
        }
    }
}
