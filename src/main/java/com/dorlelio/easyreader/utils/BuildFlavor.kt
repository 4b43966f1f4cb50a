/*
 * Reports Base as the current flavor, so notSameAs(Amazon) is true.
 */
package com.dorlelio.easyreader.utils

object BuildFlavor : BuildFlavorInterface {
    override val current = BuildFlavorInterface.BuildFlavorEnum.Base
}
