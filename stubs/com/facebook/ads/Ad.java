package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: any of its ads.
 */
public interface Ad {
}
