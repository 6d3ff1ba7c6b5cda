/*
 * Hosts the legal aid Flutter screen and feeds it account and token data through a
 * FlutterPluginJumpToAct bound to this activity's engine. onCreate reads the top style extra and
 * the cached token, subscribes to login and logout events and registers the plugin. onStart then
 * builds the init map and sends it, fetching a token first when none is cached. Login and logout
 * events fetch a fresh token and pass it on, an address returned for request 107 goes out through
 * sendLocation, and pageCount decides whether Back stays in Flutter or closes the activity.
 */
package com.drabetro.cloud.aid

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.annotation.Keep
import common.app.ui.utils.ColorUtils
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.entities.LoginOutEntity
import com.drabetro.cloud.listener.LoginType
import com.cmstopcloud.librarys.utils.XmlUtils
import com.valdanix.akesu.R
import de.greenrobot.event.EventBus
import io.flutter.embedding.android.FlutterActivity
import java.util.HashMap

class LegalAidActivity : FlutterActivity() {
    /**
     * Every Flutter call in this activity goes through this instance; it is registered with the
     * engine in onCreate, before onStart first invokes it.
     */
    private val flutterPluginJumpToAct = FlutterPluginJumpToAct(this, 1)
    private var mToken: String? = null
    private var title: String? = null
    /**
     * Overwritten in onCreate with the default style or the intent extra, so this initial value
     * never reaches Flutter.
     */
    private var topStyle : String = LegalAidUtils.HOME_TOP_STYLE_TWO

    fun afterLogin(entity: LoginAccountEntity) {
        // Only an actual login triggers a token fetch; other login types are ignored.
        if (entity.loginType == LoginType.LOGIN) {
            val account = AccountUtils.getAccountEntity(this)
            LegalAidUtils.getToken(this, AfterLoginTokenInterface(account, this))
        }
    }

    @Keep
    fun loginOut(entity: LoginOutEntity) {

        LegalAidUtils.getToken(this, object :LegalAidUtils.TokenInterface{
            override fun refreshToken(token: String?) {
                // Only the new token is forwarded; phone and member id reach Flutter as null.
                LegalAidUtils.refreshToken(flutterPluginJumpToAct, null, null, token)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 107 is handled; a missing or empty address
        // extra is sent as an empty string.
        if (resultCode == Activity.RESULT_OK && requestCode == 107) {
            if (data == null) {
                return
            }
            var address = ""
            if (!TextUtils.isEmpty(data.getStringExtra("address"))) {
                address = data.getStringExtra("address") as String
            }
            flutterPluginJumpToAct.sendLocation(address)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        topStyle = LegalAidUtils.HOME_TOP_STYLE_DEFAULT
        if (intent?.getStringExtra("topStyle") != null) {
            topStyle = intent?.getStringExtra("topStyle") ?: null.toString()
        }

        // Handlers are looked up by method name, so renaming loginOut or afterLogin stops
        // delivery; onDestroy removes this registration.
        EventBus.getDefault().register(this, "loginOut", LoginOutEntity::class.java)
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity::class.java)
        // Empty when nothing is stored, which makes onStart fetch a token before sending init.
        mToken = XmlUtils.getInstance(this).getKeyStringValue(LegalAidUtils.LEGAL_TOKEN, "")
        // flutterEngine is set up by super.onCreate, so this call has to stay after it.
        flutterPluginJumpToAct.registerWith(flutterEngine!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back pops a Flutter page while one is open, otherwise closes the activity
            if (flutterPluginJumpToAct.pageCount != 0) {
                flutterPluginJumpToAct.pageCount = flutterPluginJumpToAct.pageCount - 1
            } else {
                finish()
                return true
            }
        }
        // When Flutter pages are open, the key still reaches super after the count drops, so the
        // Flutter side can pop its route.
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the init map is rebuilt and sent each time the activity becomes
        // visible again.
        val account = AccountUtils.getAccountEntity(this)
        val map = HashMap<String, String?>()
        map["homePageTopStyle"] = topStyle
        map["homePageTopTitle"] = resources.getString(R.string.legal_aid_title)
        if (account != null) {
            map["phone"] = account.mobile
            map["member_id"] = account.memberid
        }

        // Without a cached token, init is sent from the fetch callback, using whatever token it
        // returns, null included.
        if (TextUtils.isEmpty(mToken)) {
            LegalAidUtils.getToken(this, object :LegalAidUtils.TokenInterface{
                override fun refreshToken(token: String?) {
                    mToken = token
                    initInfo(map)
                }
            })
        } else {
            initInfo(map)
        }

    }

    private fun initInfo(map: java.util.HashMap<String, String?>) {
        // Reads mToken at call time, so onStart calls this only after the cached or fetched token
        // has been stored.
        map.put("token", mToken)
        map["domain"] = LegalAidUtils.getDomain()
        map["siteId"] = "10126"
        map["enableSSL"] = LegalAidUtils.isHttps().toString()
        map["themeColor"] = ColorUtils.formatColor(ActivityUtils.getThemeColor(this))
        flutterPluginJumpToAct.invoke("init", map)
    }
}
