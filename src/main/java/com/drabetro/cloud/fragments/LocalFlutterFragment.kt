/*
 * Hosts a Flutter screen inside a native fragment and keeps it in step with the app's login state.
 * The view step places a FlutterFragment built on a pre-warmed engine chosen by the column id.
 * Once a token is known, a plugin bridge is bound to that engine and sent an "init" call carrying
 * the account, token, domain, site and theme. Login, logout and account cancellation events arrive
 * over EventBus; each fetches a fresh token and pushes it through the same bridge, so they rely on
 * initInfo having created the bridge first. As an exclusive app component, it also detaches the
 * engine from the activity when asked.
 */
package com.drabetro.cloud.fragments

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.annotation.Keep
import common.app.ui.utils.ColorUtils
import com.drabetro.cloud.aid.FlutterEngineCaches
import com.drabetro.cloud.aid.FlutterPluginJumpToAct
import com.drabetro.cloud.aid.LegalAidUtils
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.CancelAccountEntity
import com.drabetro.cloud.entities.LoginAccountEntity
import com.drabetro.cloud.entities.LoginOutEntity
import com.drabetro.cloud.listener.LoginType
import com.cmstopcloud.librarys.utils.XmlUtils
import com.valdanix.akesu.R
import de.greenrobot.event.EventBus
import io.flutter.embedding.android.ExclusiveAppComponent
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine

class LocalFlutterFragment : BaseFragment(), ExclusiveAppComponent<Activity> {

    /**
     * Replaced in initView, but its engine is read only later in initInfo, after the child
     * transaction has had time to run.
     */
    private var flutterFragment: FlutterFragment? = null

    /**
     * Set in initInfo and null until then, so the detach calls below do nothing before that point.
     */
    private var flutterEngine: FlutterEngine? = null
    private var menuId: Int? = null
    /**
     * Sent to Flutter as homePageTopStyle and overwritten in initData.
     */
    private var topStyle = LegalAidUtils.HOME_TOP_STYLE_ONE

