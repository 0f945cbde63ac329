/*
 * Runnable that posts the login JSON body through the shared HttpHelper, passing the value 3 and
 * the owning repository's handler along with it.
 */
package org.bralaren.dmpc.service;

import com.melvarix.threadpool.HttpHelper;

import org.json.JSONObject;

class LoginTask implements Runnable {
    final UserAccountRepository owner;
    final JSONObject body;
    LoginTask(UserAccountRepository owner,JSONObject body) {
        this.owner = owner;
        this.body = body;
    }
    @Override
    public void run() {
        HttpHelper.getInstance().postJson("https://portal.example/renren-api/api/login",body, 3,owner.handler);
    }
}
