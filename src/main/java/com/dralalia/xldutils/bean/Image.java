/*
 * A plain holder of public mutable fields, set by the constructor and changeable afterwards.
 */
package com.dralalia.xldutils.bean;

/**
 * 设备上的一张图片：路径、名称、添加时间
 */
public class Image {
    public String path;
    public String name;
    public long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
