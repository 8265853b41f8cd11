/*
 * Offers one app-wide entry point for page navigation. Pop, pop-to and pop-to-root requests become
 * page nodes from DNodeManager, tagged with a router type and the caller's params, and are sent as
 * events. Page messages and route registrations go through RouterProvider.routerManager() instead.
 * init only hooks the Activity lifecycle callbacks.
 */
package com.wellatro.xpage

import android.app.Application
import android.content.Context
import lib.common.page.RouterProvider
import app.danmaku.ActivityStack
import lib.common.page.lifecycle.PageLifecycleCallbacks
import lib.common.page.node.DNodeManager
import lib.common.page.node.PageNode
import kotlin.LazyThreadSafetyMode

class XPage private constructor() {

    companion object  {
        /**
         * Created lazily on first access, and the synchronized lazy block makes concurrent first
         * callers share one instance.
         */
        @JvmStatic
        val instance:XPage  by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {  XPage() }

    }

    /**
     * 页面路由初始化
     * @param context
     */
    fun init(context: Context?) {
        //注册生命周期监听
        registerLifecycleCallbacks(context)

    }



    /**
     * 弹出当前页
     */
    fun popPage(params: Map<String, Any>?) {
        //获取节点
        val eventNode = DNodeManager.getInstance().getCurrentNode()?.apply {
            routerType = "pop"
            action = params
        }

        if (eventNode != null) {
            // A dispatchable node goes out as a "pop" event. Otherwise the top Activity is popped
            // directly through ActivityStack. When there is no current node at all, nothing
            // happens.
            if(eventNode!!.isDispatchable()){
                DNodeManager.getInstance().sendEvent(eventNode!!)
            }else{
                ActivityStack.getInstance().popActivity()
            }

        }

    }

    /**
     * 关闭到上级页面
     * @param pageRouter 页面路由路径
     */
    fun popToPage(pageRouter: String, params: Map<String, Any>?) {
        //获取节点
        val eventNode = DNodeManager.getInstance().getNodeByRouter(pageRouter)?.apply {
            routerType = "popTo"
            action = params
        }
        //发送事件
        if (eventNode!=null)
        // When no node is registered for pageRouter, the request is silently dropped.
        DNodeManager.getInstance().sendEvent(eventNode!!)
    }

    /**
     *  关闭Native上级所有页面
     * @param params
     */
    fun popToNativeRoot(params: Map<String, Any>?) {
        //获取节点
        val eventNode = DNodeManager.getInstance().createNode("", "", "", "popToNativeRoot", params,false)
        //发送事件
        DNodeManager.getInstance().sendEvent(eventNode)
    }

    /**
     * 当前页面透传消息
     * @param pageRouter 页面路由路径
     * @param params 传递参数
     */
    fun dispatchToPage(pageRouter: String, params: Map<String, Any>?) {
        //获取节点
        val node = RouterProvider.routerManager().findNode(pageRouter)
        //参数回调
        node?.getCallback()?.onReceive(params)
    }


    /**
     * 注册页面变化监听,便于事件拦截
     * @param context Context
     */
    fun registerLifecycleCallbacks(context: Context?) {
        context?:return
        // registerActivityLifecycleCallbacks exists only on Application, so any other Context is
        // ignored and a null one returns early.
        if (context is Application){
            context.registerActivityLifecycleCallbacks(PageLifecycleCallbacks())
        }

    }

    /**
     * 添加节点
     * 添加路由表
     */
    fun addNode(node: PageNode) {
        RouterProvider.routerManager().addNode(node)
    }


    /**
     * 添加节点
     * 添加路由表
     */
    fun addNodes(nodes: MutableList<PageNode>) {
        RouterProvider.routerManager().addNodes(nodes)
    }



}
