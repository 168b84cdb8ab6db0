package com.umeng.socialize.bean;

/**
 * Stand-in for the share SDK's entity that a share completes with.
 */
public class SocializeEntity {
}
