/*
 * Builds a screen for creating a new medical case record from seventeen rows, each filled in by
 * its own editor screen or dialog. onCreate first asks the server for a new record id and stores
 * it under the "yianid" setting. The date save, the final commit and the delete all read that
 * setting. A row click records its position in itemClickPosition and launches an editor for a
 * result, and onActivityResult writes the returned text back into that row through updateValue.
 * The submit button checks the required rows before committing, while the back button confirms and
 * then deletes the draft; both paths clear the id settings and close on success.
 */
package com.bratezo.yilingdoctor.yianguan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.AlertDialog;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pizidea.imagepicker.bean.ImageItem;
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
import com.bratezo.yilingdoctor.framework.ui.dialog.DateSelectDialog;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.yianguan.utils.YiAnGuanRequest;
import com.bratezo.yilingdoctor.yianguan.utils.entity.YiAnIdEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YiAnGuanAddActivity extends ListActivity<XPreferenceItem> {
    /**
     * Each code pairs an editor launched from onItemClick with its branch in onActivityResult.
     */
    private static final int REQUEST_CODE_201 = 201;
    private static final int REQUEST_CODE_202 = 202;
    private static final int REQUEST_CODE_203 = 203;
    private static final int REQUEST_CODE_204 = 204;
    private static final int REQUEST_CODE_205 = 205;
    private static final int REQUEST_CODE_206 = 206;
    private static final int REQUEST_CODE_207 = 207;
    private static final int REQUEST_CODE_208 = 208;
    private static final int REQUEST_CODE_209 = 209;
    private static final int REQUEST_CODE_210 = 210;
    private static final int REQUEST_CODE_211 = 211;
    private static final int REQUEST_CODE_212 = 212;
    private static final int REQUEST_CODE_213 = 213;
    private static final int REQUEST_CODE_214 = 214;

    /**
     * 215 is used by the 罐疗, 痧疗 and 艾灸 rows alike, so which row changes comes from
     * itemClickPosition, not from the code.
     */
    private static final int REQUEST_CODE_215 = 215;
    private static final int REQUEST_CODE_216 = 216;
    private static final int REQUEST_CODE_217 = 217;
    /**
     * These hold the last full text each editor returned and are sent back when that editor is
     * reopened, so it starts from the previous input; all are null before the first edit.
     */
    private String name;
    private String sex, age;
    private String title;
    private String weather;
    private String mZhuSu;
    private String mXianBingShi;
    private String mJiWangShi;
    private String mKeXiaZheng;
    private String mBianZheng;
    /**
     * The list position of the last clicked row; result handlers get no position of their own and
     * always write into this one.
     */
    private int itemClickPosition;
    /**
     * Placeholder for unset rows; the submit check finds missing fields by comparing row values to
     * this exact string.
     */
    private String editNull = "未填写";
    // 辅助检查 as entered (the row shows it cut); the editor gets the placeholder until then
    private String mFuZhu = editNull;

    /**
     * Images attached to 辅助检查; sent to its editor and replaced wholesale by whatever list comes
     * back.
     */
    private List<ImageItem> imgUrlList = new ArrayList<>();

    /**
     * Rows in display order with ids 1 to 17 at positions 0 to 16; onItemClick dispatches by id
     * while the submit check skips by index, and both rely on id being position + 1.
     */
    private List<XPreferenceItem> items = new ArrayList<>();
    {
        items.add(new KVStringItem(1, true, false, "患者信息", editNull, true));
        items.add(new KVStringItem(2, false, false, "病例标题", editNull, true));
        items.add(new KVStringItem(3, false, false, "治疗日期", editNull, true));
        items.add(new KVStringItem(4, false, false, "天气", editNull, true));
        items.add(new KVStringItem(5, false, false, "主诉", editNull, true));
        items.add(new KVStringItem(6, false, false, "现病史", editNull, true));
        items.add(new KVStringItem(7, false, false, "刻下症", editNull, true));
        items.add(new KVStringItem(8, false, false, "既往史", editNull, true));
        items.add(new KVStringItem(9, false, false, "辅助检查", editNull, true));
        items.add(new KVStringItem(10, false, false, "辩证分析", editNull, true));
        items.add(new KVStringItem(11, false, false, "中医诊断", editNull, true));
        items.add(new KVStringItem(12, false, false, "西医诊断", editNull, true));
        items.add(new KVStringItem(13, false, false, "中医症候", editNull, true));
        items.add(new KVStringItem(14, false, false, "处方组成", editNull, true));
        items.add(new KVStringItem(15, false, false, "罐疗", editNull, true));
        items.add(new KVStringItem(16, false, false, "痧疗", editNull, true));
        items.add(new KVStringItem(17, false, true, "艾灸", editNull, true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setItemAdapter(new XPreferenceItemAdapter(items));
        super.onCreate(savedInstanceState);
        setTitle("添加医案");
        // The left title button does not leave directly: the confirm dialog leads to deleteYiAn,
        // and this screen calls finish only after that delete succeeds.
        getContentView().setLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog dialog = new AlertDialog(YiAnGuanAddActivity.this);
                dialog.setTitle("提示");
                dialog.setMsg("退出后您将不保存本次记录,确定退出?");
                dialog.setPositiveButton("",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteYiAn();
                            }
                        });
                // No action is attached to the negative button, so declining deletes nothing.
                dialog.setNegativeButton("", null);
                dialog.show();
            }
        });
        getContentView().setRightViewStrategy(new ImageBtn(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isEmpty = false;
                        // The loop stops at the first unset row, so one tap reports at most one
                        // missing field.
                        for (int i = 0; i < items.size(); i++) {
                            // Only indices 0 to 4 and 10 are checked, i.e. 患者信息, 病例标题, 治疗日期, 天气,
                            // 主诉 and 中医诊断; every other row may stay at the placeholder.
                            if (i != 5 && i != 6 && i != 7 && i != 8 &&
                                    i != 9 && i != 11 && i != 12 && i != 13 &&
                                    i != 14 && i != 15 && i != 16) {
                                KVStringItem item = (KVStringItem) items.get(i);
                                // A row counts as filled once its value differs from the
                                // placeholder, so an empty or null value written by
                                // onActivityResult also passes.
                                if (editNull.equals(item.getValue())) {
                                    CustomToast.makeText(YiAnGuanAddActivity.this, "请填写" + item.getKey() + "信息", 3500).show();
                                    isEmpty = true;
                                    break;
                                }
                            }
                        }
                        if (!isEmpty) {
                            // The commit request carries only the stored record id, none of the
                            // row values.
                            getMedicalrecord_Commit();
                        }
                    }
                }) {
            @Override
            public ImageButton getView(RelativeLayout parent) {
                ImageButton imageButton = super.getView(parent);
                // Swaps the image on the button built by ImageBtn for the submit drawable.
                imageButton.setImageResource(R.drawable.bg_null_submit);
                return imageButton;
            }
        });
        // Called last in onCreate, so the list is already set up while the id request runs; until
        // it succeeds the yianid setting keeps whatever it held before.
        getMedicalrecordInit();
    }

    /**
     * Finalises the record named by the yianid setting; on success it clears the three id
     * settings, shows a success toast and closes.
     */
    private void getMedicalrecord_Commit() {
        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(YiAnGuanAddActivity.this);
        YiAnGuanRequest.getMedicalrecord_Commit(API.getInstance().getSetting().getString("yianid"), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                // The body is parsed into ResponseEntity and MyRequestCallBack.onSuccess decides
                // whether the server accepted it; the progress dialog is dismissed before that
                // check either way.
                ResponseEntity responseEntity = MyRequestCallBack.parseJSON(responseInfo, ResponseEntity.class);
                if (MyRequestCallBack.onSuccess(responseEntity, YiAnGuanAddActivity.this, progressDialog)) {
                    //清除数据
                    API.getInstance().getSetting().setSetting("yianid", "");
                    API.getInstance().getSetting().setSetting("zhenduanid", "");
                    API.getInstance().getSetting().setSetting("zhenxingid", "");
                    CustomToast.makeImageAndText(YiAnGuanAddActivity.this,
                            com.zalvomex.im.R.drawable.ic_success_white, "保存成功",
                            1000).show(Gravity.CENTER, 0, 0);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure handling is left entirely to MyRequestCallBack.onFailure; the ids are
                // kept and finish is not called here.
                MyRequestCallBack.onFailure(e, s, YiAnGuanAddActivity.this, progressDialog);
            }
        });
    }

    /**
     * Asks the server to drop the draft for the stored id; on success it clears the same three
     * settings as a commit and closes without a toast.
     */
    private void deleteYiAn() {
        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(YiAnGuanAddActivity.this);
        YiAnGuanRequest.getDeletecache(API.getInstance().getSetting().getString("yianid"),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        progressDialog.dismiss();
                        ResponseEntity responseEntity = MyRequestCallBack.parseJSON(responseInfo, ResponseEntity.class);
                        if (MyRequestCallBack.onSuccess(responseEntity, YiAnGuanAddActivity.this, progressDialog)) {
                            //清除数据
                            API.getInstance().getSetting().setSetting("yianid", "");
                            API.getInstance().getSetting().setSetting("zhenduanid", "");
                            API.getInstance().getSetting().setSetting("zhenxingid", "");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        MyRequestCallBack.onFailure(e, s, YiAnGuanAddActivity.this, progressDialog);
                    }
                });
    }

    /**
     * Requests a new record, passing an empty first argument and "0", and stores the returned id
     * as yianid. The screen closes if the request fails or the reply has no data or an empty id,
     * because every later request sends that id.
     */
    private void getMedicalrecordInit() {
        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(YiAnGuanAddActivity.this);
        YiAnGuanRequest.getMedicalrecordInit("", "0",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Parsed with Gson into YiAnIdEntity instead of parseJSON so the returned
                        // data and its id can be read.
                        YiAnIdEntity responseEntity = new Gson().fromJson(responseInfo.result, YiAnIdEntity.class);
                        if (MyRequestCallBack.onSuccess(responseEntity, YiAnGuanAddActivity.this, progressDialog)) {
                            // The dialog is dismissed here only when the shared check passes;
                            // otherwise it stays with MyRequestCallBack.onSuccess, which was
                            // handed it.
                            progressDialog.dismiss();
                            YiAnIdEntity.Data data = responseEntity.getData();
                            if (data != null && !TextUtils.isEmpty(data.getId())) {
                                API.getInstance().getSetting().setSetting("yianid", data.getId());
                            } else {
                                CustomToast.makeText(YiAnGuanAddActivity.this, "新建医案失败，请重试", 3500).show(Gravity.CENTER, 0, 0);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        progressDialog.dismiss();
                        CustomToast.makeText(YiAnGuanAddActivity.this, "新建医案失败，请重试", 3500).show(Gravity.CENTER, 0, 0);
                        finish();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Stored before dispatch because every result path, including the date callback, updates
        // the row at this position.
        this.itemClickPosition = position;
        XPreferenceItem xItem = ((XPreferenceItem) adapterView.getAdapter().getItem(position));
        switch (xItem.getId()) {
            case 1:
                Intent in = new Intent(this, YiAnGuanAdd_infoActivity.class);
                // Name, age and sex are all returned to the info editor, even though only the name
                // appears in the row.
                in.putExtra("name", name);
                in.putExtra("age", age);
                in.putExtra("sex", sex);
                startActivityForResult(in, REQUEST_CODE_201);
                break;
            case 2:
                Intent in2 = new Intent(this, YiAnGuanAdd_TitleActivity.class);
                in2.putExtra("title", title);
                startActivityForResult(in2, REQUEST_CODE_202);
                break;
            case 3:
                // The date does not come back through onActivityResult: it is saved to the server
                // as soon as it is picked, and the row changes only after that save succeeds.
                new DateSelectDialog(this, "请选择日期", -1, new DateSelectDialog.OnResult() {
                    @Override
                    public void onResult(int year, int month, int day) {
                        final ProgressDialog progressDialog = ProgressDialog.getProgressDialog(YiAnGuanAddActivity.this);
                        String monthStr = month + "";
                        String dayStr = day + "";
                        // Pads single digits to two, e.g. month 5 and day 9 become "05" and "09",
                        // joined to the year with hyphens.
                        if (month < 10) {
                            monthStr = "0" + month;
                        }
                        if (day < 10) {
                            dayStr = "0" + day;
                        }
                        final String time = year + "-" + monthStr + "-" + dayStr;
                        YiAnGuanRequest.setMedicalrecord_treatTime(API.getInstance().getSetting().getString("yianid"), time,
                                new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        progressDialog.dismiss();
                                        ResponseEntity responseEntity = MyRequestCallBack.parseJSON(responseInfo, ResponseEntity.class);
                                        if (MyRequestCallBack.onSuccess(responseEntity, YiAnGuanAddActivity.this, progressDialog)) {
                                            CustomToast.makeImageAndText(YiAnGuanAddActivity.this,
                                                    com.zalvomex.im.R.drawable.ic_success_white, "保存成功",
                                                    1000).show(Gravity.CENTER, 0, 0);
                                            // itemClickPosition is read when the response arrives,
                                            // so the value lands in whichever row was clicked last
                                            // by then.
                                            updateValue(getListAdapter(), itemClickPosition, time);
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        MyRequestCallBack.onFailure(e, s, YiAnGuanAddActivity.this, progressDialog);
                                    }
                                });
                    }
                }).show();
                break;
            case 4:
                Intent in3 = new Intent(this, YiAnGuanAdd_TianQiActivity.class);
                in3.putExtra("weather", weather);
                startActivityForResult(in3, REQUEST_CODE_204);
                break;
            case 5:
                Intent in4 = new Intent(this, YiAnGuanAdd_ZhuSuActivity.class);
                // One editor serves five text rows; the title, the previous text and a type from 0
                // to 4 tell it which field it is editing.
                in4.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_TITLE, "主诉");
                in4.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_CONTENT, mZhuSu);
                in4.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_TYPE, 0);
                startActivityForResult(in4, REQUEST_CODE_205);
                break;
            case 6:
                Intent in5 = new Intent(this, YiAnGuanAdd_ZhuSuActivity.class);
                in5.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_TITLE, "现病史");
                in5.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_CONTENT, mXianBingShi);
                in5.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_TYPE, 1);
                startActivityForResult(in5, REQUEST_CODE_206);
                break;
            case 7:
                Intent in6 = new Intent(this, YiAnGuanAdd_ZhuSuActivity.class);
                in6.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_TITLE, "刻下症");
                in6.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_CONTENT, mKeXiaZheng);
                in6.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_TYPE, 2);
                startActivityForResult(in6, REQUEST_CODE_207);
                break;
            case 8:
                Intent in7 = new Intent(this, YiAnGuanAdd_ZhuSuActivity.class);
                in7.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_TITLE, "既往史");
                in7.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_CONTENT, mJiWangShi);
                in7.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_TYPE, 3);
                startActivityForResult(in7, REQUEST_CODE_208);
                break;
            case 9:
                Intent in8 = new Intent(this, YiAnGuanAdd_FuZhuActivity.class);
                // The list is cast to Serializable for the extra, and the editor's result returns
                // the whole list under the same key.
                in8.putExtra("imageUrl", (Serializable) imgUrlList);
                in8.putExtra("content", mFuZhu);
                startActivityForResult(in8, REQUEST_CODE_209);
                break;
            case 10:
                Intent in9 = new Intent(this, YiAnGuanAdd_ZhuSuActivity.class);
                in9.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_TITLE, "辩证分析");
                in9.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_CONTENT, mBianZheng);
                in9.putExtra(YiAnGuanAdd_ZhuSuActivity.KYE_TYPE, 4);
                startActivityForResult(in9, REQUEST_CODE_210);
                break;
            case 11:
                Intent in10 = new Intent(this, ZhenDuanActivity.class);
                // The same diagnosis screen serves 中医诊断 with type "1" and 中医症候 with type "2"; no
                // earlier value is sent to it.
                in10.putExtra(ZhenDuanActivity.KYE_TYPE, "1");
                startActivityForResult(in10, REQUEST_CODE_211);
                break;
            case 12:
                // No earlier value is sent to the 西医诊断 or 处方组成 editors, and their results only
                // change the row text.
                Intent in11 = new Intent(this, YiAnGuanAdd_XiYiActivity.class);
                startActivityForResult(in11, REQUEST_CODE_212);
                break;
            case 13:
                Intent in12 = new Intent(this, ZhenDuanActivity.class);
                in12.putExtra(ZhenDuanActivity.KYE_TYPE, "2");
                startActivityForResult(in12, REQUEST_CODE_213);
                break;
            case 14:
                Intent in13 = new Intent(this, YiAnGuanAdd_ChuFangActivity.class);
                startActivityForResult(in13, REQUEST_CODE_214);
                break;
            case 15:
                Intent in15 = new Intent(this, YiAnGuanAdd_GuanLiaoActivity.class);
                // 罐疗, 痧疗 and 艾灸 share one editor, told apart by types "1", "0" and "2" under
                // ZhenDuanActivity's key.
                in15.putExtra(ZhenDuanActivity.KYE_TYPE, "1");
                startActivityForResult(in15, REQUEST_CODE_215);
                break;
            case 16:
                Intent in16 = new Intent(this, YiAnGuanAdd_GuanLiaoActivity.class);
                in16.putExtra(ZhenDuanActivity.KYE_TYPE, "0");
                startActivityForResult(in16, REQUEST_CODE_215);
                break;
            case 17:
                Intent in17 = new Intent(this, YiAnGuanAdd_GuanLiaoActivity.class);
                in17.putExtra(ZhenDuanActivity.KYE_TYPE, "2");
                startActivityForResult(in17, REQUEST_CODE_215);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor changes nothing; its row keeps its previous value.
        if (resultCode == Activity.RESULT_OK) {
            // Starts empty, so a request code with no branch of its own writes an empty value into
            // the clicked row.
            String content = "";
            if (requestCode == REQUEST_CODE_201) {
                name = data.getStringExtra("name");
                sex = data.getStringExtra("sex");
                age = data.getStringExtra("age");
                // Only the name is shown in the row; sex and age are kept for the next launch of
                // the info editor.
                content = name;
            } else if (requestCode == REQUEST_CODE_202) {
                title = data.getStringExtra("content");
                content = title;
            } else if (requestCode == REQUEST_CODE_203) {
                // the treatment date is set from the date dialog, so no content comes back here
            } else if (requestCode == REQUEST_CODE_204) {
                weather = data.getStringExtra("content");
                content = weather;
            } else if (requestCode == REQUEST_CODE_205) {
                mZhuSu = data.getStringExtra("content");
                content = mZhuSu;
            } else if (requestCode == REQUEST_CODE_206) {
                mXianBingShi = data.getStringExtra("content");
                content = mXianBingShi;
            } else if (requestCode == REQUEST_CODE_207) {
                mKeXiaZheng = data.getStringExtra("content");
                content = mKeXiaZheng;
            } else if (requestCode == REQUEST_CODE_208) {
                mJiWangShi = data.getStringExtra("content");
                content = mJiWangShi;
            } else if (requestCode == REQUEST_CODE_209) {
                mFuZhu = data.getStringExtra("content");
                content = mFuZhu;
                // Replaced by the returned list; a result without this extra leaves imgUrlList
                // null, and that null is what the next launch sends.
                imgUrlList = (List<ImageItem>) data.getSerializableExtra("imageUrl");
            } else if (requestCode == REQUEST_CODE_210) {
                mBianZheng = data.getStringExtra("content");
                content = mBianZheng;
            } else if (requestCode == REQUEST_CODE_211) {
                // Diagnosis names only change the row text; nothing is kept for a later launch.
                content = data.getStringExtra("name");
            } else if (requestCode == REQUEST_CODE_212) {
                content = data.getStringExtra("name");
            } else if (requestCode == REQUEST_CODE_213) {
                content = data.getStringExtra("name");
            } else if (requestCode == REQUEST_CODE_214) {
                content = data.getStringExtra("content");
            } else if (requestCode == REQUEST_CODE_215) {
                // These editors return nothing to display, so the row simply reads 已填写.
                content = "已填写";
            } else if (requestCode == REQUEST_CODE_216) {
                content = "已填写";
            } else if (requestCode == REQUEST_CODE_217) {
                content = "已填写";
            }
            // Null or empty text is written unchanged and replaces the placeholder, so the row
            // then passes the submit check.
            if (TextUtils.isEmpty(content)) {
                updateValue(getListAdapter(), itemClickPosition, content);
            } else {
                String displayText = content;
                // Long text is cut for display: a 20-character result shows its first 12
                // characters plus "...", while the fields above keep the full text.
                if (content.length() > 12) {
                    displayText = content.substring(0, 12) + "...";
                }
                updateValue(getListAdapter(), itemClickPosition, displayText);
            }
        }
    }

    /**
     * Writes a value into the row at position; the cast needs the item to be a KVStringItem, as
     * every row built here is, and the parameter carries any row value, not only a name.
     */
    private void updateValue(ItemAdapter adapter, int position, String userName) {
        KVStringItem item = (KVStringItem) adapter.getItem(position);
        item.setValue(userName);
        // The item is changed in place, so the adapter must be told to redraw; without this the
        // row keeps showing the old text.
        adapter.notifyDataSetChanged();
    }
}
