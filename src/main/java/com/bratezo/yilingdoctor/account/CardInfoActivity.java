/*
 * Shows two images from the user profile cached on file: the user photo and the certificate
 * picture. Each is loaded asynchronously and cropped to a circle, with its own placeholder
 * drawable. A missing profile falls back to an empty UserInfo, so both loads still run with
 * whatever URLs it holds.
 */
package com.bratezo.yilingdoctor.account;

import android.os.Bundle;
import android.widget.ImageView;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.account.entity.UserInfo;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.manager.UserInfoManager;

public class CardInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("证件信息");
        addContentView(R.layout.activity_cardinfo);

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfoFromFile();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        final ImageView user_img = (ImageView) findViewById(R.id.card_user_img);
        final ImageView user_book = (ImageView) findViewById(R.id.card_user_book);

        // The photo placeholder comes from the com.zalvomex.im resource class, while the
        // certificate placeholder comes from this app's own resources.
        ImageLoadUtil.asyncLoadFromUrlAsCircle(user_img, userInfo.getPhotoUrl(),
                com.zalvomex.im.R.drawable.user_icon_default);
        ImageLoadUtil.asyncLoadFromUrlAsCircle(user_book, userInfo.getCertificateUrl(), R.drawable.default_img);

    }

}
