/*
 * Builds one editable row with a name field and an amount field, inflated into itself and tagged
 * with the position given at construction. Text watchers cap the name at 50 characters and
 * normalise the amount as it is typed, so the getters return already-cleaned, trimmed text. The
 * setters fill the fields, and setMyOnClickListener gives the row's delete image a listener from
 * the caller.
 */
package com.bratezo.yilingdoctor.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

public class ChuFangAddLayout extends RelativeLayout {
    private EditText mName;
    private EditText mKe;
    private Context mContext;

    public ChuFangAddLayout(Context context, int position) {
        super(context);
        init(context, position);
    }

    public void init(Context context, int position) {
        // The row and its inner main layout both carry the position as a tag, so getTag on either
        // one returns the row's position.
        setTag(position);
        mContext = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_chufang_add_zucheng, this);
        inflate.findViewById(R.id.layput_main).setTag(position);
        mName = (EditText) inflate.findViewById(R.id.chufang_name);
        mName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 50) {
                    // Cutting the text to 50 characters fires this watcher again, but the new
                    // length is 50, so the check fails and there is no loop. The cursor then moves
                    // to the end.
                    mName.setText(s.toString().substring(0, 50));
                    mName.setSelection(50);
                    CustomToast.makeText(mContext, "输入字数已达上限", 3500).show();
                    return;
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mKe = (EditText) inflate.findViewById(R.id.chufang_ke);
        mKe.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //删除.后面小数点后的数字
                if (s.toString().contains(".")) {

                    // Counts the digits after the point and cuts the text to one decimal when
                    // there are two or more. For example, "12.34" gives 5-1-2=2 and becomes
                    // "12.3". Because s is reassigned, the checks below see the cut text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 1 + 1);
                        mKe.setText(s);
                        mKe.setSelection(mKe.getText().length());
                    }
                }
                //第一位为.的时候添0操作
                if (s.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0." and the cursor goes after the point.
                    s = "0" + s;
                    mKe.setText(s);
                    mKe.setSelection(2);
                }
                //出现以0开头的数字时候，只保留第一位数字
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    // A leading zero followed by anything but a point is cut to the single "0", so
                    // "05" becomes "0" while "0.5" is kept.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mKe.setText(s.subSequence(0, 1));
                        mKe.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public String getName() {
        return mName.getText().toString().trim();
    }

    public String getKe() {
        return mKe.getText().toString().trim();
    }

    public void setName(String name){
        mName.setText(name);
    }
    public void setKe(String ke){
        mKe.setText(ke);
    }

    public void setMyOnClickListener(OnClickListener l){
        findViewById(R.id.img_delete).setOnClickListener(l);
    }
    
}
