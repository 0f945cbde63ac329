/*
 * Handler callback for MainActivity: code 6 turns the initial service response into the menu, the
 * service URLs and the feature layers, and code 7 refreshes the search result list.
 */
package org.bralaren.dmpc.view.activity;

import android.os.Handler;
import android.os.Message;

class MessageCallback implements Handler.Callback
{
    final MainActivity activity;

    MessageCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // 初始化数据加载完成
            case 6:
                // A missing payload and an unparseable one both end in the same "load failed"
                // dialog, and none of the later steps run.
                if (msg.obj == null)
                {
                    activity.showMessageDialog("提示信息:", "加载数据失败!");
                    break;
                }

                // 解析菜单
                activity.menuData = activity.dataManager.parseServiceResponse(msg.obj.toString());
                if (activity.menuData == null)
                {
                    activity.showMessageDialog("提示信息:", "加载数据失败!");
                    break;
                }

                // 获取图层地址
                activity.serviceUrls = activity.dataManager.extractServiceUrls(activity.menuData);

                // 添加矢量服务
                activity.dataManager.addFeatureLayers(
                        activity.mapView, activity.serviceUrls, activity.featureLayers);
                break;

            // 检索结果变化
            case 7:
                activity.refreshResultList();
                break;
        }

        // Returning false marks the message as not handled here, so the Handler's own
        // handleMessage is still called afterwards.
        return false;
    }
}
