/*
 * Two editions, FREE and PRO, for code to branch on.
 */
package com.beldetor.common.edition;

/**
 * The edition a build of the app is: the free one, or the paid pro one.
 */
public enum Edition {
    FREE,
    PRO
}
