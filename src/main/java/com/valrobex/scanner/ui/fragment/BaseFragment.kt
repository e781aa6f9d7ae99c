/*
 * Gives each fragment a typed view binding: onCreateView asks the subclass's getViewBinding for
 * the binding, stores it, and returns its root as the fragment's view.
 */
package com.valrobex.scanner.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * 自定义Fragment
 */
abstract class BaseFragment<T: ViewBinding> : Fragment() {
    //当前对象
    private lateinit var _binding: T
    /**
     * Reading this before onCreateView has run throws, because the backing field is lateinit.
     */
    protected val binding get() = _binding

    /**
     * 获取ViewBinding
     */
    protected abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): T

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding =getViewBinding(inflater,container)
        return _binding.root
    }
}
