/*
 * Runs one looping bounce at a time through a lazily created singleton. startPropertyAnim first
 * cancels whatever the shared animator field holds and then starts a new animation on the given
 * view. Each started view gets a one-shot detach listener that stops its own animation.
 */
package com.valrobex.base.anim

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * 提示控件的属性动画：上下往复跳动，直到cancel、开始下一个动画或控件离开窗口
 */
class BaseAnimTool private constructor() {
    companion object {
        private val instance: BaseAnimTool by lazy { BaseAnimTool() }

        fun getBaseAnimToolInstance(): BaseAnimTool = instance
    }

    private var animator: ObjectAnimator? = null

    fun startPropertyAnim(view: View) {
        cancel()
        // 延时启动时界面可能已关闭
        if (!view.isAttachedToWindow) return
        // The bounce height is 10 dp in pixels, for example 30 px at density 3.
        val dy = 10 * view.resources.displayMetrics.density
        val anim = ObjectAnimator.ofFloat(view, "translationY", 0f, -dy, 0f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
        }
        animator = anim
        // 控件离开窗口（界面关闭）时停止，避免动画一直运行
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                // Shared state is cleared only if this animation is still the current one. An
                // older animation is cancelled on its own, so a newer one on another view keeps
                // running.
                if (animator === anim) cancel() else anim.cancel()
            }
        })
        anim.start()
    }

    fun cancel() {
        animator?.let {
            it.cancel()
            // 动画停止后控件回到原位
            (it.target as? View)?.translationY = 0f
        }
        animator = null
    }
}
