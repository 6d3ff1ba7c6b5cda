/*
 * Opens a WeChat mini program through the WeChat open SDK, or a URL through a system chooser.
 * openMiniProgram reads the WeChat app id from the cached splash configuration. It stops with a
 * toast when WeChat is missing and otherwise sends a release-build launch request.
 */
package com.drabetro.cloud.helper

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.drabetro.cloud.base.AppData
import com.drabetro.cloud.entities.SplashStartEntity
import com.cmstopcloud.librarys.utils.ToastUtils
import com.valdanix.akesu.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object MiniProgram {
	fun openMiniProgram(context: Context, originId: String?, path: String?) {
		val splashStartEntity: SplashStartEntity? =
			AppData.getInstance().getSplashStartEntity(context)
		var wxAppId: String? = null
		if (splashStartEntity != null && splashStartEntity.config.appkey != null) {
			// The appid of the last entry passing the name check wins; with no match or no config,
			// wxAppId stays null.
			for (appkey in splashStartEntity.config.appkey) {
				if ("" == appkey.name) wxAppId = appkey.appid
			}
		}
		val api = WXAPIFactory.createWXAPI(context, wxAppId)
		if (!api.isWXAppInstalled) {
			ToastUtils.show(context, R.string.nowechat_client)
			return
		}
		val launch = WXLaunchMiniProgram.Req()
		// A blank originId or path leaves that request field unset.
		if (!TextUtils.isEmpty(originId)) {
			launch.userName = originId // 填小程序原始id
		}
		if (!TextUtils.isEmpty(path)) {
			launch.path = path ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
		}
		launch.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 0 为正式版；可选打开 开发版 体验版和正式版
		api.sendReq(launch)
	}

	fun openAlipay(context: Context, url: String?) {
		val intent = Intent()
		intent.action = Intent.ACTION_VIEW
		val uri = Uri.parse(url)
		intent.data = uri
		// Nothing happens unless some activity resolves the VIEW intent.
		if (intent.resolveActivity(context.packageManager) != null) {
			context.startActivity(Intent.createChooser(intent, ""))
		}
	}
}
