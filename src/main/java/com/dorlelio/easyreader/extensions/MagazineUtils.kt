/*
 * Empty class whose companion object serves as a receiver for extension functions.
 */
package com.dorlelio.easyreader.extensions

class MagazineUtils {
    companion object
}