    private var flutterPluginJumpToAct: FlutterPluginJumpToAct? = null
    /**
     * An empty value means no token was stored, which makes initView request one before
     * initializing Flutter.
     */
    private var mToken: String = ""
    private var title : String? = null

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registrations in initData, so the bus stops calling this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        //获取栏目id
        menuId = arguments?.getInt("menuId")
        //注册登录事件
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity::class.java)
        // Each registration names the method below that receives that event type, which is why
        // those methods carry @Keep.
        EventBus.getDefault().register(this, "loginOut", LoginOutEntity::class.java)
        EventBus.getDefault().register(this, "cancelAccount", CancelAccountEntity::class.java)
        //获取之前存储的token
        mToken = XmlUtils.getInstance(currentActivity).getKeyStringValue(LegalAidUtils.LEGAL_TOKEN, "")
        //导航栏是否固定
        topStyle = if (secondNavIsTop) LegalAidUtils.HOME_TOP_STYLE_ONE else LegalAidUtils.HOME_TOP_STYLE_DEFAULT
    }

    override fun getLayoutId(): Int {
        return R.layout.local_flutter_fragment
    }

    override fun initView(view: View?) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        //从缓存里读取预先初始化好的engine
        val cacheId = FlutterEngineCaches.engineHashMap[menuId]
        flutterFragment =
            childFragmentManager.findFragmentByTag(TAG_FLUTTER_FRAGMENT) as FlutterFragment?
        flutterFragment = FlutterFragment.withCachedEngine(cacheId ?: "drabetro_one")
            .renderMode(RenderMode.texture)
            .build()
        fragmentTransaction.replace(
            R.id.flutter_container, flutterFragment!!,
            TAG_FLUTTER_FRAGMENT,
        )
        // commit is asynchronous, so the child fragment may not be attached yet when this method
        // returns.
        fragmentTransaction.commit()
        if (TextUtils.isEmpty(mToken)) {
            LegalAidUtils.getToken(currentActivity, object : LegalAidUtils.TokenInterface {
                override fun refreshToken(token: String?) {
                    initInfo(token)
                }
            })
        } else {
            // With a stored token, the 100 ms delay lets the pending transaction run before
            // initInfo reads the fragment's engine.
            Handler().postDelayed({ initInfo(mToken) }, 100)
        }
    }

    private fun initInfo(token: String?) {
        // The screen may be gone by the time the delay or the token request ends.
        if (!isAdded) return
        val account = AccountUtils.getAccountEntity(currentActivity)
        // 初始化flutter插件通信
        flutterPluginJumpToAct = FlutterPluginJumpToAct(currentActivity, 0)
        // The engine is read from the attached child fragment rather than looked up in the cache
        // again.
        flutterEngine = flutterFragment?.getFlutterEngine()
        flutterPluginJumpToAct?.registerWith(flutterEngine)

        val param = HashMap<String, String?>()
        param["homePageTopStyle"] = topStyle
        param["homePageTopTitle"] = resources.getString(R.string.legal_aid_title)
        // Without an account, phone and member_id are left out of the map rather than sent as
        // null.
        if (account != null) {
            param["phone"] = account.mobile
            param["member_id"] = account.memberid
        }
        //存入token
        param["token"] = token
        //存入域名
        param["domain"] = LegalAidUtils.getDomain()
        //站点
        param["siteId"] = "10126"
        // The flag is sent as the string "true" or "false" because the map holds only strings.
        param["enableSSL"] = LegalAidUtils.isHttps().toString()
        //主题色
        param["themeColor"] = ColorUtils.formatColor(ActivityUtils.getThemeColor(currentActivity))
        // The whole map reaches Flutter under the "init" method. Later token updates go through
        // LegalAidUtils.refreshToken with this same bridge.
        flutterPluginJumpToAct?.invoke("init", param)
    }

    override fun afterViewInit() {

    }

    override fun onClick(v: View?) {

    }

    //登录成功调用
    @Keep
    fun afterLogin(entity: LoginAccountEntity) {
        // Other login types are ignored. The account is read before the token request, so its ids
        // go out together with the new token.
        if (entity.loginType == com.drabetro.cloud.listener.LoginType.LOGIN) {
            val account = AccountUtils.getAccountEntity(currentActivity)
            LegalAidUtils.getToken(currentActivity,
                object : LegalAidUtils.TokenInterface {
                    override fun refreshToken(token: String?) {
                        LegalAidUtils.refreshToken(flutterPluginJumpToAct, account?.memberid,
                            account?.mobile, token)
                    }
                })
        }
    }

    //退出登录调用
    @Keep
    fun loginOut(entity: LoginOutEntity) {
        // A fresh token is pushed with null in place of the member id and phone.
        LegalAidUtils.getToken(currentActivity,
            object : LegalAidUtils.TokenInterface {
                override fun refreshToken(token: String?) {
                    LegalAidUtils.refreshToken(flutterPluginJumpToAct, null,
                        null, token)
                }
            })
    }

    //注销账号调用
    @Keep
    fun cancelAccount(entity: CancelAccountEntity) {
        // Handled the same way as loginOut.
        LegalAidUtils.getToken(currentActivity,
            object : LegalAidUtils.TokenInterface {
                override fun refreshToken(token: String?) {
                    LegalAidUtils.refreshToken(flutterPluginJumpToAct, null,
                        null, token)
                }
            })
    }

    companion object {
        private const val TAG_FLUTTER_FRAGMENT = "flutter_fragment"
    }


    /**
     * Both calls are skipped while flutterEngine is still null, before initInfo has run.
     */
    override fun detachFromFlutterEngine() {
        //让engine与activity解除绑定
        flutterEngine?.activityControlSurface?.detachFromActivity()
        //通知flutter应用已处于分离状态
        flutterEngine?.lifecycleChannel?.appIsDetached()
    }

    override fun getAppComponent(): Activity {
        return currentActivity
    }
}
