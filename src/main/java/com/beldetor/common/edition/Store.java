/*
 * A single store value, GooglePlay, handed to MarketLauncher's openers.
 */
package com.beldetor.common.edition;

/**
 * The app store whose pages MarketLauncher opens.
 */
public enum Store {
    GooglePlay
}
