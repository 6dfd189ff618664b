package com.pelsatro.goddess.live.bean;

/**
 * The "batch" object of the user data; no field of it is read.
 */
public class Batch extends Model {
}
