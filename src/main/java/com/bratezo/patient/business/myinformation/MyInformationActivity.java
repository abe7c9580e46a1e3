/*
 * Shows the signed-in user's profile from UserManager and lets each field be edited. Some fields
 * are saved inline through MyInformationRequest (sex, marital status, birthday, photo); others
 * open an edit or address-picker screen. A save goes to the server first. Only when the success
 * event arrives does saveUserBean patch the stored UserBean, after which updateView redraws from
 * it. The screen therefore shows what UserManager holds rather than unsaved input.
 */
package com.bratezo.patient.business.myinformation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.changephone.ChangePhoneActivity;
import com.bratezo.patient.business.editaddress.AddressIntentBean;
import com.bratezo.patient.business.editaddress.SelectAddressActivity;
import com.bratezo.patient.business.editinformation.EditInformationActivity;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;
import com.bratezo.patient.framwork.http.UploadManager;
import com.bratezo.patient.framwork.user.UserBean;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.GetPhotoUtils;
import com.bratezo.patient.framwork.utils.JsonUtils;
import com.bratezo.patient.framwork.utils.StringUtils;
import com.bratezo.yilingdoctor.base.util.TimeUtils;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.ui.dialog.DateSelectDialog;

public class MyInformationActivity extends BaseMvpActivity<MyInformationRequest> implements View.OnClickListener {
    /**
     * Snapshot from UserManager, replaced on each updateView; onClick reads current field values
     * from it to prefill edit screens.
     */
    private UserBean userBean;
    private ImageView mIvIcon;
    private TextView mTvAccout;
    private TextView mTvNickName;
    private TextView mTvMan;
    private TextView mTvWoMan;
    private TextView mTvName;
    private TextView mTvBirthday;
    private TextView mTvAge;
    private TextView mTvMarryed;
    private TextView mTvNoMarry;
    private TextView mTvNation;
    private TextView mTvIdNumber;
    private TextView mTvPhone;
    private TextView mTvJob;
    private TextView mTvAddress;
    private int mNowYear = 2017;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_information;
    }

    @Override
    protected void initData() {
        try {
            // Current year for the age calculation; a non-numeric result from TimeUtils falls back
            // to 2017.
            mNowYear = Integer.parseInt(TimeUtils.getDate("yyyy"));
        } catch (NumberFormatException e) {
            mNowYear = 2017;
        }
    }

    @Override
    protected void initView() {
        initTitle("个人信息");
        mIvIcon = (ImageView) findViewById(R.id.information_icon);
        mTvAccout = (TextView) findViewById(R.id.information_account);
        mTvNickName = (TextView) findViewById(R.id.information_nickName);
        mTvMan = (TextView) findViewById(R.id.information_sex_man);
        mTvWoMan = (TextView) findViewById(R.id.information_sex_women);
        mTvName = (TextView) findViewById(R.id.information_userName);
        mTvBirthday = (TextView) findViewById(R.id.information_birthday);
        mTvAge = (TextView) findViewById(R.id.information_age);
        mTvMarryed = (TextView) findViewById(R.id.information_marrayed);
        mTvNoMarry = (TextView) findViewById(R.id.information_noMarray);
        mTvNation = (TextView) findViewById(R.id.information_nation);
        mTvIdNumber = (TextView) findViewById(R.id.information_idNumber);
        mTvPhone = (TextView) findViewById(R.id.information_phone);
        mTvJob = (TextView) findViewById(R.id.information_job);
        mTvAddress = (TextView) findViewById(R.id.information_address);

        mIvIcon.setOnClickListener(this);
        mTvNickName.setOnClickListener(this);
        mTvName.setOnClickListener(this);
        mTvBirthday.setOnClickListener(this);
        mTvNation.setOnClickListener(this);
        mTvIdNumber.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mTvJob.setOnClickListener(this);
        mTvAddress.setOnClickListener(this);
        mTvMenu.setOnClickListener(this);
        mTvMan.setOnClickListener(this);
        mTvWoMan.setOnClickListener(this);
        mTvMarryed.setOnClickListener(this);
        mTvNoMarry.setOnClickListener(this);
        // Fills the views once at startup; later refreshes come from saveUserBean.
        updateView();
    }

    @Override
    protected void getData() {
    }

    /**
     * Re-reads the UserBean and fills each field. A value that StringUtils.isNull rejects leaves
     * that view's existing text unchanged.
     */
    private void updateView() {
        userBean = UserManager.getInstance().getUserBean();
        ImageLoadUtil.displayCircleImageWithColor(mContext, userBean.getPhoto(), mIvIcon, R.drawable.circle_icon, R.drawable.circle_icon, 1);
        mTvAccout.setText(UserManager.getInstance().getAccountNumber());
        if (!StringUtils.isNull(userBean.getNickname()))
            mTvNickName.setText(userBean.getNickname());
        String sex = userBean.getSex();
        // Each sex button is enabled only when the stored value is the other one, so the current
        // choice cannot be sent again. With no sex stored, both buttons are disabled.
        mTvMan.setEnabled("女".equals(sex));
        mTvWoMan.setEnabled("男".equals(sex));
        if (!StringUtils.isNull(userBean.getName()))
            mTvName.setText(userBean.getName());
        // 生日
        if (!StringUtils.isNull(userBean.getBirthday())) {
            mTvBirthday.setText(userBean.getBirthday());
            try {
                // Age is the current year minus the first dash-separated part, e.g. a birthday
                // starting 1990 with mNowYear 2020 shows 30. That age is also written back into
                // the stored user. Any parse error is only printed, and the age text keeps its
                // previous value.
                int year = Integer.parseInt(userBean.getBirthday().split("-")[0]);
                mTvAge.setText("" + (mNowYear - year));
                UserBean userBean = UserManager.getInstance().getUserBean();
                userBean.setAge("" + (mNowYear - year));
                UserManager.getInstance().setUserBean(JsonUtils.toJSONString(userBean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 婚姻状况
        String marryed = userBean.getIsMarried();
        // An empty value leaves both marriage buttons as they were. Otherwise the button that
        // sends the stored value is disabled: mTvMarryed sends "0", mTvNoMarry sends "1".
        if (!TextUtils.isEmpty(marryed)) {
            mTvMarryed.setEnabled("1".equals(marryed));
            mTvNoMarry.setEnabled("0".equals(marryed));
        }

        if (!StringUtils.isNull(userBean.getNationality()))
            mTvNation.setText(userBean.getNationality());
        if (!StringUtils.isNull(userBean.getIdcard()))
            mTvIdNumber.setText(userBean.getIdcard());
        if (!StringUtils.isNull(userBean.getPhone()))
            mTvPhone.setText(userBean.getPhone().substring(0, 3) + "xxxxxxxx");
        if (!StringUtils.isNull(userBean.getOccupation()))
            mTvJob.setText(userBean.getOccupation());
        if (!StringUtils.isNull(userBean.getAddress()))
            mTvAddress.setText(userBean.getAddress());
    }

    @Override
    protected void setEventBusListener(EventAction event) {
        // Runs after a successful save. data1 carries the field type as an Integer and data2 the
        // saved text; saveUserBean merges them into the stored user.
        switch (event.type) {
            case EDIT_INFORMATION_CALLBACK:
                showToast("修改成功");
                saveUserBean((Integer) event.data1, (String) event.data2);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The numbers passed to EditInformationActivity and AddressIntentBean follow
        // saveUserBean's cases: 0 name, 1 nickname, 6 nationality, 7 ID card, 9 occupation, 10
        // address.
        if (mIvIcon == v) {
            getPhoto();
        } else if (mTvNickName == v) {
            EditInformationActivity.startActivity(mContext, 1,
                    StringUtils.isNull(userBean.getNickname()) ? "" : userBean.getNickname());
        } else if (mTvName == v) {
            EditInformationActivity.startActivity(mContext, 0,
                    StringUtils.isNull(userBean.getName()) ? "" : userBean.getName());
        } else if (mTvBirthday == v) {
            selectDate();
        } else if (mTvNation == v) {
            SelectAddressActivity.startActivity(mContext, new AddressIntentBean(6));
        } else if (mTvIdNumber == v) {
            EditInformationActivity.startActivity(mContext, 7,
                    StringUtils.isNull(userBean.getIdcard()) ? "" : userBean.getIdcard());
        } else if (mTvPhone == v) {
            Intent intent = new Intent(mContext, ChangePhoneActivity.class);
            startActivity(intent);
        } else if (mTvJob == v) {
            EditInformationActivity.startActivity(mContext, 9,
                    StringUtils.isNull(userBean.getOccupation()) ? "" : userBean.getOccupation());
        } else if (mTvAddress == v) {
            AddressIntentBean bean = new AddressIntentBean(10);
            bean.setAddressId("1");
            SelectAddressActivity.startActivity(mContext, bean);
        } else if (mTvMan == v) {
            // Sex (type 2) and marriage (type 5) are saved immediately on tap. Their buttons
            // change state only after the success event triggers a redraw.
            mHttpRequest.saveInformation(2, "男");
        } else if (mTvWoMan == v) {
            mHttpRequest.saveInformation(2, "女");
        } else if (mTvMarryed == v) {
            mHttpRequest.saveInformation(5, "0");
        } else if (mTvNoMarry == v) {
            mHttpRequest.saveInformation(5, "1");
        }
    }

    private void selectDate() {
        DateSelectDialog dialog = new DateSelectDialog(mContext, "请选择日期", -1L, new DateSelectDialog.OnResult() {
            @Override
            public void onResult(int year, int month, int day) {
                String monthString = month + "";
                String dayString = day + "";
                // Zero-pads month and day into yyyy-MM-dd, e.g. year 1990, month 3, day 7 gives
                // "1990-03-07".
                String date = "" + year + "-" + (month < 10 ? "0" + month : monthString) + "-" + (day < 10 ? "0" + day : dayString);
                // Both strings share the same fixed-width layout, so comparing them as strings
                // orders them by date. A date after today is rejected with a toast before any
                // request is sent.
                if (TimeUtils.getDate("yyyy-MM-dd").compareTo(date) < 0) {
                    showToast("不能大于当前日期");
                    return;
                }
                mHttpRequest.saveInformation(4, date);
            }
        });
        dialog.show();
    }

    private void getPhoto() {
        GetPhotoUtils.pickSingle(mContext, true, new GetPhotoUtils.OnGetPhotoListener() {
            @Override
            public void onPhotoCallback(String picturePath) {
                // The picked image is uploaded; on success MyInformationRequest saves the returned
                // path as type 3.
                mHttpRequest.uploadImg(picturePath);
            }
        });
    }

    @Override
    protected MyInformationRequest getHttpRequest() {
        // The request is built without a listener, so its results reach this screen only through
        // the event bus.
        return new MyInformationRequest(mContext);
    }

    /**
     * 修改替换成功就替换UserBean
     */
    private void saveUserBean(int type, String msg) {
        // Patches one field of the stored bean by type, saves it back as JSON and redraws. An
        // unknown type saves the bean unchanged and still redraws.
        UserBean mUserBean = UserManager.getInstance().getUserBean();
        switch (type) {
            case 0:
                mUserBean.setName(msg);
                break;
            case 1:
                mUserBean.setNickname(msg);
                break;
            case 2:
                mUserBean.setSex(msg);
                break;
            case 3:
                // The value saved under type 3 is prefixed with UploadManager's photo address
                // before it is stored, so the bean holds the combined string.
                mUserBean.setPhoto(UploadManager.getInstance().getPhotoAddress() + msg);
                break;
            case 4:
                mUserBean.setBirthday(msg);
                break;
            case 5:
                mUserBean.setIsMarried(msg);
                break;
            case 6:
                mUserBean.setNationality(msg);
                break;
            case 7:
                mUserBean.setIdcard(msg);
                break;
            case 8:
                mUserBean.setPhone(msg);
                break;
            case 9:
                mUserBean.setOccupation(msg);
                break;
            case 10:
                mUserBean.setAddress(msg);
                break;
        }
        UserManager.getInstance().setUserBean(JsonUtils.toJSONString(mUserBean));
        updateView();
    }
}
