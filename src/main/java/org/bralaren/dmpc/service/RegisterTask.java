/*
 * Runnable that posts the registration JSON body through the shared HttpHelper, passing the value
 * 0 and the owning repository's handler along with it.
 */
package org.bralaren.dmpc.service;

import com.melvarix.threadpool.HttpHelper;

import org.json.JSONObject;

class RegisterTask implements Runnable {
    final UserAccountRepository owner;
    final JSONObject body;
    RegisterTask(UserAccountRepository owner,JSONObject body){
        this.owner = owner;
        this.body = body;
    }
    @Override
    public void run() {
        HttpHelper.getInstance().postJson("https://portal.example/renren-api/api/register",body, 0,owner.handler);
    }
}
