/*
 * Checks once, under a lock, whether Espresso is on the classpath, and caches the result in a
 * nullable top-level flag.
 */
package com.quavitro.messenger.core.utils.test

var isRunningEspressoTest: Boolean? = null

@Synchronized
fun isTest(): Boolean {

    if (isRunningEspressoTest == null) {
        isRunningEspressoTest = try {
            Class.forName("androidx.test.espresso.Espresso")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    return isRunningEspressoTest ?: false
}
