/*
 * Fixes this build's edition, which App and ThemeHelper read.
 */
package com.beldetor.wifidata;

import com.beldetor.common.edition.Edition;

public final class EditionConfig {

    public static final Edition edition = Edition.FREE;

}
