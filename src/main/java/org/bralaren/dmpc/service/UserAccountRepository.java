/*
 * Handles account requests and replies. queueLogin and queueRegister append a LoginTask or
 * RegisterTask and pass the new task's index with the list to the thread pool. Those tasks post
 * JSON through HttpHelper with this object's handler. The parse methods turn reply strings into
 * LoginResult or RegisterResult, and checkPasswordsMatch and parseRegisterResult report through
 * the same handler.
 */
package org.bralaren.dmpc.service;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melvarix.threadpool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

import org.bralaren.dmpc.model.LoginResult;
import org.bralaren.dmpc.model.RegisterResult;
import org.bralaren.dmpc.view.activity.MainActivity;
import org.json.JSONObject;

public class UserAccountRepository implements AccountSource {

    private List<Runnable> tasks = new ArrayList<>();
    Handler handler;
    public UserAccountRepository(Handler handler) {
        this.handler = handler;
    }

    /**
     * 登录请求
     * @param body JOSN体
     */
    public void queueLogin(JSONObject body){
        // Index of the task about to be appended, so only the new task's position is passed on.
        int position = tasks.size();
        tasks.add(new LoginTask(this,body));
        ThreadPoolManager.getInstance(MainActivity.class).executeFrom(position, tasks);
    }

    /**
     * 注册请求
     * @param body JSON请求体
     */
    public void queueRegister(JSONObject body){
        int position = tasks.size();
        tasks.add(new RegisterTask(this,body));
        ThreadPoolManager.getInstance(MainActivity.class).executeFrom(position, tasks);
    }

    /**
     * 解析登录结果
     * @param result 服务端返回结果
     * @return 你想要的数据
     */
    public LoginResult parseLoginResult(String result) {
        // Returns a LoginResult. Malformed JSON throws JsonSyntaxException to the caller,
        // unlike parseRegisterResult.
        return new Gson().fromJson(result, LoginResult.class);
    }

    /**
     * 验证两次密码是否相同
     * @param password1 密码1
     * @param password2 密码2
     */
    public void checkPasswordsMatch(String password1, String password2) {
        // Message 1 with the mismatch text is sent only when both passwords are non-null and
        // differ. Otherwise message 2 is sent, even when one is null. Example: "abc" and "abd"
        // send 1, while "abc" and null send 2.
        if (password1 != null && password2 != null && !password1.equals(password2)) {
            Message message = new Message();
            message.what = 1;
            message.obj = "两次输入的密码不一样!";
            handler.sendMessage(message);

        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 解析注册结果
     * @param response 返回结果
     * @return Gson类
     */
    public RegisterResult parseRegisterResult(String response) {
        RegisterResult registerResult;
        try {
            // Malformed JSON is caught here: the error text goes out as message 1 and null is
            // returned, so callers must handle a null result.
            registerResult = new Gson().fromJson(response, RegisterResult.class);
        } catch (JsonSyntaxException e) {
            Message message = new Message();
            message.what = 1;
            message.obj = "服务器出现故障!";
            handler.sendMessage(message);
            registerResult = null;
        }
        return registerResult;
    }
}
