/*
 * Runs a network diagnostic screen. It reads the default network into a NetworkSnapshot, then on
 * an IO coroutine resolves and requests the configured API address and a fixed public URL, and
 * shows a coloured conclusion with per-step results. Each step goes through measureCheck, which
 * times it and turns an exception into a FAIL result, so one failing step does not stop the rest.
 * The system network callback and the end of each run both rebuild the top overview and risk tips
 * from a fresh snapshot. Two main-thread flags, isChecking and networkCallbackRegistered, prevent
 * overlapping runs and double registration; the callback is registered in fastUI and removed in
 * onDestroy.
 */
package com.dratetia.studentmobilesim.index.mine.account.login

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.DeviceInfoUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseActivity
import unnamed.HighLineUtils
import unnamed.NetCheckBinding
import unnamed.ServiceLocator
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL

/**
 * 网络检测页面。
 *
 * 页面打开即会触发首轮检测；同时监听系统网络变化，自动刷新顶部网络概览。
 */
class NetCheckActivity : BaseActivity<NetCheckBinding>() {
    /**
     * CHECK_TIMEOUT_MS is used as both the connect and the read timeout, so one HTTP step can wait
     * up to about ten seconds of timeouts before failing; PUBLIC_CHECK_URL is the fixed target of
     * the public-internet step.
     */
    private companion object {
        const val CHECK_TIMEOUT_MS = 5_000
        const val PUBLIC_CHECK_URL = "https://www.baidu.com/"
    }

    /**
     * Severity of a result, where colorRes colours the conclusion text. buildDiagnosticOutput
     * ranks outcomes with explicit checks in the order FAIL, then WARN, then PASS, not by ordinal.
     */
    enum class CheckStatus(val label: String, @param:ColorRes val colorRes: Int) {
        PASS("通过", R.color.success),
        WARN("提示", R.color.warning),
        FAIL("异常", R.color.error)
    }

    /**
     * isAppService marks the steps that concern the configured API, and buildConclusion uses it to
     * tell an app-service failure from a public one. APP_CONFIG counts as app-service, so a
     * missing API address gives the server-failure title once the network has internet.
     */
    enum class NetCheckStep(val isAppService: Boolean) {
        SYSTEM_NETWORK(false),
        APP_DNS(true),
        APP_HTTP(true),
        APP_CONFIG(true),
        PUBLIC_INTERNET(false)
    }

    /**
     * One step's outcome. An elapsedMs of -1 means no timing, which is the case for the APP_CONFIG
     * result because it is built without measureCheck.
     */
    data class CheckResult(
        val step: NetCheckStep,
        val name: String,
        val status: CheckStatus,
        val detail: String,
        val elapsedMs: Long = -1L
    ) {
        /**
         * Example: name "DNS", elapsedMs 42 and detail d give "DNS (42ms)\nd"; with elapsedMs -1
         * the time part is left out.
         */
        fun toDisplayText(): String {
            val timeText = if (elapsedMs >= 0) " (${elapsedMs}ms)" else ""
            return "$name$timeText\n$detail"
        }
    }

    /**
     * Everything the UI needs after one run: title becomes the conclusion text, status picks its
     * colour, and resultText fills the detail area.
     */
    data class DiagnosticOutput(
        val title: String,
        val status: CheckStatus,
        val resultText: String
    )

    /**
     * The port is always filled in by parseApiHostPort. Whether this object is null is what
     * decides if the DNS and HTTP app-service steps run at all.
     */
    data class HostPort(
        val host: String,
        val port: Int
    )

    /**
     * active drives the overview label and the risk tips; detail carries extra host or VPN text
     * and is null whenever active is false.
     */
    data class PresenceInfo(
        val active: Boolean,
        val detail: String?
    )

