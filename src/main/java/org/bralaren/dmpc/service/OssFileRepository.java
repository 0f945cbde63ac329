/*
 * Fetches the OSS file list. queueOssListQuery appends an OssListTask and hands the task list to
 * the thread pool. parseOssList turns the JSON reply into an ApiResponse with Gson, and toFileMaps
 * flattens it into name, path and img maps. handler is package-private so OssListTask can pass it
 * to HttpHelper.
 */
package org.bralaren.dmpc.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.melvarix.threadpool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bralaren.dmpc.model.ApiResponse;
import org.bralaren.dmpc.view.activity.MainActivity;

public class OssFileRepository implements OssFileSource {

    private List<Runnable> tasks = new ArrayList<>();
    private Context context;
    Handler handler;

    public OssFileRepository(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * OSS视频列表
     * @param response 返回结果
     * @return 对应数据列表
     */
    public List<Map<String,Object>> toFileMaps(ApiResponse response) {
        List<Map<String, Object>> fileMaps = new ArrayList<>();
        // A non-zero code gives an empty list; on code 0 each file yields one map, in data order,
        // whose values are null where Gson found no key.
        if (response.getCode() == 0) {
            List<ApiResponse.OssFileInfo> data = response.getData();
            for (int i = 0; i < data.size(); i ++){
                Map<String,Object> fileMap = new HashMap<>();
                fileMap.put("name", data.get(i).getFileName());
                fileMap.put("path", data.get(i).getUrl());
                fileMap.put("img", data.get(i).getMovieCoverUrl());
                fileMaps.add(fileMap);
            }
        }

        return fileMaps;
    }

    /**
     * 发起查询OSS文件列表请求
     */
    public void queueOssListQuery(){
        // Index of the task about to be appended, e.g. 2 after two earlier queries.
        int position = tasks.size();
        tasks.add(new OssListTask(this));
        ThreadPoolManager.getInstance(MainActivity.class).executeFrom(position, tasks);
    }

    /**
     * 解析查询OSS文件列表响应
     * @param response 请求结果
     * @return 返回OSS结构体
     */
    public ApiResponse parseOssList(String response) {
        return new Gson().fromJson(response,ApiResponse.class);
    }
}
