package com.pelsatro.goddess.live.bean;

/**
 * One programme of a channel's day guide (v210/live/epg): the same fields as the current-programme
 * reply's programme.
 */
public class EpgList extends EpgDataBean {
}
