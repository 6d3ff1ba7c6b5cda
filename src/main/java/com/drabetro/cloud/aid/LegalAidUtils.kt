/*
 * Launches the legal aid Flutter screen inside LegalAidActivity and supplies its backend details
 * and token plumbing. The token URL, the domain and the SSL flag all derive from one fixed API
 * URL. Tokens are fetched per member, delivered through TokenInterface and pushed to Flutter with
 * refreshToken.
 */
package com.drabetro.cloud.aid

import android.content.Context
import android.content.Intent
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import io.flutter.embedding.android.FlutterActivity
import java.net.URL
import java.util.HashMap

object LegalAidUtils {
    const val LEGAL_QUESTION_DETAIL_ROUTER = "/question-detailPage?id="

    const val HOME_TOP_STYLE_DEFAULT = "0"
    const val HOME_TOP_STYLE_ONE = "1"
    const val HOME_TOP_STYLE_TWO = "2"
    const val LEGAL_TOKEN = "legal_token"



    fun openLegalAid(context: Context, topStyle: String) {
        openPage(context, "/", topStyle)
    }

    fun openPage(context: Context, router: String ,topStyle: String) {
        val intent = FlutterActivity
                .withNewEngine()
                .initialRoute(router)
                .build(context)
        // Keeps the route and new-engine extras built for FlutterActivity but starts
        // LegalAidActivity, which reads topStyle in onCreate.
        intent.setClass(context, LegalAidActivity::class.java)
        intent.putExtra("topStyle", topStyle)
        context.startActivity(intent)
    }

    fun getToken(context: Context, callback: TokenInterface) {
        val memberId = AccountUtils.getMemberId(context)
        val legalAidApiUrl = URL("https://media-api.example/v2/")
        val scheme = legalAidApiUrl.protocol
        val domain = legalAidApiUrl.host
        val url = "$scheme://$domain/circle/v1/api/token"

        CTMediaCloudRequest.getInstance().getLegalAidToken(url, memberId, String::class.java, LegalAidTokenCallback(context, callback))
    }

    fun refreshToken(flutterPluginJumpToAct: FlutterPluginJumpToAct?, memberId: String?, phone: String?, token: String?) {

        val map = HashMap<String, String?>()
        map["phone"] = phone
        map["member_id"] = memberId
        map["token"] = token
        // Sends nothing when no plugin is passed; all three keys are sent even when their values
        // are null.
        flutterPluginJumpToAct?.invoke("circleFlutterModuleToken", map)

    }

    fun getDomain(): String {
        val legalAidApiUrl = URL("https://media-api.example/v2/")
        // Returns media-api.example for the current fixed URL.
        return legalAidApiUrl.host
    }

    fun isHttps(): Boolean {
        val legalAidApiUrl = URL("https://media-api.example/v2/")
        // True for the current fixed URL; LegalAidActivity sends it to Flutter as the enableSSL
        // string.
        return "https" == legalAidApiUrl.protocol
    }

    interface TokenInterface {
        fun refreshToken(token: String?)
    }
}