    /**
     * Point-in-time view of the default network, rebuilt on every overview refresh and every
     * diagnostic run. network is the object the checks bind to, and empty address or DNS lists are
     * stored as "-".
     */
    data class NetworkSnapshot(
        val network: Network?,
        val hasActiveNetwork: Boolean,
        val hasInternet: Boolean,
        val isValidated: Boolean,
        val transportName: String,
        val linkAddresses: String,
        val dnsServers: String,
        val vpnPresence: PresenceInfo,
        val proxyPresence: PresenceInfo,
        val apiUrl: String,
        val apiHost: HostPort?
    )

    /**
     * The lazy delegate is synchronized by default, so the first access from the IO thread or the
     * main thread creates one shared instance.
     */
    private val connectivityManager by lazy {
        getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Set and cleared only on the main thread; it keeps a second run from starting while one is in
     * flight.
     */
    private var isChecking = false
    /**
     * True only after registration succeeded, so unregisterNetworkCallback is attempted only for a
     * callback the system accepted.
     */
    private var networkCallbackRegistered = false

    /**
     * All three events only rebuild the overview; they do not rerun the DNS and HTTP steps, so the
     * conclusion text reflects the last run until the button is pressed again.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            refreshNetworkOverviewOnMain()
        }

        override fun onLost(network: Network) {
            refreshNetworkOverviewOnMain()
        }

        // Capability changes include gaining or losing validation, which is how the "not
        // validated" risk tip appears or disappears without a new run.
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            refreshNetworkOverviewOnMain()
        }
    }

    /**
     * 页面首次进入时注册网络状态监听，并立即执行一次完整检测。
     */
    override fun fastUI() {
        initActionBar(AppUtils.getInternationalizationString(R.string.net_check, "net_check"))
        binding.checkButton.text = AppUtils.getInternationalizationString(R.string.net_again, "net_again")
        binding.detailTitleText.text = AppUtils.getInternationalizationString(R.string.tit_detail, "tit_detail")
        binding.connectTitleText.text = AppUtils.getInternationalizationString(R.string.net_connect, "net_connect")
        // The activity itself is the click listener; onClick filters by the check button's id.
        binding.checkButton.setOnClickListener(this)

        // Order matters: the overview is filled at once from the current state, then the callback
        // covers later changes, then the first full run refreshes the overview again when it ends.
        refreshNetworkOverview()
        registerNetworkCallback()
        runNetworkCheck()
    }

    /**
     * 加载布局并绑定页面控件，缺少必需控件时抛出异常。
     */
    override fun getLayoutView(): NetCheckBinding {
        // Inflated without a parent. The root is cast to ConstraintLayout below, so a different
        // root type in the layout throws ClassCastException.
        val rootView = layoutInflater.inflate(R.layout.activity_net_check, null, false)

        // Fails fast and names the missing resource, so a layout that drops a required view breaks
        // when the screen is created instead of later with a null.
        fun <T : View> requireChild(id: Int): T = rootView.findViewById<T>(id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )

        val checkButton: Button = requireChild(R.id.check)
        // Looked up only to be handed to HighLineUtils; it is not kept in the binding.
        val tSect: View = requireChild(R.id.t_sect)
        HighLineUtils.generateHighline(tSect)
        val detailTitleText: TextView = requireChild(R.id.detail_title_text)
        val conclusionText: TextView = requireChild(R.id.conclusion_text)
        val connectTitleText: TextView = requireChild(R.id.connect_title_text)
        val overviewText: TextView = requireChild(R.id.overview_text)
        val riskTipsText: TextView = requireChild(R.id.risk_tips_text)
        val resultText: TextView = requireChild(R.id.result_text)
        return NetCheckBinding(
            rootView as ConstraintLayout,
            checkButton,
            detailTitleText,
            conclusionText,
            connectTitleText,
            overviewText,
            riskTipsText,
            resultText
        )
    }

    /**
     * 统一处理页面点击事件，点击检测按钮时重新检测。
     */
    override fun onClick(v: View) {
        // Consumes clicks on the check button; every other view falls through to the base handler.
        if (v.id == R.id.check) {
            runNetworkCheck()
            return
        }
        super.onClick(v)
    }

    /**
     * 处理系统手势区内边距，避免顶部/底部内容被导航区域遮挡。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Top and bottom system-bar insets replace the root's vertical padding while the
        // horizontal padding is kept; returning CONSUMED stops the insets from reaching child
        // views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(view.paddingLeft, systemBars.top, view.paddingRight, systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * 离开页面时注销系统网络回调，避免重复监听泄漏。
     */
    override fun onDestroy() {
        // Unregistering before super stops new callbacks during teardown;
        // refreshNetworkOverviewOnMain also checks isDestroyed for refreshes that were already
        // posted.
        unregisterNetworkCallback()
        super.onDestroy()
    }

    /**
     * 在后台线程执行网络检测，完成后统一切回主线程刷新页面。
     */
    private fun runNetworkCheck() {
        // Calls made during a run return at once instead of starting parallel checks or queueing
        // another.
        if (isChecking) {
            return
        }
        isChecking = true
        binding.checkButton.isEnabled = false
        // Both texts show the loading string until the coroutine delivers a result.
        binding.conclusionText.setTextColor(getColor(R.color.loading))
        binding.conclusionText.text = AppUtils.getInternationalizationString(R.string.net_loading, "net_loading")
        binding.resultText.text = AppUtils.getInternationalizationString(R.string.net_loading, "net_loading")

        lifecycleScope.launch {
            // The blocking work (snapshot queries, DNS, HTTP) runs on the IO dispatcher;
            // withContext resumes on the main thread for the view updates below.
            val diagnosticOutput = withContext(Dispatchers.IO) {
                // measureCheck already catches per-step exceptions, so this fallback covers
                // failures outside it, such as in collectNetworkSnapshot or buildConclusion.
                try {
                    buildDiagnosticOutput()
                } catch (e: Exception) {
                    DiagnosticOutput(
                        title = "检测执行失败",
                        status = CheckStatus.FAIL,
                        resultText = "[异常] 检测任务中断\n请稍后重试"
                    )
                }
            }
            // Reset on the main thread only after the result arrives, so the guard and the enabled
            // button always change together.
            isChecking = false
            binding.checkButton.isEnabled = true
            binding.conclusionText.text = diagnosticOutput.title
            binding.conclusionText.setTextColor(getColor(diagnosticOutput.status.colorRes))
            binding.resultText.text = diagnosticOutput.resultText
            // Takes a new snapshot, which may differ from the one the checks used if the network
            // changed during the run.
            refreshNetworkOverview()
        }
    }

    /**
     * 使用“当前系统默认网络”作为检测基准，而不是强行绑定到某一块指定网卡。
     */
    private fun buildDiagnosticOutput(): DiagnosticOutput {
        // One snapshot feeds the risk tips and every step, so all steps use the same Network even
        // if the default changes mid-run.
        val snapshot = collectNetworkSnapshot()
        val riskTips = buildRiskTips(snapshot)
        val results = mutableListOf<CheckResult>()
        val apiHost = snapshot.apiHost
        // Without a parsable API address, the DNS and HTTP steps are replaced by one untimed
        // APP_CONFIG FAIL result.
        if (apiHost != null) {
            results += checkDns(
                step = NetCheckStep.APP_DNS,
                name = "DNS",
                host = apiHost.host,
                network = snapshot.network
            )
            // The full apiUrl is requested, so its scheme and path are used as configured, not
            // just the parsed host and port.
            results += checkHttp(
                step = NetCheckStep.APP_HTTP,
                name = "HTTP",
                url = snapshot.apiUrl,
                network = snapshot.network
            )
        } else {
            results += CheckResult(
                step = NetCheckStep.APP_CONFIG,
                name = "应用服务配置",
                status = CheckStatus.FAIL,
                detail = "应用服务地址配置异常或未配置"
            )
        }
        // The public step runs in every case, so results holds three entries with an API address
        // and two without.
        results += checkHttp(
            step = NetCheckStep.PUBLIC_INTERNET,
            name = AppUtils.getInternationalizationString(R.string.net_public, "net_public"),
            url = PUBLIC_CHECK_URL,
            network = snapshot.network
        )

        // The worst step status wins; with no WARN or FAIL, any risk tip still lowers PASS to
        // WARN. Example: all steps PASS but a VPN is active, so the title gets the warning colour.
        val appServiceStatus = when {
            results.any { it.status == CheckStatus.FAIL } -> CheckStatus.FAIL
            results.any { it.status == CheckStatus.WARN } -> CheckStatus.WARN
            riskTips.isEmpty() -> CheckStatus.PASS
            else -> CheckStatus.WARN
        }

        val title = buildConclusion(snapshot, results, riskTips)
        // Entries are separated by a blank line in run order: DNS, HTTP, public, or config,
        // public.
        val resultText = results.joinToString("\n\n") { it.toDisplayText() }
        return DiagnosticOutput(
            title = title,
            status = appServiceStatus,
            resultText = resultText
        )
    }

    /**
     * 这里优先回答“当前到底能不能连上应用服务”，
     * 再补充说明“有没有连上互联网”。
     */
    private fun buildConclusion(
        snapshot: NetworkSnapshot,
        results: List<CheckResult>,
        riskTips: List<String>
    ): String {
        // True for a FAIL in APP_DNS, APP_HTTP or APP_CONFIG.
        val appServiceFailed = results.any {
            it.step.isAppService && it.status == CheckStatus.FAIL
        }
        val publicInternetFailed = results.any {
            it.step == NetCheckStep.PUBLIC_INTERNET && it.status == CheckStatus.FAIL
        }

        // Network presence is checked before any step result, so with no active network or no
        // INTERNET capability the title ignores what the steps reported.
        if (!snapshot.hasActiveNetwork) {
            return AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened")
        }

        if (!snapshot.hasInternet) {
            return AppUtils.getInternationalizationString(R.string.net_fail, "net_fail")
        }

        // Example: DNS FAIL with public PASS gives the server-failure text; DNS and HTTP PASS with
        // public FAIL gives the network-failure text; all PASS but the network is not validated
        // reaches the riskTips branch and gives the warning text.
        return when {
            appServiceFailed ->
                AppUtils.getInternationalizationString(R.string.net_server_fail, "net_server_fail")
            publicInternetFailed ->
                AppUtils.getInternationalizationString(R.string.net_fail, "net_fail")
            results.any { it.status == CheckStatus.FAIL } ->
                AppUtils.getInternationalizationString(R.string.net_fail, "net_fail")
            results.any { it.status == CheckStatus.WARN } ->
                AppUtils.getInternationalizationString(R.string.net_warn, "net_warn")
            riskTips.isEmpty() ->
                AppUtils.getInternationalizationString(R.string.net_ok, "net_ok")
            else ->
                AppUtils.getInternationalizationString(R.string.net_warn, "net_warn")
        }
    }

    /**
     * 汇总当前网络环境中需要提示给用户的风险因素。
     */
    private fun buildRiskTips(snapshot: NetworkSnapshot): List<String> {
        val tips = mutableListOf<String>()
        // With no active network only the "not opened" tip is added for connectivity; the internet
        // and validation tips are evaluated only when a network exists.
        if (!snapshot.hasActiveNetwork) {
            tips += AppUtils.getInternationalizationString(R.string.net_unopened, "net_unopened")
        } else {
            if (!snapshot.hasInternet) {
                tips += "当前网络缺少互联网访问能力"
            }
            if (!snapshot.isValidated) {
                tips += "系统未确认该网络可访问互联网"
            }
        }
        // The VPN and proxy tips do not depend on connectivity, so they can appear even when there
        // is no active network.
        if (snapshot.vpnPresence.active) {
            tips += AppUtils.getInternationalizationString(R.string.net_vpn, "net_vpn")
        }
        if (snapshot.proxyPresence.active) {
            tips += AppUtils.getInternationalizationString(R.string.login_proxy_on, "login_proxy_on")
        }
        // A blank or unparsable API address shows up both here and as the APP_CONFIG failure in
        // buildDiagnosticOutput.
        if (snapshot.apiHost == null) {
            tips += "当前 API 地址格式异常或未配置"
        }
        return tips
    }

    /**
     * 解析应用服务域名，能解析出至少一个地址即视为通过。
     */
    private fun checkDns(
        step: NetCheckStep,
        name: String,
        host: String,
        network: Network?
    ): CheckResult {
        // An empty address list is FAIL here; a lookup that throws, such as UnknownHostException,
        // becomes FAIL through measureCheck.
        return measureCheck(step, name) {
            val addresses = resolveHost(host, network)
            if (addresses.isEmpty()) {
                CheckStatus.FAIL to AppUtils.getInternationalizationString(
                    R.string.lab_is_send_fail,
                    "lab_is_send_fail"
                )
            } else {
                CheckStatus.PASS to AppUtils.getInternationalizationString(
                    R.string.lab_is_send_success,
                    "lab_is_send_success"
                )
            }
        }
    }

    /**
     * 公网检测和应用服务检测复用同一套 HTTP 判定规则。
     */
    private fun checkHttp(
        step: NetCheckStep,
        name: String,
        url: String,
        network: Network?
    ): CheckResult {
        return measureCheck(step, name) {
            // A malformed URL, or a scheme whose connection is not an HttpURLConnection and so
            // fails the cast, throws and ends as FAIL in measureCheck.
            val targetUrl = URL(url)
            // Opening through the snapshot's Network binds the socket to that network; with no
            // network the process default is used.
            val connection = (network?.openConnection(targetUrl) ?: targetUrl.openConnection())
                    as HttpURLConnection
            connection.apply {
                connectTimeout = CHECK_TIMEOUT_MS
                readTimeout = CHECK_TIMEOUT_MS
                requestMethod = "GET"
                instanceFollowRedirects = true
                useCaches = false
                setRequestProperty("User-Agent", "TangClassMobile-NetCheck")
                // Asks the server not to keep the connection alive, so each run starts a new
                // connection.
                setRequestProperty("Connection", "close")
            }
            try {
                // Reading responseCode sends the request; connect errors and timeouts throw here
                // and become FAIL through measureCheck.
                val code = connection.responseCode
                // Closing the stream that matches the code is best-effort; runCatching keeps a
                // close error from changing the verdict.
                runCatching {
                    if (code in 200..399) connection.inputStream?.close()
                    else connection.errorStream?.close()
                }
                // Any response below 500, including 401 or 404, counts as reachable and PASS; 5xx
                // means the server answered but failed, so WARN; anything else, such as -1 when no
                // valid status line was read, is FAIL.
                when (code) {
                    in 200..399 -> CheckStatus.PASS to
                            AppUtils.getInternationalizationString(
                                R.string.lab_is_send_success,
                                "lab_is_send_success"
                            )
                    in 400..499 -> CheckStatus.PASS to
                            AppUtils.getInternationalizationString(
                                R.string.lab_is_send_success,
                                "lab_is_send_success"
                            )
                    in 500..599 -> CheckStatus.WARN to
                            AppUtils.getInternationalizationString(
                                R.string.lab_is_send_fail,
                                "lab_is_send_fail"
                            )
                    else -> CheckStatus.FAIL to
                            AppUtils.getInternationalizationString(
                                R.string.lab_is_send_fail,
                                "lab_is_send_fail"
                            )
                }
            } finally {
                // Runs on success and on exception, so no connection is left open after a step.
                connection.disconnect()
            }
        }
    }

    /**
     * 读取当前系统默认网络、链路信息、VPN/代理状态，并把应用服务地址拆成 host/port。
     */
    private fun collectNetworkSnapshot(): NetworkSnapshot {
        // activeNetwork is null when there is no default network, and then every capability and
        // link field falls back to false or "-".
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        val linkProperties = activeNetwork?.let { connectivityManager.getLinkProperties(it) }
        // Read on every snapshot, so a changed base URL is used by the next refresh or run.
        val apiUrl = ServiceLocator.baseUrl
        // For the address fields, example: two DNS servers give "a, b", while an empty list joins
        // to "" and is stored as "-".
        return NetworkSnapshot(
            network = activeNetwork,
            hasActiveNetwork = activeNetwork != null,
            hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true,
            isValidated = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true,
            transportName = getTransportName(capabilities),
            linkAddresses = linkProperties?.linkAddresses
                ?.joinToString(", ") { it.toString() }
                ?.takeIf { it.isNotBlank() } ?: "-",
            dnsServers = linkProperties?.dnsServers
                ?.joinToString(", ") { it.hostAddress ?: "" }
                ?.takeIf { it.isNotBlank() } ?: "-",
            vpnPresence = vpnPresenceSnapshot(),
            proxyPresence = proxyPresenceSnapshot(),
            apiUrl = apiUrl,
            apiHost = parseApiHostPort(apiUrl)
        )
    }

    /**
     * 根据网络能力位输出用户可见的链路类型文案。
     */
    private fun getTransportName(capabilities: NetworkCapabilities?): String {
        // Null capabilities, from no active network or a failed lookup, give the no-connection
        // text.
        if (capabilities == null) {
            return "无连接"
        }
        // Flags are combined, so a network reporting Wi-Fi and VPN reads "Wi-Fi + VPN"; a
        // transport not listed here, such as Ethernet, gives the "other" text.
        val parts = mutableListOf<String>()
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            parts += "Wi-Fi"
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            parts += "mobile network"
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            parts += "VPN"
        }
        if (parts.isEmpty()) {
            parts += "其他"
        }
        return parts.joinToString(" + ")
    }

