/*
 * Callback interface that hands a single result string to its listener.
 */
package com.cx.discern.tool;

/*后台服务监听类*/
public interface ServiceListener {
    void onResult(String str);
}
