/*
 * Data holder that Gson fills from the server's JSON reply for the OSS file list: a status code, a
 * message and a list of file records. Gson matches fields by name, so renaming a field stops the
 * matching JSON key from being read. OssFileRepository.parseOssList builds it and
 * OssFileRepository.toFileMaps reads it.
 */
package org.bralaren.dmpc.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务端使用JSON
 */
public class ApiResponse implements Serializable {

    /**
     * toFileMaps treats only 0 as success; any other value yields an empty file list.
     */
    private int code;
    private String msg;
    /**
     * Stays null when the reply has no data key, yet toFileMaps reads its size whenever code is 0.
     */
    private List<OssFileInfo> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<OssFileInfo> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<OssFileInfo> data) {
        this.data = data;
    }

    /**
     * One file record; toFileMaps reads only fileName, url and movieCoverUrl from it.
     */
    public static class OssFileInfo implements Serializable{

        private long id;
        private String createDate;
        /**
         * Declared as Object so Gson accepts any JSON value here and produces a map, list, string,
         * number, boolean or null.
         */
        private Object creator;
        private String fileName;
        private String enamedFileName;
        private String url;
        private String movieCoverUrl;

        public long getId() {
            return id;
        }

        public String getCreateDate() {
            return createDate;
        }

        public Object getCreator() {
            return creator;
        }

        public String getFileName() {
            return fileName;
        }

        public String getEnamedFileName() {
            return enamedFileName;
        }

        public String getUrl() {
            return url;
        }

        public String getMovieCoverUrl() {
            return movieCoverUrl;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreator(Object creator) {
            this.creator = creator;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setEnamedFileName(String enamedFileName) {
            this.enamedFileName = enamedFileName;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMovieCoverUrl(String movieCoverUrl) {
            this.movieCoverUrl = movieCoverUrl;
        }
    }
}
