package com.zalterel.payplay.model;

/**
 * Answer of user/isBindGroup. No field of it is read; it only arrives.
 */
public class BindGroupInfo {
}
