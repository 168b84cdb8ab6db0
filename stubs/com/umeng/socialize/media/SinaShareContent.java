package com.umeng.socialize.media;

/**
 * Stand-in for the share SDK's content for one platform.
 */
public class SinaShareContent extends BaseShareContent {
}
