/*
 * Holds one forum entry's fields, counts and times included, as public strings with no parsing or
 * checks.
 */
package com.fl.gamehelper.base.info;

/**
 * Plain field holder for one forum of the forum index.
 */
public class ForumInfo {

    public String fid;

    public String forumDesc;

    public String forumIcon;

    public String forumLastPostTime;

    public String forumName;

    public String forumPosts;

    public String forumThreads;
}
