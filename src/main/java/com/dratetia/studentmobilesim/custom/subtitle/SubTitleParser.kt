/*
 * Reads a subtitle stream as UTF-8 text and picks SRT or WebVTT, from the URL extension or,
 * failing that, from scored content features. It then parses the cues into a
 * TangSubTitleInfoTreeMap of index, start and end milliseconds and cleaned text lines. Both
 * parsers split on blank lines and drop cues whose times do not increase or whose text cleans to
 * nothing. Any exception during reading or parsing makes parse return null.
 */
package com.dratetia.studentmobilesim.custom.subtitle

import java.io.InputStream

class SubTitleParser {


    /**
     * SRT格式评分：检查标准格式特征
     */
    private fun calculateSRTScore(content: String): Int {
        var score = 0
        
        // 检查时间码格式 (最重要的特征，占权重2分)
        val timePattern = "\\d{2}:\\d{2}:\\d{2},\\d{3}\\s*-->\\s*\\d{2}:\\d{2}:\\d{2},\\d{3}".toRegex()
        val timeMatches = timePattern.findAll(content).count()
        // Each comma-style timecode counts twice, and bare digit lines add at most 10, so three
        // numbered cues score 3*2 + 3 = 9.
        score += timeMatches * 2
        
        // 检查数字序号行 (SRT特征)
        val numberPattern = "^\\d+$".toRegex(RegexOption.MULTILINE)
        val numberMatches = numberPattern.findAll(content).count()
        score += numberMatches.coerceAtMost(10)
        
        // 检查有WEBVTT标识符，扣分
        if (content.startsWith("WEBVTT")) {
            // Subtracting 5 for a WEBVTT start pulls a file with that header toward VTT even when
            // its timecodes use commas.
            score -= 5
        }
        
        return score
    }

    /**
     * VTT格式评分：检查标准格式特征
     */
    private fun calculateVTTScore(content: String): Int {
        var score = 0
        
        // 检查WEBVTT标识符 (VTT必须有，占权重10分)
        if (content.startsWith("WEBVTT")) {
            score += 10
        }
        
        // 检查时间码格式 (VTT使用点号分隔毫秒，占权重2分)
        val timePattern = "\\d{2}:\\d{2}:\\d{2}\\.\\d{3}\\s*-->\\s*\\d{2}:\\d{2}:\\d{2}\\.\\d{3}".toRegex()
        val timeMatches = timePattern.findAll(content).count()
        // Only hh:mm:ss.mmm timecodes match here, so cues written as mm:ss.mmm add nothing; the
        // header alone still gives 10.
        score += timeMatches * 2
        
        // 检查HTML样式标签 (VTT特征)
        val stylePattern = "<[^>]*>".toRegex()
        val styleMatches = stylePattern.findAll(content).count()
        score += styleMatches.coerceAtMost(5)
        
        // 检查NOTE或STYLE块 (VTT特征)
        if (content.contains("NOTE") || content.contains("STYLE")) {
            // NOTE and STYLE are searched anywhere in the text, so those words inside cue text
            // also add 3.
            score += 3
        }
        
        return score
    }

    /**
     * 从内容检测字幕格式
     * 先看URL扩展名，无法确定时分析字幕内容特征来确定格式
     */
    private fun detectFormatFromContent(content: String, url: String?): SubTitleFormat {
        // 先检查URL扩展名
        val urlExt = url?.let { it.substringAfterLast('.', "").lowercase() }
        
        // 如果扩展名明确是vtt或srt，直接返回对应格式
        when (urlExt) {
            "vtt" -> return SubTitleFormat.VTT
            "srt" -> return SubTitleFormat.SRT
        }
        
        // 基于内容特征进行评估
        // 计算VTT和SRT的概率评分
        val trimmed = content.trim()
        // The extension is whatever follows the last dot of the whole URL, so "a.srt?x=1" yields
        // "srt?x=1" and falls through to this scoring.
        val vttScore = calculateVTTScore(trimmed)
        val srtScore = calculateSRTScore(trimmed)
        
        // 选择分数更高的格式
        return when {
            // Ties, including both scores at 0, choose VTT. Text without a WEBVTT header then
            // fails in parseVTTFromContent, so parse returns null.
            vttScore > srtScore && vttScore > 0 -> SubTitleFormat.VTT
            srtScore > vttScore && srtScore > 0 -> SubTitleFormat.SRT
            else -> SubTitleFormat.VTT  // 默认VTT
        }
    }

