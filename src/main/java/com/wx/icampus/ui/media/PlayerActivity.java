/*
 * Exposes the library's player screen under this app's package, adding nothing.
 */
package com.wx.icampus.ui.media;

public class PlayerActivity extends com.mimi.player.PlayerActivity{

}
