/*
 * Builds a dialog of stacked rows that either launch the camera, launch an image picker, or
 * cancel. Each launch goes through startActivityForResult on the fragment when one is given,
 * otherwise on the activity, so the caller must forward its own onActivityResult to this class's
 * onActivityResult. That method uses the two request codes to either move the captured photo out
 * of the shared temp file or copy the picked content into a file the caller chooses.
 */
package com.bratezo.yilingdoctor.framework.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.IOUtil;
import com.bratezo.yilingdoctor.base.util.UIUtil;
import com.bratezo.yilingdoctor.framework.ui.toast.CustomToast;

import java.io.File;

public final class ImageChooseDialog extends CustomDialog {
	
	private static final String TAG = ImageChooseDialog.class.getSimpleName();
	/**
	 * These request codes link a launch to its handling in onActivityResult; a result with any
	 * other code returns false there.
	 */
	public static final int REQUESTCODE_CAMERA = 200;
	public static final int REQUESTCODE_PICK_PIC = 201;
	/**
	 * The camera writes its photo here through EXTRA_OUTPUT, and every dialog shares this one path
	 * until onActivityResult moves the photo away.
	 */
	public static final File TEMP_FILE = new File(Environment.getExternalStorageDirectory(), "image.jpg");
	
	/**
	 * A non-null fragment makes results arrive at that fragment's onActivityResult rather than the
	 * activity's.
	 */
	public ImageChooseDialog(final Activity activity, final Fragment fragment, final boolean multi, int size) {
		super(activity);
		int dip15px = UIUtil.dip2px(activity, 15);
		
		LinearLayout container = new LinearLayout(activity);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(Color.TRANSPARENT);
		
		TextView btnCamera = new TextView(activity);
		btnCamera.setText("拍照");
		btnCamera.setTextColor(Color.BLACK);
		btnCamera.setTextSize(16);
		btnCamera.setGravity(Gravity.CENTER);
		btnCamera.setBackgroundColor(Color.WHITE);
		btnCamera.setPadding(0, dip15px, 0, dip15px);
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(TEMP_FILE));
				try {
					if(fragment == null) {
						activity.startActivityForResult(intent, REQUESTCODE_CAMERA);
					} else {
						fragment.startActivityForResult(intent, REQUESTCODE_CAMERA);
					}
					// Dismiss only after a successful launch; if the launch throws, for example
					// when no app handles the intent, the error is logged and the dialog is
					// cancelled instead.
					dismiss();
				} catch (Exception e) {
					DebugLog.d(TAG, "onClick()", e);
					cancel();
				}
			}
		});
		
		TextView line = new TextView(activity);
		line.setBackgroundColor(Color.parseColor("#dbdbdb"));
		line.setHeight(1);
		
		TextView btnPicPic = new TextView(activity);
		btnPicPic.setText("从相册里选择");
		btnPicPic.setTextColor(Color.BLACK);
		btnPicPic.setTextSize(16);
		btnPicPic.setGravity(Gravity.CENTER);
		btnPicPic.setBackgroundColor(Color.WHITE);
		btnPicPic.setPadding(0, dip15px, 0, dip15px);
		btnPicPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only single selection launches the picker; with multi set, the click leaves the
				// dialog open and starts nothing.
				if(!multi) {
					Intent picIntent = new Intent(Intent.ACTION_GET_CONTENT);
					picIntent.setDataAndType(Media.EXTERNAL_CONTENT_URI, "image/*");
					try {
						if(fragment == null) {
							activity.startActivityForResult(picIntent, REQUESTCODE_PICK_PIC);
						} else {
							fragment.startActivityForResult(picIntent, REQUESTCODE_PICK_PIC);
						}
						dismiss();
					} catch (Exception e) {
						DebugLog.e(TAG, "ImageChooseDialog()", e);
						cancel();
					}
				}
			}
		});
		
		Button btnCancel = new Button(activity);
		btnCancel.setText("取 消");
		btnCancel.setTextColor(Color.BLACK);
		btnCancel.setTextSize(16);
		btnCancel.setGravity(Gravity.CENTER);
		btnCancel.setBackgroundColor(Color.WHITE);
		btnCancel.setPadding(0, dip15px, 0, dip15px);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		
		// Both option rows share these params, while the cancel button gets its own copy with a
		// 20dp top margin to set it apart.
		TableRow.LayoutParams tlp = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tlp.gravity = Gravity.CENTER;
		
		TableRow.LayoutParams btnCancelLp = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		btnCancelLp.gravity = Gravity.CENTER;
		btnCancelLp.topMargin = UIUtil.dip2px(activity, 20);
		
		container.addView(btnCamera, tlp);
		// The one-pixel-high grey view acts as a divider between the two option rows.
		container.addView(line);
		container.addView(btnPicPic, tlp);
		container.addView(btnCancel, btnCancelLp);
		
		setContentView(container);
		// Stretches the dialog window to the full screen width.
		setWindowWidth(com.bratezo.yilingdoctor.base.util.Environment.getInstance().getScreenWidth());
	}
	
	/**
	 * Returns true only when file now holds the image. For example, RESULT_OK with code 200 moves
	 * the temp file, while a cancelled result or an unknown code returns false without touching
	 * file.
	 */
	public boolean onActivityResult(Activity activity, File file, int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == ImageChooseDialog.REQUESTCODE_CAMERA) {
				// renameTo moves the file rather than copying it, so TEMP_FILE no longer exists
				// after success, and a failed move, such as across file systems, is reported as a
				// camera failure.
				boolean ret = TEMP_FILE.renameTo(file);
				if(ret) {
					return true;
				} else {
					CustomToast.makeText(activity, "打开照相机失败", 2000L).show();
					return false;
				}
			}
			if (requestCode == ImageChooseDialog.REQUESTCODE_PICK_PIC) {
				try {
					// Copies the picked content stream into file; any exception, including one
					// from null data, shows a toast and returns false.
					IOUtil.writeFile(activity.getContentResolver().openInputStream(data.getData()), file);
				} catch (Exception e) {
					CustomToast.makeText(activity, "选择图片失败", 2000L).show();
					DebugLog.e(TAG, "onActivityResult()", e);
					return false;
				}
				return true;
			}
		}
		return false;
	}
}
