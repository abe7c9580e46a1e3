/*
 * Runs the patient chat screen against an in-process chat server with a simulated doctor peer.
 * Each test calls openChat, which logs in a new patient, brings the doctor online, sends any
 * earlier messages and opens the screen for that doctor. From then on the doctor's connection both
 * sends to the patient and collects what the patient sends. The tests cover text, faces, copying,
 * the history link, picture and voice messages sent as upload URLs, voice playback, an
 * education-file message and an appointment refund. close tears down in a fixed order: the screen,
 * then the doctor peers, then the chat session.
 */
package com.bratezo.patient.business.imchat;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratezo.patient.R;
import com.bratezo.patient.business.inquiryrecord.InquiryRecordActivity;
import com.bratezo.patient.global.web.WebActivity;
import com.bratezo.patient.launch.Backend;
import com.bratezo.patient.launch.Im;
import com.bratezo.patient.launch.Screens;
import com.bratezo.yilingdoctor.framework.ui.UriPhotoViewActivity;
import com.google.gson.JsonObject;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.zalvomex.im.EngineConfiguration;
import com.zalvomex.im.xmppstack.packet.Message;
import com.zalvomex.imsdk.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMChatActivityTest {

    /**
     * Resources opened during a test, closed by close after the screen is destroyed.
     */
    private final List<AutoCloseable> closing = new ArrayList<>();
    private ImServer.Peer doctor;
    /**
     * The logged-in patient's chat user, set by openChat; say uses it as the recipient.
     */
    private String me;
    /**
     * Kept so close can take the screen through pause, stop and destroy; null if the test never
     * opened a chat.
     */
    private ActivityController<IMChatActivity> controller;

    @After
    public void close() throws Exception {
        if (controller != null) {
            // The screen is torn down before the doctor peer closes and before logout.
            controller.pause().stop().destroy();
        }
        for (AutoCloseable c : closing) {
            c.close();
        }
        // Logout runs last so the next test logs in without an old session.
        IMController.getInstance().logout();
    }

    /** A patient registered through the app and logged in (app and IM), a doctor online, the chat with him open. */
    private IMChatActivity openChat(boolean canCancel, String appointmentId, String... earlier) throws Exception {
        // Registers and logs in a new patient each time, so conversations from other tests don't
        // show up here.
        me = Im.logInPatient("123456");
        doctor = Im.doctor();
        closing.add(doctor::close);
        for (String text : earlier) {
            // Earlier messages go from the doctor to the patient before the screen opens, so the
            // screen must show them from stored history.
            say(me, text);
        }
        // Waits until the patient's conversation with this doctor holds exactly those messages;
        // with none, it waits for an empty conversation.
        Backend.await(() -> IMController.getInstance().getConversation(doctor.user, false).size() == earlier.length);
        ImIntentBean bean = new ImIntentBean();
        bean.setAppointmentId(appointmentId);
        bean.setCanCancel(canCancel);
        bean.setFuwuType("0");
        bean.setDoctorId(doctor.user);
        bean.setDoctorName("王明");
        bean.setDoctorIcon("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMChatActivity.class);
        // The appointment id is lowercased before it goes into the extra; the refund test passes
        // it uppercase and this restores the stored lowercase id.
        bean.setAppointmentId(bean.getAppointmentId().toLowerCase());
        intent.putExtra(IMChatActivity.KEY_INTENTBEAN, bean);
        controller = Robolectric.buildActivity(IMChatActivity.class, intent).setup();
        return controller.get();
    }

    private void say(String to, String text) throws Exception {
        Message m = new Message();
        m.setType(Message.Type.chat);
        // EngineConfiguration.USER_NS is appended to the user name to form the recipient's full
        // address.
        m.setTo(to + EngineConfiguration.USER_NS);
        m.setBody(text);
        doctor.connection.sendPacket(m);
    }

    /** The doctor's next message, running the app's main looper meanwhile. */
    private Message received() {
        // Waiting runs the main looper so the app's send can go through; polling the empty queue
        // at once would return null.
        Backend.await(() -> !doctor.messages.isEmpty());
        return doctor.messages.poll();
    }

    private static ListView list(IMChatActivity chat) {
        // The message list sits inside the pullable container rather than under a fixed id.
        return (ListView) chat.getPullableViewContainer().getPullableView();
    }

    /**
     * Returns the first created row whose view with this id exists and, when text is given, shows
     * exactly that text; null text matches any such row. Returns null when nothing matches. Only
     * rows currently laid out as children are searched.
     */
    private static View rowView(IMChatActivity chat, int id, String text) {
        ListView list = list(chat);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && (text == null || text.equals(((TextView) v).getText().toString()))) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void conversationLiveMessagesTextEmojiCopyAndRecord() throws Exception {
        IMChatActivity chat = openChat(false, "A1", "您好，我是王医生");
        // The first visible text is the title, which shows the doctor name set in the intent bean.
        assertEquals("王明", Screens.visibleTexts(chat).get(0));
        assertTrue(Screens.visibleTexts(chat).contains("您好，我是王医生"));

        say(me, "请描述一下症状");
        // A message sent while the screen is open appears live.
        Backend.await(() -> Screens.visibleTexts(chat).contains("请描述一下症状"));

        EditText input = chat.findViewById(R.id.im_chat_footer_input);
        // Whitespace-only input counts as empty: the send button stays hidden and the extras
        // button shows.
        input.setText("   ");
        assertFalse(chat.findViewById(R.id.im_chat_footer_send_btns).isShown());
        assertTrue(chat.findViewById(R.id.im_chat_footer_ext).isShown());
        input.setText("头疼三天了");
        // The cursor goes to the end because the face is inserted at the selection.
        input.setSelection(input.length());
        Screens.tap(chat.findViewById(R.id.im_chat_footer_emoji));
        // The face grid is the first child of the first child of the emoji panel.
        GridView faces = (GridView) ((ViewGroup) ((ViewGroup) chat
                .findViewById(R.id.im_chat_footer_emoji_panel)).getChildAt(0)).getChildAt(0);
        // Cell 4 is the fifth face; its character lands after the typed text.
        Screens.tapRow(faces, 4);
        assertEquals("头疼三天了\uD83D\uDE04", input.getText().toString());
        Screens.tap(chat.findViewById(R.id.im_chat_footer_send_btns));
        Message got = received();
        assertEquals("头疼三天了\uD83D\uDE04", got.getBody());
        // Sending clears the input.
        assertEquals("", input.getText().toString());
        Backend.await(() -> Screens.visibleTexts(chat).contains("头疼三天了\uD83D\uDE04"));

        // long press on the doctor's text, then the popup's copy item
        rowView(chat, R.id.im_chat_list_item_other_side_type_text_text, "请描述一下症状").performLongClick();
        // The popup is reached through the application shadow because it isn't part of the
        // activity's view tree.
        Screens.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.collection));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("请描述一下症状", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ViewGroup head = (ViewGroup) chat.getContentView().getChildAt(0);
        // The last child of the header row opens the inquiry history.
        Screens.tap(head.getChildAt(head.getChildCount() - 1));
        Intent record = shadowOf(chat).getNextStartedActivity();
        assertEquals(InquiryRecordActivity.class.getName(), record.getComponent().getClassName());
    }

    @Test
    public void pictureFromGalleryAndVoiceNoteGoThroughTheUploadSlot() throws Exception {
        IMChatActivity chat = openChat(false, "A1");
        // A seeded Random gives the same 5000 bytes each run, so the download can be compared byte
        // for byte; the file is not decoded as an image.
        byte[] png = new byte[5000];
        new java.util.Random(3).nextBytes(png);
        File picture = new File(AndroidImagePicker.getGalleryDir(chat), "tongue.png");
        Files.write(picture.toPath(), png);

        Screens.tap(chat.findViewById(R.id.im_chat_footer_ext));
        GridView functions = chat.findViewById(R.id.im_chat_footer_function_grid_view);
        // Without a cancellable appointment the extras grid holds only the picture item; the
        // refund test sees two.
        assertEquals(1, functions.getAdapter().getCount());
        Screens.tapRow(functions, 0);
        Message image = received();
        assertNotNull(image);
        // The message carries the file's type and name as custom tags and its upload URL as the
        // body, which get downloads.
        assertEquals("image/*", image.getCustomTags().get("contentType"));
        assertEquals("tongue.png", image.getCustomTags().get("fileName"));
        assertArrayEquals(png, get(image.getBody()));

        // the picture's row opens the picture viewer
        Backend.await(() -> rowImage(chat) != null);
        Screens.tap(rowImage(chat));
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(UriPhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives the local file path, not the upload URL.
        assertEquals(picture.getPath(), viewer.getStringArrayListExtra("images").get(0));

        // press and hold the speech button: too short, slid up to cancel, then held over a second
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // With the audio permission granted, this tap switches the footer to the hold-to-speak
        // button.
        Screens.tap(chat.findViewById(R.id.im_chat_footer_mode_switcher));
        View speech = chat.findViewById(R.id.im_chat_footer_speechs);
        assertTrue(speech.isShown());
        // A press released with no time between is rejected as too short and sends nothing.
        touch(speech, MotionEvent.ACTION_DOWN, 500);
        touch(speech, MotionEvent.ACTION_UP, 500);
        assertEquals("录音时长太短了！", ShadowToast.getTextOfLatestToast());
        // The real-time sleeps keep each hold over a second and separate the attempts.
        Thread.sleep(1100);
        touch(speech, MotionEvent.ACTION_DOWN, 500);
        Thread.sleep(1100);
        // Sliding from y=500 up to y=300, a 200-pixel rise, cancels the recording on release.
        touch(speech, MotionEvent.ACTION_MOVE, 300);
        touch(speech, MotionEvent.ACTION_UP, 300);
        Thread.sleep(1100);
        touch(speech, MotionEvent.ACTION_DOWN, 500);
        Thread.sleep(1100);
        // A 50-pixel rise to y=450 does not cancel, so this release sends the note.
        touch(speech, MotionEvent.ACTION_MOVE, 450);
        touch(speech, MotionEvent.ACTION_UP, 450);
        Message voice = received();
        assertNotNull(voice);
        assertEquals("audio/*", voice.getCustomTags().get("contentType"));
        // the recorder's MP3 (one 417-byte frame per 26 ms) holds the second and more that was held
        byte[] mp3 = get(voice.getBody());
        // 0xFF is the first byte of an MP3 frame header.
        assertEquals((byte) 0xFF, mp3[0]);
        // 1000 / 26 is 38 in integer math; 38 × 417 = 15846 bytes is the least a one-second hold
        // can produce.
        assertTrue(mp3.length >= 1000 / 26 * 417);
        // Only the third attempt reached the doctor; the short and cancelled ones sent nothing.
        assertNull(doctor.messages.poll());
        Backend.await(() -> rowView(chat, R.id.audioView_audio_right_item, null) != null);

        // the voice plays: a file the player can't read plays nothing; a tap while playing pauses
        // it, the next starts a new player and frees the paused one; leaving the screen frees the
        // playing one and stops its animation
        List<MediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer the app creates is collected so the latest one can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        View played = rowView(chat, R.id.audioView_audio_right_item, null);
        Screens.tap(played);
        // From here every source reports a 1000 ms duration, so playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Screens.tap(played);
        MediaPlayer first = players.get(players.size() - 1);
        assertTrue(first.isPlaying());
        Screens.tap(played);
        assertFalse(first.isPlaying());
        Screens.tap(played);
        MediaPlayer second = players.get(players.size() - 1);
        assertTrue(second.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertNull(chat.mTimer);
    }

    @Test
    public void educationFileOpensItsPageAndRefundCancelsTheAppointmentAndClosesTheChat() throws Exception {
        // A fresh base-36 id per run keeps this appointment apart from others already in the
        // shared store.
        String id = "rf" + Long.toString(System.nanoTime(), 36);
        JsonObject appointment = new JsonObject();
        appointment.addProperty("id", id);
        appointment.addProperty("doctorId", "d1");
        appointment.addProperty("serviceType", "0");
        appointment.addProperty("isService", "0");
        appointment.addProperty("serviceStart", "");
        appointment.addProperty("payState", "1");
        appointment.addProperty("money", "20.0");
        Backend.server();
        Backend.server().store().table("appointments").add(appointment);
        // The id goes in uppercase and openChat lowercases it back to the stored id.
        IMChatActivity chat = openChat(true, id.toUpperCase());
        // patientId can only be set once openChat has registered the patient; the store holds this
        // same object, so the server sees the change.
        appointment.addProperty("patientId", me);

        // the doctor sends a patient-education article as a file
        Message file = new Message();
        file.setType(Message.Type.chat);
        file.setTo(me + EngineConfiguration.USER_NS);
        // The body is a relative path that the tapped row passes on unchanged as the page url.
        file.setBody("/patienteducation/detail?patientEducationId=7");
        file.addCustomTag("contentType", "*/*");
        file.addCustomTag("fileName", "失眠的饮食调理");
        file.addCustomTag("fileSize", "2048");
        file.addCustomTag("duration", "0");
        doctor.connection.sendPacket(file);
        Backend.await(() -> rowView(chat, R.id.huanjiao_text, "失眠的饮食调理") != null);
        // The tap goes to the title's parent, the row area that opens the page.
        Screens.tap((View) rowView(chat, R.id.huanjiao_text, "失眠的饮食调理").getParent());
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("失眠的饮食调理", page.getStringExtra("title"));
        assertEquals("/patienteducation/detail?patientEducationId=7", page.getStringExtra("url"));

        Screens.tap(chat.findViewById(R.id.im_chat_footer_ext));
        GridView functions = chat.findViewById(R.id.im_chat_footer_function_grid_view);
        // With canCancel true the grid adds a refund item after the picture item.
        assertEquals(2, functions.getAdapter().getCount());
        // once the service has begun the server refuses, and the chat stays
        appointment.addProperty("serviceStart", "2024-06-01 09:00:00");
        refund(functions);
        Backend.await(() -> "服务已开始或已结束，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(chat.isFinishing());
        // Clearing serviceStart lets the same refund succeed.
        appointment.addProperty("serviceStart", "");
        refund(functions);
        Backend.await(chat::isFinishing);
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
        // After the refund the server has set both isService and payState to 2.
        assertEquals("2", appointment.get("isService").getAsString());
        assertEquals("2", appointment.get("payState").getAsString());
    }

    /** The refund item, confirmed in its dialog. */
    private static void refund(GridView functions) {
        // Position 1 is the refund item.
        Screens.tapRow(functions, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "确定要取消本次预约？", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view showing the confirmation text identifies the refund dialog.
        assertEquals(1, found.size());
        found.clear();
        dialog.getWindow().getDecorView().findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches substrings regardless of case, so the confirmation message
        // also matches the button label; the filter keeps only the view whose text equals the
        // label exactly.
        Screens.tap(found.stream().filter(v -> "确定".equals(((TextView) v).getText().toString())).findFirst().get());
    }

    /**
     * Returns the first created row holding the patient's own image view, or null.
     */
    private static View rowImage(IMChatActivity chat) {
        ListView list = list(chat);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(R.id.im_chat_list_item_my_side_type_image_image);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static void touch(View v, int action, float y) {
        // Event times are zero and x is fixed at 100, so callers vary only the action and y.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        // The event is recycled after dispatch, as required for objects from MotionEvent.obtain.
        e.recycle();
        // Idling the main looper runs whatever the touch posted, such as the toast or the send,
        // before the next assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static byte[] get(String url) throws Exception {
        // Downloads the whole body at url.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
