/*
 * Lazily created singleton that shows QMUI tip dialogs and dismisses them after a delay.
 * showQMUITipDialog builds, shows and returns a dialog. The caller then passes it and a view to
 * dismissQMUItipDialog, which posts a DismissDialogTask on that view to run after the given
 * milliseconds. The class keeps no state besides the instance.
 */
package org.bralaren.dmpc.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.Serializable;

/**
 * @apiNote QMUIdialog的工具类，单例模式
 */
public class TipDialogUtils implements Serializable {
    private static TipDialogUtils instance;

    /**
     * 私有化的构造方法
     */
    private TipDialogUtils(){}

    /**
     * 获取一个单例工具类
     * @return 单例实例
     */
    public static TipDialogUtils getUtils(){
        // The lock is taken only while instance is still null, and the inner check stops two
        // threads that both passed the outer one from each creating an instance.
        if(instance == null){
            synchronized (TipDialogUtils.class){
                if(instance ==null){
                    instance = new TipDialogUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 创建一个Dialog，可以根据不同结果生成不同后缀标志和不同提示语
     * @param context 上下文
     * @param type 生成的提示框类型，可以是成功、失败、信息、加载等结果
     * @param tipWord 提示的小文字
     */
    public QMUITipDialog showQMUITipDialog(@NonNull Context context, @NonNull int type, @Nullable String tipWord){
        // A null context returns null without showing anything, which dismissQMUItipDialog then
        // ignores.
        if(context==null){
            return null;
        }
        QMUITipDialog.Builder tipDialogBuilder=new QMUITipDialog.Builder(context);
        // 类型0~4直接作为图标类型，其他值不设置图标
        switch (type){
            case 0:
                tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);
                break;
            case 1:
                tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
                break;
            case 2:
                tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
                break;
            case 3:
                tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
                break;
            case 4:
                tipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
                break;
        }
        tipDialogBuilder.setTipWord(tipWord);//设置小文字
        QMUITipDialog dialog = tipDialogBuilder.create();
        // The dialog is already visible when returned, so callers only need to schedule its
        // dismissal.
        dialog.show();
        return dialog;
    }

    /**
     * 消除这个dialog
     * @param dialog Qmui dialog类
     * @param view 执行出现dialog的那个视图
     * @param time dialog保持时间，单位为毫秒
     */
    public void dismissQMUItipDialog(final  QMUITipDialog dialog, View view, long time){
        if(dialog==null){
            return;
        }
        // time is in milliseconds and the task runs through the view's message queue; a null view
        // throws NullPointerException here.
        view.postDelayed(new DismissDialogTask(this,dialog), time);
    }


}
