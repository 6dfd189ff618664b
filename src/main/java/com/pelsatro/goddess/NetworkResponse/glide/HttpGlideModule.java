package com.pelsatro.goddess.NetworkResponse.glide;

/**
 * Glide setup holder; created once by TVApplication. Glide runs with its default HTTP stack.
 */
public class HttpGlideModule {
}
