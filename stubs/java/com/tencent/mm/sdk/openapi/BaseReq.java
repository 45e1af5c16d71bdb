/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.openapi), which no package registry serves.
 * A request between the app and WeChat, in either direction.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
}
