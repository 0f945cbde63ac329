package org.bralaren.dmpc.model;

import java.util.List;

/**
 * The service list answer: code 0 on success, and one entry per feature service.
 */
public class ServiceListResult {

    private int code;
    private List<ServiceEntry> data;

    public int getCode() {
        return code;
    }

    public List<ServiceEntry> getData() {
        return data;
    }

    public static class ServiceEntry {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
