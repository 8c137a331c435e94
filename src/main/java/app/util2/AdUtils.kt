/*
 * Gathers unrelated helpers on one class. An Aztec encoder takes text through a search over
 * candidate encodings, then bit stuffing and Reed-Solomon check words, layer placement, the finder
 * and mode message, and integer scaling to at least 200x200. An ASCII-mode step on a shared j9.d_2
 * state packs digit pairs or writes mode latches. Ad event logging sends commands by encoding them
 * into URIs passed to ContentResolver.getType, through AdLog's resolver for type 0 or
 * AdEventProvider's sink for type 1, and handleEvent chooses between that path and direct dispatch
 * by process and thread. The rest are standalone helpers: blocking HTTP GET and POST, RSA key
 * parsing and signature checks with a key fetched on an executor, Hilt component lookup, and array
 * and exception utilities.
 */
package app.util2

import adevent.AdEventDispatchTask
import adevent.AdGlobals
import adid.AdIdFetcher
import adid.AdIdResponse
import adid.AdIdSource
import admaterial.AdMaterialHandler
import admaterial.BasicAdMaterialHandler
import com.bytedance.sdk.component.utils.r
import com.bytedance.sdk.openadsdk.d.p.k
import com.bytedance.sdk.openadsdk.utils.a0_2
import com.google.android.gms.internal.ads_identifier.zzh
import com.google.android.gms.internal.stats.zze
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Collections
import java.util.EnumMap
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import eventlog.AdLogEvent
import eventmodel.AdEvent
import eventprovider.AdEventProvider
import app.barcode.writer.g
import g9.f
import httpresult.FetchResult
import sdkcore.AppContext
import unnamed.AdIdRequest
import unnamed.AdLog

/**
 * Overrides several unrelated interfaces. fetch answers AdIdFetcher, c encodes Aztec symbols, and
 * a runs one ASCII encoding step. handleEvent passes this object to AdEventDispatchTask when it
 * defers work.
 */
class AdUtils() : AdIdFetcher, zzh, zze, g, j9.c_2 {

    constructor(variant: Int) : this()

    /**
     * Performs a blocking GET with 5 s connect and read timeouts and buffers the whole body. The
     * status reported is 200 whenever the body was read to its end, not the server's code. It
     * stays 0 on a malformed URL or any IOException, including the one getInputStream throws for
     * HTTP error statuses; then body is null and message holds the exception text.
     */
    override fun fetch(request: AdIdSource): AdIdResponse {
        var status = 0
        var inputStream: InputStream? = null
        var outputStream: ByteArrayOutputStream? = null
        var body: ByteArray? = null
        var message: String? = null
        try {
            // The request must be an AdIdRequest; any other AdIdSource fails the cast with a
            // ClassCastException that neither catch block handles.
            val conn = URL((request as AdIdRequest).url).openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 5000
            conn.readTimeout = 5000
            conn.connect()
            inputStream = conn.inputStream
            val buffer = ByteArray(1024)
            outputStream = ByteArrayOutputStream()
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while (true) {
                val read = inputStream.read(buffer)
                if (read == -1) {
                    break
                }
                outputStream.write(buffer, 0, read)
            }
            status = 200
            body = outputStream.toByteArray()
            message = "success"
        } catch (e: MalformedURLException) {
            Log.w("InternalHttpClient", "MalformedURLException:" + e.message)
            message = e.message
            body = null
        } catch (e: IOException) {
            Log.w("InternalHttpClient", "IOException:" + e.message)
            message = e.message
            body = null
        } finally {
            // Both streams are closed on every path; either may still be null if the connection
            // failed first, which closeQuietly tolerates.
            closeQuietly(inputStream)
            closeQuietly(outputStream)
        }
        return FetchResult(status, body, message, null)
    }

