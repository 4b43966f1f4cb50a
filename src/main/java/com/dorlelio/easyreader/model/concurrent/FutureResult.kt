/*
 * Mutable holder whose result starts null until code assigns it.
 */
package com.dorlelio.easyreader.model.concurrent

class FutureResult<T> (var result: T? = null)
