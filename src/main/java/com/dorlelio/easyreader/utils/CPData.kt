/*
 * Serializable record holding issuer, id, user and pass, plus refresh and access strings.
 */
package com.dorlelio.easyreader.utils

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CPData(
    val issuer: String,
    @SerialName("") val id: String,
    val user: String,
    val pass: String,
    val refresh: String,
    val access: String
) {
    companion object {
    }
}
