package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

/**
 * Stand-in for the share SDK's WeiXin content.
 */
public class WeiXinShareContent extends BaseShareContent {
}
