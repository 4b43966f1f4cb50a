package com.dorlelio.easyreader.extensions

//formats a Float that represents "number" -> String e.g. 1.23456f.format(2) -> "1.23"
fun Float.format(digits: Int) = "%.${digits}f".format(this)
