/*
 * Names the three video networks the reward video code rotates through.
 */
package com.doodlemobile.helper;

/**
 * The reward video networks. Their names reach Unity in the video callbacks.
 */
public enum AdsVideoType {
    Admob, Facebook, UnityAds
}
