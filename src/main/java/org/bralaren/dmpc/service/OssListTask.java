/*
 * Runnable that issues an asynchronous GET for the full OSS file list via HttpHelper, passing 0
 * and the owner's handler.
 */
package org.bralaren.dmpc.service;

import com.melvarix.threadpool.HttpHelper;

class OssListTask implements Runnable {
    final OssFileRepository owner;

    OssListTask(OssFileRepository owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        HttpHelper.getInstance().getAsync( "https://portal.example/renren-api/api/oss/queryossall",0,owner.handler);
    }
}
