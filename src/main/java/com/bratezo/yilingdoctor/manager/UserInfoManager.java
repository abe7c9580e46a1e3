/*
 * Keeps one process-wide UserInfo in memory and in a hidden JSON file under the app directory from
 * Environment. The singleton loads the file once, when it is first built. saveUserInfoToFile
 * writes the file, then replaces the cached copy. getUserInfoFromFile rereads the file into the
 * cache. A static helper restarts the app at the login screen.
 */
package com.bratezo.yilingdoctor.manager;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.bratezo.patient.business.login.LoginActivity;
import com.bratezo.yilingdoctor.account.entity.UserInfo;
import com.bratezo.yilingdoctor.base.util.DebugLog;
import com.bratezo.yilingdoctor.base.util.Environment;
import com.bratezo.yilingdoctor.base.util.IOUtil;

import java.io.File;
import java.io.IOException;

public final class UserInfoManager {

    private static final String TAG = UserInfoManager.class.getSimpleName();

    private UserInfo userInfo;
    private UserInfoManager() {
        //从文件取userinfo
        userInfo = getUserInfoFromFile();
    }

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and JVM
     * class initialization makes that happen only once even across threads.
     */
    private static class InstanceHolder {
        private static UserInfoManager instance = new UserInfoManager();
    }

    public static UserInfoManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * 保存用户信息到文件
     * @param userInfo
     * @return
     */
    public boolean saveUserInfoToFile(UserInfo userInfo){
        File file = new File(Environment.getInstance().getMyDir() + "/.userinfo");
        try {
            String content = new Gson().toJson(userInfo);
            IOUtil.writeFile(file, content, false);
            // The cache is replaced only after the write succeeds, so a failed write leaves memory
            // matching the old file.
            this.userInfo = userInfo;
            return true;
        } catch (IOException e) {
            DebugLog.e(TAG, "saveUserInfoToFile()", e);
        }
        return false;
    }

    /**
     * 从文件获取用户信息
     * @return
     */
    public UserInfo getUserInfoFromFile(){
        File file = new File(Environment.getInstance().getMyDir() + "/.userinfo");
        String json = IOUtil.readTextFile(file);
        try {
            // A null file text makes Gson return null, which clears the cache; when parsing
            // throws, the previous value stays and is returned.
            userInfo = new Gson().fromJson(json, UserInfo.class);
        }catch (Exception e){
            DebugLog.e(TAG, "", e);
        }

        return userInfo;
    }

    /**
     * 获取用户信息userInfo
     * @return UserInfo
     */
    public UserInfo getUserInfo(){
        return userInfo;
    }

    /**
     * 跳转到登陆界面
     *
     * @param context
     */
    public static void startLoginActivity(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task's back stack, so login becomes its root and
        // Back cannot return to screens from before.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        context.finish();
    }
}
