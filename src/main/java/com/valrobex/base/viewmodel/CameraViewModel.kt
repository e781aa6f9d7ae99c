/*
 * Holds one process-wide camera take state as LiveData: callers write it through changeValue, and
 * observers read the same lazily created holder through the read-only cameraViewModel view.
 */
package com.valrobex.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valrobex.base.constant.CameraTakeState
import com.valrobex.base.util.LogUtils

object CameraViewModel : ViewModel() {

    /**
     * Starts at DanZhangTake, so an observer that attaches before any changeValue call gets that
     * value.
     */
    private val loadState by lazy {
        MutableLiveData<CameraTakeState>().apply { value = CameraTakeState.DanZhangTake }
    }

    /**
     * Uses setValue, so callers must be on the main thread.
     */
    fun changeValue(runState: CameraTakeState) {
        loadState.value = runState
    }

    val cameraViewModel: LiveData<CameraTakeState> = loadState

    override fun onCleared() {
        super.onCleared()
        LogUtils.e("------------onCleared--------------")
    }

}
