/*
 * Runs a single chat conversation screen. It reads the conversation target from a parcelable
 * extra, fills a pull-to-refresh list with the messages IMController has stored for it, and
 * appends any message the IM listener reports for the same contact or group. Each message is drawn
 * by its direction and MIME-type prefix as one of twelve view types, and taps on row views are
 * routed through position and operation tags. The footer, built only when the bean's index is 0,
 * switches between text entry, an emoji panel, a function grid and press-to-talk recording, and
 * everything it sends goes out through IMController. One shared MediaPlayer plays voice clips
 * while a Timer and AudioAnimationHandler cycle the speaker frames, and oldTime carries across
 * stored and live messages so that only messages far enough apart get a visible time label.
 */
package com.bratezo.patient.business.imchat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.zalvomex.im.database.IMDatabaseUtils;
import com.zalvomex.imsdk.IMessageMgr;
import com.zalvomex.imsdk.entity.FileMessage;
import com.zalvomex.imsdk.entity.Message;
import com.umeng.analytics.MobclickAgent;
import com.bratezo.patient.R;
import com.bratezo.patient.business.imchat.widget.CustomAudioView;
import com.bratezo.patient.business.imchat.widget.RecordDialog;
import com.bratezo.patient.business.inquiryrecord.InquiryRecordActivity;
import com.bratezo.patient.framwork.user.UserManager;
import com.bratezo.patient.framwork.utils.GetPhotoUtils;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.yilingdoctor.base.clipboard.ClipboardManager;
import com.bratezo.yilingdoctor.base.settings.ISetting;
import com.bratezo.yilingdoctor.base.settings.SettingFactory;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.framework.image.ImageLoadUtil;
import com.bratezo.yilingdoctor.framework.net.XUtilsRequest;
import com.bratezo.yilingdoctor.framework.ui.BaseView;
import com.bratezo.yilingdoctor.framework.ui.ImageBtn;
import com.bratezo.yilingdoctor.framework.ui.PDFViewActivity;
import com.bratezo.yilingdoctor.framework.ui.PreviewManager;
import com.bratezo.yilingdoctor.framework.ui.PullableListActivity;
import com.bratezo.yilingdoctor.framework.ui.TXTViewActivity;
import com.bratezo.yilingdoctor.framework.ui.UriPhotoViewActivity;
import com.bratezo.yilingdoctor.framework.ui.adapter.IconTitleItem;
import com.bratezo.yilingdoctor.framework.ui.adapter.ItemAdapter;
import com.bratezo.yilingdoctor.framework.ui.adapter.ViewHolder;
import com.bratezo.yilingdoctor.framework.ui.dialog.ProgressDialog;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableListView;
import com.bratezo.yilingdoctor.framework.ui.pullable.PullableViewContainer;
import com.bratezo.yilingdoctor.framework.ui.pullable.Type;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;
import com.bratezo.yilingdoctor.framework.ui.xx.ImageManager;

import de.greenrobot.event.EventBus;

import io.github.rockerhieu.emojicon.EmojiconEditText;
import io.github.rockerhieu.emojicon.EmojiconGridFragment;
import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.EmojiconsFragmentPost;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is itself the listener for footer clicks, tagged row clicks, long presses on text
 * rows, emoji panel callbacks and touches on the speech button. This is why onClick and onTouch
 * branch on view ids and on tags rather than on separate listener objects.
 */
