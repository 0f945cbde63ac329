package org.bralaren.dmpc.model;

import java.util.List;

/**
 * The file API's answer to a place name: the URLs of the place's pictures.
 */
public class ImageListResult {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
