/*
 * Lets the user edit one profile field, chosen by an integer type passed in the launching intent,
 * and send the new value to the server. The type picks the label used for the title, the hint and
 * the empty-input message. The save icon checks that the input is not empty and hands the type and
 * text to MyInformationRequest.saveInformation. The screen stays open until an
 * EDIT_INFORMATION_CALLBACK event arrives, and then it finishes.
 */
package com.bratezo.patient.business.editinformation;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.myinformation.MyInformationRequest;
import com.bratezo.patient.framwork.activity.BaseMvpActivity;
import com.bratezo.patient.framwork.eventbus.EventAction;

public class EditInformationActivity extends BaseMvpActivity<MyInformationRequest> {
    private int     mType;
    private String  text;
    private String  mName;
    private EditText mEtName;
    private ImageView mIvClear;

    /**
     * Both extras are read back in initData under the same keys, "type" and "text". The text is
     * the current value shown for editing.
     */
    public static void startActivity(Context context, int type, String text) {
        Intent intent = new Intent(context, EditInformationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("text", text);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // A missing type extra falls back to 0, the first case. mName must be set here because
        // initView reads it for the title, the hint and the toast.
        mType = getIntent().getIntExtra("type", 0);
        text = getIntent().getStringExtra("text");
        switch (mType) {
            case 0:
                mName = "姓名";
                break;
            case 1:
                mName = "昵称";
                break;
            case 7:
                mName = "身份证";
                break;
            case 9:
                mName = "职业";
                break;
        }

    }

    @Override
    protected void initView() {
        initTitle(mName);
        mIvMenu.setImageResource(R.drawable.ic_menu_save);
        mEtName = ((EditText) findViewById(R.id.editInformation_content));
        mIvClear = ((ImageView) findViewById(R.id.editInformation_clear));
        mEtName.setHint("输入" + mName);
        // The initial text is set before the watcher is attached, so the watcher does not run for
        // it. The clear icon keeps whatever visibility the layout gives it until the first edit.
        mEtName.setText(text);
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field holds at least one character.
                String str = mEtName.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    mIvClear.setVisibility(View.GONE);
                } else {
                    mIvClear.setVisibility(View.VISIBLE);
                }
            }
        });

        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtName.setText("");
            }
        });
        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editInformation = mEtName.getText().toString();
                // Empty input is refused with a toast and no request is made. Whitespace-only
                // input is not empty, so it is sent.
                if (TextUtils.isEmpty(editInformation)) {
                    showToast("请输入" + mName);
                    return;
                }
                mHttpRequest.saveInformation(mType, editInformation);
            }
        });
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setEventBusListener(EventAction event) {
        switch (event.type) {
            // The screen finishes on this event, not on the click, so it stays open if the save
            // never produces the event.
            case EDIT_INFORMATION_CALLBACK:
                finish();
                break;
        }
    }

    @Override
    protected MyInformationRequest getHttpRequest() {
        return new MyInformationRequest(mContext);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_edit_information;
    }
}