    /**
     * 从内容解析 SRT 格式
     */
    private fun parseSRTFromContent(content: String): TangSubTitleInfoTreeMap {
        val subtitleMap = TangSubTitleInfoTreeMap()
        // Blocks are separated by a blank line that may hold whitespace. Each block needs a
        // numeric index line, an SRT timecode line and at least one text line.
        val blocks = content.splitToSequence(Regex("\\n\\s*\\n")).toList()
        
        for (block in blocks) {
            val trimmed = block.trim()
            if (trimmed.isEmpty()) continue
            
            val lines = trimmed.split("\n")
            if (lines.size < 3) continue
            
            // An exception inside a block, for instance from time conversion, skips only that
            // block.
            try {
                // 行0: 序号
                val index = lines[0].trim().toIntOrNull() ?: continue
                
                // 行1: 时间范围
                val timeLine = lines[1].trim()
                val timePattern = Regex("(\\d{2}:\\d{2}:\\d{2},\\d{3})\\s*-->\\s*(\\d{2}:\\d{2}:\\d{2},\\d{3})")
                val timeMatcher = timePattern.find(timeLine) ?: continue
                
                val startTimeStr = timeMatcher.groupValues[1]
                val endTimeStr = timeMatcher.groupValues[2]
                
                // 行2+: 字幕文本
                val textBuilder = StringBuilder()
                for (i in 2 until lines.size) {
                    if (textBuilder.isNotEmpty()) {
                        textBuilder.append("\n")
                    }
                    textBuilder.append(lines[i])
                }
                
                val text = textBuilder.toString().trim()
                if (text.isEmpty()) continue
                
                // 转换时间格式并插入
                val startTime = SubTitleTimeFormat.parseToMillis(startTimeStr)
                val endTime = SubTitleTimeFormat.parseToMillis(endTimeStr)
                
                val cleanedLines = text.split("\n")
                    .map { SubTitleTextCleaner.cleanSRTText(it) }
                    .filter { it.isNotEmpty() }
                
                // A cue is kept only when start is non-negative, end is strictly later and some
                // cleaned line is non-empty; 00:00:01,000 --> 00:00:01,000 is dropped.
                if (startTime >= 0 && endTime > startTime && cleanedLines.isNotEmpty()) {
                    subtitleMap.insert(index, startTime, endTime, ArrayList(cleanedLines))
                }
            } catch (e: Exception) {
                // 跳过无法解析的字幕块
            }
        }
        
        return subtitleMap
    }

