/*
 * Collects up to three Western-medicine diagnoses for a record as list rows, saves them to the
 * server and hands them back to the caller. Tapping a row opens ZhenDuanActivity for a result
 * under that row's request code, and onActivityResult maps the code back to a row and writes the
 * returned name into it through updateValue. Rows fill in order: the second opens only after the
 * first has a real value, and the third only after the second. The title-bar button calls
 * saveXiYi, which requires the first diagnosis, sends all three with the stored yianid and returns
 * them comma-joined.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bratezo.patient.R;
import com.bratezo.yilingdoctor.business.common.API;
import com.bratezo.yilingdoctor.business.common.MyRequestCallBack;
import com.bratezo.yilingdoctor.business.common.ResponseEntity;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.ListActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.KVStringItem;
import com.bratezo.yilingdoctor.framework.ui.adapter.XPreferenceItem;
import com.bratezo.yilingdoctor.framework.ui.adapter.XPreferenceItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加医案_西医部分(诊断)
 */
public class YiAnGuanAdd_XiYiActivity extends ListActivity<XPreferenceItem>
{
    /**
     * Each code ties a picker result to one row: 201 to position 0, 202 to position 1, 203 to
     * position 2.
     */
    private static final int REQUEST_CODE_201 = 201;
    private static final int REQUEST_CODE_202 = 202;
    private static final int REQUEST_CODE_203 = 203;

    /**
     * Last name returned for each row; onActivityResult writes these and copies them into the row,
     * and nothing else here reads them.
     */
    private String name1;
    private String name2;
    private String name3;

    /**
     * Placeholder shown in rows with no diagnosis; saveXiYi and onItemClick compare against the
     * same literal, so a change here must be made there too.
     */
    private String editNull = "未填写";

    /**
     * Position of the last tapped row. onActivityResult sets it from the request code before
     * writing the returned name into this row.
     */
    private int itemClickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Ids 1 to 3 are what onItemClick switches on, while saveXiYi and onActivityResult address
        // rows by position 0 to 2, so ids and order must stay aligned.
        List<XPreferenceItem> list = new ArrayList<XPreferenceItem>();

        list.add(new KVStringItem(1, true, false, "第一诊断", editNull, true));
        list.add(new KVStringItem(2, false, false, "第二诊断", editNull, true));
        list.add(new KVStringItem(3, false, false, "第三诊断", editNull, true));

        setItemAdapter(new XPreferenceItemAdapter(list));

        super.onCreate(savedInstanceState);

        setTitle("添加医案");

