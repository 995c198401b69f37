/*
 * Plain holder for a forum post's fields; callers set and read the public strings directly.
 */
package com.fl.gamehelper.base.info;

public class PostInfo {

    public String subject;

    public String fid;

    public String content;

    public String time;

    public String tid;

    public String memberName;

    public String gender;

    public String memberAvatar;

    public String views;
}
