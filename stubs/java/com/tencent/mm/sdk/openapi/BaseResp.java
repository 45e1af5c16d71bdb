/*
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.openapi), which no package registry
 * serves. WeChat's answer to a request of the app; the stand-in WeChat never answers, so none is built.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
}
