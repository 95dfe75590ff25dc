package com.ck.sdk.interfaces;

/**游戏与支付SDK之间扩展接口的结果监听，由插件定义回调内容*/
public interface CommandResultListener {
}