    /**
     * Encodes [contents] as an Aztec symbol, scaled up to at least 200x200.
     */
    override fun c(contents: String, format: f9.a_2, hints: EnumMap<f9.c_2, *>): h9.b_2 {
        // ISO-8859-1 is the default byte mapping. A CHARACTER_SET hint is turned into a Charset
        // through its toString form, and an unknown name throws from Charset.forName.
        var charset: Charset = StandardCharsets.ISO_8859_1
        val charsetHint = f9.c_2.CHARACTER_SET
        if (hints.containsKey(charsetHint)) {
            charset = Charset.forName(hints[charsetHint]!!.toString())
        }
        val eccHint = f9.c_2.ERROR_CORRECTION
        // Error correction is a percentage of the data bits, 33 by default; a hint that is not an
        // integer string throws NumberFormatException.
        val eccPercent = if (hints.containsKey(eccHint)) Integer.parseInt(hints[eccHint]!!.toString()) else 33
        val layersHint = f9.c_2.AZTEC_LAYERS
        // A layer hint of 0 means choose automatically. A negative value asks for a compact symbol
        // and a positive one for a full-size symbol of that many layers.
        val userLayers = if (hints.containsKey(layersHint)) Integer.parseInt(hints[layersHint]!!.toString()) else 0
        // The format is checked after the hints are parsed, so a malformed hint throws before a
        // wrong format does.
        if (format != f9.a_2.AZTEC) {
            throw IllegalArgumentException("Can only encode AZTEC, but got " + format)
        }
        val encoder = g9.c_2(contents.toByteArray(charset))
        // The search starts from g9.e_2.e alone and keeps a collection of candidate encodings.
        // Each candidate is extended per input byte, and the result goes through g9.c_2.a before
        // the next byte.
        var states: Collection<g9.e_2> = Collections.singletonList(g9.e_2.e)
        val text = encoder.a
        var index = 0
        while (index < text.size) {
            val nextIndex = index + 1
            // Past the last byte nextChar is 0, which matches none of the pair cases, so the final
            // byte is always handled alone.
            val nextChar = if (nextIndex < text.size) text[nextIndex].toInt() else 0
            // Two-character sequences that have a single code in punctuation mode
            val pairCode = when (text[index].toInt()) {
                // For example, CR followed by LF gives pairCode 2 and '. ' gives 3. Any other
                // follower leaves pairCode 0, and the byte goes through the single-byte branch.
                13 -> if (nextChar == 10) 2 else 0
                46 -> if (nextChar == 32) 3 else 0
                44 -> if (nextChar == 32) 4 else 0
                58 -> if (nextChar == 32) 5 else 0
                else -> 0
            }
            if (pairCode > 0) {
                val nextStates = LinkedList<g9.e_2>()
                for (state in states) {
                    val stateNoBinary = state.b(index)
                    nextStates.add(stateNoBinary.d(4, pairCode))
                    // The e-variant is added only when the state is not already in mode 4, the
                    // mode in which pairCode is emitted.
                    if (state.a != 4) {
                        nextStates.add(stateNoBinary.e(4, pairCode))
                    }
                    // '. ' and ', ' also get a mode-2 candidate: code 16 - pairCode (13 or 12)
                    // followed by code 1.
                    if (pairCode == 3 || pairCode == 4) {
                        nextStates.add(stateNoBinary.d(2, 16 - pairCode).d(2, 1))
                    }
                    if (state.c > 0) {
                        nextStates.add(state.a(index).a(nextIndex))
                    }
                }
                states = g9.c_2.a(nextStates)
                // The pair consumed two bytes: index moves to nextIndex here, and the shared
                // increment below steps past it.
                index = nextIndex
            } else {
                val nextStates = LinkedList<g9.e_2>()
                for (state in states) {
                    val ch = text[index].toInt() and 0xff
                    val charMap = g9.c_2.d
                    // charMap[mode][ch] holds ch's code in that mode, or 0 when the mode has no
                    // code for it. charInCurrentTable tests the state's current mode, state.a.
                    val charInCurrentTable = charMap[state.a][ch] > 0
                    var stateNoBinary: g9.e_2? = null
                    for (mode in 0..4) {
                        val charInMode = charMap[mode][ch]
                        if (charInMode > 0) {
                            if (stateNoBinary == null) {
                                // stateNoBinary is computed only once a mode that can hold ch is
                                // found, and it is reused for the remaining modes.
                                stateNoBinary = state.b(index)
                            }
                            // When ch already exists in the current mode, only the current mode
                            // and mode 2 are offered through d; otherwise every mode holding ch is
                            // offered.
                            if (!charInCurrentTable || mode == state.a || mode == 2) {
                                nextStates.add(stateNoBinary.d(mode, charInMode))
                            }
                            // The e-variant is tried only when ch is missing from the current mode
                            // and g9.c_2.e has a non-negative entry from state.a to mode.
                            if (!charInCurrentTable && g9.c_2.e[state.a][mode] >= 0) {
                                nextStates.add(stateNoBinary.e(mode, charInMode))
                            }
                        }
                    }
                    // A candidate through state.a(index) is kept when state.c is positive or ch
                    // has no code in the current mode, so a byte that no mode covers still yields
                    // a candidate.
                    if (state.c > 0 || charMap[state.a][ch] == 0) {
                        nextStates.add(state.a(index))
                    }
                }
                states = g9.c_2.a(nextStates)
            }
            index++
        }
        // The cheapest final candidate under comparator g9.b_2 is closed off at the end of the
        // text, and its b field heads a chain of tokens.
        val minState = Collections.min(states, g9.b_2())
        val tokens = LinkedList<f>()
        var token: f? = minState.b(text.size).b
        // Each token links back to the previous one through a, so prepending rebuilds the tokens
        // in forward order before each writes its bits.
        while (token != null) {
            tokens.addFirst(token)
            token = token.a
        }
        val bits = h9.a_2()
        for (t in tokens) {
            t.a(bits, text)
        }
        // Check bits are eccPercent of the data bits plus 11. For 100 data bits at 33% that is 33
        // + 11 = 44, so the symbol needs room for 144 bits.
        val eccBits = eccPercent * bits.d / 100 + 11
        val totalSizeBits = bits.d + eccBits
        val wordSizes = WORD_SIZE
        var compact = false
        var layers = 0
        var totalBitsInLayer = 0
        var wordSize = 0
        var stuffedBits: h9.a_2? = null
        if (userLayers == 0) {
            // Pick the smallest symbol that fits the data
            var i = 0
            while (true) {
                // i runs from 0 to 32. Values 0 to 3 try compact symbols of 1 to 4 layers, and
                // values 4 to 32 try full symbols of i layers.
                if (i > 32) {
                    throw IllegalArgumentException("Data too large for an Aztec code")
                }
                compact = i <= 3
                layers = if (compact) i + 1 else i
                // Capacity grows with layers: a compact 2-layer symbol holds (88 + 32) * 2 = 240
                // bits and a full 1-layer symbol (112 + 16) * 1 = 128.
                totalBitsInLayer = ((if (compact) 88 else 112) + (layers shl 4)) * layers
                if (totalSizeBits <= totalBitsInLayer) {
                    // Stuffing depends only on wordSize, so it is redone only when this layer
                    // count's word size differs from the previous try's.
                    if (stuffedBits == null || wordSize != wordSizes[layers]) {
                        wordSize = wordSizes[layers]
                        stuffedBits = stuffBits(wordSize, bits)
                    }
                    // Only whole words count. In the 144-bit example, 2 compact layers give 240
                    // bits of 6-bit words, all usable, so the loop stops at i = 1 if the stuffed
                    // data plus 44 check bits fits.
                    val usableBitsInLayers = totalBitsInLayer - totalBitsInLayer % wordSize
                    // A compact mode message has only 6 bits for the word count, which caps
                    // compact data at 64 words, that is wordSize * 64 stuffed bits.
                    if ((!compact || stuffedBits.d <= wordSize shl 6) && stuffedBits.d + eccBits <= usableBitsInLayers) {
                        break
                    }
                }
                i++
            }
        } else {
            // With explicit layers, a compact request is limited to 4 layers and a full one to 32.
            // The data must fit both the usable bits and, for compact symbols, the word-count cap,
            // or an exception is thrown.
            compact = userLayers < 0
            layers = Math.abs(userLayers)
            if (layers > (if (compact) 4 else 32)) {
                throw IllegalArgumentException(String.format("Illegal value %s for layers", Integer.valueOf(userLayers)))
            }
            totalBitsInLayer = ((if (compact) 88 else 112) + (layers shl 4)) * layers
            wordSize = wordSizes[layers]
            val usableBitsInLayers = totalBitsInLayer - totalBitsInLayer % wordSize
            stuffedBits = stuffBits(wordSize, bits)
            val stuffedSize = stuffedBits.d
            if (eccBits + stuffedSize > usableBitsInLayers) {
                throw IllegalArgumentException("Data to large for user specified layer")
            }
            if (compact && stuffedSize > wordSize shl 6) {
                throw IllegalArgumentException("Data to large for user specified layer")
            }
        }
        // The stuffed data words plus their check words fill the whole layer area, padded at the
        // front to totalBitsInLayer.
        val messageBits = generateCheckWords(stuffedBits, totalBitsInLayer, wordSize)
        var messageSizeInWords = stuffedBits!!.d / wordSize
        val modeMessage = h9.a_2()
        val modeMessageBits: h9.a_2
        // The mode message stores layers - 1 and words - 1 in 2 + 6 bits for compact or 5 + 11 for
        // full symbols. It is then extended with check words to 28 or 40 bits (7 or 10 four-bit
        // words).
        if (compact) {
            modeMessage.b(layers - 1, 2)
            messageSizeInWords--
            modeMessage.b(messageSizeInWords, 6)
            modeMessageBits = generateCheckWords(modeMessage, 28, 4)
        } else {
            modeMessage.b(layers - 1, 5)
            messageSizeInWords--
            modeMessage.b(messageSizeInWords, 11)
            modeMessageBits = generateCheckWords(modeMessage, 40, 4)
        }
        // For example, a compact 2-layer symbol is 11 + 8 = 19 modules wide; a full symbol starts
        // from 14 + 4 * layers before grid lines are added.
        val baseMatrixSize = (if (compact) 11 else 14) + (layers shl 2)
        val alignmentMap = IntArray(baseMatrixSize)
        val matrixSize: Int
        if (compact) {
            for (i in 0 until baseMatrixSize) {
                alignmentMap[i] = i
            }
            matrixSize = baseMatrixSize
        } else {
            // Full symbols get reference grid lines every 15 modules
            val half = baseMatrixSize / 2
            // alignmentMap turns positions in the grid-free layout into matrix coordinates,
            // skipping one module every 15 from the center. A full 5-layer symbol has base 34 and
            // half 17, so matrixSize = 16 / 15 * 2 + 35 = 37. There i = 15 maps to offset 16 and
            // lands on 35, jumping over the grid line at 34.
            matrixSize = (half - 1) / 15 * 2 + (baseMatrixSize + 1)
            val origCenter = matrixSize / 2
            for (i in 0 until half) {
                val newOffset = i / 15 + i
                alignmentMap[half - i - 1] = origCenter - newOffset - 1
                alignmentMap[half + i] = newOffset + origCenter + 1
            }
        }
        val matrix = h9.b_2(matrixSize, matrixSize)
        // rowOffset walks messageBits layer by layer. For a compact 1-layer symbol, rowSize 13
        // gives 13 * 8 = 104 bits, equal to totalBitsInLayer.
        var rowOffset = 0
        for (i in 0 until layers) {
            // Layer i (0 is outermost) has rowSize columns per side with two bits each, so it
            // holds rowSize * 8 bits. The four tests place the side segments that start at 0, 2, 4
            // and 6 times rowSize bits into that layer.
            val rowSize = ((layers - i) shl 2) + (if (compact) 9 else 12)
            for (j in 0 until rowSize) {
                val columnOffset = j shl 1
                for (bit in 0..1) {
                    if (messageBits.d(rowOffset + columnOffset + bit)) {
                        val base = i shl 1
                        matrix.b(alignmentMap[base + bit], alignmentMap[base + j])
                    }
                    if (messageBits.d((rowSize shl 1) + rowOffset + columnOffset + bit)) {
                        val base = i shl 1
                        matrix.b(alignmentMap[base + j], alignmentMap[baseMatrixSize - 1 - base - bit])
                    }
                    if (messageBits.d((rowSize shl 2) + rowOffset + columnOffset + bit)) {
                        val base = baseMatrixSize - 1 - (i shl 1)
                        matrix.b(alignmentMap[base - bit], alignmentMap[base - j])
                    }
                    if (messageBits.d(rowSize * 6 + rowOffset + columnOffset + bit)) {
                        val base = i shl 1
                        matrix.b(alignmentMap[baseMatrixSize - 1 - base - j], alignmentMap[base + bit])
                    }
                }
            }
            rowOffset += rowSize shl 3
        }
        // The mode message sits on the ring 5 modules from the center for compact and 7 for full
        // symbols, in four runs of 7 or 10 bits. In the full layout the i / 5 term skips the
        // center column, where the grid line runs.
        val center = matrixSize / 2
        if (compact) {
            for (i in 0 until 7) {
                val offset = center - 3 + i
                if (modeMessageBits.d(i)) {
                    matrix.b(offset, center - 5)
                }
                if (modeMessageBits.d(i + 7)) {
                    matrix.b(center + 5, offset)
                }
                if (modeMessageBits.d(20 - i)) {
                    matrix.b(offset, center + 5)
                }
                if (modeMessageBits.d(27 - i)) {
                    matrix.b(center - 5, offset)
                }
            }
        } else {
            for (i in 0 until 10) {
                val offset = i / 5 + (center - 5 + i)
                if (modeMessageBits.d(i)) {
                    matrix.b(offset, center - 7)
                }
                if (modeMessageBits.d(i + 10)) {
                    matrix.b(center + 7, offset)
                }
                if (modeMessageBits.d(29 - i)) {
                    matrix.b(offset, center + 7)
                }
                if (modeMessageBits.d(39 - i)) {
                    matrix.b(center - 7, offset)
                }
            }
        }
        if (compact) {
            drawBullsEye(matrix, center, 5)
        } else {
            drawBullsEye(matrix, center, 7)
            // Full-symbol grid lines lie at center plus or minus 16k and are drawn on every second
            // module, starting at the parity of center. i counts grid-free units (15 per step) to
            // stop before the edge, while j counts matrix units (16 per step).
            var i = 0
            var j = 0
            while (i < baseMatrixSize / 2 - 1) {
                var position = center and 1
                while (position < matrixSize) {
                    val low = center - j
                    matrix.b(low, position)
                    val high = center + j
                    matrix.b(high, position)
                    matrix.b(position, low)
                    matrix.b(position, high)
                    position += 2
                }
                i += 15
                j += 16
            }
        }
        // The symbol is scaled by a whole-number factor to cover at least 200x200 and then
        // centered. A 19-module symbol gets multiple 200 / 19 = 10 and padding (200 - 190) / 2 =
        // 5; one wider than 200 keeps multiple 1.
        val inputWidth = matrix.c
        val outputWidth = Math.max(200, inputWidth)
        val inputHeight = matrix.d
        val outputHeight = Math.max(200, inputHeight)
        val multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight)
        val leftPadding = (outputWidth - inputWidth * multiple) / 2
        var outputY = (outputHeight - inputHeight * multiple) / 2
        val output = h9.b_2(outputWidth, outputHeight)
        var inputY = 0
        while (inputY < inputHeight) {
            var inputX = 0
            var outputX = leftPadding
            while (inputX < inputWidth) {
                // Each set module becomes a multiple x multiple block through output.c.
                if (matrix.a(inputX, inputY)) {
                    output.c(outputX, outputY, multiple, multiple)
                }
                inputX++
                outputX += multiple
            }
            inputY++
            outputY += multiple
        }
        return output
    }

    /**
     * Routes an event only when a logger exists and both the shared context and the logger's a()
     * are set. Outside multi-process mode, or in the main process, AdGlobals.dispatch handles the
     * event directly. A secondary process hands the work to a()'s executor from the main thread,
     * and off the main thread it calls dispatchEvent with the logger's d() as adType.
     */
    fun handleEvent(event: AdLogEvent?) {
        AdGlobals.get().adEventLogger?.let {
            if (AdGlobals.get().context != null && it.a() != null) {
                if (AdGlobals.get().isMultiProcess) {
                    // isMainProcess returns true when d() is 2, so dispatchEvent is reached only
                    // with other d() values, and it acts only on 0 and 1.
                    val mainProcess: Boolean = isMainProcess(AdGlobals.get().context, it)
                    AdLog.log("dispatchEvent mainProcess:$mainProcess")
                    if (mainProcess) {
                        AdGlobals.dispatch(event)
                        return
                    }

                    AdLog.log("sub thread dispatch:" + isMainThread())
                    if (isMainThread()) {
                        // AdEventDispatchTask receives this object, the event and the logger, so
                        // the resolver call runs on a()'s executor instead of the main thread.
                        it.a()!!.execute(AdEventDispatchTask(this, event, it))
                    } else {
                        dispatchEvent(event, it.d())
                    }
                } else {
                    AdGlobals.dispatch(event)
                }
            }
        }
    }

    /**
     * Encodes the next character in ASCII mode: digit pairs are packed into one
     * codeword, otherwise a latch to another mode is written when look-ahead asks for it.
     */
    override fun a(state: j9.d_2) {
        // First counts the run of digits starting at f_3; only whether it reaches 2 matters.
        var pos = state.f_3
        val msg = state.a
        val length = msg.length
        var n = 0
        if (pos < length) {
            var ch = msg[pos]
            // When the last character is a digit, pos reaches length with ch unchanged, and the
            // pos < length test ends the loop.
            while (ch in '0'..'9' && pos < length) {
                n++
                pos++
                if (pos < length) {
                    ch = msg[pos]
                }
            }
        }
        if (n >= 2) {
            val c1 = msg[state.f_3]
            val c2 = msg[state.f_3 + 1]
            require(c1 in '0'..'9' && c2 in '0'..'9') { "not digits: $c1$c2" }
            // A digit pair becomes one codeword, 130 plus its two-digit value, so "42" is written
            // as 172.
            val c: Char = ((c1 - '0') * 10 + (c2 - '0') + 130).toChar()
            state.e(c)
            state.f_3 += 2
            return
        }

        val b = state.b()
        // With fewer than two digits, AdLog.lookAheadMode decides from f_3 whether to leave the
        // current mode (result 0 means stay). A non-zero result writes that mode's latch character
        // and records the mode in g_3 without consuming input.
        val mode: Int = AdLog.lookAheadMode(msg, state.f_3, 0)
        if (mode != 0) {
            when (mode) {
                1 -> {
                    state.e('\u00e6')
                    state.g_3 = 1
                }

                2 -> {
                    state.e('\u00ef')
                    state.g_3 = 2
                }

                3 -> {
                    state.e('\u00ee')
                    state.g_3 = 3
                }

                4 -> {
                    state.e('\u00f0')
                    state.g_3 = 4
                }

                5 -> {
                    state.e('\u00e7')
                    state.g_3 = 5
                }

                else -> throw IllegalStateException("Illegal mode: $mode")
            }
        } else if (AdLog.isExtendedAscii(b.toChar())) {
            state.e('\u00eb')
            state.e(((b - 128) + 1).toChar())
            state.f_3++
        } else {
            state.e((b + 1).toChar())
            state.f_3++
        }
    }

    companion object {
        @JvmField
        val INSTANCE = AdUtils()

        @JvmStatic
        fun create(
            context: Context,
            q: com.bytedance.sdk.openadsdk.core.f0.q,
            adEventTag: String
        ): AdMaterialHandler {
            // a0_2.a(context) picks between the two handler types; both receive the same context,
            // q and tag.
            return if (a0_2.a(context)) AdMaterialHandler(context, q, adEventTag) else BasicAdMaterialHandler(
                context,
                q,
                adEventTag
            )
        }

        @JvmStatic
        fun startEventLogging(adType: Int) {
            // adType selects the transport: 0 goes through AdLog.getResolver(), 1 through
            // AdEventProvider.getSink(), and other values do nothing. The getType result is
            // ignored, so the URI itself carries the command. Throwables inside each call are
            // swallowed.
            if (adType == 0) {
                unnamed.AdLog.log("start()")
                if (AdGlobals.get().context != null) {
                    try {
                        val resolver: ContentResolver? = unnamed.AdLog.getResolver()
                        resolver?.getType(Uri.parse(unnamed.AdLog.getBaseUrl() + "adLogStart"))
                    } catch (e: Throwable) {
                    }
                }
            } else if (adType == 1) {
                AdLog.log("EventProviderImpl#start")
                if (AdGlobals.get().context != null) {
                    try {
                        val context: Context? = AdGlobals.get().context

                        val adEventSink = AdEventProvider.getSink()
                        adEventSink?.let {
                            val uri = Uri.parse(AdEventProvider.getBaseUrl() + "adLogStart")
                            AdLog.log("EventProviderImpl#gettype")
                            adEventSink.getType(uri)
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        }

        @JvmStatic
        fun trackAdUrl(adType: Int, did: String?, trackUrls: List<String>?, replace: Boolean) {
            if (adType == 0) {
                // Type 0 needs a non-empty did and at least one URL; type 1 needs only URLs.
                if (!TextUtils.isEmpty(did) && trackUrls != null && trackUrls.isNotEmpty()) {
                    try {
                        val sb = StringBuilder()
                        // Each URL is encoded and followed by a comma, and then the whole list is
                        // encoded again. For example, ["a", "b"] is sent as the encoding of
                        // "a,b,".
                        for (url in trackUrls) {
                            sb.append(AdLog.urlEncode(url)).append(",")
                        }
                        val track: String = AdLog.urlEncode(sb.toString())
                        val query = "?did=$did&track=$track&replace=$replace"
                        val resolver: ContentResolver? = AdLog.getResolver()
                        resolver?.getType(Uri.parse(AdLog.getBaseUrl() + "trackAdUrl" + query))
                    } catch (e: Throwable) {
                    }
                }
            } else if (adType == 1) {
                if (trackUrls != null && trackUrls.isNotEmpty()) {
                    try {
                        val sb = StringBuilder()
                        for (url in trackUrls) {
                            sb.append(AdLog.urlEncode(url)).append(",")
                        }
                        val track: String = AdLog.urlEncode(sb.toString())
                        val query = "?did=$did&track=$track&replace=$replace"
                        val context: Context? = AdGlobals.get().context
                        val adEventSink = AdEventProvider.getSink()
                        adEventSink?.getType(Uri.parse(AdEventProvider.getBaseUrl() + "trackAdUrl" + query))
                    } catch (e: Throwable) {
                    }
                }
            }
        }

        @JvmStatic
        fun trackAdFailed(did: String?, adType: Int) {
            if (adType == 0) {
                if (!TextUtils.isEmpty(did)) {
                    try {
                        val resolver: ContentResolver? = AdLog.getResolver()
                        resolver?.getType(Uri.parse(AdLog.getBaseUrl() + "trackAdFailed?did=" + did))
                    } catch (e: Throwable) {
                    }
                }
            } else if (adType == 1 && (AdGlobals.get().adEventLogger.d() != 0 || !TextUtils.isEmpty(
                    did
                ))
            ) {
                try {
                    val context: Context? = AdGlobals.get().context

                    val adEventSink = AdEventProvider.getSink()
                    adEventSink?.getType(Uri.parse(AdEventProvider.getBaseUrl() + "trackAdFailed?did=" + did))
                } catch (e: Throwable) {
                }
            }
        }

        @JvmStatic
        fun addToCounter(counter: AtomicLong?, timestamp: Int) {
            val adEventLogger: k? = AdGlobals.get().adEventLogger
            // The amount is added only when a logger exists and its e() is true; a null counter is
            // ignored.
            if (adEventLogger != null && adEventLogger.e() && counter != null) {
                counter.getAndAdd(timestamp.toLong())
            }
        }

        @JvmStatic
        fun dispatchEvent(adEvent: AdEvent?, adType: Int) {
            // The event is serialized, URL-encoded and carried in the event parameter of an
            // adLogDispatch URI. A null event sends nothing, and errors are logged, not thrown.
            if (adType == 0) {
                if (adEvent != null) {
                    try {
                        val resolver: ContentResolver? = AdLog.getResolver()
                        if (resolver != null) {
                            val param = unnamed.AdLog.urlEncode(adEvent.serialize())
                            resolver.getType(Uri.parse(unnamed.AdLog.getBaseUrl() + "adLogDispatch?event=" + param))
                            unnamed.AdLog.log("dispatch event getType end ")
                        }
                    } catch (e: Throwable) {
                        unnamed.AdLog.logError("dispatch event Throwable:$e")
                    }
                }
            } else if (adType == 1) {
                if (adEvent != null) {
                    try {
                        AdLog.log("dispatch event getResolver before")
                        val context: Context? = AdGlobals.get().context

                        val adEventSink = AdEventProvider.getSink()
                        AdLog.log("dispatch event getResolver end")

                        adEventSink?.let {
                            val param: String = AdLog.urlEncode(adEvent.serialize())
                            val uri: Uri =
                                Uri.parse(AdEventProvider.getBaseUrl() + "adLogDispatch?event=" + param)
                            AdLog.log("dispatch event getType:")
                            adEventSink.getType(uri)
                            AdLog.log("dispatch event getType end ")
                        }
                    } catch (e: Throwable) {
                        AdLog.logError("dispatch event Throwable:$e")
                    }
                }
            }
        }

        @JvmStatic
        fun isMainThread(): Boolean {
            // Compares against the main looper's thread, so it is true only on the main thread.
            return Thread.currentThread() === Looper.getMainLooper().thread
        }

        @JvmStatic
        fun isMainProcess(context: Context?, adEventLogger: k): Boolean {
            // A null context never counts as the main process. A d() of 2 always counts as main, 1
            // defers to the logger's n(), and any other value asks r.c(context), treating an
            // exception as main.
            if (context != null) {
                if (adEventLogger.d() == 2) {
                    return true
                } else if (adEventLogger.d() == 1) {
                    return adEventLogger.n()
                } else {
                    try {
                        return r.c(context)
                    } catch (e: Throwable) {
                        unnamed.AdLog.logError(e.message)
                        return true
                    }
                }
            } else {
                return false
            }
        }

        @JvmStatic
        fun postBytes(url: String?, data: ByteArray?): ByteArray? {
            // A malformed or null URL is swallowed here, leaving httpUrl null. The !! below then
            // throws inside the next try, so the method returns null.
            var httpUrl: URL? = null
            try {
                httpUrl = URL(url)
            } catch (e: Throwable) {
            }

            var conn: HttpURLConnection? = null
            try {
                "https".equals(httpUrl!!.protocol.lowercase(Locale.getDefault()))
                conn = httpUrl.openConnection() as HttpURLConnection
                conn.setRequestProperty("Content-Type", "application/octet-stream")
                conn.setConnectTimeout(10000)
                conn.setReadTimeout(5000)
                conn.setDoOutput(true)
                conn.setRequestMethod("POST")
                val outputStream = conn.outputStream
                // A null data throws here and also ends in a null result.
                outputStream.write(data!!)
                outputStream.flush()
                outputStream.close()
                // Only HTTP 200 returns the body; any other status, timeout or exception returns
                // null. The connection is disconnected in every case.
                if (conn.responseCode == 200) {
                    val inputStream = conn.inputStream
                    val outputStream2: OutputStream = ByteArrayOutputStream()
                    val buffer = ByteArray(1024)
                    var len: Int
                    while (inputStream.read(buffer, 0, buffer.size).also { len = it } != -1) {
                        outputStream2.write(buffer, 0, len)
                    }
                    inputStream.close()
                    return (outputStream2 as ByteArrayOutputStream).toByteArray()
                }
            } catch (e: Throwable) {
            } finally {
                conn?.disconnect()
            }
            return null
        }

        @JvmStatic
        fun addSuppressedException(cause: Throwable, exception: Throwable) {
            // Throwable.addSuppressed throws IllegalArgumentException when a throwable would
            // suppress itself, so that case is skipped.
            if (cause !== exception) {
                cause.addSuppressed(exception)
            }

        }

        @JvmStatic
        fun newObjectArray(size: Int): Array<Any?> {
            if (size < 0) {
                throw IllegalArgumentException("capacity must be non-negative.")
            } else {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun stopEventLogging(adType: Int) {
            if (adType == 0) {
                if (AdGlobals.get().context != null) {
                    try {
                        val resolver: ContentResolver? = AdLog.getResolver()
                        resolver?.getType(Uri.parse(AdLog.getBaseUrl() + "adLogStop"))
                    } catch (e: Throwable) {
                    }
                }
            } else if (adType == 1) {
                if (AdGlobals.get().context != null) {
                    try {
                        val context: Context? = AdGlobals.get().context
                        val adEventSink = AdEventProvider.getSink()
                        adEventSink?.getType(Uri.parse(AdEventProvider.getBaseUrl() + "adLogStop"))
                    } catch (e: Throwable) {
                    }
                }
            }
        }

        @JvmStatic
        fun <E> callUndeliveredElement(
            undeliveredElement: (E) -> Unit,
            element: E,
            message: RuntimeException?
        ): RuntimeException? {
            // Runs the handler and returns the exception that should keep propagating: message
            // unchanged on success. On failure, e is attached to message as suppressed, unless
            // message is null or already caused by e; then a new RuntimeException naming the
            // element wraps e.
            return try {
                undeliveredElement(element)
                message
            } catch (e: Throwable) {
                if (message != null && message.cause !== e) {
                    addSuppressedException(message, e)
                    message
                } else {
                    RuntimeException("Exception in undelivered element handler for $element", e)
                }
            }
        }

        @JvmStatic
        fun check(value: Boolean, errorMessageTemplate: String, vararg args: Any?) {
            // The message is formatted only on failure, so a true value costs no formatting.
            if (!value) {
                throw IllegalStateException(
                    String.format(
                        errorMessageTemplate,
                        *args
                    )
                )
            }
        }

        @JvmStatic
        fun getComponent(componentContainer: Any, kClass: Class<*>): Any? {
            // Unwraps managers recursively until a GeneratedComponent is reached, then casts it
            // with Class.cast, which throws ClassCastException on a mismatch. Any other holder is
            // rejected with IllegalStateException.
            if (componentContainer is GeneratedComponent) {
                val componentHolder: GeneratedComponent = componentContainer
                return kClass.cast(componentHolder as Any)
            } else if (componentContainer is GeneratedComponentManager<*>) {
                val componentRegister: GeneratedComponentManager<*> = componentContainer
                return getComponent(componentRegister.generatedComponent(), kClass)
            } else {
                throw IllegalStateException(
                    String.format(
                        "Given component holder %s does not implement %s or %s",
                        componentContainer.javaClass,
                        GeneratedComponent::class.java,
                        GeneratedComponentManager::class.java
                    )
                )
            }
        }

        @JvmStatic
        @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
        fun parsePublicKey(keyStr: String): PublicKey {
            // Strips line breaks and the PEM armor so only the Base64 body remains, which is
            // decoded as X.509 key data for an RSA key. Bad Base64 throws IllegalArgumentException
            // from Base64.decode, and bad key bytes throw InvalidKeySpecException.
            val overallKey = keyStr.replace("\n", "").replace(
                "-----BEGIN PUBLIC KEY-----",
                ""
            ).replace("-----END PUBLIC KEY-----", "")
            val decodedBytes: ByteArray = Base64.decode(overallKey, 0)
            val keySpec = X509EncodedKeySpec(decodedBytes)
            val keyFactory = KeyFactory.getInstance("RSA")
            return keyFactory.generatePublic(keySpec)
        }

        /**
         * Fetches the raw key for [kid] on the SDK executor and waits up to five seconds for it.
         */
        @JvmStatic
        @Throws(InterruptedException::class, MalformedURLException::class)
        fun fetchPublicKey(kid: String): String? {
            val doh = AppContext.INSTANCE
            val dohHost = "www." + AppContext.hostName
            val url = URL("https", dohHost, "/.well-known/oauth/openid/keys/")

            val lock = ReentrantLock()
            val condition: Condition = lock.newCondition()
            val keyResult = Ref.ObjectRef<String>()

            // KeyFetchTask receives the lock and condition, so it can signal the waiter, and
            // keyResult to store the key for kid.
            AppContext.getExecutor().execute(KeyFetchTask(url, keyResult, kid, lock, condition))

            lock.lock()
            try {
                // await returns on a signal or after 5000 ms. The result is whatever keyResult
                // holds at that point, null if nothing was stored.
                condition.await(5000, TimeUnit.MILLISECONDS)
            } finally {
                lock.unlock()
            }
            return keyResult.element
        }

        @JvmStatic
        fun fillNulls(objectArray: Array<Any?>, from: Int, to: Int) {
            // from is inclusive and to is exclusive. A from at or above to changes nothing, and
            // indices outside the array throw.
            for (i in from until to) {
                objectArray[i] = null
            }
        }

        @JvmStatic
        fun verifySignature(publicKey: PublicKey, headerAndPayload: String, signature: String): Boolean {
            // Verifies SHA-256 with RSA over the UTF-8 bytes of headerAndPayload, with the
            // signature decoded as URL-safe Base64. Any exception, including malformed Base64 or
            // an unusable key, yields false instead of propagating.
            return try {
                val sig = Signature.getInstance("SHA256withRSA")
                sig.initVerify(publicKey)
                sig.update(headerAndPayload.toByteArray(Charsets.UTF_8))
                val decodedSignature: ByteArray = Base64.decode(signature, Base64.URL_SAFE)
                sig.verify(decodedSignature)
            } catch (e: Exception) {
                false
            }
        }

        /** Aztec codeword size in bits for each layer count (index = layers). */
        private val WORD_SIZE = intArrayOf(
            4, 6, 6, 8, 8, 8, 8, 8, 8, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
            12, 12, 12, 12, 12, 12, 12, 12, 12, 12
        )

        /**
         * Close errors are ignored, so cleanup in a finally block cannot replace the method's
         * result.
         */
        private fun closeQuietly(closeable: java.io.Closeable?) {
            try {
                closeable?.close()
            } catch (e: IOException) {
            }
        }

        /**
         * Cuts [bits] into words of [wordSize] bits; a word of all ones or all zeros in its upper bits gets its
         * last bit stuffed (flipped into a word of its own), so no codeword is all ones or all zeros.
         */
        private fun stuffBits(wordSize: Int, bits: h9.a_2): h9.a_2 {
            val out = h9.a_2()
            val n = bits.d
            // The mask covers every bit but the lowest; with wordSize 6 it is 62 (111110).
            val mask = (1 shl wordSize) - 2
            var i = 0
            while (i < n) {
                var word = 0
                for (j in 0 until wordSize) {
                    // Positions past the end read as ones, so a short last word is padded with
                    // ones. With 10 data bits and wordSize 6, the second word is the last 4 bits
                    // followed by 11.
                    if (i + j >= n || bits.d(i + j)) {
                        word = word or (1 shl (wordSize - 1 - j))
                    }
                }
                // A word whose upper bits are all ones is written with its low bit cleared, and
                // one whose upper bits are all zeros with its low bit set. In both cases i-- makes
                // the next word start at the replaced bit, so 000000 is written as 000001 and its
                // last 0 is read again.
                if (word and mask == mask) {
                    out.b(word and mask, wordSize)
                    i--
                } else if (word and mask == 0) {
                    out.b(word or 1, wordSize)
                    i--
                } else {
                    out.b(word, wordSize)
                }
                i += wordSize
            }
            return out
        }

        /** The message words of [bitArray] followed by Reed-Solomon check words, filling [totalBits]. */
        private fun generateCheckWords(bitArray: h9.a_2?, totalBits: Int, wordSize: Int): h9.a_2 {
            // Only whole words of the input are taken; of totalBits / wordSize words in all, the
            // rest hold check words.
            val messageSizeInWords = bitArray!!.d / wordSize
            val totalWords = totalBits / wordSize
            val words = IntArray(totalWords)
            for (i in 0 until messageSizeInWords) {
                var value = 0
                for (j in 0 until wordSize) {
                    if (bitArray.d(i * wordSize + j)) {
                        value = value or (1 shl (wordSize - j - 1))
                    }
                }
                words[i] = value
            }
            // Each supported word size selects the primitive polynomial of its GF(2^wordSize)
            // field; any other size throws.
            val primitive = when (wordSize) {
                4 -> 0x13
                6 -> 0x43
                8 -> 0x12D
                10 -> 0x409
                12 -> 0x1069
                else -> throw IllegalArgumentException("Unsupported word size $wordSize")
            }
            reedSolomonEncode(words, messageSizeInWords, 1 shl wordSize, primitive)
            val messageBits = h9.a_2()
            // totalBits % wordSize zero bits come first, so the result is exactly totalBits long.
            // Compact 1-layer data has 104 bits of 6-bit words, so 17 words follow 2 zero bits.
            messageBits.b(0, totalBits % wordSize)
            for (word in words) {
                messageBits.b(word, wordSize)
            }
            return messageBits
        }

        /**
         * Fills words[dataWords until size] with the Reed-Solomon check words of words[0 until dataWords] over
         * GF([fieldSize]) with the given primitive polynomial (generator roots a^1, a^2, ...).
         */
        private fun reedSolomonEncode(words: IntArray, dataWords: Int, fieldSize: Int, primitive: Int) {
            val exp = IntArray(fieldSize)
            val log = IntArray(fieldSize)
            // exp[i] holds alpha^i, built by doubling and reducing by the primitive polynomial on
            // overflow. For GF(16) with 0x13, exp runs 1, 2, 4, 8, then (16 xor 0x13) = 3.
            var x = 1
            for (i in 0 until fieldSize) {
                exp[i] = x
                x = x shl 1
                if (x >= fieldSize) {
                    x = (x xor primitive) and (fieldSize - 1)
                }
            }
            // exp[fieldSize - 1] wraps back to 1, so the loop stops one short to keep log[1] = 0.
            for (i in 0 until fieldSize - 1) {
                log[exp[i]] = i
            }
            // Multiplication adds logs modulo fieldSize - 1; zero has no log and is handled first.
            fun mul(a: Int, b: Int): Int =
                if (a == 0 || b == 0) 0 else exp[(log[a] + log[b]) % (fieldSize - 1)]
            val ecWords = words.size - dataWords
            var generator = intArrayOf(1)
            // generator is the product of (x - alpha^i) for i = 1 to ecWords, highest coefficient
            // first. In characteristic 2, subtraction is XOR, so each factor adds g[j] to next[j]
            // and g[j] * root to next[j + 1].
            for (i in 0 until ecWords) {
                val root = exp[(i + 1) % (fieldSize - 1)]
                val next = IntArray(generator.size + 1)
                for (j in generator.indices) {
                    next[j] = next[j] xor generator[j]
                    next[j + 1] = next[j + 1] xor mul(generator[j], root)
                }
                generator = next
            }
            val remainder = IntArray(ecWords)
            // Polynomial long division kept as a shift register. Each data word XORed with the
            // leading remainder word gives the factor that scales the generator, and after the
            // last data word the remainder holds the check words. At least one check word is
            // needed, since index ecWords - 1 is written.
            for (i in 0 until dataWords) {
                val factor = words[i] xor remainder[0]
                for (j in 0 until ecWords - 1) {
                    remainder[j] = remainder[j + 1] xor mul(generator[j + 1], factor)
                }
                remainder[ecWords - 1] = mul(generator[ecWords], factor)
            }
            System.arraycopy(remainder, 0, words, dataWords, ecWords)
        }

        /** Draws the finder pattern (rings every second module out to [size]) and the orientation marks. */
        private fun drawBullsEye(matrix: h9.b_2, center: Int, size: Int) {
            // Squares of half-width 0, 2, 4 and so on below size are drawn, leaving the odd rings
            // unset, so set and unset rings alternate. Compact symbols use size 5 and full ones 7.
            var i = 0
            while (i < size) {
                for (j in center - i..center + i) {
                    matrix.b(j, center - i)
                    matrix.b(j, center + i)
                    matrix.b(center - i, j)
                    matrix.b(center + i, j)
                }
                i += 2
            }
            // The six modules near three corners at distance size form the orientation marks:
            // three at the first corner, two at the next and one at the third.
            matrix.b(center - size, center - size)
            matrix.b(center - size + 1, center - size)
            matrix.b(center - size, center - size + 1)
            matrix.b(center + size, center - size)
            matrix.b(center + size, center - size + 1)
            matrix.b(center + size, center + size - 1)
        }
    }
}