public class IMChatActivity extends PullableListActivity<Message> implements
        View.OnClickListener,
        EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragmentPost.OnEmojiconBackspaceClickedListener,
        View.OnTouchListener, View.OnLongClickListener {
    private static final String TAG = IMChatActivity.class.getSimpleName();
    /**
     * Operation names stored under the R.id.im_chat_message_op view tag when rows are bound in
     * getView. The final else branch of onClick compares against them to decide whether a tap
     * opens a link, previews an image, plays a clip or opens a file.
     */
    private static final String OP_IMAGE_PREVIEW = "imagePreView";// 图片预览
    private static final String OP_AUDIO_PLAY_LOCAL = "audioPlayLocal";// 播放本地音频
    private static final String OP_FILE = "file";
    private static final String OP_VIDEO_PLAY = "videoPlay";
    private static final String OP_VIDEO_PLAY1 = "videoPlay1";
    private static final String OP_AUDIO_PLAY_REMOTE = "audioPlayRemote";// 播放网络音频
    private static final String OP_TEXT_PREVIEW = "textView";// 预览文本类型
    /**
     * Request codes compared in onActivityResult: a group-info result can finish this screen, and
     * a video result sends the returned path as a video message.
     */
    private static final int REQUEST_CODE_GROUP_INFO = 100;
    private static final int REQUEST_CODE_VIDEO = 110;
    private static final int REQUEST_CODE_FAVORITE_LIST = 111;
    /**
     * Passed to requestPermissions when a press on the speech button finds the RECORD_AUDIO
     * permission missing.
     */
    public static final int REQUEST_FOR_AUDIO = 112;
    public static final int REQUEST_FOR_VIDEO = 113;
    /**
     * Extra and saved-state key for the ImIntentBean that names the doctor or group, the
     * appointment, the service type and the footer options.
     */
    public static final String KEY_INTENTBEAN = "intentBean";
    /**
     * Together with isGroup this selects the conversation: it is the group id when isGroup is true
     * and the contact id otherwise. Loading, the incoming-message filter and every send call use
     * the pair.
     */
    private String contactIdOrGroupId;
    private boolean isGroup;
    private ImageView modeSwitcher;
    private EmojiconEditText contentEt;
    private View emojiPanel;
    private GridView functionGridView;
    private String otherName;
    private String mOtherIcon;
    private PopupWindow popupWindow;
    private MediaPlayer mediaPlayer;
    /**
     * The timer and task that drive the voice-bubble animation. playAudioAnimation creates both
     * and stopTimer cancels them and sets them back to null.
     */
    Timer mTimer = null;
    TimerTask mTimerTask = null;
    /**
     * Current animation frame, 0 to 2, advanced on the timer thread. It is not reset between
     * clips, so a new clip starts from wherever the last one stopped.
     */
    int index = 1;
    /**
     * Bound to the main thread when created in playAudioAnimation. The timer task posts frame
     * numbers to it, and message 3 puts the bubble back on its rest frame.
     */
    AudioAnimationHandler audioAnimationHandler = null;
    private AnimationDrawable animationDrawable;
    /**
     * The press-to-talk overlays: the recording one with its animation, and the swipe-up-to-cancel
     * one. Each is created the first time it is needed and then shown or dismissed again on later
     * touches.
     */
    private PopupWindow audioDialogpopupWindow, audioDialogpopupWindowCancel;
    private RecordUtils mRecordUtils;
    private ImageView speechBtn;
    private ImageView sendBtn;
    private ImageView extBtn;
    AndroidImagePicker androidImagePicker = AndroidImagePicker.getInstance();
    /**
     * Finger Y positions from ACTION_DOWN and the latest ACTION_MOVE. Their difference decides
     * whether releasing the finger sends or drops the recording.
     */
    private float mStartY;
    private float mEndY;
    /**
     * Time, in dateFormat form, of the last message that received a visible time label. It is
     * shared by the refresh loop, onNewMessage and onMessageStatusChange, so the spacing rule runs
     * across stored and live messages alike.
     */
    private String oldTime = "";
    private ImIntentBean mImIntentBean;
    String time = "";
    private String mAppointmentId;

    /**
     * Parses creation times stored as a 14-digit year, month, day, hour, minute and second string
     * with no separators.
     */
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    /**
     * Display and comparison format handed to TimeUtils. getDate always returns a string in this
     * form.
     */
    private SimpleDateFormat dateFormat =        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Entry point that packs the bean into the extra. The appointment id is lower-cased first, so
     * onCreate, onNewIntent and the refund request all see it in lower case.
     */
    public static void startActivity(Context context, ImIntentBean bean) {
        Intent intent = new Intent(context, IMChatActivity.class);
        bean.setAppointmentId(bean.getAppointmentId().toLowerCase());
        intent.putExtra(KEY_INTENTBEAN, bean);
        context.startActivity(intent);
    }

    /**
     * Keeps the bean across recreation; onCreate reads it back from the bundle instead of the
     * intent whenever a bundle is present.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_INTENTBEAN, mImIntentBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before anything else and unregistered in onDestroy; onEventMainThread is the
        // receiving method.
        EventBus.getDefault().register(this);
        // After process death or recreation the saved bean is used, because the intent may no
        // longer reflect the conversation that was on screen.
        if (null == savedInstanceState) {
            mImIntentBean = getIntent().getParcelableExtra(KEY_INTENTBEAN);
        } else {
            mImIntentBean = savedInstanceState.getParcelable(KEY_INTENTBEAN);
        }
        isGroup = mImIntentBean.isGroup();
        contactIdOrGroupId = mImIntentBean.getDoctorId();
        otherName = mImIntentBean.getDoctorName();
        mOtherIcon = mImIntentBean.getDoctorIcon();
        mAppointmentId = mImIntentBean.getAppointmentId();
        // Records which contact or group is on screen under two setting keys. onNewIntent writes
        // them again whenever the target changes.
        ISetting setting = SettingFactory.getInstance(this);
        setting.setSetting("contactIdOrGroupIdIMChatActivityShowing",
                contactIdOrGroupId);
        setting.setSetting("isIMChatActivityShowingGroup",
                isGroup);
        DebugLog.d(TAG, "contactIdOrGroupId = " + contactIdOrGroupId
                + ", isGroup = " + isGroup);

        // The target fields are filled before super.onCreate, so any call back into this activity
        // from the base class during that call already sees the right conversation.
        super.onCreate(savedInstanceState);
        handleIntent(true);

        // Only pull-down refresh is allowed, because onRefreshOrLoadMore always reloads the whole
        // conversation.
        PullableListView pullableListView = getPullableViewContainer().getPullableView();
        pullableListView.setCanPullUp(false);
        pullableListView.setDividerHeight(0);

        // This local index shadows the animation-frame field. A value of 0 is the only case that
        // builds the input footer; any other value shows the list without footer controls.
        int index = mImIntentBean.getIndex();
        if(index ==0) {
            setBodyAfterView(R.layout.im_chat_footer_patient);

            modeSwitcher = (ImageView) findViewById(R.id.im_chat_footer_mode_switcher);
            modeSwitcher.setOnClickListener(this);

            ImageView emojiBtn = (ImageView) findViewById(R.id.im_chat_footer_emoji);
            emojiBtn.setOnClickListener(this);

            extBtn = (ImageView) findViewById(R.id.im_chat_footer_ext);
            extBtn.setOnClickListener(this);
            sendBtn = (ImageView) findViewById(R.id.im_chat_footer_send_btns);
            sendBtn.setOnClickListener(this);
            speechBtn = (ImageView) findViewById(R.id.im_chat_footer_speechs);
            speechBtn.setImageResource(R.drawable.anzhushuohua);
            speechBtn.setOnTouchListener(this);
            contentEt = (EmojiconEditText) findViewById(R.id.im_chat_footer_input);
            // Shows the send button while the input holds non-blank text and the extension button
            // otherwise. Clearing the input after a send fires this watcher and brings the
            // extension button back.
            contentEt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString().trim())) {
                        sendBtn.setVisibility(View.GONE);
                        extBtn.setVisibility(View.VISIBLE);
                    } else {
                        extBtn.setVisibility(View.GONE);
                        sendBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Tapping the input closes the emoji panel and the function grid. Returning false lets
            // the EditText still handle the touch, so the keyboard and cursor behave normally.
            contentEt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    emojiPanel.setVisibility(View.GONE);
                    functionGridView.setVisibility(View.GONE);
                    return false;
                }
            });


            emojiPanel = findViewById(R.id.im_chat_footer_emoji_panel);
            // After recreation the fragment manager has already restored the emoji panel.
            if (getSupportFragmentManager().findFragmentById(R.id.im_chat_footer_emoji_panel) == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.im_chat_footer_emoji_panel, EmojiconsFragmentPost.newInstance(false))
                        .commit();
            }


            // The grid's order is what onItemClickListener relies on. Position 0 is always the
            // picture item; refund comes next only when the bean allows cancelling; then video for
            // service type 1 or audio for service type 5.
            functionGridView = (GridView) findViewById(R.id.im_chat_footer_function_grid_view);
            functionGridView.setOnItemClickListener(onItemClickListener);
            List<IconTitleItem<Integer>> items = new ArrayList<>();
            items.add(new IconTitleItem<>(false, false, R.drawable.ic_picture, "图片"));
            if (mImIntentBean.isCanCancel()) {
                items.add(new IconTitleItem<>(false, false, R.drawable.ic_tuikuan, "退款"));
            }
            if (!TextUtils.isEmpty(mImIntentBean.getFuwuType())) {
                if (mImIntentBean.getFuwuType().equals("1")) {
                    items.add(new IconTitleItem<>(false, false, R.drawable.ic_video_chat, "视频"));
                }
                if (mImIntentBean.getFuwuType().equals("5")) {
                    items.add(new IconTitleItem<>(false, false, R.drawable.ic_speech_chat, "音频"));
                }
            }
            functionGridView.setAdapter(new FunctionAdapter(items));

            // Sizing is deferred until the grid has been laid out, since its measured row height
            // is needed first.
            functionGridView.getViewTreeObserver().
                    addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed on first call, so the panel height is set once rather than
                            // on every layout pass.
                            functionGridView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);

                            LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) emojiPanel.getLayoutParams();
                            // The emoji panel gets twice the height UIUtil reports for the
                            // function grid with 3 passed in, which keeps the two panels a matched
                            // size when they swap places.
                            imageLayoutParams.height = 2 * UIUtil.getTotalHeightOfGridView(functionGridView,3);
                            emojiPanel.setLayoutParams(imageLayoutParams);
                        }
                    });
        }

        DebugLog.d(TAG, "isIMEngineReady = "
                + IMController.getInstance().isIMEngineReady());
        // The same listener instance is unregistered in onDestroy; new messages, status changes
        // and sync progress all reach this screen through it.
        IMController.getInstance().registerMessageListener(messageListener);
    }

    /**
     * Reused when this activity is already on top. The target is read only from the new intent,
     * and the list is then cleared and reloaded through handleIntent(false).
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        DebugLog.d(TAG, "onNewIntent() intent = " + intent);

        mImIntentBean = intent.getParcelableExtra(KEY_INTENTBEAN);
        isGroup = mImIntentBean.isGroup();
        contactIdOrGroupId = mImIntentBean.getDoctorId();
        otherName = mImIntentBean.getDoctorName();
        mOtherIcon = mImIntentBean.getDoctorIcon();
        mAppointmentId = mImIntentBean.getAppointmentId();
        ISetting setting = SettingFactory.getInstance(this);
        setting.setSetting(
                "contactIdOrGroupIdIMChatActivityShowing",
                contactIdOrGroupId);
        setting.setSetting("isIMChatActivityShowingGroup",
                isGroup);

        // Passing false makes handleIntent clear the old conversation's rows and load the new one.
        handleIntent(false);
    }

    /**
     * Sets the title to the other party's name and adds a right-hand button that opens the inquiry
     * record for the same bean. Only calls after the first one clear the list and request a
     * refresh of page 0 with size 10.
     */
    private void handleIntent(boolean isFirst) {
        final BaseView contentView = getContentView();
        contentView.setTitle(otherName);
        contentView.setRightViewStrategy(new ImageBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(IMChatActivity.this,
                        "tuhenliaotian_infobut_click");
                InquiryRecordActivity.startActivity(IMChatActivity.this,
                        mImIntentBean);
            }
        }) {

            @Override
            public ImageButton getView(RelativeLayout parent) {
                ImageButton view = super.getView(parent);
                view.setImageResource(R.drawable.ic_wzjl);
                return view;
            }
        });
        // On the first call the list is left to the base class; on a new intent the old rows must
        // go, or they would mix with the new conversation.
        if (!isFirst) {
            clear();
            onRefreshOrLoadMore(getPullableViewContainer(),
                    Type.REFRESH, 0, 10);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A paused or finished player is kept across onPause and released here.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        EventBus.getDefault().unregister(this);
        // Unregistered here so the IM engine no longer posts into this finished activity.
        IMController.getInstance().unRegisterMessageListener(messageListener);
    }

    @Override
    protected void onPause() {
        // Only a playing player is stopped and released; a paused one is kept across onPause.
        // The voice animation stops either way, since no completion will end it.
        stopTimer();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onPause();
    }

    /**
     * Every refresh loads what getConversation returns for the target and replaces all items,
     * ignoring page and pageSize. Success is always reported as a REFRESH.
     */
    @Override
    public void onRefreshOrLoadMore(
            PullableViewContainer<PullableListView> pullableViewContainer,
            Type type, int page, int pageSize) {

        // 从数据库取值
        ArrayList<Message> arrayList = IMController.getInstance()
                .getConversation(contactIdOrGroupId, isGroup);

        // Time labels go only on messages at least 5 units of 60000 ms after the last labelled
        // one. Example, if TimeUtils counts whole minutes: with oldTime empty, messages at 10:00,
        // 10:03 and 10:06 give 10:00 a label and make it oldTime; 10:03 is 3 apart and gets none;
        // 10:06 is 6 apart and gets one.
        for (Message message : arrayList) {
            DebugLog.d(TAG, "message = " + message);
            String time = getDate(message.getCreateDataTime());
            if (!TextUtils.isEmpty(oldTime)) {
                long timeInterval = TimeUtils.getTimeSpan(oldTime, time,
                        60000);
                if (timeInterval >= 5) {
                    oldTime = time;
                    time = TimeUtils.getFriendlyTimeSpanByNows(time);
                    message.setDataTime(time);
                }
            } else {
                oldTime = time;
                time = TimeUtils.getFriendlyTimeSpanByNows(time);
                message.setDataTime(time);
            }

        }
        // The count is taken before setItems, so the list jumps to the newest message only on the
        // first load into an empty list. Later refreshes keep the user's scroll position.
        int count = getCount();
        setItems(arrayList);
        pullableViewContainer.finishRequestSuccess(Type.REFRESH);
        if (count == 0) {
            scrollToBottom();
        }
    }

    /**
     * Returning true consumes the long press, so no click fires after the copy popup appears.
     */
    @Override
    public boolean onLongClick(View v) {
        showPopupwindow(v);
        return true;
    }

    /**
     * 长按弹出popupwindow
     */
    private void showPopupwindow(View v) {

        // A new popup is inflated on every long press; the copy action in initPopupWindow
        // dismisses it.
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.layout_popupwindow, null);

        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        initPopupWindow(view, v);

        popupWindow.setFocusable(true);
        // Placement example: for a 200 by 80 pixel bubble whose top-left is at (100, 500), x is
        // 100 + 100 - 100 = 100 and y is 500 - 40 - 20 = 440, which puts the popup above the
        // bubble.
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // A focusable PopupWindow needs a background drawable for outside touches to dismiss it on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]
                + v.getWidth() / 2 - width / 2, location[1] - height / 2 - 20);
    }

    /**
     * 长按后初始化PopupWindow
     */
    private void initPopupWindow(View view, final View v) {
        // The copy action takes the position tag from the long-pressed bubble, looks up that
        // message and puts its raw body on the clipboard.
        view.findViewById(R.id.collection).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v0) {
                        int position = (Integer) v.getTag(R.id.im_chat_message_position);
                        String op = (String) v.getTag(R.id.im_chat_message_op);
                        boolean isText = op.equals(OP_TEXT_PREVIEW);
                        Message msgitem = getItem(position);
                        final String msgContent = msgitem.getMessageBody();
                        ClipboardManager.getInstance(IMChatActivity.this)
                                .copy(msgContent);

                        popupWindow.dismiss();
                    }
                });
    }

    /**
     * Builds the recording overlay and starts its frame animation once. Later presses only show
     * the same window again.
     */
    private void showAudioDialog(View view) {
        RelativeLayout parent = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.layout_audiodialog, null);
        audioDialogpopupWindow = new PopupWindow(parent,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView imgView = (ImageView) parent.findViewById(R.id.img_audiodialog);
        animationDrawable = (AnimationDrawable) imgView.getDrawable();
        animationDrawable.start();

        // Not focusable, so the speech button keeps receiving the MOVE and UP events of the
        // ongoing press.
        audioDialogpopupWindow.setFocusable(false);
        audioDialogpopupWindow.setBackgroundDrawable(new BitmapDrawable());
        audioDialogpopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * The swipe-up overlay; onTouch toggles it against the recording overlay as the finger crosses
     * the 150 pixel line.
     */
    private void showAudioDialogCancel(View view) {
        RelativeLayout parent = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.layout_audiodialog_canel, null);
        audioDialogpopupWindowCancel = new PopupWindow(parent,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        audioDialogpopupWindowCancel.setFocusable(false);
        audioDialogpopupWindowCancel.setBackgroundDrawable(new BitmapDrawable());
        audioDialogpopupWindowCancel.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * 接收新消息时更新UI
     */
    private IMessageMgr.MessageListener messageListener = new IMessageMgr.MessageListener() {

        // Called by the IM engine for each new message id. The message is loaded from
        // IMController, given a time label under the same spacing rule as the refresh loop, and
        // added only if it belongs to this conversation.
        @Override
        public void onNewMessage(String messageID, boolean isInComing)
                throws RemoteException {
            DebugLog.d(TAG, "onNewMessage() msgId = " + messageID
                    + ", isInComing = " + isInComing);
            final Message message = IMController.getInstance()
                    .getMessageByMessageId(messageID);
            // 消息时间戳处理
            String time = getDate(message.getCreateDataTime());
            if (!TextUtils.isEmpty(oldTime)) {
                long timeInterval = TimeUtils.getTimeSpan(oldTime, time,
                        60000);
                if (timeInterval >= 5) {
                    oldTime = time;
                    time = TimeUtils.getFriendlyTimeSpanByNows(time);
                    message.setDataTime(time);
                }
            } else {
                oldTime = time;
                time = TimeUtils.getFriendlyTimeSpanByNows(time);
                message.setDataTime(time);
            }

            DebugLog.d(TAG, "onNewMessage() message = " + message);
            // A message is shown only if its group flag matches this screen and its group id, or
            // contact id for one-to-one chats, equals the current target. Messages for other chats
            // are ignored here.
            if (isGroup == message.isGroupMsg()) {
                if (isGroup) {
                    if (message.getGroupID().equals(contactIdOrGroupId)) {
                        // The list is changed only on the UI thread; posting to the container
                        // makes both add and scrollToBottom run there.
                        getPullableViewContainer().post(new Runnable() {

                            @Override
                            public void run() {
                                add(message);
                                scrollToBottom();
                            }
                        });
                    }
                } else {
                    if (message.getContactId().equals(contactIdOrGroupId)) {
                        getPullableViewContainer().post(new Runnable() {

                            @Override
                            public void run() {
                                add(message);
                                scrollToBottom();
                            }
                        });
                    }
                }
            }

        }

        // Only status 4 on a file message is acted on. The matching outgoing row takes the stored
        // message's file URL and is set back into the list so its view is rebuilt.
        @Override
        public void onMessageStatusChange(String messageId, int status)
                throws RemoteException {
            DebugLog.d(TAG, "onMessageStatusChange() msgId = " + messageId
                    + ", deliveryStatus = " + status);
            Message stored = IMController.getInstance()
                    .getMessageByMessageId(messageId);

            if (4 == status && stored instanceof FileMessage) {
                final FileMessage message = (FileMessage) stored;
                // The status arrives on the IM listener thread; the list and oldTime are
                // touched on the UI thread only, as onNewMessage does.
                getPullableViewContainer().post(new Runnable() {

                    @Override
                    public void run() {
                        // The search runs from the newest row backwards and stops at the first
                        // outgoing file message with the same id, since a status change is most
                        // likely for a recent send.
                        for (int i = getItems().size() - 1; i >= 0; i--) {
                            if (!(getItem(i) instanceof FileMessage)) {
                                continue;
                            }
                            FileMessage msg = (FileMessage) getItem(i);

                            // Incoming rows are skipped because only this user's own uploads
                            // receive a new file URL.
                            if (msg.isIncoming()) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(msg.getMessageType())) {
                                if (msg.getMessageId().equals(messageId)) {
                                    msg.setFileURL(message.getFileURL());

                                    String time = getDate(message.getCreateDataTime());
                                    if (!TextUtils.isEmpty(oldTime)) {
                                        long timeInterval = TimeUtils.getTimeSpan(
                                                oldTime, time, 60000);
                                        if (timeInterval >= 5) {
                                            oldTime = time;
                                            time = TimeUtils
                                                    .getFriendlyTimeSpanByNows(time);
                                            message.setDataTime(time);
                                        }
                                    } else {
                                        oldTime = time;
                                        time = TimeUtils
                                                .getFriendlyTimeSpanByNows(time);
                                        message.setDataTime(time);
                                    }
                                    set(i, msg);
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        }

        // Only logs the progress, except that for one fixed literal target id it also scrolls to
        // the bottom on the UI thread.
        @Override
        public void onMessageSyncProgress(String messageId, int progress)
                throws RemoteException {
            if ("ssssssss".equals(contactIdOrGroupId)) {
                getPullableViewContainer()
                        .post(new Runnable() {

                            @Override
                            public void run() {
                                scrollToBottom();
                            }
                        });
            }
            DebugLog.d(TAG, "onMessageSyncProgress() msgId = " + messageId
                    + ", percent = " + progress);
        }

    };

    /**
     * Builds one row: the direction picks the other-side or my-side layout family, then the
     * MIME-type prefix of the message picks the layout inside it. A null or empty type means text.
     * The tags set here drive onClick and the long-press copy.
     */
    @Override
    protected View getView(int position, View convertView, ViewGroup parent) {
        final Message message = getItem(position);
        String messageType = message.getMessageType();
        ViewHolder viewHolder = null;
        if (message.isIncoming()) {
            if (TextUtils.isEmpty(messageType)) {// 文本消息
                // Displaying an incoming text, image, video or file marks it as status 1 in the
                // database. Voice clips are marked only when played, so their red dot stays until
                // then.
                IMDatabaseUtils.getInstance().changeMessageStatus(
                        message.getMessageId(), 1);
                viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.im_chat_list_item_other_side_type_text,
                        convertView, parent);
                ImageView avatar = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_text_avatar);
                initOtherAvatarURL(avatar, message);
                TextView nameTextView = (TextView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_name);
                nameTextView.setText(otherName);
                EmojiconTextView textView = (EmojiconTextView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_text_text);

                View huanjiao_layout = viewHolder
                        .getWidgetView(R.id.huanjiao_layout);
                TextView huanjiao_text = (TextView) viewHolder
                        .getWidgetView(R.id.huanjiao_text);

                // A body that begins with the patient-education path is split on commas into path
                // and title. It is drawn as a tappable card showing the title instead of the raw
                // text.
                if (message.getMessageBody().startsWith("/patienteducation/detail?patientEducationId=")) {
                    textView.setVisibility(View.GONE);
                    huanjiao_layout.setVisibility(View.VISIBLE);
                    // Example: a body of the path, then the id 42, a comma and Diet tips shows the
                    // card titled Diet tips. The tap handler opens the page using the part before
                    // the comma.
                    huanjiao_text.setText(message.getMessageBody().split(",")[1]);

                    huanjiao_layout.setTag(R.id.im_chat_message_position, position);
                    huanjiao_layout.setTag(R.id.im_chat_message_op,
                            OP_TEXT_PREVIEW);
                    huanjiao_layout.setOnClickListener(this);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    huanjiao_layout.setVisibility(View.GONE);

                    textView.setText(message.getMessageBody());
                    textView.setTag(R.id.im_chat_message_position, position);
                    textView.setTag(R.id.im_chat_message_op, OP_TEXT_PREVIEW);
                    // Plain text bubbles copy on long press; only the education card reacts to a
                    // plain click.
                    textView.setOnLongClickListener(this);
                }

            } else if (messageType.startsWith("image")) {// 图片
                IMDatabaseUtils.getInstance().changeMessageStatus(message.getMessageId(), 1);
                viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.im_chat_list_item_other_side_type_image,
                        convertView, parent);

                TextView nameTextView = (TextView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_image_name);
                nameTextView.setText(otherName);
                ImageView avatar = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_image_avatar);
                initOtherAvatarURL(avatar, message);

                ImageView imageView = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_image_image);
                imageView.setTag(R.id.im_chat_message_position, position);
                imageView.setTag(R.id.im_chat_message_op, OP_IMAGE_PREVIEW);
                imageView.setOnClickListener(this);

                // A downloaded URL is preferred over the local path when present, so images
                // received from the server load remotely until a path is set.
                FileMessage fileMessage = (FileMessage) message;
                String url = fileMessage.getFileURL();
                String path = fileMessage.getFilePath();
                if (TextUtils.isEmpty(url)) {
                    ImageManager.displayImage(this, path, imageView);
                } else {
                    ImageManager.displayImage(this, url, imageView);
                }
            } else if (messageType.startsWith("video")) {// 视频
                IMDatabaseUtils.getInstance().changeMessageStatus(
                        message.getMessageId(), 1);
                viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.im_chat_list_item_other_side_type_video,
                        convertView, parent);

                ImageView avatar = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_video_avatar);
                initOtherAvatarURL(avatar, message);

                TextView nameTextView = (TextView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_video_name);
                nameTextView.setText(otherName);

                FileMessage fileMessage = (FileMessage) message;
                String url = fileMessage.getFileURL();
                String path = fileMessage.getFilePath();

                ImageView imageView = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_video_preview);
                imageView.setTag(R.id.im_chat_message_position, position);
                imageView.setTag(R.id.im_chat_message_op, OP_VIDEO_PLAY1);
                imageView.setOnClickListener(this);

                ImageView imageView2 = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_video_control);
                imageView2.setTag(R.id.im_chat_message_position, position);
                imageView2.setTag(R.id.im_chat_message_op, OP_VIDEO_PLAY1);
                imageView2.setOnClickListener(this);

                // Without a local file there is nothing to make a thumbnail from, so the play
                // overlay is hidden. With a path, the first frame becomes the preview and the
                // overlay shows.
                if (TextUtils.isEmpty(path)) {
                    imageView2.setVisibility(View.GONE);
                } else {
                    imageView.setImageBitmap(getBitmap(path));
                    imageView2.setVisibility(View.VISIBLE);
                }
                View view = viewHolder.getWidgetView(R.id.im_chat_list_item_other_side_type_video_layout);
                view.setTag(R.id.im_chat_message_position, position);
                view.setTag(R.id.im_chat_message_op, OP_VIDEO_PLAY1);
                view.setOnClickListener(this);

            } else if (messageType.startsWith("audio")) {// 语音
                // Incoming voice rows get OP_AUDIO_PLAY_REMOTE, so tapping plays the server URL
                // rather than a local file.
                viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.im_chat_list_item_other_side_type_audio,
                        convertView, parent);
                ImageView avatar = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_audio_avatar);
                initOtherAvatarURL(avatar, message);

                TextView nameTextView = (TextView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_audio_name);
                nameTextView.setText(otherName);
                FileMessage fileMessage = (FileMessage) message;
                message.getMessageStatus();
                CustomAudioView audioView = (CustomAudioView) viewHolder.getWidgetView(R.id.audioView_audio_left_item);
                audioView.setMode(CustomAudioView.MODE_LEFT).setAudioTime(fileMessage.getDuration());
                audioView.setTag(R.id.im_chat_message_position, position);
                audioView.setTag(R.id.im_chat_message_op, OP_AUDIO_PLAY_REMOTE);
                audioView.setOnClickListener(this);
                // The red dot follows the message's read flag. The remote-play branch of onClick
                // sets the flag and rebinds the row, which hides the dot.
                if (!fileMessage.isRead()) {
                    audioView.mImgRedDot.setVisibility(View.VISIBLE);
                } else {
                    audioView.mImgRedDot.setVisibility(View.GONE);
                }


            } else if (messageType.startsWith("*/*")) {// 文件
                // The file row is hidden and the education-style card is shown with the file name
                // instead. Both carry OP_FILE, so a tap goes to openFile(FileMessage, int).
                IMDatabaseUtils.getInstance().changeMessageStatus(
                        message.getMessageId(), 1);

                viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.im_chat_list_item_other_side_type_file,
                        convertView, parent);

                ImageView avatar = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_file_avatar);
                initOtherAvatarURL(avatar, message);

                TextView nameTextView = (TextView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_file_username);
                nameTextView.setText(otherName);

                FileMessage fileMessage = (FileMessage) message;
                String fileName = fileMessage.getFileName();

                TextView fileNameTextView = (TextView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_file_name);
                fileNameTextView.setText(fileName);

                // Sizes are shown in whole units using integer division: 900 gives 900Byte, 1536
                // gives 1KB and 5,000,000 gives 4MB.
                long fileSize = fileMessage.getFileSize();
                String fileSizeText;
                if (fileSize < 1024) {
                    fileSizeText = fileSize + "Byte";
                } else if (fileSize < 1024 * 1024) {
                    fileSizeText = fileSize / 1024 + "KB";
                } else {
                    fileSizeText = fileSize / (1024 * 1024) + "MB";
                }
                TextView fileSizeTextView = (TextView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_file_size);
                fileSizeTextView.setText(fileSizeText);

                ImageView imageView = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_other_side_type_file_indicator);
                ImageManager.displayImage(this,
                        fileMessage.getThumbnail(), imageView,
                        R.drawable.file_picker_file);

                View view = viewHolder.getWidgetView(R.id.im_chat_list_item_other_side_type_file_file);
                view.setVisibility(View.GONE);
                view.setTag(R.id.im_chat_message_position, position);
                view.setTag(R.id.im_chat_message_op, OP_FILE);
                view.setOnClickListener(this);

                View huanjiao_layout = viewHolder
                        .getWidgetView(R.id.huanjiao_layout);
                TextView huanjiao_text = (TextView) viewHolder
                        .getWidgetView(R.id.huanjiao_text);

                huanjiao_layout.setVisibility(View.VISIBLE);
                huanjiao_text.setText(fileName);

                huanjiao_layout.setTag(R.id.im_chat_message_position, position);
                huanjiao_layout.setTag(R.id.im_chat_message_op, OP_FILE);
                huanjiao_layout.setOnClickListener(this);

            } else {
                // Unknown incoming types fall back to the plain text layout with no content bound,
                // though the time label below is still set.
                viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.im_chat_list_item_other_side_type_text,
                        convertView, parent);
            }
        } else {
            // Outgoing rows never mark a read status, since the status only concerns messages
            // received from the other side.
            if (TextUtils.isEmpty(messageType)) {// 文本消息
                viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.im_chat_list_item_my_side_type_text,
                        convertView, parent);
                ImageView avatar = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_my_side_type_text_avatar);
                initMyAvatarURL(avatar);
                EmojiconTextView textView = (EmojiconTextView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_my_side_type_text_text);
                textView.setText(message.getMessageBody());
                textView.setTag(R.id.im_chat_message_position, position);
                textView.setTag(R.id.im_chat_message_op, OP_TEXT_PREVIEW);
                textView.setOnLongClickListener(this);
            } else if (messageType.startsWith("image")) {
                viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.im_chat_list_item_my_side_type_image,
                        convertView, parent);
                ImageView avatar = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_my_side_type_image_avatar);
                initMyAvatarURL(avatar);

                ImageView imageView = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_my_side_type_image_image);
                imageView.setTag(R.id.im_chat_message_position, position);
                imageView.setTag(R.id.im_chat_message_op, OP_IMAGE_PREVIEW);
                imageView.setOnClickListener(this);

                FileMessage fileMessage = (FileMessage) message;
                String url = fileMessage.getFileURL();
                String path = fileMessage.getFilePath();
                // Own images are always drawn from the local path they were sent from.
                ImageManager.displayImage(this, path, imageView);
            } else if (messageType.startsWith("video")) {// 视频
                viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.im_chat_list_item_my_side_type_video,
                        convertView, parent);
                ImageView avatar = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_my_side_type_video_avatar);
                initMyAvatarURL(avatar);

                FileMessage fileMessage = (FileMessage) message;
                String url = fileMessage.getFileURL();
                String path = fileMessage.getFilePath();

                ImageView imageView = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_my_side_type_video_preview);
                ImageLoadUtil.asyncLoadFromUrl(imageView, "",
                        R.drawable.default_img);
                imageView.setTag(R.id.im_chat_message_position, position);
                imageView.setTag(R.id.im_chat_message_op, OP_VIDEO_PLAY);
                imageView.setOnClickListener(this);

                // The preview is a thumbnail made from the local video file; getBitmap returns
                // null on very old platform versions, which leaves the image empty.
                Bitmap bitmap = getBitmap(path);
                imageView.setImageBitmap(bitmap);
            } else if (messageType.startsWith("audio")) {// 语音
                viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.im_chat_list_item_my_side_type_audio,
                        convertView, parent);
                ImageView avatar = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_my_side_type_audio_avatar);
                initMyAvatarURL(avatar);
                FileMessage fileMessage = (FileMessage) message;
                CustomAudioView audioView = (CustomAudioView) viewHolder.getWidgetView(R.id.audioView_audio_right_item);
                audioView.setMode(CustomAudioView.MODE_RIGHT).setAudioTime(fileMessage.getDuration());
                audioView.setTag(R.id.im_chat_message_position, position);
                // Own voice clips play from the local file path via OP_AUDIO_PLAY_LOCAL.
                audioView.setTag(R.id.im_chat_message_op, OP_AUDIO_PLAY_LOCAL);
                audioView.setOnClickListener(this);
            } else if (messageType.startsWith("*/*")) {// 文件
                viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.im_chat_list_item_my_side_type_file,
                        convertView, parent);
                ImageView avatar = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_my_side_type_file_avatar);
                initMyAvatarURL(avatar);

                FileMessage fileMessage = (FileMessage) message;
                String fileName = fileMessage.getFileName();
                TextView fileNameTextView = (TextView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_my_side_type_file_name);
                fileNameTextView.setText(fileName);

                long fileSize = fileMessage.getFileSize();
                // The fileName local is reused to hold the size text once the name has been shown;
                // the size logic matches the incoming branch.
                if (fileSize < 1024) {
                    fileName = fileSize + "Byte";
                } else if (fileSize < 1024 * 1024) {
                    fileName = fileSize / 1024 + "KB";
                } else {
                    fileName = fileSize / (1024 * 1024) + "MB";
                }
                TextView fileSizeTextView = (TextView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_my_side_type_file_size);
                fileSizeTextView.setText(fileName);

                ImageView imageView = (ImageView) viewHolder
                        .getWidgetView(R.id.im_chat_list_item_my_side_type_file_indicator);
                ImageManager.displayImage(this,
                        fileMessage.getThumbnail(), imageView,
                        R.drawable.file_picker_file);

                View view = viewHolder.getWidgetView(R.id.im_chat_list_item_my_side_type_file_file);
                view.setTag(R.id.im_chat_message_position, position);
                view.setTag(R.id.im_chat_message_op, OP_FILE);
                view.setOnClickListener(this);
            } else {
                viewHolder = ViewHolder.getViewHolder(position,
                        R.layout.im_chat_list_item_my_side_type_text,
                        convertView, parent);
            }
        }

        // Every layout has a chat_time view. It is shown only when the message got a label under
        // the spacing rule, and hidden otherwise, including on recycled views.
        TextView timeTextView = (TextView) viewHolder
                .getWidgetView(R.id.chat_time);
        timeTextView.setVisibility(View.GONE);

        String dataTime = message.getDataTime();
        if (TextUtils.isEmpty(dataTime)) {
            timeTextView.setVisibility(View.GONE);
        } else {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(dataTime);
        }

        return viewHolder.getConvertView();
    }

    /**
     * Turns a stored creation time into the dateFormat form. An empty value, or one that fails to
     * parse, is replaced by the current time, so such messages compare and display as if they had
     * just arrived.
     */
    private String getDate(String createDataTime) {
        String time;
        if (TextUtils.isEmpty(createDataTime)) {
            time = dateFormat.format(new Date(System.currentTimeMillis()));
        } else {
            try {
                java.util.Date createDataDate = dateFormat1
                        .parse(createDataTime);
                time = dateFormat.format(createDataDate);
            } catch (Exception e) {
                DebugLog.e(TAG, "", e);
                time = dateFormat.format(new Date(System.currentTimeMillis()));
            }
        }
        return time;
    }

    /**
     * 获取视频文件截图
     *
     * @param path
     *            视频文件的路径
     * @return Bitmap 返回获取的Bitmap
     */
    public Bitmap getBitmap(String path) {
        // ThumbnailUtils exists from API level 8, and kind 1 is the mini thumbnail size. Below
        // level 8, or when the file has no frame, the result is null.
        if (getAndroidSDKVersion() >= 8) {
            return ThumbnailUtils.createVideoThumbnail(path, 1);
        } else {
            return null;
        }

    }

    /**
     * 获取当前Android系统版本
     *
     * @return int 返回Android系统版本号
     */
    public int getAndroidSDKVersion() {
        // Parses the legacy string field Build.VERSION.SDK. A value that is not a number gives -1,
        // which makes getBitmap return null.
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            System.out.println(e.toString());
            version = -1;
        }
        return version;
    }

    /**
     * Own avatar comes from the signed-in user's photo, with the default user icon while it loads
     * or when it is missing.
     */
    private void initMyAvatarURL(ImageView imageView) {
        String photo = UserManager.getInstance().getUserBean().getPhoto();
        ImageManager.displayImage(this, photo, imageView, R.drawable.user_icon_default);
    }

    /**
     * Every incoming row shows the doctor icon from the bean; the message argument is not
     * consulted.
     */
    private void initOtherAvatarURL(ImageView imageView, Message message) {
        ImageManager.displayImage(this, mOtherIcon, imageView, R.drawable.user_icon_default);
    }

    /**
     * Must be larger than the highest type getItemViewType returns, which is 11, because the
     * adapter requires types in the range 0 to count minus 1.
     */
    @Override
    protected int getViewTypeCount() {
        return 12;
    }

    /**
     * Maps rows to types 0 to 11 using the same prefix tests as getView, so recycled views always
     * match their layout. For example, an outgoing audio message is 8 and an incoming file is 5.
     */
    @Override
    protected int getItemViewType(int position) {
        Message message = getItem(position);
        String messageType = message.getMessageType();
        if (message.isIncoming()) {
            if (TextUtils.isEmpty(messageType)) {// 文本消息
                return 1;
            } else if (messageType.startsWith("image")) {
                return 2;
            } else if (messageType.startsWith("audio")) {
                return 3;
            } else if (messageType.startsWith("video")) {
                return 4;
            } else if (messageType.startsWith("*/*")) {
                return 5;
            } else {
                return 0;
            }
        } else {
            if (TextUtils.isEmpty(messageType)) {// 文本消息
                return 6;
            } else if (messageType.startsWith("image")) {
                return 7;
            } else if (messageType.startsWith("audio")) {
                return 8;
            } else if (messageType.startsWith("video")) {
                return 9;
            } else if (messageType.startsWith("*/*")) {
                return 10;
            } else {
                return 11;
            }
        }
    }

    /**
     * Footer controls are matched by view id. Anything else is a message row, whose position and
     * op tags say what to do.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_chat_footer_mode_switcher) {
            MobclickAgent.onEvent(IMChatActivity.this,
                    "tuhenliaotian_yuyinDuanxiaoxi_click");
            // The visible speech button means voice mode is on, so the tap switches to text. Send
            // or extension is then restored from the current content; switching to voice hides the
            // keyboard and both panels.
            if (speechBtn.isShown()) {
                modeSwitcher.setImageResource(R.drawable.ic_speechs);
                speechBtn.setVisibility(View.GONE);
                contentEt.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(contentEt.getText().toString())) {
                    sendBtn.setVisibility(View.GONE);
                    extBtn.setVisibility(View.VISIBLE);
                } else {
                    extBtn.setVisibility(View.GONE);
                    sendBtn.setVisibility(View.VISIBLE);
                }
            } else {
                modeSwitcher.setImageResource(R.drawable.ic_inputs);
                speechBtn.setVisibility(View.VISIBLE);
                contentEt.setVisibility(View.GONE);
                UIUtil.hideSoftInput(IMChatActivity.this, contentEt);
                emojiPanel.setVisibility(View.GONE);
                functionGridView.setVisibility(View.GONE);
            }
        } else if (id == R.id.im_chat_footer_speechs) {

            // Records through RecordDialog and sends the resulting path and duration as an audio
            // message to the current target.
            RecordDialog recordDialog = new RecordDialog(this, new RecordDialog.OnResult() {
                @Override
                public void onResult(String path, int time) {
                    IMController.getInstance().sendAudioMessage(
                            contactIdOrGroupId, isGroup, path, time, "");
                }
            });
            recordDialog.show();


        } else if(id == R.id.im_chat_footer_emoji) {
            // Opening the emoji panel leaves voice mode, closes the function grid and toggles the
            // panel. The two panels never show together.
            UIUtil.hideSoftInput(IMChatActivity.this, contentEt);
            MobclickAgent.onEvent(IMChatActivity.this, "tuhenliaotian_biaoqing_click");
            if (speechBtn.isShown()) {
                speechBtn.setVisibility(View.GONE);
                contentEt.setVisibility(View.VISIBLE);
            }
            functionGridView.setVisibility(View.GONE);
            if(emojiPanel.getVisibility() == View.VISIBLE) {
                emojiPanel.setVisibility(View.GONE);
            } else {
                emojiPanel.setVisibility(View.VISIBLE);
            }
        } else if(id == R.id.im_chat_footer_ext) {
            // Mirrors the emoji toggle for the function grid. invalidateViews redraws its items
            // each time it is shown.
            UIUtil.hideSoftInput(IMChatActivity.this, contentEt);
            emojiPanel.setVisibility(View.GONE);
            if(functionGridView.getVisibility() == View.VISIBLE) {
                functionGridView.setVisibility(View.GONE);
            } else {
                functionGridView.setVisibility(View.VISIBLE);
                functionGridView.invalidateViews();
            }
        } else if (id == R.id.im_chat_footer_send_btns) {
            // The text is read before clearing the field and sent as typed, surrounding whitespace
            // included.
            String messageBody = contentEt.getText().toString();
            contentEt.setText("");
            IMController.getInstance().sendTextMessage(contactIdOrGroupId,
                    isGroup, messageBody);
        } else {
            // Every row view that reaches this branch was tagged in getView; the position tag
            // indexes the current list items.
            int position = (Integer) v.getTag(R.id.im_chat_message_position);
            String op = (String) v.getTag(R.id.im_chat_message_op);
            Message msgitem = getItem(position);
            if (OP_TEXT_PREVIEW.equals(op)) {

                final String msgContent = msgitem.getMessageBody();
                // Only education cards react to a click: the part after the comma is passed as the
                // title and the part before it as the address.
                if (msgContent.startsWith("/patienteducation/detail?patientEducationId=")) {
                    String[] strings = msgContent.split(",");
                    WebActivity.startActivity(this, strings[1], strings[0]);
                }
            } else if (OP_IMAGE_PREVIEW.equals(op)) {
                FileMessage fileMessage = (FileMessage) msgitem;
                String url = fileMessage.getFileURL();
                String path = fileMessage.getFilePath();
                // The photo viewer receives a one-item list, holding the URL if the message has
                // one and otherwise the local path, starting at index 0.
                ArrayList<String> mList = new ArrayList<>(1);
                mList.clear();
                if (TextUtils.isEmpty(url)) {
                    mList.add(path);
                } else {
                    mList.add(url);
                }
                Intent intent = new Intent(IMChatActivity.this,
                        UriPhotoViewActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("images", mList);
                intent.putExtra("type", 2);
                startActivity(intent);
            } else if (OP_AUDIO_PLAY_LOCAL.equals(op)) {
                FileMessage fileMessage = (FileMessage) msgitem;
                CustomAudioView imageView = (CustomAudioView) v;
                // One player is shared by every clip. A tap while a clip plays pauses it; a tap
                // while none is playing, paused ones included, releases the old player and starts
                // the tapped clip from the beginning.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer.create(IMChatActivity.this,
                            Uri.fromFile(new File(fileMessage.getFilePath())));
                    // create gives null for a file it can't play, such as a missing one.
                    if (mediaPlayer == null) {
                        return;
                    }
                    mediaPlayer.start();

                    playAudioAnimation(imageView.mImgView);
                    mediaPlayer
                            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    // On completion the handler gets message 3, which resets the
                                    // bubble to its rest frame, and the timer stops so no later
                                    // frame overwrites it.
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = 3;
                                    audioAnimationHandler.sendMessage(msg);
                                    stopTimer();
                                }
                            });
                } else {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(IMChatActivity.this,
                                Uri.fromFile(new File(fileMessage
                                        .getFilePath())));
                        if (mediaPlayer == null) {
                            return;
                        }
                        mediaPlayer.start();
                        mediaPlayer
                                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    @Override
                                    public void onCompletion(
                                            MediaPlayer mediaPlayer) {
                                        android.os.Message msg = new android.os.Message();
                                        msg.what = 3;
                                        audioAnimationHandler.sendMessage(msg);
                                        stopTimer();
                                    }
                                });
                        playAudioAnimation(imageView.mImgView);
                    }
                }
            } else if (OP_AUDIO_PLAY_REMOTE.equals(op)) {
                FileMessage fileMessage = (FileMessage) msgitem;
                CustomAudioView imageView = (CustomAudioView) v;
                // 把已读信息写入数据库
                if (!fileMessage.isRead()) {
                    // Marks the clip as read in the database and in the list item, and sets it
                    // back so the row rebinds without its red dot.
                    IMDatabaseUtils.getInstance().changeMessageStatus(fileMessage.getMessageId(), 1);
                    fileMessage.setRead(true);
                    set(position, fileMessage);
                }

                // Remote clips start only once prepareRemote's asynchronous prepare finishes.
                // Until then isPlaying is false, so a second tap during preparing releases that
                // player and prepares a fresh one.
                if (mediaPlayer == null) {
                    mediaPlayer = prepareRemote(fileMessage.getFileURL());
                    if (mediaPlayer == null) {
                        return;
                    }
                    playAudioAnimation(imageView.mImgView);
                    mediaPlayer
                            .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    android.os.Message msg = new android.os.Message();
                                    msg.what = 3;
                                    audioAnimationHandler.sendMessage(msg);
                                    stopTimer();
                                }
                            });
                } else {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.release();
                        mediaPlayer = prepareRemote(fileMessage.getFileURL());
                        if (mediaPlayer == null) {
                            return;
                        }
                        mediaPlayer
                                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    @Override
                                    public void onCompletion(
                                            MediaPlayer mediaPlayer) {
                                        android.os.Message msg = new android.os.Message();
                                        msg.what = 3;
                                        audioAnimationHandler.sendMessage(msg);
                                        stopTimer();
                                    }
                                });
                        playAudioAnimation(imageView.mImgView);
                    }
                }

            } else if (OP_FILE.equals(op)) {

                // Files open with position -1; video taps pass their row position instead.
                openFile((FileMessage) msgitem, -1);
            } else if (OP_VIDEO_PLAY1.equals(op)) {
                openFile((FileMessage) msgitem, position);
            }
        }
    }

    /**
     * A non-empty local path takes priority, and the URL is checked only when the path is empty.
     * Either one opens the web page only if it starts with the education path; when both are empty
     * a link-expired toast is shown.
     */
    private void openFile(FileMessage msgitem, int position) {
        if (msgitem == null) {
            CustomToast.makeText(this, "文件为空", 1000L).show();
            return;
        }
        String url = msgitem.getFileURL();
        String path = msgitem.getFilePath();
        if (!TextUtils.isEmpty(path)){
            if (path.startsWith("/patienteducation/detail?patientEducationId=")) {
                String[] strings = path.split(",");
                WebActivity.startActivity(this, msgitem.getFileName(), path);
            }
        }else if(!TextUtils.isEmpty(url)){
            if (url.startsWith("/patienteducation/detail?patientEducationId=")) {
                WebActivity.startActivity(this, msgitem.getFileName(), url);
            }
        }else {
            CustomToast.makeText(this, "链接失效", 1000L).show();
        }
    }

    /**
     * Checks run in order: the file must exist, must not be a directory and must be readable. Each
     * failure shows its own toast before the extension picks a viewer.
     */
    private void openFile(String path) {
        final File file = new File(path);
        if (!file.exists()) {
            CustomToast.makeText(this, "文件为空", 1000L).show();
            return;
        }
        if (file.isDirectory()) {
            CustomToast.makeText(this, "无法打开文件夹", 1000L).show();
            return;
        }
        if (!file.canRead()) {
            CustomToast.makeText(this, "该文件无法读取", 1000L).show();
            return;
        }
        // Extensions are matched case-sensitively at the end of the path, so a name ending in .PDF
        // gets the unsupported-type toast.
        if (path.endsWith(".txt")) {
            openTxtFile(path);

        } else if (path.endsWith(".png") || path.endsWith(".jpg")) {
            PreviewManager.openUriPhotoViewActivity(this, path);
        } else if (path.endsWith(".mp3")) {
            openMP3File(path);
        } else if (path.endsWith(".pdf")) {
            openPdfFile(path);
        } else if (path.endsWith(".doc") || path.endsWith(".docx")) {
            startActivity(getWordFileIntent(path));
        } else if (path.endsWith(".ppt")) {
            startActivity(getPptFileIntent(path));
        } else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
            startActivity(getExcelFileIntent(path));
        } else {
            CustomToast.makeText(this, "无法读取该文件类型", 1000L).show();
        }
    }

    /**
     * Internal PDF viewer; the path goes in the pdfFilePath extra.
     */
    private void openPdfFile(String path) {
        Intent intent = new Intent(this, PDFViewActivity.class);
        intent.putExtra("pdfFilePath", path);
        startActivity(intent);

    }

    /**
     * The Word, PowerPoint and Excel helpers build the same VIEW intent with a file Uri and differ
     * only in MIME type. NEW_TASK lets them be started from a non-activity context.
     */
    public static Intent getWordFileIntent(String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri , "application/msword");
        return intent;
    }

    public static Intent getPptFileIntent(String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri , "application/vnd.ms-powerpoint");
        return intent;
    }

    public static Intent getExcelFileIntent(String param) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri , "application/vnd.ms-excel");
        return intent;
    }

    private void openMP3File(String path) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int index = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        if (index < 6) {
            CustomToast.makeText(this, "媒体音量过低，请调到合适音量", 1000L).show();

        }
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(IMChatActivity.this, Uri.fromFile(new File(path)));
            mediaPlayer.start();
        } else {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer = MediaPlayer.create(IMChatActivity.this, Uri.fromFile(new File(path)));
                mediaPlayer.start();
            }
        }
    }

    private void openTxtFile(String path) {
        TXTViewActivity.startActivity(this, path);
    }

    private void downloadFile(String url, FileMessage fileMessage, final int position) {
        if (url.contains(".")) {
            String path = Environment
                    .getInstance()
                    .getMyDir()
                    + File.separator
                    + fileMessage.getFileName();
            final ProgressDialog progressDialog = ProgressDialog
                    .getProgressDialog(this);
            XUtilsRequest.asyncDownload(url, path,
                    new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            progressDialog.dismiss();
                            IMDatabaseUtils
                                    .getInstance()
                                    .upDateMessage(
                                            responseInfo.result.getPath(),
                                            fileMessage.getMessageId());
                            if(position != -1) {
                                FileMessage msg = (FileMessage) getItem(position);
                                msg.setFilePath(responseInfo.result.getPath());
                                set(position,msg);
                            }
                            openFile(responseInfo.result.getPath());
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            progressDialog.dismiss();
                            CustomToast.makeText(IMChatActivity.this, "文件下载失败,请重试",
                                    1000L).show();
                        }
                    });
        } else {
            CustomToast.makeText(this, "无法读取该文件类型",
                    1000L).show();
        }
    }

    private void downloadFile(String url, final String fileName, final int type) {
        if (url.contains(".")) {
            String path = Environment
                    .getInstance()
                    .getMyDir()
                    + File.separator
                    + fileName;
            final ProgressDialog progressDialog = ProgressDialog
                    .getProgressDialog(this);
            XUtilsRequest.asyncDownload(url, path,
                    new RequestCallBack<File>() {

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            progressDialog.dismiss();
                            if (type == 1) { // 图片
                                IMController
                                        .getInstance()
                                        .sendPhotoMessage(
                                                contactIdOrGroupId,
                                                isGroup,
                                                Environment.getInstance()
                                                        .getMyDir()
                                                        + File.separator
                                                        + fileName, "");
                            } else if (type == 2) { // 视频
                                IMController
                                        .getInstance()
                                        .sendVideoMessage(
                                                contactIdOrGroupId,
                                                isGroup,
                                                Environment.getInstance()
                                                        .getMyDir()
                                                        + File.separator
                                                        + fileName, "");
                            } else if (type == 3) { // 文件
                                IMController
                                        .getInstance()
                                        .sendFileMessage(
                                                contactIdOrGroupId,
                                                isGroup,
                                                Environment.getInstance()
                                                        .getMyDir()
                                                        + File.separator
                                                        + fileName, "");
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            progressDialog.dismiss();
                            CustomToast.makeText(IMChatActivity.this, "文件下载失败,请重试",
                                    1000L).show();
                        }
                    });
        } else {
            CustomToast.makeText(this, "无法读取该文件类型",
                    1000L).show();
        }
    }

    /**
     * Selecting the last index scrolls to the newest message. With an empty list the index is -1.
     */
    private void scrollToBottom() {
        getPullableViewContainer().getPullableView()
                .setSelection(getCount() - 1);
    }

    /**
     * Besides the two named request codes, a successful result with code 1431 sends the image
     * picker's current photo path, if it has one, as a photo message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.d(TAG, "onActivityResult() requestCode = " + requestCode
                + ", resultCode = " + resultCode);

        // Leaving or deleting the group from the info screen closes the chat, since the
        // conversation no longer applies.
        if (requestCode == REQUEST_CODE_GROUP_INFO) { // 群详情
            if (resultCode == RESULT_OK) {
                String action = data.getStringExtra("action");
                if ("quitGroup".equals(action)) {
                    finish();
                } else if ("deleteGroup".equals(action)) {
                    finish();
                }
            }
        } else if (requestCode == REQUEST_CODE_VIDEO) { // 视频
            // A returned video path is sent directly; an empty path is ignored.
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    IMController.getInstance().sendVideoMessage(
                            contactIdOrGroupId, isGroup, path, "");
                }
            }
        }

        if (requestCode == 1431 && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(androidImagePicker.getCurrentPhotoPath())) {
                IMController.getInstance().sendPhotoMessage( contactIdOrGroupId, isGroup, androidImagePicker.getCurrentPhotoPath(), "");
            } else {
                Log.i(TAG, "didn't save to your path");
            }
        }

    }

    /**
     * Grid adapter whose items carry a drawable resource id as the icon and a Chinese title. Each
     * cell is an icon above its title.
     */
    private class FunctionAdapter extends ItemAdapter<IconTitleItem<Integer>> {

        protected FunctionAdapter(List<IconTitleItem<Integer>> items) {
            super(items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IconTitleItem<Integer> item = getItem(position);
            ViewHolder viewHolder = ViewHolder.getViewHolder(position,
                    R.layout.im_chat_ext_grid_item, convertView, parent);
            ImageView iconImageView = (ImageView) viewHolder
                    .getWidgetView(R.id.im_chat_ext_grid_item_icon);
            ImageManager.displayImage(IMChatActivity.this, item.getIcon(),
                    iconImageView);
            TextView textView = (TextView) viewHolder
                    .getWidgetView(R.id.im_chat_ext_grid_item_text);
            textView.setText(item.getTitle());

            return viewHolder.getConvertView();
        }

    }

    /**
     * Switches on grid position, so it must follow the item order built in onCreate.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            final IMChatActivity mContext = IMChatActivity.this;
            // Example: when cancelling is allowed and the service type is 5, the items are
            // picture, refund and audio, so position 2 starts an audio call. When cancelling is
            // not allowed and the type is 1, the items are picture and video, so position 1 starts
            // a video call.
            switch (position) {
                case 0: {
                    MobclickAgent.onEvent(IMChatActivity.this, "tuhenliaotian_addAnNiu_click_index", "图片");
                    GetPhotoUtils.pickSingle(mContext, true, new GetPhotoUtils.OnGetPhotoListener() {
                        @Override
                        public void onPhotoCallback(String path) {
                            IMController.getInstance().sendPhotoMessage(contactIdOrGroupId, isGroup, path, "");
                        }
                    });
                    break;
                }
                // Position 1 is refund when cancelling is allowed. Otherwise it exists only when
                // the service type is 1 or 5, which is why the type is compared without an
                // emptiness check here.
                case 1: {
                    if (mImIntentBean.isCanCancel()) {
                        MobclickAgent.onEvent(IMChatActivity.this, "tuhenliaotian_addAnNiu_click_index", "退款");
                        ImChatRequest mImChatRequest = new ImChatRequest(IMChatActivity.this);
                        mImChatRequest.showTuikuanDialog(mAppointmentId);
                    } else {
                        if (mImIntentBean.getFuwuType().equals("1")) {
                            MobclickAgent.onEvent(IMChatActivity.this, "tuhenliaotian_addAnNiu_click_index", "视频");
                            // The call room id is the contact id with a fixed suffix appended, and
                            // the doctor's name and icon are shown on the call screen.
                            String confIdP2P = contactIdOrGroupId + "@exampleapp";
                            IMController.openOne2OneVideoChatActivity(mContext, confIdP2P,
                                    mImIntentBean.getDoctorName(), mImIntentBean.getDoctorIcon());
                        }
                        if (mImIntentBean.getFuwuType().equals("5")) {
                            MobclickAgent.onEvent(IMChatActivity.this, "tuhenliaotian_addAnNiu_click_index", "音频");
                            String confIdP2P = contactIdOrGroupId + "@exampleapp";
                            IMController.openOne2OneAudioChatActivity(mContext,
                                    confIdP2P, mImIntentBean.getDoctorName(),
                                    mImIntentBean.getDoctorIcon());
                        }

                    }
                    break;
                }
                // Position 2 exists only when refund took position 1, so here it is always the
                // video or audio call item.
                case 2: {
                    if (!TextUtils.isEmpty(mImIntentBean.getFuwuType())) {
                        if (mImIntentBean.getFuwuType().equals("1")) {
                            MobclickAgent.onEvent(IMChatActivity.this, "tuhenliaotian_addAnNiu_click_index", "视频");
                            String confIdP2P = contactIdOrGroupId + "@exampleapp";
                            IMController.openOne2OneVideoChatActivity(mContext, confIdP2P,
                                    mImIntentBean.getDoctorName(), mImIntentBean.getDoctorIcon());
                        }
                        if (mImIntentBean.getFuwuType().equals("5")) {
                            MobclickAgent.onEvent(IMChatActivity.this, "tuhenliaotian_addAnNiu_click_index", "音频");
                            String confIdP2P = contactIdOrGroupId + "@exampleapp";
                            IMController.openOne2OneAudioChatActivity(mContext, confIdP2P,
                                    mImIntentBean.getDoctorName(), mImIntentBean.getDoctorIcon());
                        }
                    }
                    break;
                }

                default:
                    break;
            }

        }
    };

    /**
     * Inserts the chosen emoji into the input at the cursor; the backspace callback below deletes
     * through the same helper.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(contentEt,emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(contentEt);
    }

    /**
     * Press-to-talk: DOWN starts recording and shows the overlay, MOVE switches between send and
     * cancel, UP stops and sends or drops, CANCEL pauses the recorder. Returning true on every
     * event keeps the rest of the press coming to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                 // Permission is checked on each press. Without it a request is made and the rest
                 // of the gesture is ignored, since MOVE and UP test the same flag.
                 isNoAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
                if (isNoAudioPermission) {
                    Toast.makeText(this, "请打开文件读取权限", Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_FOR_AUDIO);
                    break;
                }
                // The overlay is created on the first press and shown again on later presses.
                if (audioDialogpopupWindow == null) {
                    showAudioDialog(v);
                } else {
                    if (!audioDialogpopupWindow.isShowing()) {
                        audioDialogpopupWindow
                                .showAtLocation(v, Gravity.CENTER, 0, 0);
                    }
                }
                // The start Y is captured here and compared on every MOVE to detect the swipe up.
                mStartY = event.getY();
                if (mRecordUtils == null) {
                    mRecordUtils = new RecordUtils();
                }
                // Recording starts on press, and mIsSendRecord is set to true so a plain release
                // sends.
                mRecordUtils.startRecord(this);
                speechBtn.setImageResource(R.drawable.songkaijieshu);
                mIsSendRecord = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isNoAudioPermission) {
                    break;
                }
                // 上滑超过150像素时切换为取消发送
                mEndY = event.getY();
                DebugLog.d(TAG, "mEndY>>>>>>>>>" + mEndY);
                DebugLog.d(TAG, "mStartY>>>>>>>>>" + mStartY);
                // A finger more than 150 pixels above its start cancels. Pressing at y 400 and
                // moving to 230 gives 170, so the cancel overlay shows; moving back to 300 gives
                // 100 and restores sending.
                if (mStartY - mEndY > 150) {
                    if (audioDialogpopupWindowCancel == null) {
                        showAudioDialogCancel(v);
                    } else {
                        if (!audioDialogpopupWindowCancel.isShowing()) {
                            audioDialogpopupWindowCancel
                                    .showAtLocation(v, Gravity.CENTER, 0, 0);
                        }
                    }

                    if (null != audioDialogpopupWindow && audioDialogpopupWindow.isShowing()) {
                        audioDialogpopupWindow.dismiss();
                    }

                    mIsSendRecord = false;
                    speechBtn.setImageResource(R.drawable.songkaiquxiao);
                } else {
                    if (audioDialogpopupWindow == null) {
                        showAudioDialog(v);
                    } else {
                        if (!audioDialogpopupWindow.isShowing()) {
                            audioDialogpopupWindow
                                    .showAtLocation(v, Gravity.CENTER, 0, 0);
                        }
                    }

                    if (null != audioDialogpopupWindowCancel && audioDialogpopupWindowCancel.isShowing()) {
                        audioDialogpopupWindowCancel.dismiss();
                    }
                    mIsSendRecord = true;
                    speechBtn.setImageResource(R.drawable.songkaijieshu);
                }

                break;
            // Both overlays close and the button image resets. The recording is stopped either
            // way, but only the send state passes its result to uploadRecord.
            case MotionEvent.ACTION_UP:
                if (isNoAudioPermission) {
                    break;
                }

                if (null != audioDialogpopupWindow && audioDialogpopupWindow.isShowing()) {
                    audioDialogpopupWindow.dismiss();
                }
                if (null != audioDialogpopupWindowCancel && audioDialogpopupWindowCancel.isShowing()) {
                    audioDialogpopupWindowCancel.dismiss();
                }
                speechBtn.setImageResource(R.drawable.anzhushuohua);
                if(mRecordUtils != null) {
                    if (mIsSendRecord) {
                        Map<String, Object> recordMap = mRecordUtils.stopRecord(this);
                        uploadRecord(recordMap);
                    } else {
                        mRecordUtils.stopRecord(this);
                    }
                }
                break;
            // A cancelled gesture, such as the parent taking over the touch, pauses the recorder
            // and sends nothing.
            case MotionEvent.ACTION_CANCEL:
                if (null != audioDialogpopupWindow && audioDialogpopupWindow.isShowing()) {
                    audioDialogpopupWindow.dismiss();
                }
                if (null != audioDialogpopupWindowCancel && audioDialogpopupWindowCancel.isShowing()) {
                    audioDialogpopupWindowCancel.dismiss();
                }
                speechBtn.setImageResource(R.drawable.anzhushuohua);
                if (mRecordUtils != null) {
                    mRecordUtils.PauseRecord();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Expects the map from stopRecord to hold recordpath and recordtime. A missing map or key
     * sends nothing, and a time below 1 gives the too-short toast instead of a send.
     */
    private void uploadRecord(Map<String, Object> recordMap) {
        if (recordMap == null) {
            return;
        }
        if (recordMap.get("recordpath") == null
                || recordMap.get("recordtime") == null) {
            return;
        }
        String recordpath;
        long recordtime;
        recordpath = (String) recordMap.get("recordpath");
        recordtime = (long) recordMap.get("recordtime");
        if (recordtime < 1) {
            CustomToast.makeText(this, "录音时长太短了！", 1000L).show();
        } else {
            IMController.getInstance().sendAudioMessage(contactIdOrGroupId, isGroup, recordpath, (int) recordtime, "");
        }
    }

    /**
     * Replaces any running animation: the old timer is stopped, the old bubble is reset, and a new
     * handler and task animate the tapped bubble.
     */
    private void playAudioAnimation(ImageView imageView) {
        stopTimer();
        mTimer = new Timer();
        // Message 3 goes to the previous handler so the bubble that was animating returns to its
        // rest frame before the new one starts.
        if (audioAnimationHandler != null) {
            android.os.Message msg = new android.os.Message();
            msg.what = 3;
            audioAnimationHandler.sendMessage(msg);
        }
        audioAnimationHandler = new AudioAnimationHandler(imageView);
        mTimerTask = new TimerTask() {
            public boolean hasPlayed = false;

            @Override
            public void run() {
                // Runs on the timer thread and hands the frame to the main-thread handler.
                // Starting from 1 the frames go 2, 0, 1, 2 and so on.
                index = (index + 1) % 3;
                android.os.Message msg = new android.os.Message();
                msg.what = index;
                audioAnimationHandler.sendMessage(msg);
            }

        };
        // First frame at once, then one every 500 ms, until stopTimer or completion ends it.
        mTimer.schedule(mTimerTask, 0, 500);
    }

    /**
     * Cancels both the timer and its task and clears the fields, so a second call or a call with
     * nothing running does nothing.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * A player for a voice message on the server. It prepares off the UI thread and starts once
     * the stream is ready; null when the address can't be used.
     */
    private MediaPlayer prepareRemote(String url) {
        MediaPlayer player = new MediaPlayer();
        try {
            // A rejected address releases the new player at once and yields null, which the
            // callers treat as nothing to play.
            player.setDataSource(url);
        } catch (IOException e) {
            DebugLog.e(TAG, "prepareRemote()", e);
            player.release();
            return null;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        // Preparing asynchronously keeps network buffering off the UI thread; the prepared
        // listener starts playback.
        player.prepareAsync();
        return player;
    }

    /**
     * True while a press should send its recording. The MOVE branch flips it when the finger
     * crosses the cancel line.
     */
    private boolean mIsSendRecord = true;
    /**
     * Recomputed on every ACTION_DOWN. It starts as true, but DOWN always sets it before MOVE or
     * UP read it.
     */
    private boolean isNoAudioPermission = true;

    /**
     * Swaps the speaker frames on one bubble. Messages 0 to 2 select frames one to three, and any
     * other value shows the third frame as the rest image.
     */
    class AudioAnimationHandler extends Handler {
        ImageView imageView;
        boolean isleft;

        public AudioAnimationHandler(ImageView imageView) {
            this.imageView = imageView;
            // Incoming and outgoing bubbles differ in scale type; FIT_START picks the from-side
            // frame set, anything else the to-side set.
            isleft = imageView.getScaleType() == ImageView.ScaleType.FIT_START;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    imageView.setImageResource(isleft ? R.drawable.chatfrom_voice_playing_f1
                            : R.drawable.chatto_voice_playing_f1);
                    break;
                case 1:
                    imageView.setImageResource(isleft ? R.drawable.chatfrom_voice_playing_f2
                            : R.drawable.chatto_voice_playing_f2);
                    break;
                case 2:
                    imageView.setImageResource(isleft ? R.drawable.chatfrom_voice_playing_f3
                            : R.drawable.chatto_voice_playing_f3);
                    break;
                // Message 3, sent on completion or when another clip takes over, lands here and
                // shows the rest frame.
                default:
                    imageView.setImageResource(isleft ? R.drawable.chatfrom_voice_playing_f3
                            : R.drawable.chatto_voice_playing_f3);
                    break;
            }
        }

    }

    /**
     * EventBus's naming convention delivers every posted event here on the main thread. This
     * screen only logs it.
     */
    public void onEventMainThread(Object event) {
        DebugLog.d(TAG, "onEventMainThread() event = " + event);
    }
}
