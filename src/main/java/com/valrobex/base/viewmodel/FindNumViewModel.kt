/*
 * Keeps one shared integer count as LiveData, starting at 0. Callers set it directly or reload it
 * from the stored useLimitKey preference.
 */
package com.valrobex.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valrobex.base.util.SPUtil

object FindNumViewModel : ViewModel() {

    private val findNumObservable by lazy {
        MutableLiveData<Int>().apply { value = 0 }
    }

    fun changeValue(freeNum: Int) {
        findNumObservable.value = freeNum
    }

    /**
     * Re-reads the stored value and passes it through changeValue, so this must also run on the
     * main thread.
     */
    fun resumeFreeNum() {
        changeValue(SPUtil.getInstance().getInt("useLimitKey"))
    }

    val freeFindNumViewModel: LiveData<Int> = findNumObservable

}
