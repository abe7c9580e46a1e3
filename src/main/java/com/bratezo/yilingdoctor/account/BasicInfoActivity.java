/*
 * Shows the user profile stored on file as a list of labelled rows. When no profile is stored, an
 * empty UserInfo is used instead, so every row is still built. The numeric title code is turned
 * into display text before the rows are wrapped in an adapter and handed to the base list screen.
 */
package com.bratezo.yilingdoctor.account;

import android.os.Bundle;
import android.text.TextUtils;

import com.bratezo.patient.business.mingyitang.util.DoctorUtils;
import com.bratezo.yilingdoctor.account.entity.UserInfo;
import com.bratezo.yilingdoctor.framework.ui.ListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.KVStringItem;
import com.bratezo.yilingdoctor.framework.ui.adapter.XPreferenceItem;
import com.bratezo.yilingdoctor.framework.ui.adapter.XPreferenceItemAdapter;
import com.bratezo.yilingdoctor.manager.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoActivity extends ListActivity<XPreferenceItem> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UserInfo info = UserInfoManager.getInstance().getUserInfoFromFile();
        if (info == null) {
            info = new UserInfo();
        }
        List<XPreferenceItem> items = new ArrayList<XPreferenceItem>();
        items.add(new KVStringItem(1, true, false, "账号", info.getLoginName()));
        items.add(new KVStringItem(2, false, false, "姓名", info.getName()));
        items.add(new KVStringItem(3, true, false, "性别", info.getSex()));
        items.add(new KVStringItem(4, false, false, "联系方式", info.getPhone()));
        items.add(new KVStringItem(5, false, false, "城市", info.getCity()));
        items.add(new KVStringItem(6, true, false, "医院", info.getHospital()));
        items.add(new KVStringItem(7, false, false, "科室", info.getDepartment()));
        // Codes "0" to "3" map to four fixed title names; any other code goes to
        // DoctorUtils.getZhiWei. For example, title "2" shows 主任医师.
        String zhiwei = "";
        if ("0".equals(info.getTitle())) {
            zhiwei = "住院医师";
        } else if ("1".equals(info.getTitle())) {
            zhiwei = "主治医师";
        } else if ("2".equals(info.getTitle())) {
            zhiwei = "主任医师";
        } else if ("3".equals(info.getTitle())) {
            zhiwei = "副主任医师";
        } else {
            zhiwei = DoctorUtils.getZhiWei(info.getTitle());
        }
        // TextUtils.isEmpty is true for both null and "", so an unknown code that getZhiWei cannot
        // resolve shows as 未知.
        items.add(new KVStringItem(8, true, false, "职称", TextUtils.isEmpty(zhiwei) ? "未知" : zhiwei));
        items.add(new KVStringItem(9, false, true, "执业证书号", info.getCertificateNum()));
        // The adapter is set before super.onCreate runs, and the title is set after it.
        setItemAdapter(new XPreferenceItemAdapter(items));
        super.onCreate(savedInstanceState);
        setTitle("基本信息");
    }

}
