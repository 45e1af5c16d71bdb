/*
 * Contract for asynchronous network requests, where each call takes a message code for its result
 * and returns whether the request was started.
 */
package com.melsanor.lib.ui.behavior;

import org.apache.http.entity.mime.MultipartEntity;

public interface INetBehavior {
	public boolean startDownloadFile(String url,int what,String filepath);
	public boolean startGet4String(String url,int what);
	public boolean startGet4Byte(String url,int what);
	public boolean startPost4String(String url,int what,MultipartEntity multipartEntity);
}
