/*
 * Shows the log files kept in the app's private "logs" directory as a list, with the newest
 * entries first, and lets the user delete them after confirming. onCreate sets up the toolbar and
 * the RecyclerView before it calls loadLogs, because loading hands its results to the adapter.
 * Loading and clearing both run on the IO dispatcher inside lifecycleScope and switch to Main for
 * every view change. Each line is turned into a time, level and message item by parseLogLine, and
 * showEmptyView switches between the empty placeholder and the list.
 */
package com.dratetia.studentmobilesim.index.dev

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.databinding.ActivityLogBinding
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.DialogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import unnamed.BaseActivity

class LogActivity : BaseActivity<ActivityLogBinding>() {
    /**
     * Created in initRecyclerView. onCreate runs that before loadLogs, and the clear button only
     * works after onCreate, so both paths find it initialized.
     */
    private lateinit var adapter: LogAdapter

    override fun getLayoutView(): ActivityLogBinding = ActivityLogBinding.inflate(layoutInflater)

    override fun fastUI() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // Pads the root view by the system bar insets, because enableEdgeToEdge lets content draw
        // under those bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        initToolbar()
        initRecyclerView()
        loadLogs()
    }

    private fun initToolbar() {
        binding.toolbar.apply {
            tvTitle.text = "日志查看"
            btnBack.visibility = View.VISIBLE
            btnBack.setOnClickListener { finish() }
            btnClear.visibility = View.VISIBLE
            btnClear.setImageResource(R.drawable.btn_clear)
            btnClear.setOnClickListener { showClearConfirmDialog() }
        }
    }

    private fun initRecyclerView() {
        adapter = LogAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
    }

    private fun loadLogs() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 检查日志目录
                val logDir = File(filesDir, "logs")
                if (!logDir.exists() || !logDir.isDirectory) {
                    withContext(Dispatchers.Main) {
                        showEmptyView(true)
                    }
                    return@launch
                }

                // 筛选日志文件
                val logFiles = logDir.listFiles { file, name ->
                    name.startsWith("log_") && name.endsWith(".txt")
                }?.sortedByDescending { it.name } ?: emptyList()

                // 读取日志内容
                val logItems = mutableListOf<LogAdapter.LogItem>()
                // Files are read in descending name order, and files that cannot be read are
                // skipped. Blank lines are skipped, and any line for which parseLogLine returns
                // null is dropped.
                logFiles.forEach { file ->
                    if (file.exists() && file.canRead()) {
                        file.readLines().forEach { line ->
                            if (line.isNotBlank()) {
                                parseLogLine(line)?.let { logItems.add(it) }
                            }
                        }
                    }
                }

                // 按时间降序排序
                if (logItems.size > 1) {
                    // Sorts on the time string, so the order is lexicographic. It matches
                    // chronological order only when timestamps share one fixed-width layout. Lines
                    // that carry no timestamp get the current time and so usually sort to the top.
                    logItems.sortByDescending {
                        it.time
                    }
                }

                // 更新UI
                withContext(Dispatchers.Main) {
                    if (logItems.isEmpty()) {
                        showEmptyView(true)
                    } else {
                        showEmptyView(false)
                        adapter.setData(logItems)
                        // The list is newest-first, so scrolling to position 0 shows the latest
                        // entry.
                        binding.recyclerView.scrollToPosition(0)
                    }
                }
            } catch (e: Exception) {
                // Any failure while listing, reading or parsing shows the empty view instead of a
                // partial list.
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    showEmptyView(true)
                }
            }
        }

    }

    /**
     * 解析日志行
     */
    private fun parseLogLine(line: String): LogAdapter.LogItem? {
        try {
            // 尝试匹配完整格式: [时间戳] [级别] 消息
            val pattern = Pattern.compile("\\[([^\\]]+)\\]\\s+\\[([^\\]]+)\\]\\s+(.*)")
            val matcher = pattern.matcher(line)

            if (matcher.find()) {
                val time = matcher.group(1)
                val level = matcher.group(2)
                val message = matcher.group(3)
                return LogAdapter.LogItem(time, level, message)
            }

           else if (line.contains("Exception:") || line.contains("Stack Trace:")) {
                return LogAdapter.LogItem(
                    getCurrentTime(),
                    "EXCEPTION",
                    line.trim()
                )
            }

            // 尝试匹配简单格式: [时间戳] 消息
            val simplePattern = Pattern.compile("\\[([^\\]]+)\\]")
            val simpleMatcher = simplePattern.matcher(line)

            if (simpleMatcher.find()) {
                val time = simpleMatcher.group(1) ?: getCurrentTime()
                // Strips every bracketed chunk and the whitespace after it. For example, "[12:00]
                // hello [x] world" becomes "hello world", while the time stays "12:00", taken from
                // the first bracket.
                val message = Pattern.compile("\\[[^\\]]+\\]\\s*").matcher(line).replaceAll("").trim()
                return LogAdapter.LogItem(time, "LOG", message)
            }

            // 默认格式
            return LogAdapter.LogItem(
                getCurrentTime(),
                "LOG",
                line.trim()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning null makes loadLogs skip this line rather than stop loading.
            return null
        }
    }


    /**
     * 显示/隐藏空视图
     */
    private fun showEmptyView(show: Boolean) {
        binding.emptyView.visibility = if (show) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * 获取当前时间
     */
    private fun getCurrentTime(): String {
        val now = Date()
        // Uses the same fixed-width layout as the timestamps it stands in for, so lexicographic
        // sorting stays consistent.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return format.format(now)
    }

    private fun showClearConfirmDialog() {
        // Builds the centred text view that the dialog shows as its body.
        var i = TextView(this)
        i.setTextColor(getColor(R.color.textColor))
        i.gravity = Gravity.CENTER_HORIZONTAL
        i.textSize = 14f
        i.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        i.text = "确定要清理所有日志吗？此操作不可恢复。"

        DialogUtils().showTwoBDialog(
            this,
            AppUtils.getInternationalizationString(R.string.lab_tip, "lab_tip"),
            i,
            object : DialogUtils.DialogClick {
                override fun onCancel() {}
                // Only this callback acts. Cancel and the second button leave the logs untouched.
                override fun onbtn1() {
                    clearLogs()
                }

                override fun onbtn2() {}
            },
            true,
            AppUtils.getInternationalizationString(R.string.btn_confirm, "btn_confirm"),
            AppUtils.getInternationalizationString(R.string.btn_cancel, "btn_cancel")
        )
    }

    /**
     * 清理日志文件
     */
    private fun clearLogs() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // 清理日志文件
                val logDir = File(filesDir, "logs")
                // Uses the same name filter as loadLogs, so only files this screen displays are
                // deleted.
                if (logDir.exists() && logDir.isDirectory) {
                    val logFiles = logDir.listFiles { file, name ->
                        name.startsWith("log_") && name.endsWith(".txt")
                    }

                    logFiles?.forEach { file ->
                        if (file.exists() && file.canWrite()) {
                            file.delete()
                        }
                    }
                }

                // 清空列表
                withContext(Dispatchers.Main) {
                    // Empties the adapter and shows the placeholder so the screen matches the
                    // cleared directory without reloading it.
                    adapter.clear()
                    showEmptyView(true)
                    AppUtils.showSuccessSnackbar(binding.root, "日志已清理")
                }
            } catch (e: Exception) {
                // On an exception the list is left as it was, and the snackbar shows the exception
                // message.
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    AppUtils.showSuccessSnackbar(binding.root, "清理失败：${e.message}")
                }
            }
        }

    }
}