        // Puts an image button on the right of the title bar; its click is the only path to
        // saveXiYi, and getView is overridden just to swap the image.
        getContentView().setRightViewStrategy(new ImageBtn(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveXiYi();
            }
        })
        {
            @Override
            public ImageButton getView(RelativeLayout layout)
            {
                ImageButton btn = super.getView(layout);
                btn.setImageResource(R.drawable.bg_null_submit);
                return btn;
            }
        });
    }

    /**
     * 保存诊断信息
     */
    private void saveXiYi()
    {
        // Values are read by position, so this relies on the first, second and third rows staying
        // in the order onCreate built them.
        String wmIllnessFirst = ((KVStringItem) getListAdapter().getItem(0)).getValue();
        String wmIllnessSecond = ((KVStringItem) getListAdapter().getItem(1)).getValue();
        String wmIllnessThird = ((KVStringItem) getListAdapter().getItem(2)).getValue();

        // The first diagnosis is required: empty or still the placeholder shows a toast and sends
        // no request.
        if (TextUtils.isEmpty(wmIllnessFirst) || "未填写".equals(wmIllnessFirst))
        {
            CustomToast.makeText(this, "请填写信息", 3500).show();
            return;
        }
        else
        {
            // Unset second and third diagnoses go out as empty strings, not placeholder text; with
            // first "A" and the others unset the request carries "A", "", "".
            if (TextUtils.isEmpty(wmIllnessSecond) || "未填写".equals(wmIllnessSecond))
            {
                wmIllnessSecond = "";
            }
            if (TextUtils.isEmpty(wmIllnessThird) || "未填写".equals(wmIllnessThird))
            {
                wmIllnessThird = "";
            }
        }

        // Final copies so the anonymous callback can capture them.
        final String finalWmIllnessFirst = wmIllnessFirst;
        final String finalWmIllnessSecond = wmIllnessSecond;
        final String finalWmIllnessThird = wmIllnessThird;
        // The same dialog is dismissed on success and passed to the failure helper on error.
        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(this);
        // The record id comes from shared settings, so it must be stored before this screen saves.
        String yianid = API.getInstance().getSetting().getString("yianid");
        YiAnGuanRequest.setMedicalrecord_xiyi(yianid, finalWmIllnessFirst, finalWmIllnessSecond, finalWmIllnessThird, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                progressDialog.dismiss();
                // MyRequestCallBack.onSuccess decides whether the parsed response counts as
                // success; only then is the result set and the screen closed.
                ResponseEntity r = MyRequestCallBack.parseJSON(responseInfo, ResponseEntity.class);
                if (MyRequestCallBack.onSuccess(r, YiAnGuanAdd_XiYiActivity.this, progressDialog))
                {
                    CustomToast.makeImageAndText(YiAnGuanAdd_XiYiActivity.this, com.zalvomex.im.R.drawable.ic_success_white, "保存成功", 1000).show(Gravity.CENTER, 0, 0);

                    Intent intent = new Intent();
                    intent.putExtra("id", android.R.attr.id);
                    // Joined with commas even when empty, so first "A" alone gives "A,,".
                    intent.putExtra("name", finalWmIllnessFirst + "," + finalWmIllnessSecond + "," + finalWmIllnessThird);
                    setResult(RESULT_OK, intent);

                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                MyRequestCallBack.onFailure(e, s, YiAnGuanAdd_XiYiActivity.this, progressDialog);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Remembered for onActivityResult, which replaces it from the request code for the three
        // known codes.
        itemClickPosition = position;

        Intent intent = new Intent(YiAnGuanAdd_XiYiActivity.this, ZhenDuanActivity.class);
        intent.putExtra(ZhenDuanActivity.KYE_TYPE, "3");

        XPreferenceItem item = (XPreferenceItem) parent.getAdapter().getItem(position);
        // Branches on the item id rather than the position.
        switch (item.getId())
        {
            case 1:
            {
                startActivityForResult(intent, REQUEST_CODE_201);
                break;
            }
            case 2:
            {
                // The second row stays locked until row 0 holds a real value.
                String value = ((KVStringItem) getListAdapter().getItem(0)).getValue();
                if (!TextUtils.isEmpty(value) && !"未填写".equals(value))
                {
                    startActivityForResult(intent, REQUEST_CODE_202);
                }
                else
                {
                    CustomToast.makeText(this, "请填写第一诊断", 3500).show();
                }
                break;
            }
            case 3:
            {
                // The third row stays locked until row 1 holds a real value.
                String value = ((KVStringItem) getListAdapter().getItem(1)).getValue();
                if (!TextUtils.isEmpty(value) && !"未填写".equals(value))
                {
                    startActivityForResult(intent, REQUEST_CODE_203);
                }
                else
                {
                    CustomToast.makeText(this, "请填写第二诊断", 3500).show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every row unchanged.
        if (resultCode == RESULT_OK)
        {
            // For a request code outside 201 to 203, name stays empty and the last tapped position
            // is used.
            String name = "";
            if (requestCode == REQUEST_CODE_201)
            {
                name1 = data.getStringExtra("name");
                name = name1;
                itemClickPosition = 0;
            }
            else if (requestCode == REQUEST_CODE_202)
            {
                name2 = data.getStringExtra("name");
                name = name2;
                itemClickPosition = 1;
            }
            else if (requestCode == REQUEST_CODE_203)
            {
                name3 = data.getStringExtra("name");
                name = name3;
                itemClickPosition = 2;
            }

            updateValue(getListAdapter(), itemClickPosition, name);
        }
    }

    /**
     * Casts the row to KVStringItem, replaces its value and notifies the adapter so the list
     * redraws.
     */
    private void updateValue(ItemAdapter<?> adapter, int position, String name)
    {
        KVStringItem item = (KVStringItem) adapter.getItem(position);
        item.setValue(name);
        adapter.notifyDataSetChanged();
    }
}
