/*
 * Gives one class many unrelated roles, picked per instance by the constructor: an integer kind
 * plus a target object that most methods cast to the type they need. Image reader and plane
 * accessors forward to an AndroidImageReaderProxy or Image.Plane, and the messenger calls go to a
 * DartMessenger. Future callbacks complete a FutureCompleter, the renderer lifecycle calls update
 * a SurfaceHolderCallbackCompat, and the notification getters read a Bundle through getString.
 * Calling a method whose cast does not match the target throws ClassCastException, so each
 * instance must only be used through the interfaces its target supports. The companion holds
 * static helpers for feature requirements, image wrapping and notification keys.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.media.Image
import android.os.BaseBundle
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.view.Surface

import androidx.camera.core.AndroidImageReaderProxy
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraInfoUnavailableException
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageAvailableForwarder
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.Logger
import androidx.camera.core.PlaneProxy
import androidx.camera.core.Preview
import androidx.camera.core.ResolutionInfoInternal
import androidx.camera.core.SessionConfig
import androidx.camera.core.SettableImageProxy
import androidx.camera.core.UseCase
import androidx.camera.core.featuregroup.GroupableFeature
import androidx.camera.core.featuregroup.impl.ResolvedFeatureGroup
import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal
import androidx.camera.core.featuregroup.impl.feature.StabilizationMode
import androidx.camera.core.featuregroup.impl.feature.VideoStabilizationFeature
import androidx.camera.core.featuregroup.impl.resolver.FeatureGroupResolutionResult
import androidx.camera.core.featuregroup.impl.resolver.Supported
import androidx.camera.core.featuregroup.impl.resolver.Unsupported
import androidx.camera.core.featuregroup.impl.resolver.UseCaseMissing
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraPresenceProvider
import androidx.camera.core.impl.CaptureType
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.InternalCameraPresenceListener
import androidx.camera.core.impl.Observer
import androidx.camera.core.impl.OnImageAvailableListener
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.UseCaseAdditionSimulator
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.impl.utils.futures.FutureChain
import androidx.camera.core.internal.CameraUseCaseAdapter
import androidx.core.util.Preconditions

import androidx.media3.common.util.Assertions
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.extractor.text.Subtitle

import audioevents.AudioEventRunnable

import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager
import com.google.crypto.tink.subtle.EngineFactory
import com.google.crypto.tink.subtle.EngineWrapper

import flowimpl.SafeCollector

import futures.FutureCompleter
import futures.FutureResolver

import io.flutter.embedding.android.SurfaceHolderCallbackCompat
import io.flutter.embedding.android.SurfaceHolderCallbackCompat.FlutterRendererLifecycleCallback
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.embedding.engine.renderer.FlutterRenderer
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.MissingFormatArgumentException
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.ScheduledFuture

import javax.crypto.NoSuchPaddingException
import javax.inject.Provider

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import lru.LruMapInitializer

import org.json.JSONArray
import org.json.JSONException

class MultiHolder : PlaneProxy, FutureCallback, Factory<Any?>, FlutterRendererLifecycleCallback, BinaryMessenger, Flow<Any?>, Observer, EngineFactory.Policy, Subtitle, ImageReaderProxy, FutureResolver {
    /**
     * Set once by every constructor; equals, hashCode, toString, onSuccess, onFailure and the
     * (kind) constructor branch on it.
     */
    @JvmField
    val kind: Int
    /**
     * Set by every constructor except (kind, flag), which leaves it null, so any method that casts
     * it to a non-null type fails for such an instance.
     */
    @JvmField
    var target: Any? = null

    companion object {
        /**
         * Returns the use cases that [feature] needs when none of them is in [list]; null when one of them is.
         */
        @JvmStatic
        fun findSupportedFeature(feature: GroupableFeature, list: List<UseCase>): UseCaseMissing? {
            // Each flag scans the list once up front; the when below picks which flag matters for
            // the feature's type, and isVideoCapture decides what counts as video capture.
            val hasImageCapture = list.any { it is ImageCapture }
            val hasPreviewOrVideo = list.any { it is Preview || CameraUseCaseAdapter.isVideoCapture(it) }
            val hasPreviewVideoOrAnalysis = list.any { it is Preview || it is ImageAnalysis || CameraUseCaseAdapter.isVideoCapture(it) }
            val hasVideoCapture = list.any { CameraUseCaseAdapter.isVideoCapture(it) }
            // Each branch yields null when a needed use case is present, or the names of
            // acceptable capture types joined by " or ". For example, a DYNAMIC_RANGE feature with
            // only an ImageCapture in the list gives PREVIEW or VIDEO_CAPTURE, which the final let
            // wraps into UseCaseMissing together with the feature.
            return when (feature.featureTypeInternal) {
                FeatureTypeInternal.IMAGE_FORMAT -> hasImageCapture.let { if (it) null else CaptureType.IMAGE_CAPTURE.toString() }
                FeatureTypeInternal.DYNAMIC_RANGE -> hasPreviewOrVideo.let { if (it) null else CaptureType.PREVIEW.toString() + " or " + CaptureType.VIDEO_CAPTURE }
                FeatureTypeInternal.FPS_RANGE -> hasPreviewVideoOrAnalysis.let {
                    if (it) null else CaptureType.PREVIEW.toString() + " or " + CaptureType.VIDEO_CAPTURE + " or " + CaptureType.IMAGE_ANALYSIS
                }
                // The cast throws ClassCastException if a VIDEO_STABILIZATION feature is not a
                // VideoStabilizationFeature; stabilization modes other than PREVIEW and ON need no
                // use case, so they give null.
                FeatureTypeInternal.VIDEO_STABILIZATION -> when ((feature as VideoStabilizationFeature).mode) {
                    StabilizationMode.PREVIEW -> hasPreviewVideoOrAnalysis.let {
                        if (it) null else CaptureType.PREVIEW.toString() + " or " + CaptureType.VIDEO_CAPTURE + " or " + CaptureType.IMAGE_ANALYSIS
                    }
                    StabilizationMode.ON -> hasVideoCapture.let { if (it) null else CaptureType.VIDEO_CAPTURE.toString() }
                    else -> null
                }
                FeatureTypeInternal.RECORDING_QUALITY -> hasVideoCapture.let { if (it) null else CaptureType.VIDEO_CAPTURE.toString() }
                else -> throw NoWhenBranchMatchedException()
            }?.let { UseCaseMissing(it, feature) }
        }

        @JvmStatic
        fun wrapImage(image: ImageProxy?): SettableImageProxy? {
            // A null image passes through as null; otherwise the new proxy takes its size from the
            // source width and height, and its image info keeps only the source tag bundle.
            return if (image == null) null else SettableImageProxy(image, Size(image.width, image.height), ImageInfo(ImmutableImageInfo(image.imageInfo.tagBundle, null, TagBundle.EMPTY_BUNDLE)))
        }

        /** Digits, '#' and '*'. */
        @JvmStatic
        fun isDtmfKey(code: Int): kotlin.Boolean {
            // 48 to 57 are the character codes of '0' to '9', 35 is '#' and 42 is '*'; for example
            // 57 gives true and 58 gives false.
            return 48 <= code && code < 58 || code == 35 || code == 42
        }

        @JvmStatic
        fun isNotification(bundle: Bundle): Boolean {
            // Only the exact string "1" counts under either spelling of the key, so "true" gives
            // false here, unlike getBoolean.
            return "1" == bundle.getString("gcm.n.e")
                    || "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        @JvmStatic
        fun stripNotificationPrefix(key: String): String {
            // Drops the six characters of "gcm.n.", so "gcm.n.title" becomes "title"; keys in the
            // longer "gcm.notification." form come back unchanged.
            return if (key.startsWith("gcm.n.")) key.substring(6) else key
        }
    }

    /** Tries the optional features in order, keeping each one only if the resulting group stays supported. */
    public fun resolveByPriority(groupConfig: SessionConfig, list: ArrayList<*>, index: Int, selected: List<*>): FeatureGroupResolutionResult {
        // The recursion tries every include or exclude choice, preferring earlier features. For
        // list [A, B] from index 0 it evaluates {A, B}, then {A}, then {B}, then {}, and returns
        // the first Supported result, so n optional features can cost up to 2^n evaluations.
        if (index < list.size) {
            val nextIndex = index + 1
            // The + builds a new list, so the include branch never changes the selected list that
            // the exclude branch reuses.
            val withFeature = resolveByPriority(groupConfig, list, nextIndex, selected + list.get(index))
            return if (withFeature is Supported) withFeature else resolveByPriority(groupConfig, list, nextIndex, selected)
        }
        // Required features are always added; building a set drops a feature that is both required
        // and selected.
        val features: Set<*> = selected.toSet() + groupConfig.requiredFeatureGroup
        Logger.d("DefaultFeatureGroupResolver", "getFeatureListResolvedByPriority: features = $features, useCases = ${groupConfig.useCases}")
        val featureTypes = features.map { (it as GroupableFeature).featureTypeInternal }
        // Two features of the same type, such as two FPS_RANGE features, can never form a group,
        // so the set is rejected before any camera checks.
        for (featureType in featureTypes.distinct()) {
            val sameType = features.filter { (it as GroupableFeature).featureTypeInternal == featureType }
            if (sameType.size > 1) {
                return Unsupported.INSTANCE
            }
        }
        // The target must be a CameraInfoInternal for this method.
        val cameraInfo = this.target as CameraInfoInternal
        val featureGroup = ResolvedFeatureGroup(features)
        val iterator = features.iterator()
        while (iterator.hasNext()) {
            val feature = iterator.next() as GroupableFeature
            // Each feature is checked on its own first; the first failure returns Unsupported
            // without running the simulation.
            if (!feature.isSupportedIndividually(groupConfig, cameraInfo)) {
                Logger.d("CameraInfoInternal", "$feature is not supported.")
                return Unsupported.INSTANCE
            }
        }
        try {
            // The simulation reports failure by throwing; both caught exception types map to
            // Unsupported, with a debug log only when that level is enabled.
            UseCaseAdditionSimulator.simulateAddUseCases(cameraInfo, groupConfig, featureGroup)
        } catch (e: IllegalArgumentException) {
            val tag = Logger.truncateTag("CameraInfoInternal")
            if (Logger.isLogLevelEnabled(tag, Log.DEBUG)) {
                Log.d(tag, "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
            }
            return Unsupported.INSTANCE
        } catch (e: CameraInfoUnavailableException) {
            val tag = Logger.truncateTag("CameraInfoInternal")
            if (Logger.isLogLevelEnabled(tag, Log.DEBUG)) {
                Log.d(tag, "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
            }
            return Unsupported.INSTANCE
        }
        // Reached only when every check passed; the result wraps the same feature set that was
        // checked.
        return Supported(ResolvedFeatureGroup(features))
    }

    /**
     * Kind 13 gets a lazy value built from an LruMapInitializer that receives this holder, and
     * kind 23 gets a MutableLiveData. Every other kind gets a LinkedHashMap whose third argument
     * true orders iteration by access, least recently accessed first.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            13 -> {
                val initializer = LruMapInitializer(this)
                this.target = lazy(initializer)
            }
            23 -> {
                this.target = androidx.lifecycle.MutableLiveData()
            }
            else -> this.target = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
        }
    }

    /**
     * Stores any object as the target; the caller's kind must match the methods that will cast it.
     */
    constructor(obj: Any?, kind: Int) {
        this.kind = kind
        this.target = obj
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 10 keeps its own copy of the bundle, so later puts or removes on the caller's bundle do
     * not change what the getters read.
     */
    constructor(bundle: Bundle) {
        this.kind = 10
        this.target = Bundle(bundle)
    }

    /**
     * Kind 5 is the case equals, hashCode and toString treat as a value holder.
     */
    constructor(size: Size, rect: Rect, rotation: Int) {
        this.kind = 5
        this.target = ResolutionInfoInternal(size, rect, rotation)
    }

    /**
     * Only the UUID becomes the target.
     */
    constructor(uuid: UUID, version: Int, data: ByteArray, keyIds: Array<UUID>) {
        this.kind = 8
        this.target = uuid
    }

    /**
     * Kind 16 stores the block that collect runs for each collector.
     */
    public constructor(block: suspend (FlowCollector<Any?>) -> Unit) {
        this.kind = 16
        this.target = block
    }

    public fun getBoolean(key: String): Boolean {
        val value: String? = getString(key)
        // True for "1" or any casing of "true"; a missing key gives null, which parseBoolean turns
        // into false.
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    /**
     * Returns null for a missing or empty value, and also when parsing fails, after a warning; for
     * example "12" gives 12 and "1.5" gives null.
     */
    public fun getInteger(key: String): Int? {
        val value: String? = getString(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                // The key is logged without its "gcm.n." prefix.
                Log.w("NotificationParams", "Couldn't parse value of ${stripNotificationPrefix(key)}($value) into an int")
            }
        }
        return null
    }

    /**
     * Same pattern as getInteger: null for a missing, empty or malformed value, with a warning
     * only in the malformed case.
     */
    public fun getJsonArray(key: String): JSONArray? {
        val value: String? = getString(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSONArray(value)
            } catch (e: JSONException) {
                Log.w("NotificationParams", "Malformed JSON for key ${stripNotificationPrefix(key)}: $value, falling back to default")
            }
        }
        return null
    }

    /**
     * Expects exactly three entries: a color string, then two integers. For example ["#FF0000",
     * 100, 200] gives the parsed red color followed by 100 and 200; any other length throws into
     * this method's own catch and yields null.
     */
    public fun getLightSettings(): IntArray? {
        val array: JSONArray = getJsonArray("gcm.n.light_settings") ?: return null
        val settings = IntArray(3)
        try {
            if (array.length() == 3) {
                // Color.parseColor throws IllegalArgumentException for an unknown color string,
                // which the second catch turns into null.
                val color: Int = Color.parseColor(array.optString(0))
                if (color == Color.BLACK) {
                    throw java.lang.IllegalArgumentException("Transparent color is invalid")
                }
                settings[0] = color
                // optInt yields 0 for a missing or non-numeric entry instead of throwing.
                settings[1] = array.optInt(1)
                settings[2] = array.optInt(2)
                return settings
            }
            throw JSONException("lightSettings don't have all three fields")
        } catch (e: JSONException) {
            Log.w("NotificationParams", "LightSettings is invalid: $array. Skipping setting LightSettings")
        } catch (e: java.lang.IllegalArgumentException) {
            Log.w("NotificationParams", "LightSettings is invalid: $array. ${e.message}. Skipping setting LightSettings")
        }
        return null
    }

    public fun getLocalizationArgs(key: String): Array<out Any?>? {
        // Reads key plus "_loc_args"; each entry becomes a string through optString, so [ "a", 2 ]
        // gives "a" and "2".
        val array: JSONArray = getJsonArray("${key}_loc_args") ?: return null
        val length: Int = array.length()
        val args = arrayOfNulls<String>(length)
        for (index in 0 until length) {
            args[index] = array.optString(index)
        }
        return args
    }

    public fun getLocalizationKey(key: String): String? {
        return getString("${key}_loc_key")
    }

    /**
     * Prefers the literal value; only when it is empty does it look up a string resource named by
     * key plus "_loc_key", then formats it with the optional arguments.
     */
    public fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
        val value: String? = getString(key)
        if (!TextUtils.isEmpty(value)) {
            return value
        }
        val localizationKey: String? = getLocalizationKey(key)
        if (TextUtils.isEmpty(localizationKey)) {
            return null
        }
        val identifier: Int = resources.getIdentifier(localizationKey, "string", packageName)
        // getIdentifier returns 0 when no string resource has that name in the package.
        if (identifier == 0) {
            Log.w("NotificationParams", "${stripNotificationPrefix(key + "_loc_key")} resource not found: $key Default value will be used.")
            return null
        }
        val localizationArgs: Array<out Any?>? = getLocalizationArgs(key)
        if (localizationArgs == null) {
            // Without an argument array the resource is returned unformatted.
            return resources.getString(identifier)
        }
        return try {
            resources.getString(identifier, *localizationArgs)
        } catch (e: MissingFormatArgumentException) {
            Log.w("NotificationParams", "Missing format argument for ${stripNotificationPrefix(key)}: ${Arrays.toString(localizationArgs)} Default value will be used.", e)
            null
        }
    }

    /**
     * Same parsing pattern as getInteger but for a long under the event time key.
     */
    public fun getEventTime(): Long? {
        val value: String? = getString("gcm.n.event_time")
        if (!TextUtils.isEmpty(value)) {
            try {
                return java.lang.Long.parseLong(value)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of ${stripNotificationPrefix("gcm.n.event_time")}($value) into a long")
            }
        }
        return null
    }

    /** Reads [key], falling back to its "gcm.notification." spelling when only that one is present. */
    public fun getString(key: String): String? {
        // The target must be a Bundle, as set by the Bundle constructor.
        val bundle: BaseBundle = this.target as Bundle
        var lookupKey = key
        // The alternative spelling is tried only when the short key is absent; for example a
        // bundle holding only "gcm.notification.title" still answers "gcm.n.title". If neither key
        // exists, the bundle returns null.
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            val legacyKey: String = if (key.startsWith("gcm.n.")) key.replace("gcm.n.", "gcm.notification.") else key
            if (bundle.containsKey(legacyKey)) {
                lookupKey = legacyKey
            }
        }
        return bundle.getString(lookupKey)
    }

    /**
     * Needs at least two entries; a single entry is rejected as an invalid length and yields null.
     */
    public fun getVibrateTimings(): LongArray? {
        val array: JSONArray = getJsonArray("gcm.n.vibrate_timings") ?: return null
        return try {
            if (array.length() > 1) {
                val length: Int = array.length()
                val timings = LongArray(length)
                for (index in 0 until length) {
                    // optLong yields 0 for a non-numeric entry rather than throwing.
                    timings[index] = array.optLong(index)
                }
                timings
            } else {
                throw JSONException("vibrateTimings have invalid length")
            }
        } catch (e: JSONException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $array. Skipping setting vibrateTimings.")
            null
        } catch (e: java.lang.NumberFormatException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $array. Skipping setting vibrateTimings.")
            null
        }
    }

    public fun onAudioSinkError(exc: Exception) {
        // The error is always logged; it is forwarded to the event dispatcher only when that
        // dispatcher has a handler, on the handler's thread.
        androidx.media3.common.util.Log.e("MediaCodecAudioRenderer", "Audio sink error", exc)
        val eventDispatcher: AudioRendererEventListener.EventDispatcher = (this.target as MediaCodecAudioRenderer).eventDispatcher
        val handler: Handler? = eventDispatcher.handler
        if (handler != null) {
            handler.post(AudioEventRunnable(eventDispatcher, exc, 8))
        }
    }

    /**
     * Each branch replies to the result exactly once: null means granted and gives true, denial
     * gives false, a pending request and any other string give distinct error codes.
     */
    public fun reportCameraPermissionError(error: String?) {
        val result = this.target as MethodChannel.Result
        if (error == null) {
            result.success(true)
        } else if (error.equals("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED")) {
            result.success(false)
        } else if (error.equals("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING")) {
            result.error("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING", "Another request is ongoing and multiple requests cannot be handled at once.", null)
        } else {
            result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null)
        }
    }

    /**
     * Keeps only keys starting with "google.c.a." plus "from"; for example from, google.c.a.e and
     * gcm.n.title leave just the first two.
     */
    public fun paramsForAnalyticsIntent(): Bundle {
        val bundle: Bundle = this.target as Bundle
        val analyticsParams: Bundle = Bundle(bundle)
        // Iterates the original bundle's keys while removing from the copy, so the loop never
        // changes the set it walks over.
        for (key in bundle.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                analyticsParams.remove(key)
            }
        }
        return analyticsParams
    }

    /** Applies a camera presence update; listeners already updated are rolled back when one of them fails. */
    override fun onNewData(o: Any?) {
        // A null list is treated as no cameras.
        val identifiers = o as List<*>?
        if ((target as CameraPresenceProvider).isMonitoring.get()) {
            val provider = target as CameraPresenceProvider
            val factory = provider.cameraFactory
            if (factory != null) {
                val repository = provider.cameraRepository
                if (repository != null) {
                    val validator = provider.cameraValidator
                    if (validator != null) {
                        val cameraIds: List<*> = if (identifiers != null) {
                            identifiers.map { (it as CameraIdentifier).internalId }
                        } else {
                            emptyList<String>()
                        }
                        // Pre-check: works out which current cameras the new list would drop and
                        // lets the validator veto that; if the check itself throws, the update
                        // goes ahead anyway.
                        try {
                            val current = (target as CameraPresenceProvider).currentFilteredIds
                            // A factory that has shut down reports no cameras, so every current
                            // camera counts as removed.
                            val available: Iterable<*> = if (factory.isShutdown.get()) {
                                emptyList<String>()
                            } else {
                                factory.getAvailableCameraIds(cameraIds).toList()
                            }
                            val availableIdentifiers = available.map { CameraIdentifier.create(it as String, null, null) }
                            // For example current {0, 1} and available {0} gives removed {1}.
                            val removed = current.toSet() - availableIdentifiers.toSet()
                            if (!removed.isEmpty() && validator.isChangeInvalid(repository.getCameras(), removed)) {
                                Logger.w("CameraPresencePrvdr", "Camera removal update invalid. Aborting.")
                                return
                            }
                        } catch (e: Exception) {
                            Logger.w("CameraPresencePrvdr",
                                    "Failed to interrogate camera factory. Falling back to full update.", e)
                        }
                        try {
                            // If the factory fails, the update stops here, so currentFilteredIds and
                            // all listeners keep the previous list.
                            factory.onCameraIdsUpdated(cameraIds)
                        } catch (e: Exception) {
                            Logger.w("CameraPresencePrvdr",
                                    "CameraFactory failed to update. The camera list may be stale until the next update.",
                                    e)
                            return
                        }
                        // List equality is order-sensitive, so the same ids in a new order still
                        // enter this block, where the added and removed sets then come out empty.
                        val reported: Iterable<*> = factory.availableCameraIds
                        val newIdentifiers = reported.map { CameraIdentifier.create(it as String, null, null) }
                        if (newIdentifiers != (target as CameraPresenceProvider).currentFilteredIds) {
                            val presenceProvider = target as CameraPresenceProvider
                            val previous = presenceProvider.currentFilteredIds.toList()
                            if (newIdentifiers != previous) {
                                // Any pending retry is cancelled under retryLock, because a fresh
                                // list makes it obsolete.
                                synchronized(presenceProvider.retryLock) {
                                    val pending: ScheduledFuture<*>? = presenceProvider.retryScanFuture
                                    if (pending != null) {
                                        Logger.d("CameraPresencePrvdr",
                                                "Camera list updated. Cancelling any pending retries.")
                                        val future: Future<*> = presenceProvider.retryScanFuture!!
                                        future.cancel(false)
                                        presenceProvider.retryScanFuture = null
                                    }
                                }
                                val previousSet = previous.toSet()
                                val newSet = newIdentifiers.toSet()
                                val added = newSet - previousSet
                                val removed = previousSet - newSet
                                // Records, in order, each component that already accepted the new
                                // ids, so the rollback can restore them in reverse.
                                val updated = ArrayList<Any?>()
                                val newIds = newIdentifiers.map { it.internalId }
                                // Removed cameras are reported first, then the repository, then
                                // the listeners. Only after all of them succeed is currentFilteredIds
                                // replaced and the added cameras reported.
                                try {
                                    // Observers of removed cameras are dropped before the
                                    // repository sees the new list.
                                    for (identifier in removed) {
                                        presenceProvider.removeCameraStateObserver((identifier as CameraIdentifier).internalId)
                                    }
                                    val cameraRepository = presenceProvider.cameraRepository
                                    if (cameraRepository != null) {
                                        Logger.d("CameraPresencePrvdr", "Updating CameraRepository...")
                                        cameraRepository.onCamerasUpdated(newIds)
                                        updated.add(cameraRepository)
                                        Logger.d("CameraPresencePrvdr", "CameraRepository updated successfully.")
                                    }
                                    if (!presenceProvider.dependentInternalListeners.isEmpty()) {
                                        Logger.d("CameraPresencePrvdr",
                                                "Updating " + presenceProvider.dependentInternalListeners.size + " dependent listeners...")
                                        // A listener that throws stops the loop; listeners after
                                        // it never receive the update.
                                        for (listener in presenceProvider.dependentInternalListeners) {
                                            listener.onCamerasUpdated(newIds)
                                            updated.add(listener)
                                        }
                                    }
                                    presenceProvider.currentFilteredIds = newIdentifiers
                                    // Observers for new cameras are set up only after
                                    // currentFilteredIds holds the new list.
                                    for (identifier in added) {
                                        presenceProvider.conditionallySetupCameraStateObserver((identifier as CameraIdentifier).internalId)
                                    }
                                    presenceProvider.notifyPublicListeners(added, removed)
                                } catch (e: Exception) {
                                    Logger.e("CameraPresencePrvdr",
                                            "A core module failed to update. Rolling back changes.", e)
                                    // Each updated component, the repository included, is cast to
                                    // InternalCameraPresenceListener and handed the previous ids,
                                    // newest first.
                                    val previousIds = previous.map { (it as CameraIdentifier).internalId }
                                    for (next in updated.asReversed()) {
                                        val listener = next as InternalCameraPresenceListener
                                        try {
                                            // A failed rollback is logged and the remaining
                                            // components are still rolled back.
                                            listener.onCamerasUpdated(previousIds)
                                        } catch (e2: Exception) {
                                            Logger.e("CameraPresencePrvdr", "Failed to rollback listener: $listener", e2)
                                        }
                                    }
                                    // Observer changes are undone in the opposite direction:
                                    // removed cameras get observers again and added ones lose
                                    // theirs.
                                    for (identifier in removed) {
                                        presenceProvider.conditionallySetupCameraStateObserver((identifier as CameraIdentifier).internalId)
                                    }
                                    for (identifier in added) {
                                        presenceProvider.removeCameraStateObserver((identifier as CameraIdentifier).internalId)
                                    }
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * One event, at index 0, matching getEventTime below.
     */
    override fun getEventTimeCount(): Int {
        return 1
    }

    override fun onSuccess(o: Any?) {
        // Kind 4 ignores success; other kinds complete the target completer, and if set itself
        // throws, that exception is passed to setException instead.
        when (kind) {
            4 -> {
            }
            else -> {
                val completer = target as FutureCompleter
                try {
                    completer.set(o)
                } catch (e: Throwable) {
                    completer.setException(e)
                }
            }
        }
    }

    /**
     * A null image from the reader stays null; otherwise it is wrapped as wrapImage describes.
     */
    override fun acquireLatestImage(): ImageProxy? {
        return wrapImage((target as AndroidImageReaderProxy).acquireLatestImage())
    }

    /**
     * The messenger methods below all forward to the DartMessenger target.
     */
    override fun makeBackgroundTaskQueue(options: BinaryMessenger.TaskQueueOptions): BinaryMessenger.TaskQueue {
        return (target as DartMessenger).makeBackgroundTaskQueue(options)
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?, taskQueue: BinaryMessenger.TaskQueue?) {
        (target as DartMessenger).setMessageHandler(channel, handler, taskQueue)
    }

    override fun close() {
        (target as AndroidImageReaderProxy).close()
    }

    /**
     * Negative times give 0 and all others -1. This matches getEventTime, which accepts only
     * index 0 and returns time 0, and getCues, which returns the list only from time 0.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        if (timeUs < 0L) {
            return 0
        }
        return -1
    }

    /**
     * The listener is not registered directly; it is wrapped together with this holder, and the
     * executor is passed through unchanged.
     */
    override fun setOnImageAvailableListener(listener: OnImageAvailableListener, executor: Executor) {
        (target as AndroidImageReaderProxy).setOnImageAvailableListener(ImageAvailableForwarder(this, listener, 13), executor)
    }

    /**
     * Other kinds fall back to identity equality.
     */
    override fun equals(other: Any?): Boolean {
        return when (kind) {
            // For kind 5, two holders are equal when both are kind 5 and wrap equal values.
            5 -> other is MultiHolder && other.kind == 5 && target == other.target
            else -> super.equals(other)
        }
    }

    /**
     * The plane accessors require an Image.Plane target.
     */
    override fun getRowStride(): Int {
        return (target as Image.Plane).rowStride
    }

    override fun getPixelStride(): Int {
        return (target as Image.Plane).pixelStride
    }

    /**
     * Builds a new SchemaManager on every call, using the context from the provider target and a
     * fixed database name.
     */
    override fun get(): Any? {
        val context = (target as Provider<*>).get() as Context
        return SchemaManager(SchemaManager.SCHEMA_VERSION, context, "com.google.android.datatransport.events")
    }

    override fun getHeight(): Int {
        return (target as AndroidImageReaderProxy).height
    }

    override fun getSurface(): Surface? {
        return (target as AndroidImageReaderProxy).surface
    }

    override fun getWidth(): Int {
        return (target as AndroidImageReaderProxy).width
    }

    /**
     * The target must be the block stored by the kind 16 constructor.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The collector runs with the caller's coroutine context, and releaseIntercepted is called
        // in finally even on failure or cancellation.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (target as suspend (FlowCollector<Any?>) -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Kind 5 hashes the wrapped value, so holders that equals treats as equal also hash alike.
     */
    override fun hashCode(): Int {
        return when (kind) {
            5 -> (target as ResolutionInfoInternal).hashCode()
            else -> super.hashCode()
        }
    }

    override fun onDetachFromRenderer() {
        val host = target as SurfaceHolderCallbackCompat
        // Hides the view and detaches the current renderer; flutterRenderer is cleared even when
        // none was attached.
        host.flutterSurfaceView.setAlpha(0.0f)
        val renderer = host.flutterRenderer
        if (renderer != null) {
            renderer.removeIsDisplayingFlutterUiListener(host.alphaCallback)
        }
        host.flutterRenderer = null
    }

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
        (target as DartMessenger).send(channel, message, callback)
    }

    override fun getImageFormat(): Int {
        return (target as AndroidImageReaderProxy).imageFormat
    }

    /**
     * Only index 0 is accepted; the single event is at time 0.
     */
    override fun getEventTime(index: Int): Long {
        Assertions.checkArgument(index == 0)
        return 0L
    }

    override fun getBuffer(): ByteBuffer {
        return (target as Image.Plane).buffer
    }

    override fun onFailure(e: Throwable) {
        // Kind 4 closes the image when the future fails, so it is released; other kinds pass the
        // failure to the completer.
        when (kind) {
            4 -> (target as ImageProxy).close()
            else -> (target as FutureCompleter).setException(e)
        }
    }

    override fun clearOnImageAvailableListener() {
        (target as AndroidImageReaderProxy).clearOnImageAvailableListener()
    }

    /**
     * The refresh runs only when a source observable is present.
     */
    override fun onError(e: Throwable) {
        val provider = target as CameraPresenceProvider
        // Errors are ignored once the provider's flag isMonitoring is cleared.
        if (provider.isMonitoring.get()) {
            Logger.e("CameraPresencePrvdr", "Error from source camera presence observable. Triggering refresh.", e)
            val refresher = provider.sourcePresenceObservable
            if (refresher != null) {
                refresher.fetchData()
            }
        }
    }

    /**
     * Adds the alpha callback to the current renderer; onAttachToRenderer and onDetachFromRenderer
     * remove it, so resuming re-registers it.
     */
    override fun onResume() {
        val host = target as SurfaceHolderCallbackCompat
        val renderer = host.flutterRenderer
        if (renderer != null) {
            renderer.addIsDisplayingFlutterUiListener(host.alphaCallback)
        }
    }

    /**
     * Same as setMessageHandler with no task queue.
     */
    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        (target as DartMessenger).setMessageHandler(channel, handler, null)
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun getInstance(algorithm: String): Any? {
        // The second argument is passed as null.
        return (target as EngineWrapper.TCipher).getInstance(algorithm, null)
    }

    /**
     * A chain takes one completer; a second attach fails the state check before the field is
     * overwritten. The returned string names the chain.
     */
    override fun attach(completer: FutureCompleter): Any? {
        val chain = target as FutureChain
        Preconditions.checkState("The result can only set once!", chain.mCompleter == null)
        chain.mCompleter = completer
        return "FutureChain[$chain]"
    }

    /**
     * Same as send with no reply callback.
     */
    override fun send(channel: String, message: ByteBuffer?) {
        (target as DartMessenger).send(channel, message, null)
    }

    override fun toString(): String {
        // Kind 5 prints the wrapped value; other kinds use the default string.
        return when (kind) {
            5 -> (target as ResolutionInfoInternal).toString()
            else -> super.toString()
        }
    }

    override fun getCues(timeUs: Long): List<*> {
        // Any non-negative time returns the whole target list, for example getCues(0) and
        // getCues(5000); a negative time returns the empty list.
        if (timeUs >= 0L) {
            return target as List<*>
        }
        return Collections.EMPTY_LIST
    }

    override fun getMaxImages(): Int {
        return (target as AndroidImageReaderProxy).maxImages
    }

    /**
     * Removes the callback from the previous renderer before storing the new one; the callback is
     * added to the new renderer only by onResume.
     */
    override fun onAttachToRenderer(renderer: FlutterRenderer?) {
        val host = target as SurfaceHolderCallbackCompat
        val previous = host.flutterRenderer
        if (previous != null) {
            previous.removeIsDisplayingFlutterUiListener(host.alphaCallback)
        }
        host.flutterRenderer = renderer
    }

    /**
     * Same wrapping as acquireLatestImage, but takes the next image in order.
     */
    override fun acquireNextImage(): ImageProxy? {
        return wrapImage((target as AndroidImageReaderProxy).acquireNextImage())
    }
}
