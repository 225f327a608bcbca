// Stand-in for the Facebook Audience Network ad service, which no registry here serves: an ad never loads.
package com.facebook.ads;

/**
 * Holds no error code or message here, unlike the real AdError.
 */
public class AdError {
}
