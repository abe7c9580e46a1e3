/*
 * Edits one block of free text for a record, labelled by the title passed in, and saves it to the
 * server. The title sets the length limit: 3000 for "主诉" and "辩证分析", 100 for "刻下症", none for
 * others; zishuxianshi enforces it while typing and the save click checks it again. title,
 * mContent and type come from the intent on first launch and from the saved bundle after
 * recreation. Saving trims the text, posts it with the stored yianid and type, and returns it in
 * the "content" extra.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.ui.BaseActivity;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;

/**
 * 添加医案_主诉、刻下症等文字内容页面
 */
public class YiAnGuanAdd_ZhuSuActivity extends BaseActivity
{

    /**
     * Keys shared by the launching intent and the saved-instance bundle; callers must put their
     * extras under these names.
     */
    public static String KYE_TITLE = "title";
    public static String KYE_CONTENT = "content";
    public static String KYE_TYPE = "type";

    private String title;
    private String mContent;
    private int type;

    @Override
    protected void onSaveInstanceState(Bundle onSaveInstanceState)
    {
        super.onSaveInstanceState(onSaveInstanceState);
        // Saving all three lets onCreate rebuild the screen the same way after the activity is
        // recreated.
        onSaveInstanceState.putString(KYE_TITLE, title);
        onSaveInstanceState.putString(KYE_CONTENT, mContent);
        onSaveInstanceState.putInt(KYE_TYPE, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
        {
            title = getIntent().getStringExtra(KYE_TITLE);
            mContent = getIntent().getStringExtra(KYE_CONTENT);
            // type defaults to 0 when the caller omits it, and is sent unchanged with the save
            // request.
            type = getIntent().getIntExtra(KYE_TYPE, 0);
        }
        else
        {
            title = savedInstanceState.getString(KYE_TITLE);
            mContent = savedInstanceState.getString(KYE_CONTENT);
            type = savedInstanceState.getInt(KYE_TYPE);
        }

        setTitle("添加医案");
        addContentView(R.layout.activity_yianguan_add_zhusu);

        initView();
    }

    private void initView()
    {
        // The header view comes from the im module's resources, not this app's R.
        TextView headTitle = (TextView) findViewById(com.zalvomex.im.R.id.title);
        headTitle.setText(title);

        final EditText content = (EditText) findViewById(R.id.et_content);

        // title must be non-null here, as equals is called on it directly.
        if (title.equals("主诉") || title.equals("辩证分析"))
        {
            content.setHint("请在此输入内容,字数3000字以内");
            zishuxianshi(content, 3000);
        }
        else if (title.equals("刻下症"))
        {
            content.setHint("请在此输入内容,字数100字以内");
            zishuxianshi(content, 100);
        }
        else
        {
            content.setHint("请在此输入内容");
            zishuxianshi(content, Integer.MAX_VALUE);
        }

        // Set after the watcher is attached, so preset content longer than the limit is cut to the
        // limit as it loads.
        content.setText(mContent);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // mContent is overwritten before validation, so rejected text is still what gets
                // saved into instance state.
                mContent = content.getText().toString().trim();

                int l = 0;
                if (TextUtils.isEmpty(mContent))
                {
                    CustomToast.makeText(YiAnGuanAdd_ZhuSuActivity.this, "请输入内容", 3500).show();
                    return;
                }
                else
                {
                    // Repeats the limit table from initView; both places must change together.
                    if ("主诉".equals(title) || title.equals("辩证分析"))
                    {
                        l = 3000;
                    }
                    else if (title.equals("刻下症"))
                    {
                        l = 100;
                    }
                    else
                    {
                        l = Integer.MAX_VALUE;
                    }

                    // The length is taken after trimming, so trailing spaces do not count; 101
                    // characters under "刻下症" gives the toast with 100 and no request, and
                    // Integer.MAX_VALUE never triggers it.
                    if (mContent.length() > l)
                    {
                        CustomToast.makeText(YiAnGuanAdd_ZhuSuActivity.this, "内容不能多于" + l + "字", 3500).show();
                    }
                    else
                    {
                        setMedicalrecord_appeal();
                    }
                }
            }
        });
    }

    /**
     * Cutting the text with setText fires this watcher again, but the new length equals num, so it
     * stops after one pass; setSelection(num) puts the cursor at the end.
     */
    private void zishuxianshi(final EditText content, final int num)
    {
        // 给EditText内容改变的事件设置监听器
        content.addTextChangedListener(new TextWatcher()
        {
            // CharSequence:文本 start:文本开始的位置 before:所改变文本的长度 count:改变后新增的长度
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // 当输入字数超过规定数量时执行该方法
                if (s.length() > num)
                {
                    // 截取数量
                    String newstr = s.toString().substring(0, num);

                    // 将截取过的新文本重新设置
                    content.setText(newstr);

                    // 将光标移到文本的最后
                    content.setSelection(num);

                    CustomToast.makeText(YiAnGuanAdd_ZhuSuActivity.this, "输入字数已达上限", 3500).show();
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * Sends mContent with type and the stored yianid; on success it returns the saved text to the
     * caller under "content".
     */
    private void setMedicalrecord_appeal()
    {
        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(this);
        String yianid = API.getInstance().getSetting().getString("yianid");
        YiAnGuanRequest.setMedicalrecord_appeal(yianid, mContent, type, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                progressDialog.dismiss();
                ResponseEntity r = MyRequestCallBack.parseJSON(responseInfo, ResponseEntity.class);
                if (MyRequestCallBack.onSuccess(r, YiAnGuanAdd_ZhuSuActivity.this, progressDialog))
                {
                    CustomToast.makeImageAndText(YiAnGuanAdd_ZhuSuActivity.this, com.zalvomex.im.R.drawable.ic_success_white, "保存成功", 1000).show(Gravity.CENTER, 0, 0);

                    Intent intent = new Intent();
                    intent.putExtra("content", mContent);
                    setResult(RESULT_OK, intent);

                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                MyRequestCallBack.onFailure(e, s, YiAnGuanAdd_ZhuSuActivity.this, progressDialog);
            }
        });
    }

}