    /**
     * 统一包装单项检测的耗时统计与异常兜底，避免单个子项失败拖垮整轮检测。
     */
    private fun measureCheck(
        step: NetCheckStep,
        name: String,
        block: () -> Pair<CheckStatus, String>
    ): CheckResult {
        // elapsedRealtime is monotonic, so wall-clock changes do not distort timings; the failure
        // path records time too, so a timeout shows how long was waited.
        val startAt = SystemClock.elapsedRealtime()
        return try {
            val (status, detail) = block()
            CheckResult(step, name, status, detail, SystemClock.elapsedRealtime() - startAt)
        } catch (e: Exception) {
            CheckResult(
                step = step,
                name = name,
                status = CheckStatus.FAIL,
                detail = AppUtils.getInternationalizationString(
                    R.string.lab_is_send_fail,
                    "lab_is_send_fail"
                ),
                elapsedMs = SystemClock.elapsedRealtime() - startAt
            )
        }
    }

    /**
     * 判断是否存在 VPN 运行实体，仅用于环境提示，不直接影响 DNS/HTTP 的判断逻辑。
     */
    private fun vpnPresenceSnapshot(): PresenceInfo {
        // detail is kept only when a VPN is active and the text says more than the bare "VPN".
        val (active, detail) = DeviceInfoUtils.isVpnActive(this)
        return PresenceInfo(
            active = active,
            detail = detail.takeIf { active && it.isNotEmpty() && it != "VPN" }
        )
    }

