/*
 * Discards every Throwable given to f; instance is one shared object.
 */
package com.beldetor.wifidata.fragments

import h.a.x.e.b

class NoOpErrorConsumer: b<Throwable> {
    override fun f(e: Throwable?) = Unit

    companion object {
        val instance = NoOpErrorConsumer()
    }
}