    /**
     * 从内容解析 VTT 格式
     */
    private fun parseVTTFromContent(content: String): TangSubTitleInfoTreeMap {
        val subtitleMap = TangSubTitleInfoTreeMap()
        
        // 移除零宽度字符（BOM和其他不可见字符）
        // \u200b = 零宽度空格, \u200c = 零宽度非连接符, \u200d = 零宽度连接符
        val normalizedContent = content
            .replace("\ufeff", "")  // 移除BOM
            .replace("\u200b", "")   // 移除零宽度空格
            .replace("\u200c", "")   // 移除零宽度非连接符
            .replace("\u200d", "")   // 移除零宽度连接符
        
        // 去除首尾空白，并确保 WEBVTT 在开头
        val lines = normalizedContent.trim()
        
        // A missing header throws SubTitleReaderException, which parse turns into null.
        if (!lines.startsWith("WEBVTT")) {
            throw SubTitleReaderException("Invalid VTT file: missing WEBVTT header")
        }
        
        // 按空行分割字幕块（可能有多个连续空行）
        val blocks = lines.splitToSequence(Regex("\\n\\s*\\n")).toList()
        var subtitleIndex = 0  // 没有显式序号时使用的递增索引
        
        for (block in blocks) {
            val trimmedBlock = block.trim()
            // The block starting with WEBVTT is skipped whole, so a cue placed right after the
            // header with no blank line between them is lost. NOTE and STYLE blocks are skipped
            // the same way.
            if (trimmedBlock.isEmpty() || 
                trimmedBlock.startsWith("WEBVTT") ||
                trimmedBlock.startsWith("NOTE") ||
                trimmedBlock.startsWith("STYLE")) {
                continue
            }
            
            val blockLines = trimmedBlock.split("\n")
            if (blockLines.isEmpty()) continue
            
            // VTT 格式：可能第一行是序号（可选），第二行是时间范围，后续是文本
            var lineIndex = 0
            var hasExplicitIndex = false
            var explicitIndex: Int? = null
            
            // 第一行不是时间范围时，作为可选的序号行
            if (blockLines.size > 0 && !blockLines[0].contains("-->")) {
                val firstLine = blockLines[0].trim()
                explicitIndex = firstLine.toIntOrNull()
                if (explicitIndex != null) {
                    hasExplicitIndex = true
                }
                lineIndex++
            }
            
            // 没有时间范围行则跳过
            if (lineIndex >= blockLines.size) {
                continue
            }
            
            val timeLine = blockLines[lineIndex]
            lineIndex++
            
            // 解析时间范围：格式为 00:00:00.000 --> 00:00:00.120 或 00:00:00.000 --> 00:00:00.120 align:start size:50%
            val timePattern = Regex("((?:\\d{2}:)?\\d{2}:\\d{2}\\.\\d{3})\\s*-->\\s*((?:\\d{2}:)?\\d{2}:\\d{2}\\.\\d{3})(.*)")
            // Hours are optional. Anything after the end time, such as cue settings, lands in the
            // third group and is ignored.
            val timeMatcher = timePattern.find(timeLine) ?: continue
            // The fallback counter advances for every matched time line, even when the cue is
            // dropped later, so the third matched cue gets index 3.
            subtitleIndex++
            
            val startTimeStr = timeMatcher.groupValues[1].let { if (it.length == 9) "00:$it" else it }
            val endTimeStr = timeMatcher.groupValues[2].let { if (it.length == 9) "00:$it" else it }
            
            // 收集后续文本行
            val textBuilder = StringBuilder()
            for (i in lineIndex until blockLines.size) {
                if (textBuilder.isNotEmpty()) {
                    textBuilder.append("\n")
                }
                textBuilder.append(blockLines[i])
            }
            
            val text = textBuilder.toString().trim()
            if (text.isEmpty()) continue
            
            // 转换时间格式并插入
            val startTime = SubTitleTimeFormat.parseToMillis(startTimeStr)
            val endTime = SubTitleTimeFormat.parseToMillis(endTimeStr)
            
            val cleanedLines = text.split("\n")
                .map { SubTitleTextCleaner.cleanVTTText(it) }
                .filter { it.isNotEmpty() }
            
            if (startTime >= 0 && endTime > startTime && cleanedLines.isNotEmpty()) {
                // 如果文件中有显式索引，使用显式索引；否则使用递增索引
                val index = if (hasExplicitIndex && explicitIndex != null) {
                    explicitIndex
                } else {
                    subtitleIndex
                }
                subtitleMap.insert(index, startTime, endTime, ArrayList(cleanedLines))
            }
        }
        
        return subtitleMap
    }

    /**
     * 解析字幕文件
     * @param inputStream 字幕文件输入流
     * @return 解析后的字幕容器
     */
    fun parse(inputStream: InputStream, urlToDetectedFormat: String? = null): TangSubTitleInfoTreeMap? {
        // The stream is read fully into memory and is not closed here; closing is left to the
        // caller.
        return try {
            // 读取输入流内容为字节数组
            val contentBytes = inputStream.readBytes()
            // Bytes are always decoded as UTF-8. A leading BOM is stripped before format detection.
            val content = String(contentBytes, Charsets.UTF_8).removePrefix("\ufeff")
            
            // 根据URL扩展名或内容特征检测格式
            val detectedFormat = detectFormatFromContent(content, urlToDetectedFormat)
            // 根据检测到的格式选择解析器
            when (detectedFormat) {
                // A non-null urlToDetectedFormat lets its extension override content scoring.
                SubTitleFormat.VTT -> parseVTTFromContent(content)
                SubTitleFormat.SRT -> parseSRTFromContent(content)
                else -> parseVTTFromContent(content)
            }
        } catch (io: Exception) {
            // 读取或解析失败时返回 null
            null
        }
    }
}