    /**
     * 判断是否存在代理配置，并在有主机信息时附带 host:port。
     */
    private fun proxyPresenceSnapshot(): PresenceInfo {
        // Example: host h with port 8080 gives "h:8080"; a port of 0 or less gives just "h"; an
        // empty host gives null even when active.
        val (active, host, port) = DeviceInfoUtils.isProxyActive(this)
        val detail = when {
            active && host.isNotEmpty() && port > 0 -> "$host:$port"
            active && host.isNotEmpty() -> host
            else -> null
        }
        return PresenceInfo(active, detail)
    }

    /**
     * 解析 ServiceFactory 中使用的完整 API 地址，并在缺失显式端口时回退到协议默认端口。
     */
    private fun parseApiHostPort(apiUrl: String): HostPort? {
        // Blank input returns null without parsing, so callers treat it the same as a malformed
        // URL.
        if (apiUrl.isBlank()) {
            return null
        }
        return try {
            val url = URL(apiUrl)
            val port = when {
                url.port > 0 -> url.port
                url.defaultPort > 0 -> url.defaultPort
                url.protocol.equals("https", ignoreCase = true) -> 443
                else -> 80
            }
            HostPort(url.host, port)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 在默认网络上显式解析域名，保证 DNS 结果来自当前选中的链路而不是应用进程默认解析器。
     */
    private fun resolveHost(host: String, network: Network?): List<InetAddress> {
        // A failed lookup throws instead of returning empty. Addresses are then de-duplicated by
        // text in first-seen order: add returns false for an address already in the set, so filter
        // drops it. Example: [a, b, a] becomes [a, b].
        val rawAddresses = network?.getAllByName(host) ?: InetAddress.getAllByName(host)
        val uniqueAddresses = linkedSetOf<String?>()
        return rawAddresses.filter { uniqueAddresses.add(it.hostAddress) }
    }

    /**
     * 监听系统网络变化，保证顶部概览在 Wi-Fi / 数据网络 / VPN 切换后立即刷新。
     */
    private fun registerNetworkCallback() {
        // Repeat calls do nothing while the callback is registered.
        if (networkCallbackRegistered) {
            return
        }
        try {
            val request = NetworkRequest.Builder().build()
            connectivityManager.registerNetworkCallback(request, networkCallback)
            // Set only after registration succeeds; on failure the error is only logged, and the
            // overview then refreshes only at the end of each run.
            networkCallbackRegistered = true
        } catch (e: Exception) {
            AppUtils.outputLog(
                "NetCheckActivity",
                "registerNetworkCallback failed: ${e.message}"
            )
        }
    }

    /**
     * 反注册系统网络监听，确保页面销毁后不会继续接收主动刷新回调。
     */
    private fun unregisterNetworkCallback() {
        if (!networkCallbackRegistered) {
            return
        }
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            AppUtils.outputLog(
                "NetCheckActivity",
                "unregisterNetworkCallback failed: ${e.message}"
            )
        } finally {
            // Cleared in finally even if unregister threw, so a later registerNetworkCallback call
            // is not skipped.
            networkCallbackRegistered = false
        }
    }

    /**
     * 主线程统一刷新顶部概览，内部只负责 UI 展示，不做重量级检测逻辑。
     */
    private fun refreshNetworkOverview() {
        // Takes its own snapshot, separate from any diagnostic run's, and hides the tips view when
        // there are no tips.
        val snapshot = collectNetworkSnapshot()
        binding.overviewText.text = toOverviewText(snapshot)
        val riskTips = buildRiskTips(snapshot)
        binding.riskTipsText.text = riskTips.joinToString("\n")
        binding.riskTipsText.visibility = if (riskTips.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * 系统回调可能来自非主线程，这里统一切回主线程后再刷新界面。
     */
    private fun refreshNetworkOverviewOnMain() {
        runOnUiThread {
            // The posted block can run after the activity started finishing; this check keeps it
            // from touching views at that point.
            if (isFinishing || isDestroyed) {
                return@runOnUiThread
            }
            refreshNetworkOverview()
        }
    }

    /**
     * 将当前快照转换成页面顶部概览文案。
     */
    private fun toOverviewText(snapshot: NetworkSnapshot): String {
        // trim removes the trailing newline of the last line. Proxy presence is collected but
        // appears only in the risk tips, not in this overview.
        return (
            AppUtils.getInternationalizationString(R.string.tit_type, "tit_type") + ": ${snapshot.transportName}\n" +
                    "VPN: ${toPresenceLabel(snapshot.vpnPresence)}\n" +
                    "DNS: ${snapshot.dnsServers}\n" +
                    "IP: ${snapshot.linkAddresses}\n"
            ).trim()
    }

    /**
     * 输出 VPN / 代理状态的二值文案。
     */
    private fun toPresenceLabel(info: PresenceInfo): String = if (info.active) "YES" else "NO"

}
